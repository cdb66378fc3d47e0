// Stand-in for the device vendor's screen engine service interface (AIDL, bound by intent action
// com.raltetix.lgusrn.service); only the called members.
package com.raltetix.lgusrn;

import android.os.IInterface;
import android.os.RemoteException;

public interface ScreenService extends IInterface {
	String DESCRIPTOR = "com.raltetix.lgusrn.ScreenService";

	int open(String libraryPath) throws RemoteException;

	int send(byte[] buffer, int length) throws RemoteException;

	void registerCallback(ScreenCallback callback) throws RemoteException;
}
