/*
 * Passes the adaptive sampling engine across the boundary as a 64-bit native handle rather than by
 * its fields. lower obtains a cloned handle from the engine and write stores that handle as 8
 * bytes. read and lift wrap a handle in a new engine object.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAdaptiveSamplingEngine implements FfiConverter<AdaptiveSamplingEngine, Long> {
    public static final FfiConverterTypeAdaptiveSamplingEngine INSTANCE = new FfiConverterTypeAdaptiveSamplingEngine();

    private FfiConverterTypeAdaptiveSamplingEngine() {
    }

    public AdaptiveSamplingEngine lift(Long handle) {
        // Unboxes the handle and delegates to the primitive overload, so a null Long throws a
        // NullPointerException here.
        return lift(handle.longValue());
    }

    public AdaptiveSamplingEngine lift(long handle) {
        // Each call builds a new wrapper, so lifting one handle twice gives two distinct engine
        // objects.
        return new AdaptiveSamplingEngine(UniffiWithHandle.INSTANCE, handle);
    }

    public long allocationSize(AdaptiveSamplingEngine adaptiveSamplingEngine) {
        Intrinsics.checkNotNullParameter(adaptiveSamplingEngine, "value");
        return 8;
    }

    public void write(AdaptiveSamplingEngine adaptiveSamplingEngine, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(adaptiveSamplingEngine, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Writing lowers first, so each write takes a new clone from the engine, and the long it
        // stores fills the 8 bytes that allocationSize reports.
        byteBuffer.putLong(lower(adaptiveSamplingEngine).longValue());
    }

    public AdaptiveSamplingEngine read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        return lift(byteBuffer.getLong());
    }

    // Hands out a cloned native handle for the engine
    public Long lower(AdaptiveSamplingEngine adaptiveSamplingEngine) {
        Intrinsics.checkNotNullParameter(adaptiveSamplingEngine, "value");
        return adaptiveSamplingEngine.uniffiCloneHandle();
    }
}
