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
    // Fields are read in exactly the order write emits them: hash, previous hash, chain index,
    // location flag, then optional location. Reordering either side shifts every later field.
    return new AuditRecordWithLocation(
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterOptionalTypeLocationRecord.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize_I7RO_PI(AuditRecordWithLocation value) {
    // Must count every field that write emits, since this sum is the encoded size of the record.
    return (
            FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getHash()) +
            FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getPreviousHash()) +
            FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getChainIndex()) +
            FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getHasLocation()) +
            FfiConverterOptionalTypeLocationRecord.INSTANCE.allocationSize_I7RO_PI(value.getLocation())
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
