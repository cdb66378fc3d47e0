// Stand-in for the device vendor's screen engine callback stub (AIDL Stub base class).
package com.raltetix.srn;

import android.os.Binder;

public abstract class SrnHandlerBase extends Binder implements SrnCallback {
}
