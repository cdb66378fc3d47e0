/*
 * Displays legal text as HTML, taken from the legal notice JSON cached in GateInfo. When that read
 * or parse fails in any way, it shows progress and starts a TermsFetchTask on a new thread for the
 * country saved in shared preferences; showFetchedTerms takes the reply. If no country is saved,
 * no request is made and the text view stays empty.
 */
package com.raltetix.rs.activity.edit;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyTermsActivity extends ASPAbstractActivity {
    
    TextView termsTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.privacyterms);

        initViews();
    }
    
    private void initViews() {
        termsTextView = (TextView) findViewById(R.id.terms_textview);

        Button backBtn = (Button) findViewById(R.id.title_left_btn);
        
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new PrivacyTermsBackClickListener(this));
        
        try {
            JSONObject terms = GateInfo.getInstance().getLegalNoticeJson();
            termsTextView.setText(Html.fromHtml(parseContent(terms)));
        } catch (Exception e) {
            String country = getSharedCountry();

            if(!country.equals("")) {
                requestTerms(country);
            }
        }
    }

    private String getSharedCountry() {
        // An empty string means no country was ever stored, which initViews treats as nothing to
        // request.
        return getSharedPreferences("huawei_global", MODE_PRIVATE).getString("shared_country", "");
    }

    private void requestTerms(final String country) {
        Logger.debug(logTag, "processTerms");
        
        sendProgressMessage(true);
        new Thread(new TermsFetchTask(this, country)).start();
    }
    
    /**
     * Shows the terms fetched for the country and hides the progress. A reply that is missing or
     * does not parse leaves the text blank.
     */
    final void showFetchedTerms(String response) {
        sendProgressMessage(false);
        try {
            termsTextView.setText(Html.fromHtml(parseContent(new JSONObject(response))));
        } catch (Exception e) {
            Logger.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the content field of the element at index 1 of contents. Any JSONException inside is
     * logged and replaced with a generic one, and an empty array reaches the same throw, so
     * callers see one failure type.
     */
    private String parseContent(JSONObject terms) throws JSONException {
        try {
            JSONArray contentArray = terms.getJSONArray("contents");
            
            if(contentArray.length() > 0) {
                return contentArray.getJSONObject(1).getString("content");
            }
            
        } catch (JSONException e) {
            Logger.e(logTag, Log.getStackTraceString(e));
        }
        
        throw new JSONException("JSON parsing error");
    }
}
