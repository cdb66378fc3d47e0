package com.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side Binder for RemoteApi. The descriptor and transaction codes must match
 * RemoteApiProxy exactly.
 */
public abstract class RemoteApiStub
        extends Binder
        implements RemoteApi
{
    private static final String DESCRIPTOR = "com.raltetix.rs.service.IRemoteApi";
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_remoteCommand = 2;

    public RemoteApiStub()
    {
        attachInterface(this, "com.raltetix.rs.service.IRemoteApi");
    }

    /**
     * In the same process this returns the local object itself. Across processes it wraps the
     * binder in a proxy.
     */
    private static RemoteApi asInterface(IBinder obj)
    {
        RemoteApi api;
        if (obj == null)
        {
            api = null;
        }
        else
        {
            IInterface iin = obj.queryLocalInterface("com.raltetix.rs.service.IRemoteApi");
            if ((iin != null) && ((iin instanceof RemoteApi))) {
                api = (RemoteApi)iin;
            } else {
                api = new RemoteApiProxy(obj);
            }
        }
        return api;
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Code 1 is registerCallback and code 2 is remoteCommand. Unknown codes go to Binder's default
     * handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        boolean handled = true;
        IBinder callbackBinder;
        switch (code)
        {
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
            case TRANSACTION_registerCallback:
                // Rejects parcels whose interface token does not match this descriptor.
                data.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                RemoteApiCallback callback = null;
                callbackBinder = data.readStrongBinder();
                // A null binder registers a null callback.
                if (callbackBinder != null)
                {
                    IInterface iin = callbackBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
                    if ((iin != null) && ((iin instanceof RemoteApiCallback)))
                    {
                        callback = (RemoteApiCallback)iin;
                    }
                    else
                    {
                        callback = new RemoteApiCallbackProxy(callbackBinder);
                    }
                }
                registerCallback(callback);
                reply.writeNoException();
                break;
            case TRANSACTION_remoteCommand:
                data.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                byte[] commands = data.createByteArray();
                int flag = data.readInt();
                int result = remoteCommand(commands, flag);
                // The proxy reads the exception marker before the int, so this write order must be
                // kept.
                reply.writeNoException();
                reply.writeInt(result);
                break;
            // Answers with this interface's descriptor.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.raltetix.rs.service.IRemoteApi");
        }
        return handled;
    }
}
