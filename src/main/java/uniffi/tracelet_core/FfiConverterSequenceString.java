/*
 * Encodes a list of strings into a ByteBuffer as a four-byte element count followed by each string
 * in FfiConverterString's format, in list order, and decodes that layout back into an ArrayList.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceString implements FfiConverterRustBuffer<List<String>> {
    public static final FfiConverterSequenceString INSTANCE = new FfiConverterSequenceString();

    private FfiConverterSequenceString() {
    }

    @Override
    public List<String> read(ByteBuffer buf) {
        // The count sizes the ArrayList up front; a negative count makes its constructor throw.
        int len = buf.getInt();
        List<String> list = new ArrayList<String>(len);

        for(var i = 0; i < len; ++i) {
            list.add(FfiConverterString.INSTANCE.read(buf));
        }

        return list;
    }

    @Override
    public long allocationSize(List<String> value) {
        // Four bytes for the count plus each string's size, so an empty list needs exactly 4.
        var sizeForLength = 4L;
        var sizeForItems = value.stream().mapToLong((it) -> {
            return FfiConverterString.INSTANCE.allocationSize(it);
        }).sum();
        return sizeForLength + sizeForItems;
    }

    @Override
    public void write(List<String> value, ByteBuffer buf) {
        buf.putInt(value.size());
        value.forEach((it) -> {
            FfiConverterString.INSTANCE.write(it, buf);
        });
    }
}
