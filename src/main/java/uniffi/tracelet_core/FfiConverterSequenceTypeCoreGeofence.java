/*
 * Encodes lists of CoreGeofence for the Rust buffer layout as an int element count followed by
 * each geofence's bytes, and decodes that layout back into an ArrayList. Per-element work goes to
 * FfiConverterTypeCoreGeofence for reading, writing and sizing. read and write must agree on
 * order: count first, then the elements in list order. allocationSize adds the 4-byte count to the
 * element sizes. The lift and lower wrappers reuse the FfiConverterRustBuffer defaults, and the
 * Object overloads cast their argument and call the typed forms.
 */
package uniffi.tracelet_core;

import android.support.v4.media.session.a_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import unsigned.UnsignedLong;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FfiConverterSequenceTypeCoreGeofence implements FfiConverterRustBuffer {
    /**
     * Singleton access point; the private constructor prevents other instances, and there are no
     * fields to share.
     */
    public static final FfiConverterSequenceTypeCoreGeofence INSTANCE = new FfiConverterSequenceTypeCoreGeofence();

    @Override
    public List<CoreGeofence> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        // Result of the interface default is cast to the geofence list type without element
        // checks.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<CoreGeofence> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeCoreGeofence() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<CoreGeofence> lift(RustBuffer.ByValue byValue) {
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        // Bridges the untyped interface method to the list overload by casting.
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<CoreGeofence> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((List<CoreGeofence>) obj);
    }

    @Override
    public List<CoreGeofence> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Leading int gives the geofence count; zero yields an empty list, and a negative value
        // makes the ArrayList constructor throw IllegalArgumentException.
        int count = buf.getInt();
        ArrayList<CoreGeofence> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each CoreGeofence read consumes its own bytes and leaves the position at the next
            // element.
            result.add(FfiConverterTypeCoreGeofence.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<CoreGeofence>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<CoreGeofence> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<CoreGeofence> it = value.iterator();
        while (it.hasNext()) {
            // Per-geofence sizes are collected as UnsignedLong values before being combined.
            sizes.add(new UnsignedLong(FfiConverterTypeCoreGeofence.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<CoreGeofence> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count goes first; for example, two geofences become putInt(2) and then each
        // geofence's bytes in turn.
        buf.putInt(value.size());
        Iterator<CoreGeofence> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeCoreGeofence.INSTANCE.write(it.next(), buf);
        }
    }
}
