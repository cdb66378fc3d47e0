/*
 * Starts the SSL switch slide on click and schedules SlideToggleRunnable to flip the state when
 * the animation ends. animating stays true from the click until that runnable runs.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltetix.rs.activity.huawei.R;

final class SlideToggleClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SlideToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.animating = true;
        Animation animation = null;
        // The current state picks the animation: on slides the on image left, and off slides the
        // off image right. Either way, animation is non-null below.
        if (this.activity.sslEnabled) {
            animation = AnimationUtils.loadAnimation(this.activity.activity, R.anim.moveleft_image);
            this.activity.sslOnImage.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(this.activity.activity, R.anim.moveright_image);
            this.activity.sslOffImage.startAnimation(animation);
        }
        // Swap the images once the slide animation has finished
        new Handler().postDelayed(new SlideToggleRunnable(this), animation.getDuration());
    }
}
