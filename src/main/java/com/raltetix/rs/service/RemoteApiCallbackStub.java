package com.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of RemoteApiCallback. Its descriptor and code 1 must match
 * RemoteApiCallbackProxy.
 */
public abstract class RemoteApiCallbackStub
        extends Binder
        implements RemoteApiCallback
{
    private static final String DESCRIPTOR = "com.raltetix.rs.service.IRemoteApiCallback";
    static final int TRANSACTION_onData = 1;

    public RemoteApiCallbackStub()
    {
        attachInterface(this, "com.raltetix.rs.service.IRemoteApiCallback");
    }

    /**
     * Returns the local callback within one process, otherwise a proxy around the binder.
     */
    private static RemoteApiCallback asInterface(IBinder obj)
    {
        RemoteApiCallback callback;
        if (obj == null)
        {
            callback = null;
        }
        else
        {
            IInterface iin = obj.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
            if ((iin != null) && ((iin instanceof RemoteApiCallback))) {
                callback = (RemoteApiCallback)iin;
            } else {
                callback = new RemoteApiCallbackProxy(obj);
            }
        }
        return callback;
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        boolean handled = true;
        switch (code)
        {
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
            // onData is one-way, so nothing is written to the reply parcel.
            case TRANSACTION_onData:
                data.enforceInterface("com.raltetix.rs.service.IRemoteApiCallback");
                byte[] bytes = data.createByteArray();
                onData(bytes);
                break;
            // Answers with the descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.raltetix.rs.service.IRemoteApiCallback");
        }
        return handled;
    }
}
