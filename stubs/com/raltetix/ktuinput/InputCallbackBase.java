// Stand-in for the device vendor's input engine callback stub (AIDL Stub base class).
package com.raltetix.ktuinput;

import android.os.Binder;

public abstract class InputCallbackBase extends Binder implements InputCallback {
}
