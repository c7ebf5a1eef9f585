/*
 * Serializes the attestation config, which carries only its enabled flag, so the config's wire
 * size and layout are exactly those of one boolean through the boolean converter.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAttestationConfig implements FfiConverterRustBuffer<AttestationConfig> {
    public static final FfiConverterTypeAttestationConfig INSTANCE = new FfiConverterTypeAttestationConfig();

    private FfiConverterTypeAttestationConfig() {
    }

    public long allocationSize(AttestationConfig attestationConfig) {
        Intrinsics.checkNotNullParameter(attestationConfig, "value");
        return FfiConverterBoolean.INSTANCE.allocationSize(attestationConfig.getEnabled());
    }

    public AttestationConfig read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // read, write and allocationSize each handle the same single field, so they agree only
        // while all three are kept in step.
        return new AttestationConfig(FfiConverterBoolean.INSTANCE.read(byteBuffer));
    }

    public void write(AttestationConfig attestationConfig, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(attestationConfig, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        FfiConverterBoolean.INSTANCE.write(attestationConfig.getEnabled(), byteBuffer);
    }
}
