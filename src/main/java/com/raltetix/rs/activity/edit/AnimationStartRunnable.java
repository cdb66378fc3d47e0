/*
 * Wraps the start of the given AnimationDrawable in a Runnable so it can be handed to code that
 * runs it later; host is stored but run never reads it.
 */
package com.raltetix.rs.activity.edit;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable
{
    final ProgressHandler host;
    private final AnimationDrawable animation;
    
    AnimationStartRunnable(final ProgressHandler host, final AnimationDrawable animation) {
        this.host = host;
        this.animation = animation;
    }
    
    @Override
    public final void run() {
        this.animation.start();
    }
}
