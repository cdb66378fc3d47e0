// Stand-in for the device vendor's screen engine service interface (AIDL, bound by intent action
// com.raltetix.srn.service); only the called members.
package com.raltetix.srn;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteSrnEngine extends IInterface {
	String DESCRIPTOR = "com.raltetix.srn.IRemoteSrnEngine";

	int register(String packageName) throws RemoteException;

	int write(byte[] buffer, int length) throws RemoteException;

	void registerCallback(SrnCallback callback) throws RemoteException;
}
