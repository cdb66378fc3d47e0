package com.raltetix.rs.activity.edit.view;

final class AnimationThread extends Thread
{
	private final int toX;
	private final int fromX;
  
	AnimationThread(int to, int from)
	{
	  toX = to;
	  fromX = from;
	}
  
	@Override
	public final void run()
	{
		// Posts x values from fromX toward toX, 2 px apart. With fromX 10 and toX 0 it posts
		// 10, 8, 6, 4, 2, sending negative loop values as absolute values.
		int firstX = toX - fromX;
		firstX = firstX > 0 ? fromX : firstX;
		for(int x = firstX; x < toX; x += 2)
		{
			if(x < 0)
			{
				FloatingView.dragHandler.sendEmptyMessage(Math.abs(x));
			}
			else
			{
				FloatingView.dragHandler.sendEmptyMessage(x);
			}
			try
			{
				sleep(1);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		FloatingView.alphaHandler.sendEmptyMessage(70);
		FloatingView.positionHandler.sendEmptyMessage(0);
	}
}
