/*
 * Encodes a CoordinatorAction enum as a 4-byte int equal to its ordinal plus one, so the first
 * constant goes out as 1.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: CoordinatorAction
 */
public final class FfiConverterTypeCoordinatorAction implements FfiConverterRustBuffer<CoordinatorAction> {
  public static final FfiConverterTypeCoordinatorAction INSTANCE = new FfiConverterTypeCoordinatorAction();

  private FfiConverterTypeCoordinatorAction() {}

  @Override
  public CoordinatorAction read(ByteBuffer buf) {
    try {
        // Subtracting 1 undoes write's offset, so the value 3 maps to values()[2]. A 0, a negative
        // number or a value past the last constant throws IndexOutOfBoundsException, which is
        // rethrown as a RuntimeException.
        return CoordinatorAction.values()[buf.getInt() - 1];
    } catch (IndexOutOfBoundsException e) {
        throw new RuntimeException("invalid enum value, something is very wrong!!", e);
    }
  }

  @Override
  public long allocationSize(CoordinatorAction value) {
    return 4L;
  }

  @Override
  public void write(CoordinatorAction value, ByteBuffer buf) {
    buf.putInt(value.ordinal() + 1);
  }
}
