/*
 * Finishes an SSL slide toggle: flips sslEnabled, shows the matching on or off image, and clears
 * animating and touchStartX.
 */
package com.raltetix.rs.activity.edit;

final class SlideStateRunnable implements Runnable {
    final SettingActivity activity;

    SlideStateRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.sslEnabled = !this.activity.sslEnabled;
        if (this.activity.sslEnabled) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden image keeps its layout
            // space.
            this.activity.sslOnImage.setVisibility(0);
            this.activity.sslOffImage.setVisibility(4);
        } else {
            this.activity.sslOnImage.setVisibility(4);
            this.activity.sslOffImage.setVisibility(0);
        }
        this.activity.animating = false;
        this.activity.touchStartX = 0.0f;
    }
}
