package uniffi.tracelet_core;

/**
 * A converter whose values cross the boundary inside a RustBuffer. lift and lower are declared
 * again here so that a raw FfiConverterRustBuffer still lowers to a RustBuffer.ByValue.
 */
public interface FfiConverterRustBuffer<K> extends FfiConverter<K, RustBuffer.ByValue> {
    @Override
    default K lift(RustBuffer.ByValue value) {
        return liftFromRustBuffer(value);
    }

    @Override
    default RustBuffer.ByValue lower(K value) {
        return lowerIntoRustBuffer(value);
    }
}
