package com.raltetix.rs.binder;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.raltetix.rs.connection.BindListener;
import com.raltetix.rs.connection.PermissionConfig;
import com.raltetix.rs.data.EnginePayload;
import com.raltetix.rs.error.ErrorCodeException;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * A bound screen engine (or permission engine) as EngineBinder drives it: each packet carries its
 * opcode in byte 0.
 */
public interface ScreenEngine {
	boolean isBound();

	void setBindListener(BindListener listener);

	/** Opens the engine with its native library path. */
	boolean loadLibrary(String path);

	/** Ready: bound and the service connected. */
	boolean isEngineReady();

	/** Data packet to the supporter (opcode 0). */
	boolean sendPacket(byte[] buffer, int length) throws RemoteException;

	/** Control packet (opcode 12). */
	boolean sendControlPacket(byte[] buffer, int length) throws RemoteException;

	/** Opcode 9 with 1 or 0. */
	boolean updatePermEnable(boolean enable) throws RemoteException;

	/** Opcode 1 with the value and -81. */
	boolean setPermissionMask(int value) throws RemoteException;

	/** Opcode 10 with 1 or 0. */
	boolean setCaptureEnabled(boolean enable) throws RemoteException;

	/** Sets up the input device of the engine. */
	boolean makeDevice() throws RemoteException;

	/** The capture options (opcode 7). */
	boolean prepareSession() throws RemoteException;

	/** Joins the relay with the stored connection address. */
	void startSession() throws RemoteException, ErrorCodeException, UnsupportedEncodingException;

	/** Joins the relay again with the gateway's session token. */
	void startManualReconnect() throws RemoteException, ErrorCodeException, UnsupportedEncodingException;

	/** Asks the gateway for a new room and joins it. */
	void startReconnect() throws RemoteException, ErrorCodeException, UnsupportedEncodingException;

	void closeSession();

	PermissionConfig getPermissionInfo();

	/** Asks the engine for a file or command output; the data comes back to the payload. */
	boolean sendPayload(String name, EnginePayload payload) throws RemoteException;

	ParcelFileDescriptor openDescriptor(String name) throws RemoteException;

	List getSessionList();
}
