/*
 * Serializes the engine configuration as eight nested records, geo, motion, http, geofence,
 * persistence, audit, security and attestation, each handled by its own type converter, so the
 * byte layout is those eight layouts laid end to end. Sizing, writing and reading all walk the
 * same eight sections in the same order. read relies on each nested converter consuming exactly
 * its own bytes, so that the next one starts at the right position.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeEngineConfig implements FfiConverterRustBuffer<EngineConfig> {
    public static final FfiConverterTypeEngineConfig INSTANCE = new FfiConverterTypeEngineConfig();

    @Override
    public long allocationSize(EngineConfig value) {
        // Each section's size comes from its nested converter, so a change in any sub-config
        // layout changes this total without any edit here.
        long sizeForGeo = FfiConverterTypeGeoConfig.INSTANCE.allocationSize(value.getGeo());
        long sizeForMotion = FfiConverterTypeMotionConfig.INSTANCE.allocationSize(value.getMotion());
        long sizeForHttp = FfiConverterTypeHttpConfig.INSTANCE.allocationSize(value.getHttp());
        long sizeForGeofence = FfiConverterTypeGeofenceConfig.INSTANCE.allocationSize(value.getGeofence());
        long sizeForPersistence = FfiConverterTypePersistenceConfig.INSTANCE.allocationSize(value.getPersistence());
        long sizeForAudit = FfiConverterTypeAuditConfig.INSTANCE.allocationSize(value.getAudit());
        long sizeForSecurity = FfiConverterTypeSecurityConfig.INSTANCE.allocationSize(value.getSecurity());
        long sizeForAttestation = FfiConverterTypeAttestationConfig.INSTANCE.allocationSize(value.getAttestation());
        return sizeForGeo +
            sizeForMotion +
            sizeForHttp +
            sizeForGeofence +
            sizeForPersistence +
            sizeForAudit +
            sizeForSecurity +
            sizeForAttestation;
    }

    @Override
    public void write(EngineConfig value, ByteBuffer buf) {
            // The write order here is the order that read depends on, so both must list the eight
            // sections the same way.
            FfiConverterTypeGeoConfig.INSTANCE.write(value.getGeo(), buf);
            FfiConverterTypeMotionConfig.INSTANCE.write(value.getMotion(), buf);
            FfiConverterTypeHttpConfig.INSTANCE.write(value.getHttp(), buf);
            FfiConverterTypeGeofenceConfig.INSTANCE.write(value.getGeofence(), buf);
            FfiConverterTypePersistenceConfig.INSTANCE.write(value.getPersistence(), buf);
            FfiConverterTypeAuditConfig.INSTANCE.write(value.getAudit(), buf);
            FfiConverterTypeSecurityConfig.INSTANCE.write(value.getSecurity(), buf);
            FfiConverterTypeAttestationConfig.INSTANCE.write(value.getAttestation(), buf);
    }

    @Override
    public EngineConfig read(ByteBuffer buf) {
        // Java evaluates these arguments left to right, so a section out of order here would make
        // every later converter parse the wrong bytes.
        return new EngineConfig(
            FfiConverterTypeGeoConfig.INSTANCE.read(buf),
            FfiConverterTypeMotionConfig.INSTANCE.read(buf),
            FfiConverterTypeHttpConfig.INSTANCE.read(buf),
            FfiConverterTypeGeofenceConfig.INSTANCE.read(buf),
            FfiConverterTypePersistenceConfig.INSTANCE.read(buf),
            FfiConverterTypeAuditConfig.INSTANCE.read(buf),
            FfiConverterTypeSecurityConfig.INSTANCE.read(buf),
            FfiConverterTypeAttestationConfig.INSTANCE.read(buf));
    }

    private FfiConverterTypeEngineConfig() {}
}
