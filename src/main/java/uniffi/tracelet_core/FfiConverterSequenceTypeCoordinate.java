/*
 * Serializes lists of Coordinate as a 4-byte count followed by each coordinate's encoding, and
 * deserializes them back. Each coordinate is encoded and decoded by FfiConverterTypeCoordinate.
 * write emits the count and then the elements in iteration order, and read consumes them in that
 * same order. allocationSize adds the per-element sizes to the count prefix. The typed lift and
 * lower methods delegate to the FfiConverterRustBuffer defaults, and the Object overloads only
 * cast and redirect.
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

public final class FfiConverterSequenceTypeCoordinate implements FfiConverterRustBuffer {
    /**
     * Only instance, since the constructor is private; the class holds no state.
     */
    public static final FfiConverterSequenceTypeCoordinate INSTANCE = new FfiConverterSequenceTypeCoordinate();

    @Override
    public List<Coordinate> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<Coordinate> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeCoordinate() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<Coordinate> lift(RustBuffer.ByValue byValue) {
        // The cast of the default's result to List is unchecked.
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        // Casts to List and forwards to the typed overload; any non-list argument throws
        // ClassCastException.
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<Coordinate> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((List<Coordinate>) obj);
    }

    @Override
    public List<Coordinate> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count must precede the element bytes; for a stored count of 2, two Coordinate reads
        // follow, and an empty list is just a 0 count.
        int count = buf.getInt();
        // Presizing to the count avoids regrowth while filling; a negative count throws here.
        ArrayList<Coordinate> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            result.add(FfiConverterTypeCoordinate.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<Coordinate>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<Coordinate> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // collectionSizeOrDefault returns the list's size because a List is a Collection, so the
        // 10 fallback never applies here.
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<Coordinate> it = value.iterator();
        while (it.hasNext()) {
            sizes.add(new UnsignedLong(FfiConverterTypeCoordinate.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<Coordinate> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // This must stay in step with read, which takes this int as the number of elements to
        // decode.
        buf.putInt(value.size());
        Iterator<Coordinate> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeCoordinate.INSTANCE.write(it.next(), buf);
        }
    }
}
