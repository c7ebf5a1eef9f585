/*
 * Casts its argument to Double and passes it, with the held manager, to a static LocationService
 * method; the branch fixed at construction picks which.
 */
package com.telvodor.tracelet.sdk.service;

import kotlin.jvm.functions.Function1;

import com.telvodor.tracelet.sdk.motion.SpeedMotionManager;

/** Forwards a speed value to one of two LocationService handlers, chosen by branch. */
public final /* synthetic */ class SpeedMotionHandler implements Function1<Object, Object> {
    public final /* synthetic */ int branch;
    public final /* synthetic */ SpeedMotionManager motionManager;

    public /* synthetic */ SpeedMotionHandler(SpeedMotionManager motionManager, int branch) {
        this.branch = branch;
        this.motionManager = motionManager;
    }

    @Override
    public final Object invoke(Object value) {
        int branch = this.branch;
        // A non-Double argument throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        Double d = (Double) value;
        switch (branch) {
            case 0:
                return LocationService.handleSpeed(this.motionManager, d.doubleValue());
            // Every branch value other than 0 lands here.
            default:
                return LocationService.handleSpeedAlternate(this.motionManager, d.doubleValue());
        }
    }
}
