/*
 * Moves lists of DbAuditRecord across the Rust buffer boundary as a 4-byte count followed by each
 * record's encoded bytes. FfiConverterTypeDbAuditRecord reads, writes and sizes each single
 * record. write puts the count and then the records in iteration order, and read takes them back
 * in that order into a presized ArrayList. allocationSize combines per-record sizes with the count
 * prefix. The lift and lower entry points reuse the FfiConverterRustBuffer defaults, and the
 * Object overloads are casting bridges to the typed methods.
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

public final class FfiConverterSequenceTypeDbAuditRecord implements FfiConverterRustBuffer {
    /**
     * One shared instance created at class load; the private constructor allows no others.
     */
    public static final FfiConverterSequenceTypeDbAuditRecord INSTANCE = new FfiConverterSequenceTypeDbAuditRecord();

    @Override
    public List<DbAuditRecord> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<DbAuditRecord> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeDbAuditRecord() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<DbAuditRecord> lift(RustBuffer.ByValue byValue) {
        // The interface default's result is cast to a record list; element types are not checked
        // here.
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        // Generic bridge that casts to List and calls the typed lower.
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<DbAuditRecord> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((List<DbAuditRecord>) obj);
    }

    @Override
    public List<DbAuditRecord> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Read before any record; a 0 count returns an empty list, and a negative count causes
        // IllegalArgumentException from ArrayList.
        int count = buf.getInt();
        ArrayList<DbAuditRecord> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each record read advances the buffer, so the records must lie back to back after the
            // count.
            result.add(FfiConverterTypeDbAuditRecord.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<DbAuditRecord>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<DbAuditRecord> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<DbAuditRecord> it = value.iterator();
        while (it.hasNext()) {
            // Sizes come from the same element converter that write uses, keeping the total in
            // line with the bytes written.
            sizes.add(new UnsignedLong(FfiConverterTypeDbAuditRecord.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<DbAuditRecord> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // With two records this writes putInt(2) and then both records in iteration order, which
        // is what read will expect.
        buf.putInt(value.size());
        Iterator<DbAuditRecord> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeDbAuditRecord.INSTANCE.write(it.next(), buf);
        }
    }
}
