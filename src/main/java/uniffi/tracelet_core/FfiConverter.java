package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Moves values of type K across the boundary as F: lift/lower for direct arguments and results,
 * read/write for the serialised form inside a RustBuffer (big-endian, native-abi.md 8).
 */
public interface FfiConverter<K, F> {
    K lift(F value);

    F lower(K value);

    K read(ByteBuffer buf);

    void write(K value, ByteBuffer buf);

    /**
     * Upper bound of the bytes write puts for value.
     */
    long allocationSize(K value);

    /**
     * Serialises value into a new RustBuffer whose len is the bytes written. The buffer is freed
     * if writing fails.
     */
    default RustBuffer.ByValue lowerIntoRustBuffer(K value) {
        RustBuffer.ByValue rbuf = RustBuffer.Companion.alloc(allocationSize(value));
        try {
            ByteBuffer bbuf = rbuf.data.getByteBuffer(0, rbuf.capacity);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            write(value, bbuf);
            rbuf.writeField("len", (long) bbuf.position());
            return rbuf;
        } catch (Throwable e) {
            RustBuffer.Companion.free(rbuf);
            throw e;
        }
    }

    /**
     * Reads one value filling the whole buffer and frees the buffer, also when reading fails. A
     * buffer without data throws NullPointerException.
     */
    default K liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        ByteBuffer byteBuf = rbuf.asByteBuffer();
        if (byteBuf == null) {
            throw new NullPointerException("RustBuffer.asByteBuffer() returned null");
        }
        try {
            K item = read(byteBuf);
            if (byteBuf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return item;
        } finally {
            RustBuffer.Companion.free(rbuf);
        }
    }
}
