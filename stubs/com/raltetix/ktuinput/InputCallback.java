// Stand-in for the device vendor's input engine callback interface (AIDL); only the called members.
package com.raltetix.ktuinput;

public interface InputCallback {
	/** A packet from the engine, its code in the first int. */
	void onReceived(byte[] buffer);

	int onRequest(byte[] buffer);
}
