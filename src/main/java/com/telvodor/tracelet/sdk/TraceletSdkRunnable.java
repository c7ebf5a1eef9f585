package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of three TraceletSdk handlers with the stored callback. Variant 0 runs p, 1 runs k, and
 * anything else runs m.
 */
public final class TraceletSdkRunnable implements Runnable {
    public final Function1<Object, Object> callback;
    public final int variant;

    public TraceletSdkRunnable(Function1<Object, Object> callback, int i) {
        this.variant = i;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                TraceletSdk.p(this.callback);
                return;
            case 1:
                TraceletSdk.k(this.callback);
                return;
            default:
                TraceletSdk.m(this.callback);
                return;
        }
    }
}
