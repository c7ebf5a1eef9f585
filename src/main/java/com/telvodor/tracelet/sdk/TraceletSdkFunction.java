package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

import java.util.Map;

/**
 * The argument type depends on the variant. Variants 0 and 1 take a Double, 3 takes a Boolean, and
 * 2 and all others take a Map. A wrong type throws on cast.
 */
public final class TraceletSdkFunction implements Function1<Object, Object> {
    public final TraceletSdk sdk;
    public final int variant;

    public TraceletSdkFunction(TraceletSdk sdk, int i) {
        this.variant = i;
        this.sdk = sdk;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return TraceletSdk.s(this.sdk, ((Double) obj).doubleValue());
            case 1:
                return TraceletSdk.l(this.sdk, ((Double) obj).doubleValue());
            case 2:
                return TraceletSdk.e(this.sdk, (Map) obj);
            case 3:
                return TraceletSdk.b(this.sdk, ((Boolean) obj).booleanValue());
            default:
                return TraceletSdk.n(this.sdk, (Map) obj);
        }
    }
}
