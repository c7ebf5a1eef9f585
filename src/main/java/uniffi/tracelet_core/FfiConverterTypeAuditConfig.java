package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: AuditConfig
 */
public final class FfiConverterTypeAuditConfig implements FfiConverterRustBuffer<AuditConfig> {
  /**
   * The single boolean is the whole encoding, so read, write and allocationSize must
   * change together if a field is added.
   */
  public static final FfiConverterTypeAuditConfig INSTANCE = new FfiConverterTypeAuditConfig();

  private FfiConverterTypeAuditConfig() {}

  @Override
  public AuditConfig read(ByteBuffer buf) {
    return new AuditConfig(
      FfiConverterBoolean.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(AuditConfig value) {
    return (
            FfiConverterBoolean.INSTANCE.allocationSize(value.getEnabled())
            );
  }

  @Override
  public void write(AuditConfig value, ByteBuffer buf) {
    FfiConverterBoolean.INSTANCE.write(value.getEnabled(), buf);
  }
}
