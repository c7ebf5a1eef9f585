package com.telvodor.tracelet.sdk.wrapper;

import com.google.android.gms.tasks.OnFailureListener;
import com.telvodor.tracelet.sdk.attestation.PlayIntegrityProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A Play services failure listener that hands the exception to a callback. */
public final class ExceptionCallbackAdapter implements OnFailureListener {
    private final Function1<Exception, Unit> onFailure;
    private final int variant;

    /** Variant 10 goes through PlayIntegrityProvider.forwardFailure; others call back directly. */
    public ExceptionCallbackAdapter(Function1<Exception, Unit> onFailure, int variant) {
        this.onFailure = onFailure;
        this.variant = variant;
    }

    @Override
    public void onFailure(Exception e) {
        if (variant == 10) {
            PlayIntegrityProvider.forwardFailure(onFailure, e);
        } else {
            onFailure.invoke(e);
        }
    }
}
