package com.telvodor.tracelet.sdk.wrapper;

/**
 * An activity (DetectedActivity code) and a transition into it (ENTER 0) or out of it (EXIT 1).
 */
public final class TraceletActivityTransition {
    private final int activityType;
    private final int transitionType;

    public TraceletActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }
}
