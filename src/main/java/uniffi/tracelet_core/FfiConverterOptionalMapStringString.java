/*
 * Adds a one-byte presence tag around the map converter, so a null map stays distinct from an
 * empty one. Null is written as the tag alone, while an empty map is tag 1 followed by a zero
 * count.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Holds a nullable string map: tag byte 0 for null, or tag 1 followed by the map form.
 */
public final class FfiConverterOptionalMapStringString implements FfiConverterRustBuffer<Map<String, String>> {
    public static final FfiConverterOptionalMapStringString INSTANCE = new FfiConverterOptionalMapStringString();

    private FfiConverterOptionalMapStringString() {
    }

    @Override
    public Map<String, String> read(ByteBuffer buf) {
        // Any non-zero tag means a map form follows.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterMapStringString.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Map<String, String> v) {
        if (v == null) {
            return 1L;
        }
        // An empty map costs 1 tag + 4 count = 5 bytes, against 1 byte for null.
        return 1L + FfiConverterMapStringString.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(Map<String, String> v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterMapStringString.INSTANCE.write(v, buf);
        }
    }
}
