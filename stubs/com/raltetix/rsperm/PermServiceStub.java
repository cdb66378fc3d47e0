// Stand-in for the device vendor's permission engine service stub (AIDL); only asInterface. A
// service in this process that attached a PermService under its DESCRIPTOR is returned as it is.
package com.raltetix.rsperm;

import android.os.IBinder;
import android.os.IInterface;

public final class PermServiceStub {
	private PermServiceStub() {
	}

	public static PermService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(PermService.DESCRIPTOR);
		return local instanceof PermService ? (PermService) local : null;
	}
}
