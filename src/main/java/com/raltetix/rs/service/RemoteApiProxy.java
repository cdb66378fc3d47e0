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

    RemoteApiProxy(IBinder remote)
    {
        binder = remote;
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
    public final void registerCallback(RemoteApiCallback callback)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
            IBinder callbackBinder = null;
            if (callback != null) {
                callbackBinder = callback.asBinder();
            }
            data.writeStrongBinder(callbackBinder);
            // Flag 0 makes the call synchronous, so the reply parcel is filled before
            // readException runs.
            this.binder.transact(RemoteApiStub.TRANSACTION_registerCallback, data, reply, 0);
            reply.readException();
            return;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final int remoteCommand(byte[] commands, int flag)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
            data.writeByteArray(commands);
            data.writeInt(flag);
            this.binder.transact(RemoteApiStub.TRANSACTION_remoteCommand, data, reply, 0);
            // Re-throws any exception the service reported before the result is read.
            reply.readException();
            return reply.readInt();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
