package com.telvodor.tracelet.sdk.wrapper;

/**
 * An activity recognition result read from an intent: the most probable activity (a
 * TlLocationActivityType name in lower case) and its confidence, 0 to 100. The AOSP extractor
 * makes none.
 */
public final class TraceletActivityRecognitionResult {
    public final String activity;
    public final int confidence;

    public TraceletActivityRecognitionResult(String activity, int confidence) {
        this.activity = activity;
        this.confidence = confidence;
    }
}
