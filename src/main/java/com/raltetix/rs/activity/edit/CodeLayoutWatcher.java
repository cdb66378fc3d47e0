/*
 * Swaps which of two views is shown as the access code field goes from empty to non-empty and
 * back, in portrait only. beforeTextChanged stores the old length and afterTextChanged stores the
 * new one on the activity, and the pair decides which view fades in.
 */
package com.raltetix.rs.activity.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.activity.huawei.R;

final class CodeLayoutWatcher implements TextWatcher {
	final AutoConnActivity activity;
	
	
	CodeLayoutWatcher(AutoConnActivity activity) {		
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This is captured before the edit so afterTextChanged can compare. For example, 0 before
		// and 1 after means the first character was just typed.
		activity.lengthBefore = activity.accessCodeField.length();
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.lengthAfter = activity.accessCodeField.length();
		WindowManager wm = (WindowManager) activity
				.getSystemService(AutoConnActivity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final int height = display.getHeight();
		final int width = display.getWidth();

		// Only in portrait orientation
		if (height < width)
			return;

		if (activity.lengthBefore == 0 && activity.lengthAfter > 0) {
			activity.fadeOut(activity.findViewById(R.id.code_layout));
			activity.fadeIn(activity.findViewById(R.id.desc));
		} else if (activity.lengthBefore > 0 && activity.lengthAfter == 0) {
			activity.fadeOut(activity.findViewById(R.id.desc));
			activity.fadeIn(activity
					.findViewById(R.id.code_layout));
		}
	}
}
