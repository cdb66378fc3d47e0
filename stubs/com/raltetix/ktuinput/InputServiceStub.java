// Stand-in for the device vendor's input engine service stub (AIDL); only asInterface. A service
// in this process that attached an InputService under its DESCRIPTOR is returned as it is.
package com.raltetix.ktuinput;

import android.os.IBinder;
import android.os.IInterface;

public final class InputServiceStub {
	private InputServiceStub() {
	}

	public static InputService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(InputService.DESCRIPTOR);
		return local instanceof InputService ? (InputService) local : null;
	}
}
