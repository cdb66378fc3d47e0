// Stand-in for the device vendor's screen engine callback stub (AIDL Stub base class).
package com.raltetix.lgusrn;

import android.os.Binder;

public abstract class ScreenCallbackBase extends Binder implements ScreenCallback {
}
