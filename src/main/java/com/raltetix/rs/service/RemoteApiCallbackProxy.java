package com.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends onData to the client without waiting for it to finish.
 */
final class RemoteApiCallbackProxy
        implements RemoteApiCallback
{
    private IBinder binder;

    RemoteApiCallbackProxy(IBinder remote)
    {
        binder = remote;
    }

    public final IBinder asBinder()
    {
        return this.binder;
    }

    private static String getInterfaceDescriptor()
    {
        return "com.raltetix.rs.service.IRemoteApiCallback";
    }

    @Override
    public final void onData(byte[] bytes)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.raltetix.rs.service.IRemoteApiCallback");
            data.writeByteArray(bytes);
            // There is no reply parcel and the call returns at once.
            this.binder.transact(RemoteApiCallbackStub.TRANSACTION_onData, data, null, IBinder.FLAG_ONEWAY);
            return;
        }
        finally
        {
            data.recycle();
        }
    }
}
