package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Nineteen fields with no tags, so position alone identifies each one. headers uses
 * FfiConverterMapStringString, while params and extras use FfiConverterOptionalMapStringString.
 * Switching one converter for the other changes the byte layout, not just whether the value may be
 * null.
 */
public final class FfiConverterTypeHttpConfig implements FfiConverterRustBuffer<HttpConfig>{
  public static final FfiConverterTypeHttpConfig INSTANCE = new FfiConverterTypeHttpConfig();

  private FfiConverterTypeHttpConfig() {
  }

  @Override
  public HttpConfig read(ByteBuffer buf) {
    // Several runs share a type: four ints from maxRetries to autoSyncDelay,
    // sslPinningCertificates then sslPinningFingerprints, and params then extras. Reordering
    // within a run compiles but swaps values. The order must match the constructor, write and
    // allocationSize_I7RO_PI.
    return new HttpConfig(
      FfiConverterOptionalString.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterMapStringString.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterOptionalSequenceString.INSTANCE.read(buf),
      FfiConverterOptionalSequenceString.INSTANCE.read(buf),
      FfiConverterOptionalString.INSTANCE.read(buf),
      FfiConverterOptionalMapStringString.INSTANCE.read(buf),
      FfiConverterOptionalMapStringString.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf)
    );
  }

  @Override
  public long allocationSize_I7RO_PI(HttpConfig value) {
    // Strings, maps and sequences vary in length, so this total depends on the content of value.
    // It must count every field write emits, or the buffer will be too small.
    return FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getUrl())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getMethod())
        + FfiConverterMapStringString.INSTANCE.allocationSize_I7RO_PI(value.getHeaders())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getBatchSync())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getMaxBatchSize())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getAutoSync())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getMaxRetries())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getRetryBackoffBase())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getRetryBackoffCap())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getAutoSyncDelay())
        + FfiConverterOptionalSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getSslPinningCertificates())
        + FfiConverterOptionalSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getSslPinningFingerprints())
        + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getHttpRootProperty())
        + FfiConverterOptionalMapStringString.INSTANCE.allocationSize_I7RO_PI(value.getParams())
        + FfiConverterOptionalMapStringString.INSTANCE.allocationSize_I7RO_PI(value.getExtras())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getDisableAutoSyncOnCellular())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getEnableDeltaCompression())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getDeltaCoordinatePrecision())
        + FfiConverterInt.INSTANCE.allocationSize_I7RO_PI_2(value.getLocationsOrderDirection());
  }

  @Override
  public void write(HttpConfig value, ByteBuffer buf) {
      // Same order as read: url first and locationsOrderDirection last.
      FfiConverterOptionalString.INSTANCE.write(value.getUrl(), buf);
      FfiConverterInt.INSTANCE.write(value.getMethod(), buf);
      FfiConverterMapStringString.INSTANCE.write(value.getHeaders(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getBatchSync(), buf);
      FfiConverterInt.INSTANCE.write(value.getMaxBatchSize(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getAutoSync(), buf);
      FfiConverterInt.INSTANCE.write(value.getMaxRetries(), buf);
      FfiConverterInt.INSTANCE.write(value.getRetryBackoffBase(), buf);
      FfiConverterInt.INSTANCE.write(value.getRetryBackoffCap(), buf);
      FfiConverterInt.INSTANCE.write(value.getAutoSyncDelay(), buf);
      FfiConverterOptionalSequenceString.INSTANCE.write(value.getSslPinningCertificates(), buf);
      FfiConverterOptionalSequenceString.INSTANCE.write(value.getSslPinningFingerprints(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getHttpRootProperty(), buf);
      FfiConverterOptionalMapStringString.INSTANCE.write(value.getParams(), buf);
      FfiConverterOptionalMapStringString.INSTANCE.write(value.getExtras(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getDisableAutoSyncOnCellular(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableDeltaCompression(), buf);
      FfiConverterInt.INSTANCE.write(value.getDeltaCoordinatePrecision(), buf);
      FfiConverterInt.INSTANCE.write(value.getLocationsOrderDirection(), buf);
  }
}
