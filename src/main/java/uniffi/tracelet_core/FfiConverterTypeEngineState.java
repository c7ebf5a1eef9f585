/*
 * Moves an engine-state object across the boundary as a 64-bit handle, writing the handle returned
 * by uniffiCloneHandle and wrapping an incoming handle in a new EngineState.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeEngineState implements FfiConverter<EngineState, Long> {
    public static final FfiConverterTypeEngineState INSTANCE = new FfiConverterTypeEngineState();

    @Override
    public long allocationSize(EngineState value) {
        // The size is fixed at 8 because write sends exactly one long through putLong, whatever
        // the object holds.
        return 8L;
    }

    @Override
    public void write(EngineState value, ByteBuffer buf) {
            buf.putLong(lower(value));
    }

    public Long lower(EngineState value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public EngineState read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public EngineState lift(Long value) {
        return lift(value.longValue());
    }

    public EngineState lift(long value) {
        return new EngineState(UniffiWithHandle.INSTANCE, value);
    }

    private FfiConverterTypeEngineState() {}
}
