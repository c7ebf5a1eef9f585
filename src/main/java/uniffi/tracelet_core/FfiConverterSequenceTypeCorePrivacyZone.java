/*
 * Converts CorePrivacyZone lists into and out of a count-prefixed byte sequence. A 4-byte int
 * holds the number of zones, followed by each zone encoded by FfiConverterTypeCorePrivacyZone.
 * read trusts the prefix to decide how many zones to decode, so write must always emit the prefix
 * and then exactly that many elements. allocationSize mirrors write by adding each zone's size to
 * the 4-byte prefix. The lift and lower overloads go through the FfiConverterRustBuffer defaults,
 * and the Object variants cast and redirect.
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

public final class FfiConverterSequenceTypeCorePrivacyZone implements FfiConverterRustBuffer {
    /**
     * Shared stateless instance; construction is blocked outside the class.
     */
    public static final FfiConverterSequenceTypeCorePrivacyZone INSTANCE = new FfiConverterSequenceTypeCorePrivacyZone();

    @Override
    public List<CorePrivacyZone> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<CorePrivacyZone> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    private FfiConverterSequenceTypeCorePrivacyZone() {
    }

    @Override
    public Object lift(Object obj) {
        return lift((RustBuffer.ByValue) obj);
    }

    @Override
    public List<CorePrivacyZone> lift(RustBuffer.ByValue byValue) {
        // Unchecked cast of the value produced by the interface default.
        return (List) FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(Object obj) {
        return lower((List) obj);
    }

    public RustBuffer.ByValue lower(List<CorePrivacyZone> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        // Forwards to the typed overload; an argument that is not a list throws
        // ClassCastException.
        return lowerIntoRustBuffer((List<CorePrivacyZone>) obj);
    }

    @Override
    public List<CorePrivacyZone> read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The prefix decides the loop bound; a value of 3 means three zone reads, and a negative
        // value throws when the ArrayList is created.
        int count = buf.getInt();
        ArrayList<CorePrivacyZone> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Zones are appended in stored order, so list order on this side matches the order
            // they were written.
            result.add(FfiConverterTypeCorePrivacyZone.INSTANCE.read(buf));
        }
        return result;
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((List<CorePrivacyZone>) obj, byteBuffer);
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((List) obj);
    }

    public long allocationSize(List<CorePrivacyZone> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Capacity equals the zone count, because collectionSizeOrDefault returns a Collection's
        // size.
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator<CorePrivacyZone> it = value.iterator();
        while (it.hasNext()) {
            sizes.add(new UnsignedLong(FfiConverterTypeCorePrivacyZone.INSTANCE.allocationSize(it.next())));
        }
        // element sizes plus the 4-byte element count prefix
        return a_2.S(sizes) + 4L;
    }

    public void write(List<CorePrivacyZone> value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Written ahead of the zones so read knows how many to decode; an empty list writes only
        // this 4-byte zero.
        buf.putInt(value.size());
        Iterator<CorePrivacyZone> it = value.iterator();
        while (it.hasNext()) {
            FfiConverterTypeCorePrivacyZone.INSTANCE.write(it.next(), buf);
        }
    }
}
