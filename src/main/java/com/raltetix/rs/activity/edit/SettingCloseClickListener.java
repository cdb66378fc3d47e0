/*
 * Finishes SettingActivity on any click, whichever view was clicked.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class SettingCloseClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCloseClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
