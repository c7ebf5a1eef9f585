/*
 * Serializes a list of trip waypoints to and from a byte buffer as a 4-byte element count followed
 * by each waypoint in list order, with every element handled by the single-waypoint converter.
 * allocationSize has to agree with what write emits so a caller can size the buffer first. read
 * consumes the same layout, so the count written first decides how many waypoints are read back.
 */
package uniffi.tracelet_core;

import unsigned.UnsignedLong;

import kotlin.collections.CollectionsKt;

import android.support.v4.media.session.a_2;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeTripWaypoint implements FfiConverterRustBuffer<List<TripWaypoint>> {
    public static final FfiConverterSequenceTypeTripWaypoint INSTANCE = new FfiConverterSequenceTypeTripWaypoint();

    private FfiConverterSequenceTypeTripWaypoint() {
    }

    public long allocationSize(List<TripWaypoint> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // 4 bytes for the element count, then the size of every element
        long countSize = 4;
        // Collects one size per waypoint, each wrapped as an unsigned long, in a list presized
        // from the waypoint list.
        ArrayList<UnsignedLong> sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
        for (TripWaypoint waypoint : value) {
            sizes.add(new UnsignedLong(FfiConverterTypeTripWaypoint.INSTANCE.allocationSize(waypoint)));
        }
        return countSize + a_2.S(sizes);
    }

    public void write(List<TripWaypoint> value, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // The count is a signed 32-bit int written before any element, which matches the 4 bytes
        // counted in allocationSize.
        byteBuffer.putInt(value.size());
        for (TripWaypoint waypoint : value) {
            FfiConverterTypeTripWaypoint.INSTANCE.write(waypoint, byteBuffer);
        }
    }

    public List<TripWaypoint> read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        int count = byteBuffer.getInt();
        // The count read here both presizes the list and bounds the loop, so an empty list
        // round-trips as a count of 0 and no element reads.
        ArrayList<TripWaypoint> arrayList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            arrayList.add(FfiConverterTypeTripWaypoint.INSTANCE.read(byteBuffer));
        }
        return arrayList;
    }
}
