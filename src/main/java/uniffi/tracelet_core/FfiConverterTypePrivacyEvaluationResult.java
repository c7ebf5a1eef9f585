/*
 * Serializes a PrivacyEvaluationResult as three optional fields in fixed order: action, matched
 * zone id, degraded accuracy in meters. Any field may be absent, and the optional converters
 * decide how that is marked.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePrivacyEvaluationResult implements FfiConverterRustBuffer<PrivacyEvaluationResult> {
  public final static FfiConverterTypePrivacyEvaluationResult INSTANCE = new FfiConverterTypePrivacyEvaluationResult();

  @Override
  public PrivacyEvaluationResult read(ByteBuffer buf) {
    // Reading order must match write exactly; a mismatch would misalign every field after it.
    return new PrivacyEvaluationResult(
        FfiConverterOptionalInt.INSTANCE.read(buf),
        FfiConverterOptionalString.INSTANCE.read(buf),
        FfiConverterOptionalDouble.INSTANCE.read(buf)
        );
  }

  @Override
  public long allocationSize(PrivacyEvaluationResult value) {
    // Size depends on which fields are present, so it is computed per value rather than fixed.
    return ((long)(FfiConverterOptionalInt.INSTANCE.allocationSize(value.getAction()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getMatchedZoneId()) + FfiConverterOptionalDouble.INSTANCE.allocationSize(value.getDegradedAccuracyMeters())));
  }

  @Override
  public void write(PrivacyEvaluationResult value, ByteBuffer buf) {
        FfiConverterOptionalInt.INSTANCE.write(value.getAction(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getMatchedZoneId(), buf);
        FfiConverterOptionalDouble.INSTANCE.write(value.getDegradedAccuracyMeters(), buf);
  }

  private FfiConverterTypePrivacyEvaluationResult() {}
}
