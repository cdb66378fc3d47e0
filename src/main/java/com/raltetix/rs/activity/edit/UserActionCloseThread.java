package com.raltetix.rs.activity.edit;

import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;

final class UserActionCloseThread extends Thread
{
	final UserActionActivity activity;
	UserActionCloseThread(UserActionActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Ends the session off the calling thread. The instance is fetched or created before
	 * closeAgentIfActive is called.
	 */
	public final void run()
	{
		EngineBinder.getOrCreateInstance((Context) null);
		EngineBinder.closeAgentIfActive();
	}
}
