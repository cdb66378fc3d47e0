/*
 * Shows the image paths passed in the launching Intent's "images" string-list extra in an
 * ExtendedViewPager, with a visible cancel button in the title bar.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.rs.activity.edit.view.ExtendedViewPager;
import com.raltetix.rs.activity.huawei.R;

import java.util.ArrayList;

public class ImageSliderActivity extends ASPAbstractActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName("ImageSliderActivity");
		
		// The layout is set before super.onCreate here, which is the reverse of the order used in
		// CloseActivity.
		setContentView(R.layout.imageslider);
		
		super.onCreate(savedInstanceState);
		activity	=	this;
		
		findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
		findViewById(R.id.title_left_btn).setOnClickListener(new ImageSliderBackClickListener(this));
		findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		// Without an intent, the pager gets no adapter; a missing extra passes a null list to
		// ImagePagerAdapter.
		if(intent != null) {
			ArrayList<String> images = intent.getStringArrayListExtra("images");
			ExtendedViewPager viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
			viewPager.setAdapter(new ImagePagerAdapter(images));
		}
		
		
	}	
}
