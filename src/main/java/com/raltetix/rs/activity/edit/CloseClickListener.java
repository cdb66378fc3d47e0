/*
 * Finishes the OpenSource screen on any click; the clicked view is never checked, so each view
 * using this listener closes the screen.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final OpenSource activity;

    CloseClickListener(OpenSource openSource) {
        this.activity = openSource;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
