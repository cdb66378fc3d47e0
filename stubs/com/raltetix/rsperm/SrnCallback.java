// Stand-in for the device vendor's permission engine callback interface (AIDL); only the called
// members.
package com.raltetix.rsperm;

public interface SrnCallback {
	/** A packet from the engine, its code in the first int. */
	void onMessage(byte[] buffer);

	int onRequest(byte[] buffer);
}
