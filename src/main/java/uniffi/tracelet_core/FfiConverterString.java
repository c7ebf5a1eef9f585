package uniffi.tracelet_core;

import reflection.Checks;

import charsets.Encodings;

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
            Checks.requireNonNullParameter("value", str);
            CharsetEncoder encoder = Encodings.UTF_8.newEncoder();
            // Malformed input throws a CharacterCodingException here instead of being silently
            // replaced.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(str));
            Checks.checkNotNullExpressionValue("run(...)", encoded);
            return encoded;
        } catch (Throwable thrown) {
            // This rethrows the checked encoding error unchanged, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked encoding errors without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public String lift(RustBuffer.ByValue byValue) {
        Checks.requireNonNullParameter("value", byValue);
        try {
            // The whole RustBuffer is the string, with no length prefix. len gives the byte count.
            byte[] bytes = new byte[((int) byValue.len)];
            ByteBuffer buffer = byValue.asByteBuffer();
            Checks.checkNotNull(buffer);
            buffer.get(bytes);
            return new String(bytes, Encodings.UTF_8);
        } finally {
            // The buffer is freed even when copying or decoding fails, so byValue must not be
            // touched after lift.
            RustBuffer.Companion.free$tracelet_sdk_release(byValue);
        }
    }

    public RustBuffer.ByValue lower(String str) {
        Checks.requireNonNullParameter("value", str);
        ByteBuffer utf8 = toUtf8(str);
        // The allocation is exactly the encoded byte count, not the worst-case estimate, because
        // the limit already marks where the encoded bytes end.
        RustBuffer.ByValue rustBuffer = RustBuffer.Companion.alloc_VKZWuLQ$tracelet_sdk_release(utf8.limit());
        ByteBuffer buffer = rustBuffer.asByteBuffer();
        Checks.checkNotNull(buffer);
        buffer.put(utf8);
        return rustBuffer;
    }

    public String read(ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("buf", byteBuffer);
        // A negative length from a corrupt buffer throws NegativeArraySizeException.
        byte[] bytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(bytes);
        return new String(bytes, Encodings.UTF_8);
    }

    public void write(String str, ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("value", str);
        Checks.requireNonNullParameter("buf", byteBuffer);
        ByteBuffer utf8 = toUtf8(str);
        // The length prefix counts UTF-8 bytes, not chars. For example, "é" writes 2 here.
        byteBuffer.putInt(utf8.limit());
        byteBuffer.put(utf8);
    }

    public long allocationSize_I7RO_PI(String str) {
        Checks.requireNonNullParameter("value", str);
        // Worst case of 3 UTF-8 bytes per char, plus the 4-byte length prefix
        return ((long) str.length()) * 3 + 4;
    }
}
