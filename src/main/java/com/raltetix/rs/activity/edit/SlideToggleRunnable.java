/*
 * Runs after the slide animation started by SlideToggleClickListener and reaches SettingActivity
 * through that listener.
 */
package com.raltetix.rs.activity.edit;

final class SlideToggleRunnable implements Runnable {
    final SlideToggleClickListener owner;

    SlideToggleRunnable(SlideToggleClickListener slideToggleClickListener) {
        this.owner = slideToggleClickListener;
    }

    @Override
    public final void run() {
        // The state flips only here, after the animation; with a 300 ms animation, the images swap
        // 300 ms after the click.
        this.owner.activity.sslEnabled = !this.owner.activity.sslEnabled;
        if (this.owner.activity.sslEnabled) {
            this.owner.activity.sslOnImage.setVisibility(0);
            this.owner.activity.sslOffImage.setVisibility(4);
        } else {
            this.owner.activity.sslOnImage.setVisibility(4);
            this.owner.activity.sslOffImage.setVisibility(0);
        }
        // Clearing animating and touchStartX lets the next swipe or tap start fresh.
        this.owner.activity.animating = false;
        this.owner.activity.touchStartX = 0.0f;
    }
}
