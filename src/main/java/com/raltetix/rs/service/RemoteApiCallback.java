package com.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the remote API service uses to push data back to the registered client.
 */
public interface RemoteApiCallback
        extends IInterface
{
    void onData(byte[] bytes) throws RemoteException;
}
