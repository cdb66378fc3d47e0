package com.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for sending commands to the remote API service and registering a data callback.
 */
public interface RemoteApi
        extends IInterface
{
    void registerCallback(RemoteApiCallback callback)
            throws RemoteException;

    /**
     * Returns a status code from the service.
     */
    int remoteCommand(byte[] commands, int flag) throws RemoteException;
}
