/*
 * Encodes an AuditVerificationResult as six fields in a fixed order: the valid flag, the total and
 * verified record counts, an optional broken-at index, an optional broken-at id string and an
 * optional error string. read rebuilds the object in the same order that write emits.
 * allocationSize adds the per-field sizes so the buffer can be sized before write runs.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: AuditVerificationResult
 */
public final class FfiConverterTypeAuditVerificationResult implements FfiConverterRustBuffer<AuditVerificationResult> {
  public static final FfiConverterTypeAuditVerificationResult INSTANCE = new FfiConverterTypeAuditVerificationResult();

  private FfiConverterTypeAuditVerificationResult() {}

  @Override
  public AuditVerificationResult read(ByteBuffer buf) {
    // Arguments are read left to right and must match the write order below. The two counts share
    // one int encoding, so swapping their reads would silently exchange total and verified
    // records. The two optional strings would likewise exchange the id and the error text without
    // any error.
    return new AuditVerificationResult(
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterOptionalInt.INSTANCE.read(buf),
      FfiConverterOptionalString.INSTANCE.read(buf),
      FfiConverterOptionalString.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(AuditVerificationResult value) {
    return (
            FfiConverterBoolean.INSTANCE.allocationSize(value.isValid()) +
            FfiConverterInt.INSTANCE.allocationSize(value.getTotalRecords()) +
            FfiConverterInt.INSTANCE.allocationSize(value.getVerifiedRecords()) +
            FfiConverterOptionalInt.INSTANCE.allocationSize(value.getBrokenAtIndex()) +
            FfiConverterOptionalString.INSTANCE.allocationSize(value.getBrokenAtUuid()) +
            FfiConverterOptionalString.INSTANCE.allocationSize(value.getError())
            );
  }

  @Override
  public void write(AuditVerificationResult value, ByteBuffer buf) {
    FfiConverterBoolean.INSTANCE.write(value.isValid(), buf);
    FfiConverterInt.INSTANCE.write(value.getTotalRecords(), buf);
    FfiConverterInt.INSTANCE.write(value.getVerifiedRecords(), buf);
    FfiConverterOptionalInt.INSTANCE.write(value.getBrokenAtIndex(), buf);
    FfiConverterOptionalString.INSTANCE.write(value.getBrokenAtUuid(), buf);
    FfiConverterOptionalString.INSTANCE.write(value.getError(), buf);
  }
}
