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

    RemoteApiCallbackProxy(IBinder paramIBinder)
    {
        binder = paramIBinder;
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
    public final void onData(byte[] paramArrayOfByte)
            throws RemoteException
    {
        Parcel localParcel = Parcel.obtain();
        try
        {
            localParcel.writeInterfaceToken("com.raltetix.rs.service.IRemoteApiCallback");
            localParcel.writeByteArray(paramArrayOfByte);
            // There is no reply parcel and the call returns at once.
            this.binder.transact(RemoteApiCallbackStub.TRANSACTION_onData, localParcel, null, IBinder.FLAG_ONEWAY);
            return;
        }
        finally
        {
            localParcel.recycle();
        }
    }
}
