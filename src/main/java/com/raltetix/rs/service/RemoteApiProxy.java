package com.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of RemoteApi. It writes the same fields, in the same order, that RemoteApiStub
 * reads.
 */
final class RemoteApiProxy
        implements RemoteApi
{
    private IBinder binder;

    RemoteApiProxy(IBinder paramIBinder)
    {
        binder = paramIBinder;
    }

    public final IBinder asBinder()
    {
        return this.binder;
    }

    private static String getInterfaceDescriptor()
    {
        return "com.raltetix.rs.service.IRemoteApi";
    }

    @Override
    public final void registerCallback(RemoteApiCallback paramRemoteApiCallback)
            throws RemoteException
    {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
            localParcel1.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
            IBinder localIBinder = null;
            if (paramRemoteApiCallback != null) {
                localIBinder = paramRemoteApiCallback.asBinder();
            }
            localParcel1.writeStrongBinder(localIBinder);
            // Flag 0 makes the call synchronous, so the reply parcel is filled before
            // readException runs.
            this.binder.transact(RemoteApiStub.TRANSACTION_registerCallback, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        }
        finally
        {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final int remoteCommand(byte[] paramArrayOfByte, int paramInt)
            throws RemoteException
    {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
            localParcel1.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
            localParcel1.writeByteArray(paramArrayOfByte);
            localParcel1.writeInt(paramInt);
            this.binder.transact(RemoteApiStub.TRANSACTION_remoteCommand, localParcel1, localParcel2, 0);
            // Re-throws any exception the service reported before the result is read.
            localParcel2.readException();
            int i = localParcel2.readInt();
            return i;
        }
        finally
        {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}
