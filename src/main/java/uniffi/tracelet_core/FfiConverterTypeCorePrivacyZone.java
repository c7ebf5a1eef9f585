/*
 * Serializes a privacy-zone record into a byte buffer and rebuilds it from one by handing each of
 * its six fields to the matching primitive converter in one fixed order: identifier string,
 * latitude, longitude, radius, action int, then degraded accuracy. allocationSize sums the
 * per-field sizes so a caller can size the buffer before write, and read consumes the fields in
 * the same order. The constructor is private, so INSTANCE is the only object.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeCorePrivacyZone implements FfiConverterRustBuffer<CorePrivacyZone> {
    public static final FfiConverterTypeCorePrivacyZone INSTANCE = new FfiConverterTypeCorePrivacyZone();

    @Override
    public long allocationSize(CorePrivacyZone value) {
        long sizeForIdentifier = FfiConverterString.INSTANCE.allocationSize(value.getIdentifier());
        long sizeForLatitude = FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude());
        long sizeForLongitude = FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude());
        long sizeForRadius = FfiConverterDouble.INSTANCE.allocationSize(value.getRadius());
        long sizeForAction = FfiConverterInt.INSTANCE.allocationSize(value.getAction());
        long sizeForDegradedAccuracyMeters = FfiConverterDouble.INSTANCE.allocationSize(value.getDegradedAccuracyMeters());
        return sizeForIdentifier +
            sizeForLatitude +
            sizeForLongitude +
            sizeForRadius +
            sizeForAction +
            sizeForDegradedAccuracyMeters;
    }

    @Override
    public void write(CorePrivacyZone value, ByteBuffer buf) {
            FfiConverterString.INSTANCE.write(value.getIdentifier(), buf);
            FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
            FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
            FfiConverterDouble.INSTANCE.write(value.getRadius(), buf);
            FfiConverterInt.INSTANCE.write(value.getAction(), buf);
            FfiConverterDouble.INSTANCE.write(value.getDegradedAccuracyMeters(), buf);
    }

    @Override
    public CorePrivacyZone read(ByteBuffer buf) {
        return new CorePrivacyZone(
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf),
            FfiConverterInt.INSTANCE.read(buf),
            FfiConverterDouble.INSTANCE.read(buf));
    }

    private FfiConverterTypeCorePrivacyZone() {}
}
