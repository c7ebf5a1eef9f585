/*
 * Converts lists of AuditRecordWithLocation to and from a byte layout made of a 4-byte element
 * count followed by each element's bytes. FfiConverterTypeAuditRecordWithLocation handles the
 * encoding of each single element. read and write mirror each other, so the order and count
 * written are exactly what read expects. allocationSize asks the same element converter for
 * per-element sizes. The lift and lower entry points pass through to the FfiConverterRustBuffer
 * defaults, and the Object overloads cast and forward to the typed versions.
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

public final class FfiConverterSequenceTypeAuditRecordWithLocation implements FfiConverterRustBuffer {
    /**
     * The private constructor makes this the shared instance; it holds no fields, so every caller
     * can use it.
     */
    public static final FfiConverterSequenceTypeAuditRecordWithLocation INSTANCE = new FfiConverterSequenceTypeAuditRecordWithLocation();

    @Override
    public List<AuditRecordWithLocation> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        // The interface default returns an untyped value that is cast here to the list type; the
        // cast is unchecked, so element types are not verified at this point.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<AuditRecordWithLocation> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeAuditRecordWithLocation() {
    }

    @Override
    public Object lift(Object obj) {
        // Object overloads exist to satisfy the generic interface; an argument of any other type
        // fails with ClassCastException.
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<AuditRecordWithLocation> lift(RustBuffer.ByValue byValue) {
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<AuditRecordWithLocation> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((List<AuditRecordWithLocation>) obj);
    }

    @Override
    public List<AuditRecordWithLocation> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count prefix is read first and fixes how many element reads follow; a count of 0
        // returns an empty list, and a negative count makes the ArrayList constructor throw
        // IllegalArgumentException.
        int count = buf.getInt();
        ArrayList<AuditRecordWithLocation> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Elements are decoded in stored order, and each read advances the buffer position for
            // the next one.
            result.add(FfiConverterTypeAuditRecordWithLocation.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<AuditRecordWithLocation>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<AuditRecordWithLocation> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<AuditRecordWithLocation> it = value.iterator();
        while (it.hasNext()) {
            // Each element's size comes from the element converter and is wrapped as UnsignedLong
            // before the values are combined.
            sizes.add(new UnsignedLong(FfiConverterTypeAuditRecordWithLocation.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<AuditRecordWithLocation> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count is written before any element so that read can drive its loop; a three-element
        // list gives putInt(3) followed by three element writes in list order.
        buf.putInt(value.size());
        Iterator<AuditRecordWithLocation> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeAuditRecordWithLocation.INSTANCE.write(it.next(), buf);
        }
    }
}
