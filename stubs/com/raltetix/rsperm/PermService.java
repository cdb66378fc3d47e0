// Stand-in for the device vendor's permission engine service interface (AIDL, bound by the
// component named in PermissionConfig); only the called members.
package com.raltetix.rsperm;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

public interface PermService extends IInterface {
	String DESCRIPTOR = "com.raltetix.rsperm.PermService";

	int checkPermission(String name) throws RemoteException;

	int send(byte[] buffer, int length) throws RemoteException;

	void setClientState(int state) throws RemoteException;

	ParcelFileDescriptor openFile(String path, int mode, int uid, int gid) throws RemoteException;

	List getRunningAppProcesses() throws RemoteException;

	void registerCallback(SrnCallback callback) throws RemoteException;
}
