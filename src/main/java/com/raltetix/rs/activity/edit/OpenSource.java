package com.raltetix.rs.activity.edit;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.huawei.R;

/**
 * The open-source notices, opened from the About and Settings screens; the close button finishes it.
 */
public class OpenSource extends RCAbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName("OpenSource");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opensource);
		((TextView) findViewById(R.id.opensource_text)).setText(R.string.opensource_notice);
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
	}
}
