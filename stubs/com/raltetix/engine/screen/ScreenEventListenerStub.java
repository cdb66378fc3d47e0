// Stand-in for the device vendor's screen engine callback stub (AIDL Stub base class).
package com.raltetix.engine.screen;

import android.os.Binder;

public abstract class ScreenEventListenerStub extends Binder implements ScreenEventListener {
}
