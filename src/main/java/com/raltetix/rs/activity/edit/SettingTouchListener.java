/*
 * Feeds touch events on SettingActivity to its SSL swipe handling. A press records the start x,
 * and moves and releases go to handleSslSwipe; the event is consumed only when that call sets
 * touched.
 */
package com.raltetix.rs.activity.edit;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class SettingTouchListener implements View.OnTouchListener {
    final SettingActivity activity;

    SettingTouchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Log.d(this.activity.logTag, "setOnTouchListener " + event.getAction());
        // Reset on every event; only handleSslSwipe can set it, and only then is the event
        // consumed.
        this.activity.touched = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Baseline for the swipe distance; SlideToggleRunnable and SlideStateRunnable
                // reset it to 0 after a toggle.
                this.activity.touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            // Other actions, such as cancel, leave touched false and are passed on.
            case MotionEvent.ACTION_MOVE:
                this.activity.handleSslSwipe(event);
                break;
        }
        if (this.activity.touched) {
            return true;
        }
        return false;
    }
}
