// Stand-in for the device vendor's input engine service interface (AIDL, bound by intent action
// com.raltetix.ktuinput.service); only the called members.
package com.raltetix.ktuinput;

import android.os.IInterface;
import android.os.RemoteException;

public interface InputService extends IInterface {
	String DESCRIPTOR = "com.raltetix.ktuinput.InputService";

	int open(String libraryPath) throws RemoteException;

	int send(byte[] buffer, int length) throws RemoteException;

	void registerCallback(InputCallback callback) throws RemoteException;
}
