/*
 * Handles list-level conversion of DbLocationRecord values for the Rust buffer format, which is a
 * 4-byte element count followed by the records back to back. FfiConverterTypeDbLocationRecord
 * handles each record's own bytes and size. read builds an ArrayList by decoding as many records
 * as the count says. write emits the count and then each record. allocationSize sums per-record
 * sizes with the prefix. The lift and lower methods defer to the FfiConverterRustBuffer defaults,
 * and the Object overloads cast and forward.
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

public final class FfiConverterSequenceTypeDbLocationRecord implements FfiConverterRustBuffer {
    /**
     * Stateless singleton; the constructor is private, so this is the only instance.
     */
    public static final FfiConverterSequenceTypeDbLocationRecord INSTANCE = new FfiConverterSequenceTypeDbLocationRecord();

    @Override
    public List<DbLocationRecord> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        // Casts the default's raw result to the typed list; the cast is unchecked.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<DbLocationRecord> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeDbLocationRecord() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<DbLocationRecord> lift(RustBuffer.ByValue byValue) {
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<DbLocationRecord> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        // Bridge from the generic signature, casting to a location record list.
        return lowerIntoRustBuffer((List<DbLocationRecord>) obj);
    }

    @Override
    public List<DbLocationRecord> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count prefix sets the number of record reads; a count of 0 gives an empty list, and
        // a negative count throws when the list is allocated.
        int count = buf.getInt();
        ArrayList<DbLocationRecord> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Records come back in the order they were written, one read per loop pass.
            result.add(FfiConverterTypeDbLocationRecord.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<DbLocationRecord>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<DbLocationRecord> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Presized to the list's size, since collectionSizeOrDefault uses the size of any
        // Collection.
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<DbLocationRecord> it = value.iterator();
        while (it.hasNext()) {
            sizes.add(new UnsignedLong(FfiConverterTypeDbLocationRecord.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<DbLocationRecord> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The count must come first and equal the number of records written afterwards, or read
        // will decode the wrong number of records.
        buf.putInt(value.size());
        Iterator<DbLocationRecord> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeDbLocationRecord.INSTANCE.write(it.next(), buf);
        }
    }
}
