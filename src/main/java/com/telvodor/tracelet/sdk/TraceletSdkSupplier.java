package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function0;

/**
 * The variant picks which TraceletSdk method invoke() returns. Variants 0 to 4 call batteryLevel,
 * isCharging, currentActivity, currentState and currentOdometer, and any other value calls
 * lastLocation.
 */
public final class TraceletSdkSupplier implements Function0<Object> {
    public final TraceletSdk sdk;
    public final int variant;

    public TraceletSdkSupplier(TraceletSdk sdk, int variant) {
        this.variant = variant;
        this.sdk = sdk;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TraceletSdk.batteryLevel(this.sdk);
            case 1:
                return TraceletSdk.isCharging(this.sdk);
            case 2:
                return TraceletSdk.currentActivity(this.sdk);
            case 3:
                return TraceletSdk.currentState(this.sdk);
            case 4:
                return TraceletSdk.currentOdometer(this.sdk);
            default:
                return TraceletSdk.lastLocation(this.sdk);
        }
    }
}
