// Stand-in for the device vendor's screen engine callback interface (AIDL); only the called members.
package com.raltetix.engine.screen;

public interface ScreenEventListener {
	/** An event from the engine: its type and its text. */
	void onEvent(int eventType, String message);

	int getInt(byte[] data);
}
