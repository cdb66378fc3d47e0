// Stand-in for the device vendor's screen engine callback interface (AIDL); only the called members.
package com.raltetix.lgusrn;

public interface ScreenCallback {
	/** A packet from the engine, its code in the first int. */
	void onReceived(byte[] buffer);

	int onRequest(byte[] buffer);
}
