package uniffi.tracelet_core

/**
 * Handler for calls that declare no error: a declared error from them is unexpected.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(errorBuf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(errorBuf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
