/*
 * Converts strings between Java and Rust as UTF-8 in two forms. lift and lower move a whole string
 * through its own RustBuffer with no length prefix. read and write embed the string in a shared
 * byte buffer behind a 4-byte byte-length prefix. Both writing paths go through toUtf8, and
 * allocationSize gives an upper bound for the embedded form rather than an exact size.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class FfiConverterString implements FfiConverter<String, RustBuffer.ByValue> {
    public static final FfiConverterString INSTANCE = new FfiConverterString();

    private FfiConverterString() {
    }

    public final ByteBuffer toUtf8(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "value");
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // Malformed input, such as an unpaired surrogate, makes encode throw a
            // CharacterCodingException instead of substituting replacement bytes.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(str));
            Intrinsics.checkNotNullExpressionValue(encoded, "run(...)");
            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked encoding errors without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public String lift(RustBuffer.ByValue byValue) {
        Intrinsics.checkNotNullParameter(byValue, "value");
        try {
            // The byte count comes from the buffer's len field, so the copy takes exactly that
            // many bytes.
            byte[] bytes = new byte[((int) byValue.len)];
            ByteBuffer buffer = byValue.asByteBuffer();
            Intrinsics.checkNotNull(buffer);
            buffer.get(bytes);
            return new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.free(byValue);
        }
    }

    public RustBuffer.ByValue lower(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        ByteBuffer utf8 = toUtf8(str);
        // The allocation is sized to the encoded byte count and no length prefix is stored,
        // because lift reads the length from the buffer's len instead.
        RustBuffer.ByValue rustBuffer = RustBuffer.Companion.alloc(utf8.limit());
        ByteBuffer buffer = rustBuffer.asByteBuffer();
        Intrinsics.checkNotNull(buffer);
        buffer.put(utf8);
        return rustBuffer;
    }

    public String read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Reads the 4-byte byte-length prefix that write stores, then exactly that many bytes.
        byte[] bytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(bytes);
        return new String(bytes, Charsets.UTF_8);
    }

    public void write(String str, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(str, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        ByteBuffer utf8 = toUtf8(str);
        // The prefix is the encoded byte count, not the char count: "é" is 1 char but 2 UTF-8
        // bytes, so 2 is written.
        byteBuffer.putInt(utf8.limit());
        byteBuffer.put(utf8);
    }

    public long allocationSize(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        // Worst case of 3 UTF-8 bytes per char, plus the 4-byte length prefix
        return ((long) str.length()) * 3 + 4;
    }
}
