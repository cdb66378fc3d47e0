package com.raltetix.rs.service;

import com.raltetix.rs.log.Logger;

/**
 * Service-side implementation of RemoteApi.
 */
final class RemoteApiServiceBinder extends RemoteApiStub {
	final RemoteApiService remoteApiService;

	RemoteApiServiceBinder(RemoteApiService service) {
		this.remoteApiService = service;
	}

	@Override
	public final void registerCallback(RemoteApiCallback callback) {
		Logger.debug("RemoteApiService", "registerCallback");
		// A new registration replaces the previous callback, and null clears it.
		remoteApiService.callback = callback;
	}

	@Override
	public final int remoteCommand(byte[] commands, int flag) {
		Logger.debug("RemoteApiService", "remoteCommand");
		// commands must hold at least one byte. Only values 0 and 1 do anything. flag is not read,
		// and the result is always 0.
		switch (commands[0]) {
		case 0: {
			RemoteApiService.endSession();
			break;
		}
		case 1: {
			RemoteApiService.showScreen();
			break;
		}
		}

		return 0;
	}
}
