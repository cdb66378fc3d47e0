package com.raltetix.rs.activity.edit;

import android.util.Log;

import com.raltetix.rs.observer.UpdateStateObserver;

final class UpdateObserver extends UpdateStateObserver
{
	final WindowIntroActivity activity;
	private UpdateObserver(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onUpdateState(int updateState)
	{
		Log.d("WindowIntroActivity", "updateObserver  updateState : "+updateState);
		// States -1 and 0 both start the window list request (10). State 1 goes to updateDialogHandler.
		// Other states are ignored.
		switch(updateState)
		{
			case -1:
				activity.requestHandler.sendEmptyMessage(10);
				break;
			case 0:
				activity.requestHandler.sendEmptyMessage(10);
				break;
			case 1:
				activity.updateDialogHandler.sendEmptyMessage(0);
				break;
		}
	}
}
