// Stand-in for the device vendor's permission engine callback stub (AIDL Stub base class).
package com.raltetix.rsperm;

import android.os.Binder;

public abstract class CallbackBase extends Binder implements SrnCallback {
}
