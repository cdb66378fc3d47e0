/*
 * Sets the main button's opacity from the message code. Code 70 makes it about 70 percent opaque
 * (0.7f, or 178 of 255 on older platforms), and code 100 makes it fully opaque. Any other code
 * does nothing.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

@SuppressWarnings("deprecation")
final class AlphaHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 70:
			{
				if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT)
				{
					FloatingView.mainButton.setAlpha(0.7f);
				}
				else
				{
					FloatingView.mainButton.setAlpha(178);
				}
				break;
			}
			case 100:
			{
				if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT)
				{
					FloatingView.mainButton.setAlpha(1f);
				}
				else
				{
					FloatingView.mainButton.setAlpha(255);
				}
				break;
			}
		}
	}
}
