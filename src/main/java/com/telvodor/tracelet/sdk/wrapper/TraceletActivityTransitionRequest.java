/*
 * Immutable holder for the list of activity transitions to subscribe to.
 */
package com.telvodor.tracelet.sdk.wrapper;

import java.util.List;

/**
 * The activity transitions to be told about.
 */
public final class TraceletActivityTransitionRequest {
    private final List<TraceletActivityTransition> transitions;

    public TraceletActivityTransitionRequest(List<TraceletActivityTransition> transitions) {
        // The list is kept as given, not copied, so later changes to it show through
        // getTransitions.
        this.transitions = transitions;
    }

    public List<TraceletActivityTransition> getTransitions() {
        return transitions;
    }
}
