// Stand-in for the device vendor's screen engine callback interface (AIDL); only the called members.
package com.raltetix.srn;

public interface SrnCallback {
	/** A packet from the engine, its code in the first int. */
	void handleMessage(byte[] buffer);

	int getResult(byte[] buffer);
}
