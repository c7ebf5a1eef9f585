/*
 * Converts an AuditRecordWithLocation to and from a ByteBuffer as five fields in a fixed order:
 * the hash string, the previous-hash string, the chain index int, the has-location boolean, and
 * then an optional location record. read, allocationSize and write all walk fields in that order.
 * The size computed before writing matches the bytes written, and read decodes exactly what write
 * produced.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: AuditRecordWithLocation
 */
public final class FfiConverterTypeAuditRecordWithLocation implements FfiConverterRustBuffer<AuditRecordWithLocation> {
  public static final FfiConverterTypeAuditRecordWithLocation INSTANCE = new FfiConverterTypeAuditRecordWithLocation();

  private FfiConverterTypeAuditRecordWithLocation() {}

  @Override
  public AuditRecordWithLocation read(ByteBuffer buf) {
    // Java evaluates constructor arguments left to right, so each read takes the next field from
    // buf in the order write emits them; the two strings are told apart only by position.
    return new AuditRecordWithLocation(
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterOptionalTypeLocationRecord.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(AuditRecordWithLocation value) {
    return (
            FfiConverterString.INSTANCE.allocationSize(value.getHash()) +
            FfiConverterString.INSTANCE.allocationSize(value.getPreviousHash()) +
            FfiConverterInt.INSTANCE.allocationSize(value.getChainIndex()) +
            FfiConverterBoolean.INSTANCE.allocationSize(value.getHasLocation()) +
            FfiConverterOptionalTypeLocationRecord.INSTANCE.allocationSize(value.getLocation())
            );
  }

  @Override
  public void write(AuditRecordWithLocation value, ByteBuffer buf) {
    FfiConverterString.INSTANCE.write(value.getHash(), buf);
    FfiConverterString.INSTANCE.write(value.getPreviousHash(), buf);
    FfiConverterInt.INSTANCE.write(value.getChainIndex(), buf);
    FfiConverterBoolean.INSTANCE.write(value.getHasLocation(), buf);
    FfiConverterOptionalTypeLocationRecord.INSTANCE.write(value.getLocation(), buf);
  }
}
