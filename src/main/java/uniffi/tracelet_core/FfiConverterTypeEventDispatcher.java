/*
 * Carries an event dispatcher across the boundary as one 64-bit handle, using the same lower,
 * write, read and lift pattern as the other handle converters.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeEventDispatcher implements FfiConverter<EventDispatcher, Long> {
    public static final FfiConverterTypeEventDispatcher INSTANCE = new FfiConverterTypeEventDispatcher();

    @Override
    public long allocationSize(EventDispatcher value) {
        return 8L;
    }

    @Override
    public void write(EventDispatcher value, ByteBuffer buf) {
            buf.putLong(lower(value));
    }

    public Long lower(EventDispatcher value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public EventDispatcher read(ByteBuffer buf) {
        // getLong takes the next 8 bytes and advances the buffer position, which matches the 8
        // that allocationSize reports.
        return lift(buf.getLong());
    }

    @Override
    public EventDispatcher lift(Long value) {
        return lift(value.longValue());
    }

    public EventDispatcher lift(long value) {
        return new EventDispatcher(UniffiWithHandle.INSTANCE, value);
    }

    private FfiConverterTypeEventDispatcher() {}
}
