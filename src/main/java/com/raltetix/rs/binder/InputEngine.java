package com.raltetix.rs.binder;

import android.os.RemoteException;

import com.raltetix.rs.connection.BindListener;

/**
 * A bound input engine as EngineBinder drives it.
 */
public interface InputEngine {
	boolean isBound();

	void setBindListener(BindListener listener);

	/** Opens the engine with its native library path. */
	boolean loadLibrary(String path);

	boolean isEngineReady();

	/** Sends the input device setup (screen size); true when the engine takes it. */
	boolean sendScreenConfig() throws RemoteException;

	/** Hands the engine the name of the local socket the input comes through. */
	boolean enableUdsServer(String name) throws RemoteException;

	boolean closeSession();
}
