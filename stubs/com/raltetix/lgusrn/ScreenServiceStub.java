// Stand-in for the device vendor's screen engine service stub (AIDL); only asInterface. A service
// in this process that attached a ScreenService under its DESCRIPTOR is returned as it is.
package com.raltetix.lgusrn;

import android.os.IBinder;
import android.os.IInterface;

public final class ScreenServiceStub {
	private ScreenServiceStub() {
	}

	public static ScreenService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(ScreenService.DESCRIPTOR);
		return local instanceof ScreenService ? (ScreenService) local : null;
	}
}
