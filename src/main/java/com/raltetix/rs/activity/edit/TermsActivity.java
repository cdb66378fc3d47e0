/*
 * Displays terms as HTML from the legal notice JSON cached in GateInfo and closes on the title
 * back button. If reading or parsing that notice fails, it shows progress and starts a
 * TermsRequestTask on a new thread for the country saved in shared preferences; showFetchedTerms
 * takes the reply. With no saved country the text stays empty.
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

public class TermsActivity extends ASPAbstractActivity implements View.OnClickListener {

    TextView termsTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);

        initViews();
    }

    private void initViews() {
        termsTextView = (TextView) findViewById(R.id.terms_textview);

        Button backBtn = (Button) findViewById(R.id.title_left_btn);
        
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        
        // Exception is caught broadly, so a missing cached notice as well as bad JSON leads to the
        // country fallback.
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
        // Returns an empty string when the key was never written; initViews skips the fetch in
        // that case.
        return getSharedPreferences("huawei_global", MODE_PRIVATE).getString("shared_country", "");
    }

    private void requestTerms(final String country) {
        Logger.debug(logTag, "processTerms");
        
        sendProgressMessage(true);
        new Thread(new TermsRequestTask(this, country)).start();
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
     * Returns the content of the first element of contents. A missing key, wrong type or empty
     * array all end in the generic JSONException thrown below, after any inner error is logged.
     */
    private String parseContent(JSONObject terms) throws JSONException {
        try {
            JSONArray contentArray = terms.getJSONArray("contents");
            
            if(contentArray.length() > 0) {
                return contentArray.getJSONObject(0).getString("content");
            }
            
        } catch (JSONException e) {
            Logger.e(logTag, Log.getStackTraceString(e));
        }
        
        throw new JSONException("JSON parsing error");
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
        case R.id.title_left_btn :
            finish();
            break;
        }
    }

}
