/*
 * Passes a database-manager object across the boundary as a single 64-bit handle: write and lower
 * send a handle obtained from the object, and read and lift wrap an incoming handle in a new Java
 * object.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDatabaseManager implements FfiConverter<DatabaseManager, Long> {
    public static final FfiConverterTypeDatabaseManager INSTANCE = new FfiConverterTypeDatabaseManager();

    @Override
    public long allocationSize(DatabaseManager value) {
        return 8L;
    }

    @Override
    public void write(DatabaseManager value, ByteBuffer buf) {
            buf.putLong(lower(value));
    }

    public Long lower(DatabaseManager value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public DatabaseManager read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public DatabaseManager lift(Long value) {
        // Unboxing a null Long here throws NullPointerException.
        return lift(value.longValue());
    }

    public DatabaseManager lift(long value) {
        return new DatabaseManager(UniffiWithHandle.INSTANCE, value);
    }

    private FfiConverterTypeDatabaseManager() {}
}
