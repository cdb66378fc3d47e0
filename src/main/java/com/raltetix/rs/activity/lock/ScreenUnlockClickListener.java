/*
 * Handles both buttons of the layout version of the unlock prompt. The pending state is cleared
 * before either action, so the pause caused by finishing is not read as a second refusal. A click
 * on any other view only clears that state.
 */
package com.raltetix.rs.activity.lock;

import android.view.View;

import com.raltetix.rs.activity.huawei.R;

final class ScreenUnlockClickListener implements View.OnClickListener {
	final ScreenUnlockDialog dialog;
	
	ScreenUnlockClickListener(ScreenUnlockDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.resetState();
		if (v.getId() == R.id.accept) {
			dialog.permitAccess();
       } else if (v.getId() == R.id.reject) {
    	   dialog.rejectAccess();
       }
    }

}
