package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function0;

/**
 * The variant picks which TraceletSdk method invoke() returns. Variants 0 to 4 call u, c, o, a and h,
 * and any other value calls j.
 */
public final class TraceletSdkSupplier implements Function0<Object> {
    public final TraceletSdk sdk;
    public final int variant;

    public TraceletSdkSupplier(TraceletSdk sdk, int i) {
        this.variant = i;
        this.sdk = sdk;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TraceletSdk.u(this.sdk);
            case 1:
                return TraceletSdk.c(this.sdk);
            case 2:
                return TraceletSdk.o(this.sdk);
            case 3:
                return TraceletSdk.a(this.sdk);
            case 4:
                return TraceletSdk.h(this.sdk);
            default:
                return TraceletSdk.j(this.sdk);
        }
    }
}
