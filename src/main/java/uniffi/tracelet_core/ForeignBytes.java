package uniffi.tracelet_core;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * JNA structure holding a byte count and a data pointer in that fixed order; ByValue passes it by
 * value.
 */
@Structure.FieldOrder({"len", "data"})
public class ForeignBytes extends Structure {
  public int len;
  public Pointer data;

  public static final class ByValue extends ForeignBytes implements Structure.ByValue {
  }
}
