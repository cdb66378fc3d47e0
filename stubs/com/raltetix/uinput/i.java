// Stand-in for the device vendor's native engine loader (JNI class com.raltetix.uinput.i); only the
// called members. The native library is not present here, so loading fails and nothing is sent.
package com.raltetix.uinput;

public final class i {
	/** 0 when the library loaded; here always -1. */
	public static int load(String libraryPath) {
		return -1;
	}

	public static void unload() {
	}

	/** Registers the callback object (je01/je02/je03); false without the library. */
	public boolean jscb(Object callback) {
		return false;
	}

	/** Sends a packet to the native engine; the count sent, here -1. */
	public int jd2n(byte[] packet, int length) {
		return -1;
	}
}
