// Stand-in for the Sony remote-control API service of Sony devices (vendor code, not in this tree).
// It answers that the API is not available, so EngineBinder takes its other bind paths.
package com.raltetix.sonyperm;

import android.content.Context;

public final class SonyRCService {
	private SonyRCService() {
	}

	public static boolean isAvailable(Context context) {
		return false;
	}
}
