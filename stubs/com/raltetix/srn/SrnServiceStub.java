// Stand-in for the device vendor's screen engine service stub (AIDL); only asInterface. A service
// in this process that attached an IRemoteSrnEngine under its DESCRIPTOR is returned as it is.
package com.raltetix.srn;

import android.os.IBinder;
import android.os.IInterface;

public final class SrnServiceStub {
	private SrnServiceStub() {
	}

	public static IRemoteSrnEngine asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(IRemoteSrnEngine.DESCRIPTOR);
		return local instanceof IRemoteSrnEngine ? (IRemoteSrnEngine) local : null;
	}
}
