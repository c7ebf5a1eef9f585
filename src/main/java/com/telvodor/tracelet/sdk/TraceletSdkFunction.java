/*
 * Adapts five single-argument TraceletSdk static methods to one Kotlin Function1. Variants 0 to 3
 * pick storeOdometer, addDistance, sendLocation and changeMotion, and any other value picks
 * sendHeartbeat. invoke casts its argument to the type the chosen method takes, so a mismatched
 * type throws ClassCastException.
 */
package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class TraceletSdkFunction implements Function1<Object, Object> {
    public final TraceletSdk sdk;
    public final int variant;

    public TraceletSdkFunction(TraceletSdk sdk, int variant) {
        this.variant = variant;
        this.sdk = sdk;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return TraceletSdk.storeOdometer(this.sdk, ((Double) obj).doubleValue());
            case 1:
                return TraceletSdk.addDistance(this.sdk, ((Double) obj).doubleValue());
            case 2:
                return TraceletSdk.sendLocation(this.sdk, (Map) obj);
            case 3:
                return TraceletSdk.changeMotion(this.sdk, ((Boolean) obj).booleanValue());
            default:
                return TraceletSdk.sendHeartbeat(this.sdk, (Map) obj);
        }
    }
}
