package com.raltetix.rs.result;

import com.raltetix.rs.callback.ResultCallback;

/**
 * Hears the engine packets that the engine bridge does not queue itself: the packet's code, with
 * the callback that was set on the bridge.
 */
public interface ResultListener {
	void onResult(ResultCallback callback, int code);
}
