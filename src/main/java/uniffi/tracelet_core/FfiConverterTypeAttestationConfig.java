package uniffi.tracelet_core;

import reflection.Checks;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAttestationConfig implements FfiConverterRustBuffer<AttestationConfig> {
    public static final FfiConverterTypeAttestationConfig INSTANCE = new FfiConverterTypeAttestationConfig();

    private FfiConverterTypeAttestationConfig() {
    }

    public long allocationSize_I7RO_PI(AttestationConfig attestationConfig) {
        Checks.requireNonNullParameter("value", attestationConfig);
        // The encoded form is just the enabled flag, so its size is whatever the boolean converter
        // reports.
        return FfiConverterBoolean.INSTANCE.primitiveAllocationSize(attestationConfig.getEnabled());
    }

    public AttestationConfig read(ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("buf", byteBuffer);
        // Only one field exists, so read and write agree trivially. Adding a field means updating
        // all three methods in the same order.
        return new AttestationConfig(FfiConverterBoolean.INSTANCE.read(byteBuffer));
    }

    public void write(AttestationConfig attestationConfig, ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("value", attestationConfig);
        Checks.requireNonNullParameter("buf", byteBuffer);
        FfiConverterBoolean.INSTANCE.write(attestationConfig.getEnabled(), byteBuffer);
    }
}
