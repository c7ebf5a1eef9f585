/*
 * Wraps the native buffer struct for JNA so byte payloads can cross the native boundary. Buffers
 * come from alloc, which asks the native allocator and checks the call status, or from create,
 * which only fills fields. free hands a ByValue back to the native side.
 */
package uniffi.tracelet_core

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import uniffi.tracelet_core.Tracelet_coreKt.uniffiCheckCallStatus

/**
 * JNA lays the fields out in this order, so it must match the native struct.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField
    var capacity: Long = 0

    @JvmField
    var len: Long = 0

    @JvmField
    var data: Pointer? = null

    /**
     * Returns null when data is null; otherwise gives a big-endian ByteBuffer over the first len
     * bytes.
     */
    fun asByteBuffer(): ByteBuffer? = this.data?.let {
        it.getByteBuffer(0, this.len)?.also { buffer ->
            buffer.order(ByteOrder.BIG_ENDIAN)
        }
    }

    /**
     * Copies capacity, length and data pointer from another buffer.
     */
    internal fun setValue(other: RustBuffer) {
        // Afterwards both structs point at the same native data.
        this.capacity = other.capacity
        this.len      = other.len
        this.data     = other.data
    }

    /**
     * The equivalent of the `*mut RustBuffer` type.
     */
    class ByReference: RustBuffer(), Structure.ByReference

    /**
     * The equivalent of the `RustBuffer` type.
     */
    class ByValue: RustBuffer(), Structure.ByValue

    companion object {
        @JvmName("alloc")
        internal fun alloc(size: ULong = 0UL): ByValue {
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.ffi_tracelet_core_rustbuffer_alloc(size.toLong(), status)
            uniffiCheckCallStatus(handler, status)
            // A null data pointer is treated as a failure even when the status check has passed.
            if (value.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return value
        }

        /**
         * Makes no native call; toLong wraps large ULong values, so ULong.MAX_VALUE is stored as
         * -1.
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): ByValue {
            var buf = ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        @JvmName("free")
        internal fun free(buf: ByValue) {
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.ffi_tracelet_core_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(handler, status)
        }
    }
}
