package com.raltetix.rs.activity.edit.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time; a horizontal fling turns to the next or previous page.
 * A page that is zoomed in keeps its drags for itself.
 */
public class ExtendedViewPager extends FrameLayout {
	private PagerAdapter adapter;
	private Object page;
	private int position;
	private final GestureDetector detector;

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				showPage(velocityX < 0 ? position + 1 : position - 1);
				return true;
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		showPage(0);
	}

	private void showPage(int index) {
		if (adapter == null || index < 0 || index >= adapter.getCount()) {
			return;
		}
		if (page != null) {
			adapter.destroyItem(this, position, page);
		}
		position = index;
		page = adapter.instantiateItem(this, index);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean zoomed = getChildCount() > 0 && getChildAt(0) instanceof TouchImageView
				&& ((TouchImageView) getChildAt(0)).isZoomed();
		return !zoomed && detector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
