package com.raltetix.rs.callback;

/**
 * Told how a background step ended (the update check and download of KnownPackages); the codes
 * are the step's own.
 */
public interface Callback {
	void onResult(int resultCode);
}
