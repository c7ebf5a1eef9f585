/*
 * Converts HttpConfig to and from the positional byte format by delegating each of its nineteen
 * fields to a converter for its type. Those types include ints, booleans, optional strings,
 * optional string lists, and optional or required string maps. read, allocationSize and write each
 * list the fields in one shared sequence, from url to locationsOrderDirection, and the buffer is
 * consumed and filled in exactly that sequence. Unlike the all-primitive configs, the encoded size
 * varies with the strings, maps and lists a value holds.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeHttpConfig implements FfiConverterRustBuffer<HttpConfig>{
  public static final FfiConverterTypeHttpConfig INSTANCE = new FfiConverterTypeHttpConfig();

  private FfiConverterTypeHttpConfig() {
  }

  @Override
  public HttpConfig read(ByteBuffer buf) {
    // Several runs share a type: four ints from maxRetries to autoSyncDelay,
    // sslPinningCertificates then sslPinningFingerprints, and params then extras. Reordering
    // within a run compiles but swaps values. The order must match the constructor, write and
    // allocationSize.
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
  public long allocationSize(HttpConfig value) {
    // Must be recomputed for each value, because url, headers, the two pinning lists,
    // httpRootProperty, params and extras all contribute sizes that depend on their contents and,
    // for the optional ones, on whether they are present.
    return FfiConverterOptionalString.INSTANCE.allocationSize(value.getUrl())
        + FfiConverterInt.INSTANCE.allocationSize(value.getMethod())
        + FfiConverterMapStringString.INSTANCE.allocationSize(value.getHeaders())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getBatchSync())
        + FfiConverterInt.INSTANCE.allocationSize(value.getMaxBatchSize())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getAutoSync())
        + FfiConverterInt.INSTANCE.allocationSize(value.getMaxRetries())
        + FfiConverterInt.INSTANCE.allocationSize(value.getRetryBackoffBase())
        + FfiConverterInt.INSTANCE.allocationSize(value.getRetryBackoffCap())
        + FfiConverterInt.INSTANCE.allocationSize(value.getAutoSyncDelay())
        + FfiConverterOptionalSequenceString.INSTANCE.allocationSize(value.getSslPinningCertificates())
        + FfiConverterOptionalSequenceString.INSTANCE.allocationSize(value.getSslPinningFingerprints())
        + FfiConverterOptionalString.INSTANCE.allocationSize(value.getHttpRootProperty())
        + FfiConverterOptionalMapStringString.INSTANCE.allocationSize(value.getParams())
        + FfiConverterOptionalMapStringString.INSTANCE.allocationSize(value.getExtras())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getDisableAutoSyncOnCellular())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getEnableDeltaCompression())
        + FfiConverterInt.INSTANCE.allocationSize(value.getDeltaCoordinatePrecision())
        + FfiConverterInt.INSTANCE.allocationSize(value.getLocationsOrderDirection());
  }

  /**
   * Fields go out in the read order, and buf must have at least allocationSize(value) bytes left
   * from its current position.
   */
  @Override
  public void write(HttpConfig value, ByteBuffer buf) {
      FfiConverterOptionalString.INSTANCE.write(value.getUrl(), buf);
      FfiConverterInt.INSTANCE.write(value.getMethod(), buf);
      FfiConverterMapStringString.INSTANCE.write(value.getHeaders(), buf);
      // batchSync, maxBatchSize and autoSync alternate boolean, int, boolean, so a misplaced line
      // here misaligns every later field rather than just swapping two.
      FfiConverterBoolean.INSTANCE.write(value.getBatchSync(), buf);
      FfiConverterInt.INSTANCE.write(value.getMaxBatchSize(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getAutoSync(), buf);
      FfiConverterInt.INSTANCE.write(value.getMaxRetries(), buf);
      FfiConverterInt.INSTANCE.write(value.getRetryBackoffBase(), buf);
      FfiConverterInt.INSTANCE.write(value.getRetryBackoffCap(), buf);
      FfiConverterInt.INSTANCE.write(value.getAutoSyncDelay(), buf);
      FfiConverterOptionalSequenceString.INSTANCE.write(value.getSslPinningCertificates(), buf);
      FfiConverterOptionalSequenceString.INSTANCE.write(value.getSslPinningFingerprints(), buf);
      // httpRootProperty shares its optional-string type with url at the start, so moving it there
      // would also compile unnoticed.
      FfiConverterOptionalString.INSTANCE.write(value.getHttpRootProperty(), buf);
      FfiConverterOptionalMapStringString.INSTANCE.write(value.getParams(), buf);
      FfiConverterOptionalMapStringString.INSTANCE.write(value.getExtras(), buf);
      // Two more same-type pairs follow that the comment in read leaves out:
      // disableAutoSyncOnCellular with enableDeltaCompression, and deltaCoordinatePrecision with
      // locationsOrderDirection. Swapping either pair compiles but exchanges their values.
      FfiConverterBoolean.INSTANCE.write(value.getDisableAutoSyncOnCellular(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableDeltaCompression(), buf);
      FfiConverterInt.INSTANCE.write(value.getDeltaCoordinatePrecision(), buf);
      FfiConverterInt.INSTANCE.write(value.getLocationsOrderDirection(), buf);
  }
}
