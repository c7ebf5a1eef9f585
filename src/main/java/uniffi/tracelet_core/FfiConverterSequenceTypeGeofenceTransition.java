/*
 * Converts lists of GeofenceTransition to and from a layout of one 4-byte count followed by each
 * transition's encoding. FfiConverterTypeGeofenceTransition covers single-element read, write and
 * size. read loops over the stored count and appends into an ArrayList presized to that count.
 * write mirrors this by emitting the list size and then every element in order. allocationSize
 * adds the 4-byte count to the element sizes. The typed lift and lower methods use the
 * FfiConverterRustBuffer defaults, and the Object overloads cast and forward to them.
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

public final class FfiConverterSequenceTypeGeofenceTransition implements FfiConverterRustBuffer {
    /**
     * The only instance, since the constructor is private; it carries no state between calls.
     */
    public static final FfiConverterSequenceTypeGeofenceTransition INSTANCE = new FfiConverterSequenceTypeGeofenceTransition();

    @Override
    public List<GeofenceTransition> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<GeofenceTransition> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeGeofenceTransition() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<GeofenceTransition> lift(RustBuffer.ByValue byValue) {
        // Unchecked cast of the interface default's return value to the transition list.
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<GeofenceTransition> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        // Generic bridge; passing anything other than a list throws ClassCastException.
        return lowerIntoRustBuffer((List<GeofenceTransition>) obj);
    }

    @Override
    public List<GeofenceTransition> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // First int is the transition count; zero produces an empty list, and a negative value
        // makes new ArrayList throw IllegalArgumentException.
        int count = buf.getInt();
        ArrayList<GeofenceTransition> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each transition is decoded from the current position, which then moves past it for
            // the next.
            result.add(FfiConverterTypeGeofenceTransition.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<GeofenceTransition>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<GeofenceTransition> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<GeofenceTransition> it = value.iterator();
        while (it.hasNext()) {
            // Element sizes use the same converter as write, so the sum reflects exactly what
            // write will produce.
            sizes.add(new UnsignedLong(FfiConverterTypeGeofenceTransition.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<GeofenceTransition> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // For four transitions this emits putInt(4) and then four element encodings in list order.
        buf.putInt(value.size());
        Iterator<GeofenceTransition> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeGeofenceTransition.INSTANCE.write(it.next(), buf);
        }
    }
}
