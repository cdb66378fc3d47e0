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
    private static RemoteApiCallback asInterface(IBinder paramIBinder)
    {
        RemoteApiCallback localObject;
        if (paramIBinder == null)
        {
            localObject = null;
        }
        else
        {
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
            if ((localIInterface != null) && ((localIInterface instanceof RemoteApiCallback))) {
                localObject = (RemoteApiCallback)localIInterface;
            } else {
                localObject = new RemoteApiCallbackProxy(paramIBinder);
            }
        }
        return localObject;
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
        boolean bool = true;
        switch (paramInt1)
        {
            default:
                bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                break;
            // onData is one-way, so nothing is written to the reply parcel.
            case TRANSACTION_onData:
                paramParcel1.enforceInterface("com.raltetix.rs.service.IRemoteApiCallback");
                byte[] arrayOfByte = paramParcel1.createByteArray();
                onData(arrayOfByte);
                break;
            // Answers with the descriptor string.
            case INTERFACE_TRANSACTION:
                paramParcel2.writeString("com.raltetix.rs.service.IRemoteApiCallback");
        }
        return bool;
    }
}
