/*
 * Converts a stored location record of fifteen fields to and from a byte buffer by calling one
 * primitive converter per field in a fixed sequence: id, optional uuid, timestamp string, six
 * doubles for latitude, longitude, accuracy, speed, heading and altitude, two booleans, activity,
 * optional route context, event type and optional event payload. allocationSize totals the same
 * sequence so a caller can reserve room before write, and read rebuilds the record by consuming
 * the buffer in that order.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDbLocationRecord implements FfiConverterRustBuffer<DbLocationRecord> {
    public static final FfiConverterTypeDbLocationRecord INSTANCE = new FfiConverterTypeDbLocationRecord();

    @Override
    public long allocationSize(DbLocationRecord value) {
        long sizeForId = FfiConverterLong.INSTANCE.allocationSize(value.getId());
        // Uuid, route context and event payload go through the optional-string converter, so their
        // size and encoding can differ from a plain string's. Keep each field on the same
        // converter in all three methods.
        long sizeForUuid = FfiConverterOptionalString.INSTANCE.allocationSize(value.getUuid());
        long sizeForTimestamp = FfiConverterString.INSTANCE.allocationSize(value.getTimestamp());
        long sizeForLatitude = FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude());
        long sizeForLongitude = FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude());
        long sizeForAccuracy = FfiConverterDouble.INSTANCE.allocationSize(value.getAccuracy());
        long sizeForSpeed = FfiConverterDouble.INSTANCE.allocationSize(value.getSpeed());
        long sizeForHeading = FfiConverterDouble.INSTANCE.allocationSize(value.getHeading());
        long sizeForAltitude = FfiConverterDouble.INSTANCE.allocationSize(value.getAltitude());
        // The two booleans come from isMock and isMoving rather than getters, and in every method
        // they sit between altitude and activity.
        long sizeForMock = FfiConverterBoolean.INSTANCE.allocationSize(value.isMock());
        long sizeForIsMoving = FfiConverterBoolean.INSTANCE.allocationSize(value.isMoving());
        long sizeForActivity = FfiConverterString.INSTANCE.allocationSize(value.getActivity());
        long sizeForRouteContext = FfiConverterOptionalString.INSTANCE.allocationSize(value.getRouteContext());
        long sizeForEventType = FfiConverterString.INSTANCE.allocationSize(value.getEventType());
        long sizeForEventPayload = FfiConverterOptionalString.INSTANCE.allocationSize(value.getEventPayload());
        return sizeForId +
            sizeForUuid +
            sizeForTimestamp +
            sizeForLatitude +
            sizeForLongitude +
            sizeForAccuracy +
            sizeForSpeed +
            sizeForHeading +
            sizeForAltitude +
            sizeForMock +
            sizeForIsMoving +
            sizeForActivity +
            sizeForRouteContext +
            sizeForEventType +
            sizeForEventPayload;
    }

    @Override
    public void write(DbLocationRecord value, ByteBuffer buf) {
            FfiConverterLong.INSTANCE.write(value.getId(), buf);
            FfiConverterOptionalString.INSTANCE.write(value.getUuid(), buf);
            FfiConverterString.INSTANCE.write(value.getTimestamp(), buf);
            FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
            FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
            FfiConverterDouble.INSTANCE.write(value.getAccuracy(), buf);
            FfiConverterDouble.INSTANCE.write(value.getSpeed(), buf);
            FfiConverterDouble.INSTANCE.write(value.getHeading(), buf);
            FfiConverterDouble.INSTANCE.write(value.getAltitude(), buf);
            // The six doubles before this line are written one after another with nothing between
            // them, so a type check cannot catch it if they are reordered.
            FfiConverterBoolean.INSTANCE.write(value.isMock(), buf);
            FfiConverterBoolean.INSTANCE.write(value.isMoving(), buf);
            FfiConverterString.INSTANCE.write(value.getActivity(), buf);
            FfiConverterOptionalString.INSTANCE.write(value.getRouteContext(), buf);
            FfiConverterString.INSTANCE.write(value.getEventType(), buf);
            FfiConverterOptionalString.INSTANCE.write(value.getEventPayload(), buf);
    }

    @Override
    public DbLocationRecord read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, which is what makes this chain of
        // reads match the order of the writes above. The argument order must also match the
        // DbLocationRecord constructor's parameter order, because several neighbouring fields
        // share a type and a mismatch would still compile.
        return new DbLocationRecord(
            FfiConverterLong.INSTANCE.read(buf),
            FfiConverterOptionalString.INSTANCE.read(buf),
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterBoolean.INSTANCE.read(buf),
            FfiConverterBoolean.INSTANCE.read(buf),
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterOptionalString.INSTANCE.read(buf),
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterOptionalString.INSTANCE.read(buf));
    }

    private FfiConverterTypeDbLocationRecord() {}
}
