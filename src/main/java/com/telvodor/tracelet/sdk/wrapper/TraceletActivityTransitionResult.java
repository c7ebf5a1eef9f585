package com.telvodor.tracelet.sdk.wrapper;

/**
 * An activity transition result read from an intent. No extractor makes one yet (the AOSP one
 * returns null), so it has no members.
 */
public final class TraceletActivityTransitionResult {
}
