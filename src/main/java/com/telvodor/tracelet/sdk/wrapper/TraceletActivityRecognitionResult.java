package com.telvodor.tracelet.sdk.wrapper;

/**
 * An activity recognition result read from an intent. No extractor makes one yet (the AOSP one
 * returns null), so it has no members.
 */
public final class TraceletActivityRecognitionResult {
}
