/*
 * Serialises a String-to-String map for the native boundary. write puts the entry count, then each
 * key and value through the string converter. allocationSize adds up the same pieces, and read
 * rebuilds the map from that layout. Each read advances the buffer position, so keys and values
 * must be read in the order they were written.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A string map is written as a 4-byte entry count followed by each key and value in the nested
 * string form. read keeps the wire order.
 */
public final class FfiConverterMapStringString implements FfiConverterRustBuffer<Map<String, String>> {
    public static final FfiConverterMapStringString INSTANCE = new FfiConverterMapStringString();

    private FfiConverterMapStringString() {
    }

    @Override
    public Map<String, String> read(ByteBuffer buf) {
        int len = buf.getInt();
        // A negative count can only come from a corrupt buffer; without this check the loop would
        // not run and an empty map would be returned silently.
        if (len < 0) {
            throw new IllegalArgumentException("negative map size: " + len);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < len; i++) {
            String k = FfiConverterString.INSTANCE.read(buf);
            String v = FfiConverterString.INSTANCE.read(buf);
            // A duplicate key on the wire replaces the earlier value, so the map can end up
            // smaller than len.
            map.put(k, v);
        }
        return map;
    }

    @Override
    public long allocationSize(Map<String, String> value) {
        // The 4 bytes cover the count prefix, and each entry then adds the sizes of its key and
        // value strings.
        long size = 4L;
        for (Map.Entry<String, String> entry : value.entrySet()) {
            size += FfiConverterString.INSTANCE.allocationSize(entry.getKey());
            size += FfiConverterString.INSTANCE.allocationSize(entry.getValue());
        }
        return size;
    }

    @Override
    public void write(Map<String, String> value, ByteBuffer buf) {
        buf.putInt(value.size());
        for (Map.Entry<String, String> entry : value.entrySet()) {
            FfiConverterString.INSTANCE.write(entry.getKey(), buf);
            FfiConverterString.INSTANCE.write(entry.getValue(), buf);
        }
    }
}
