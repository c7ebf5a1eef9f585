/*
 * Converts TraceletException to and from a tagged buffer form: an int variant tag followed by the
 * variant's single string payload. read dispatches on the tag, allocationSize adds four bytes for
 * the tag to the string size, and write emits the same tag before the string, so all three methods
 * must agree on the tag numbering.
 */
package uniffi.tracelet_core;

import kotlin.NoWhenBranchMatchedException;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTraceletError implements FfiConverterRustBuffer<TraceletException> {
  public final static FfiConverterTypeTraceletError INSTANCE = new FfiConverterTypeTraceletError();

  // Variants are tagged 1-based: Database, Network, Config.
  @Override
  public TraceletException read(ByteBuffer buf) {
    switch(buf.getInt()) {
      case 1: return new TraceletException.Database(
        FfiConverterString.INSTANCE.read(buf));
      case 2: return new TraceletException.Network(
        FfiConverterString.INSTANCE.read(buf));
      case 3: return new TraceletException.Config(
        FfiConverterString.INSTANCE.read(buf));
        // Any tag outside 1 to 3 means the two sides disagree on the layout, so decoding stops
        // rather than guessing a variant.
        default: throw new RuntimeException("invalid error enum value, something is very wrong!!");
    }
  }

  @Override
  public long allocationSize(TraceletException value) {
    if (value instanceof TraceletException.Database) {
      return (
            4L
            + FfiConverterString.INSTANCE.allocationSize(((TraceletException.Database)value).getV1())
      );
    }
    // Example: Network with message m costs 4 plus the encoded size of m, and write emits tag 2
    // and then m.
    if (value instanceof TraceletException.Network) {
      return (
            4L
            + FfiConverterString.INSTANCE.allocationSize(((TraceletException.Network)value).getV1())
      );
    }
    if (value instanceof TraceletException.Config) {
      return (
            4L
            + FfiConverterString.INSTANCE.allocationSize(((TraceletException.Config)value).getV1())
      );
    }
    // A subclass not listed here cannot be encoded, so sizing fails before any bytes are written.
    throw new NoWhenBranchMatchedException();
  }

  @Override
  public void write(TraceletException value, ByteBuffer buf) {
    if (value instanceof TraceletException.Database) {
      buf.putInt(1);
      FfiConverterString.INSTANCE.write(((TraceletException.Database)value).getV1(), buf);
    } else if (value instanceof TraceletException.Network) {
      buf.putInt(2);
      FfiConverterString.INSTANCE.write(((TraceletException.Network)value).getV1(), buf);
    } else if (value instanceof TraceletException.Config) {
      buf.putInt(3);
      FfiConverterString.INSTANCE.write(((TraceletException.Config)value).getV1(), buf);
    } else {
      throw new NoWhenBranchMatchedException();
    }
  }

  private FfiConverterTypeTraceletError() {}
}
