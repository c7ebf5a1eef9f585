package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of three TraceletSdk handlers with the stored callback. Variant 0 runs heartbeatFired, 1
 * runs periodicFired, and anything else runs delayedStopFired.
 */
public final class TraceletSdkRunnable implements Runnable {
    public final Function1<Object, Object> callback;
    public final int variant;

    public TraceletSdkRunnable(Function1<Object, Object> callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                TraceletSdk.heartbeatFired(this.callback);
                return;
            case 1:
                TraceletSdk.periodicFired(this.callback);
                return;
            default:
                TraceletSdk.delayedStopFired(this.callback);
                return;
        }
    }
}
