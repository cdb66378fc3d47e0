/*
 * On any message, loads the circle frame animation into the shared animation view, then posts a
 * runnable to this handler that starts the animation once the drawable is set.
 */
package com.raltetix.rs.activity.edit.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;

final class AnimationHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		FloatingView.animationView.setImageResource(R.anim.floating_circle_animation);
		final AnimationDrawable pressAnimation = (AnimationDrawable) FloatingView.animationView.getDrawable();
		post(new AnimationStartRunnable(this, pressAnimation));
	}
}
