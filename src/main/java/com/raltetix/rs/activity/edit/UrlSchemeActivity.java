/*
 * Handles a link opened through a URL scheme. It reads the "key" and "accesscode" query parameters
 * into AppState.schemeKey and a local, then starts IntroActivity by explicit component in a new
 * task. The access code goes along as "conncode", and a non-empty key turns on reservation mode.
 * The activity finishes in every case, even when it has no intent.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.raltetix.app.AppState;

public class UrlSchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        parseSchemeIntent();
    }
    
    private void parseSchemeIntent() {
        String accessCode = null;
        
        if(getIntent() != null) {
            Uri uri = getIntent().getData();
            
            if(uri != null) {
                // A link without a key sets schemeKey to null. When the intent has no data,
                // schemeKey keeps its old value, which can still switch on reservation mode below.
                AppState.schemeKey = uri.getQueryParameter("key");
                accessCode = uri.getQueryParameter("accesscode");
            }
                
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if( accessCode != null )
                intent.putExtra("conncode", accessCode);
            if(AppState.schemeKey != null && !AppState.schemeKey.isEmpty())
            	com.raltetix.app.AppState.reservationMode= true;
            
            intent.setComponent(new ComponentName(getPackageName(),"com.raltetix.rs.activity.edit.IntroActivity"));
            startActivity(intent);
        }
        finish();
    }
}
