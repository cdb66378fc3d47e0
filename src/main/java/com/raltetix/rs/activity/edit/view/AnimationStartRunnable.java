package com.raltetix.rs.activity.edit.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the press animation once its image has been applied to the view.
 */
final class AnimationStartRunnable implements Runnable
{
	final AnimationHandler handler;
	private final AnimationDrawable animation;

	AnimationStartRunnable(final AnimationHandler handler, final AnimationDrawable animation)
	{
		this.handler = handler;
		this.animation = animation;
	}

	@Override
	public final void run()
	{
		animation.start();
	}
}
