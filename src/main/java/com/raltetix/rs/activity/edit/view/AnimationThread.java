package com.raltetix.rs.activity.edit.view;

final class AnimationThread extends Thread
{
	private final int startX;
	private final int endX;
  
	AnimationThread(int start, int end)
	{
	  startX = start;
	  endX = end;
	}
  
	@Override
	public final void run()
	{
		// Posts x values from endX toward startX, 2 px apart. With endX 10 and startX 0 it posts
		// 10, 8, 6, 4, 2, sending negative loop values as absolute values.
		int sX = startX - endX;
		sX = sX > 0 ? endX : sX;
		for(int x = sX; x < startX; x += 2)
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
