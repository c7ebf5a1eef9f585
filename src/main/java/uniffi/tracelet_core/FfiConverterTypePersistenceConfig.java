/*
 * Serializes a PersistenceConfig as two ints, days limit then records limit; allocationSize sums
 * both field sizes so the buffer can be sized before write.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePersistenceConfig implements FfiConverterRustBuffer<PersistenceConfig> {
  public final static FfiConverterTypePersistenceConfig INSTANCE = new FfiConverterTypePersistenceConfig();

  @Override
  public PersistenceConfig read(ByteBuffer buf) {
    // Arguments are evaluated left to right, so the first int read becomes the days limit,
    // mirroring write's order.
    return new PersistenceConfig(
        FfiConverterInt.INSTANCE.read(buf),
        FfiConverterInt.INSTANCE.read(buf)
        );
  }

  @Override
  public long allocationSize(PersistenceConfig value) {
    return ((long)(FfiConverterInt.INSTANCE.allocationSize(value.getMaxDaysToPersist()) + FfiConverterInt.INSTANCE.allocationSize(value.getMaxRecordsToPersist())));
  }

  @Override
  public void write(PersistenceConfig value, ByteBuffer buf) {
        FfiConverterInt.INSTANCE.write(value.getMaxDaysToPersist(), buf);
        FfiConverterInt.INSTANCE.write(value.getMaxRecordsToPersist(), buf);
  }

  private FfiConverterTypePersistenceConfig() {}
}
