/*
 * Shows the About screen with the version name, an underlined link that opens OpenSource, and a
 * title-bar button that closes it. initViews binds every view and listener, so it must run after
 * each setContentView: once in onCreate and again in onConfigurationChanged, which re-inflates the
 * layout when the orientation changes. Both clickable views use this class's onClick, which
 * dispatches on view id.
 */
package com.raltetix.rs.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

public class AboutActivity extends ASPAbstractActivity implements View.OnClickListener {
    private Button leftButton;
    private SpannableString openSourceText;
    private TextView openSourceLink;

    public void onCreate(Bundle savedInstanceState) {
        setActivityName("AboutActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        Logger.info(logTag, "onCreate");
        this.activity = this;
        initViews();
    }

    private void initViews() {
        this.openSourceLink = (TextView) findViewById(R.id.opensoruce_link);
        this.leftButton = (Button) findViewById(R.id.title_left_btn);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(this);
        this.openSourceText = new SpannableString(getString(R.string.open_source_link));
        // The span runs from 0 to the full length, so the whole link text is underlined; a new
        // spannable is built on each initViews call.
        this.openSourceText.setSpan(new UnderlineSpan(), 0, this.openSourceText.length(), 0);
        this.openSourceLink.setText(this.openSourceText);
        this.openSourceLink.setOnClickListener(this);
        ((TextView) findViewById(R.id.version_value)).setText(AppUtils.getVersionName(this));
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.about_new_title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // setContentView replaces every view, so initViews must rerun to restore text and
            // listeners; other orientation values keep the current views.
            setContentView(R.layout.about);
            initViews();
        }
    }

    public void onClick(View v) {
        // Two separate checks; the ids differ, so at most one action runs per tap.
        if (v.getId() == R.id.opensoruce_link) {
            startActivity(new Intent(this, OpenSource.class));
        }
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
