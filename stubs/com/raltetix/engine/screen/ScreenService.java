// Stand-in for the device vendor's screen engine service interface (AIDL, bound by intent action
// rsup.service.screen); only the called members.
package com.raltetix.engine.screen;

import android.os.IInterface;
import android.os.RemoteException;

public interface ScreenService extends IInterface {
	String DESCRIPTOR = "com.raltetix.engine.screen.ScreenService";

	int sendText(String text) throws RemoteException;

	int sendBytes(byte[] buffer, int length) throws RemoteException;

	void registerCallback(ScreenEventListener listener) throws RemoteException;
}
