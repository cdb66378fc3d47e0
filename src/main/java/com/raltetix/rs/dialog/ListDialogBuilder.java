package com.raltetix.rs.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

import java.util.ArrayList;

/**
 * Single-choice list dialog. The selection is reported with positiveActionId to the context, which
 * must be an ASPAbstractActivity.
 */
public final class ListDialogBuilder {

	Context context;
	private String title;
	private String positiveText;
	private String negativeText;
	private ArrayList items;
	private ScrollView scrollView;
	private ViewGroup listContainer;
	private TextView positiveTextView;
	private TextView negativeTextView;
	private ViewGroup positiveLayout;
	ViewGroup negativeLayout;
	/**
	 * Row cap before scrolling. create() raises it to 6 on large screens, and it stays raised for
	 * later create() calls.
	 */
	private int maxVisibleItems = 5;
	private final int largeMaxVisibleItems = 6;
	int positiveActionId;
	ImageView[] radioButtons;
	int selectedIndex = 0;

	public ListDialogBuilder(Context context) {
		this.context = context;
	}

	private ListDialogBuilder setTitleRes(int resId) {
		title = (String) context.getText(resId);
		return this;
	}

	public final ListDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final ListDialogBuilder setItems(ArrayList items) {
		this.items = items;
		return this;
	}

	public final ListDialogBuilder setPositiveText(String text, int actionId) {
		positiveText = text;
		positiveActionId = actionId;
		return this;
	}

	public final ListDialogBuilder setNegativeText(String text) {
		negativeText = text;
		return this;
	}

	private ViewGroup getPositiveLayout() {
		return positiveLayout;
	}

	private ViewGroup getNegativeLayout() {
		return negativeLayout;
	}

	public final ListViewDialog create(int selectedIndex) {

		final ListViewDialog dialog = new ListViewDialog(context);

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		scrollView = (ScrollView) dialog.findViewById(R.id.scroll_view);
		listContainer = (ViewGroup) dialog.findViewById(R.id.popup_list);
		// setItems must be called first. There is one radio image per item, with the same indices.
		radioButtons = new ImageView[items.size()];

		if(AppUtils.isLargeScreen(context)) {
			maxVisibleItems = largeMaxVisibleItems;
		}

		this.selectedIndex = selectedIndex;
		// A negative index is clamped to 0. An index at or past the end leaves no row checked.
		if(this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}

		for (int i = 0; i < items.size(); i++) {
			View convertView = inflater.inflate(R.layout.dialoglistview_item, null);

			((TextView) convertView.findViewById(R.id.index_item_name)).setText((CharSequence) items.get(i));
			radioButtons[i] = ((ImageView) convertView.findViewById(R.id.radio_button));

			if(this.selectedIndex == i) {
				radioButtons[i].setEnabled(true);
			} else {
				radioButtons[i].setEnabled(false);
			}
			
			convertView.setOnClickListener(new ItemClickListener(this, dialog));
			listContainer.addView(convertView);
		}

		// getDimension returns pixels, truncated here. The height covers min(items, cap) rows; for
		// example, 3 items give 3 rows and 8 items give 5 rows on a small screen.
		int rowHeight = (int)context.getResources().getDimension(R.dimen.dp_40); 
		if(items.size() < maxVisibleItems) {
			scrollView.getLayoutParams().height = rowHeight * items.size();
		} else {
			scrollView.getLayoutParams().height = rowHeight * maxVisibleItems;
		}

		positiveLayout = (ViewGroup) dialog.findViewById(R.id.positive_layout);
		positiveTextView = (TextView) dialog.findViewById(R.id.positive_text);
		positiveTextView.setText(positiveText);
		positiveLayout.setOnClickListener(new ListPositiveClickListener(this, dialog));

		negativeLayout = (ViewGroup) dialog.findViewById(R.id.negative_layout);
		negativeTextView = (TextView) dialog.findViewById(R.id.negative_text);
		negativeTextView.setText(negativeText);
		negativeLayout.setOnClickListener(new ListNegativeClickListener(this, dialog));

		((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);	

		dialog.setOnKeyListener(new ListBackKeyListener(this));

		return dialog;
	}
}
