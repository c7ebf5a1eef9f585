/*
 * Packs two deferred actions into one Runnable. Variant 0 passes the owner and argument to
 * TraceletSdk.stopAfterElapsed. Any other variant sends "SystemChrome.systemUIChange" through the
 * owner's channel, with true when argument & 4 is zero and false otherwise.
 */
package com.telvodor.tracelet.sdk;

import A3.r_2;

import java.util.Arrays;

public final class SystemUiRunnable implements Runnable {
    public final Object owner;
    public final int variant;
    public final int argument;

    /**
     * Parameter order is owner, argument, variant, so swapping the two ints silently picks the
     * wrong branch.
     */
    public SystemUiRunnable(Object obj, int argument, int variant) {
        this.variant = variant;
        this.owner = obj;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                TraceletSdk.stopAfterElapsed((TraceletSdk) this.owner, this.argument);
                return;
            default:
                // The owner must be a d_2 here, and a TraceletSdk for variant 0, or the cast
                // throws ClassCastException.
                z3.a_2 channel = (z3.a_2) ((io.flutter.plugin.platform.d_2) this.owner).b.d;
                // Bit 4 set means the system UI is hidden
                if ((this.argument & 4) == 0) {
                    ((r_2) channel.j).a("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
                    return;
                } else {
                    ((r_2) channel.j).a("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
                    return;
                }
        }
    }
}
