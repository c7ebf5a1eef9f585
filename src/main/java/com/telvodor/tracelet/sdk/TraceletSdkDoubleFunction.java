package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function2;

/**
 * One two-argument callback class stands in for two TraceletSdk methods. Variant 0 calls
 * watchStationary and any other value calls leaveStationary.
 */
public final class TraceletSdkDoubleFunction implements Function2<Object, Object, Object> {
    public final TraceletSdk sdk;
    public final int variant;

    public TraceletSdkDoubleFunction(TraceletSdk sdk, int variant) {
        this.variant = variant;
        this.sdk = sdk;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Both arguments must be non-null Doubles, or the cast or unboxing throws.
                return TraceletSdk.watchStationary(this.sdk, ((Double) obj).doubleValue(), ((Double) obj2).doubleValue());
            default:
                return TraceletSdk.leaveStationary(this.sdk, ((Double) obj).doubleValue(), ((Double) obj2).doubleValue());
        }
    }
}
