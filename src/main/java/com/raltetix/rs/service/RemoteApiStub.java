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
    private static RemoteApi asInterface(IBinder paramIBinder)
    {
        RemoteApi localObject;
        if (paramIBinder == null)
        {
            localObject = null;
        }
        else
        {
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApi");
            if ((localIInterface != null) && ((localIInterface instanceof RemoteApi))) {
                localObject = (RemoteApi)localIInterface;
            } else {
                localObject = new RemoteApiProxy(paramIBinder);
            }
        }
        return localObject;
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Code 1 is registerCallback and code 2 is remoteCommand. Unknown codes go to Binder's default
     * handling.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
        boolean bool = true;
        IBinder localIBinder;
        switch (paramInt1)
        {
            default:
                bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                break;
            case TRANSACTION_registerCallback:
                // Rejects parcels whose interface token does not match this descriptor.
                paramParcel1.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                RemoteApiCallback localRemoteApiCallback = null;
                localIBinder = paramParcel1.readStrongBinder();
                // A null binder registers a null callback.
                if (localIBinder != null)
                {
                    IInterface localIInterface = localIBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
                    if ((localIInterface != null) && ((localIInterface instanceof RemoteApiCallback)))
                    {
                        localRemoteApiCallback = (RemoteApiCallback)localIInterface;
                    }
                    else
                    {
                        RemoteApiCallbackProxy localRemoteApiCallbackProxy = new RemoteApiCallbackProxy(localIBinder);
                        localRemoteApiCallback = localRemoteApiCallbackProxy;
                    }
                }
                registerCallback(localRemoteApiCallback);
                paramParcel2.writeNoException();
                break;
            case TRANSACTION_remoteCommand:
                paramParcel1.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                byte[] arrayOfByte = paramParcel1.createByteArray();
                int i = paramParcel1.readInt();
                int j = remoteCommand(arrayOfByte, i);
                // The proxy reads the exception marker before the int, so this write order must be
                // kept.
                paramParcel2.writeNoException();
                paramParcel2.writeInt(j);
                break;
            // Answers with this interface's descriptor.
            case INTERFACE_TRANSACTION:
                paramParcel2.writeString("com.raltetix.rs.service.IRemoteApi");
        }
        return bool;
    }
}
