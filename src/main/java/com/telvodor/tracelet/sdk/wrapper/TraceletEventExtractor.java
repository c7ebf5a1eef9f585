package com.telvodor.tracelet.sdk.wrapper;

import android.content.Intent;

/**
 * Reads the results delivered to the PendingIntents of the other clients.
 */
public interface TraceletEventExtractor {
    /** Null when the intent holds no activity recognition result. */
    TraceletActivityRecognitionResult extractActivityRecognitionResult(Intent intent);

    /** Null when the intent holds no activity transition result. */
    TraceletActivityTransitionResult extractActivityTransitionResult(Intent intent);

    TraceletGeofencingEvent extractGeofencingEvent(Intent intent);
}
