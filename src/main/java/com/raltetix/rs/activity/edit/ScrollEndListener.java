/*
 * Enables the agreement next button once the terms scroll view reaches its bottom.
 */
package com.raltetix.rs.activity.edit;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

final class ScrollEndListener implements ViewTreeObserver.OnScrollChangedListener
{
	final AgreeActivity activity;
	private final ScrollView scrollView;
	
	ScrollEndListener(AgreeActivity activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}
	
	public final void onScrollChanged()
	{
		int sum = scrollView.getHeight() + scrollView.getScrollY();
		int total = scrollView.getChildAt(0).getHeight();
		// Example: an 800-pixel view scrolled to 1200 over 2000 pixels of content gives 2000 >=
		// 2000, so the button is enabled. Nothing here disables it again.
		boolean finished = sum >= total;
		if(finished)
		{
			activity.nextButton.setEnabled(true);
		}
	}
}
