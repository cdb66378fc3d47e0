/*
 * Runs SDK setup and SIP registration on its own thread for VoiceChatManager.register, which polls
 * registrationDone until this thread or markRegistered sets it.
 */
package com.raltetix.commons.voicechat;

import com.raltetix.rs.log.Logger;

final class RegisterThread extends Thread
{
	final VoiceChatManager owner;

	RegisterThread(VoiceChatManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
	    int status = owner.initSdk();
	    
	    // On success the flag is left for markRegistered to set, but on failure it is set here so
	    // that register stops waiting.
	    if (status == 0) {
	    	Logger.info(owner.logTag, "registerServer try");
	    	owner.sipSdk.registerServer(20, 1);
	    	Logger.info(owner.logTag, "registerServer callback wait");
	    } else {
	    	Logger.error(owner.logTag, "register server failed");
	    	owner.registrationDone = true;
	    }
	}
}
