/*
 * Wraps a native event-dispatcher object, built from a DatabaseManager and an EngineState, behind
 * a long handle that uses the same counter scheme as EngineState. callCounter starts at 1, and
 * each onLocationUpdate raises it for the length of its native call. Destroy or close removes the
 * initial unit, and the decrement that reaches zero cleans the registered handle. onLocationUpdate
 * lowers a location fix and its flags to native values and lifts the byte result back to a
 * boolean.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class EventDispatcher implements Disposable, AutoCloseable, EventDispatcherInterface
{

    public static final Companion Companion = new Companion();

    /**
     * 0 for NoHandle instances; such an object can be destroyed, but any callWithHandle on it
     * throws from uniffiCloneHandle.
     */
    private final long handle;
    private final UniffiCleaner.Cleanable cleanable;

    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    private final AtomicLong callCounter = new AtomicLong(1L);

    public EventDispatcher(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        this.cleanable =
            UniffiLib.INSTANCE.getCLEANER().register(this,
                new UniffiCleanAction(handle));
    }

    // Creates an object that owns no native handle.
    public EventDispatcher(NoHandle noHandle) {
        this.handle = 0L;
        this.cleanable = null;
    }

    public EventDispatcher(DatabaseManager db, EngineState state) {
        // Both arguments are lowered to native values before the native constructor runs, and the
        // returned handle is then owned by this object.
        this(UniffiWithHandle.INSTANCE, createEventdispatcher(db, state));
    }

    private static long createEventdispatcher(
            DatabaseManager db,
            EngineState state
) {
        UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long newHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_eventdispatcher_new(
            FfiConverterTypeDatabaseManager.INSTANCE.lower(db),
            FfiConverterTypeEngineState.INSTANCE.lower(state),
            status);
        Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        return newHandle;
    }

    public final <R> R callWithHandle(Function1<Long, R> block) {
        long currentCount;
        // Same guard as in EngineState: 0 means destroyed and Long.MAX_VALUE would overflow; a
        // failed compare-and-set means another thread moved the count, so the loop rereads it.
        do {
            currentCount = callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() +
                    " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() +
                    " call counter would overflow");
            }
        } while (!callCounter.compareAndSet(currentCount, currentCount + 1L));
        // Now we can safely do the method call without the handle being deleted out from
        // under us.
        try {
            return block.invoke(uniffiCloneHandle());
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // Example: a NoHandle instance starts at 1 and a call raises it to 2.
                // uniffiCloneHandle then throws, but the finally still brings the count back to 1,
                // so a later destroy can reach 0.
                var c = cleanable;
                if (c != null) {
                    c.clean();
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        destroy();
    }

    @Override
    public void destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Skipped while a call is still in flight; that call's finally performs the
                // cleaning once the count reaches zero.
                var c = cleanable;
                if (c != null) {
                    c.clean();
                }
            }
        }
    }

    /**
     * Frees the native dispatcher for the captured handle value; does nothing for handle 0.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            if (this.handle == 0L) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_eventdispatcher(this.handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        }
    }

    public static final
    class Companion {
        private Companion() { }
    }

    /**
     * Each onLocationUpdate call receives its own clone from this method rather than the stored
     * handle.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_eventdispatcher(
                this.handle,
                status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return clonedHandle;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    public final long getHandle() {
        return this.handle;
    }

    @Override
    public boolean onLocationUpdate( String uuid,  double latitude,  double longitude,  double altitude,  double speed,  double heading,  double accuracy,  boolean isMoving,  boolean saveToDb, String recordMetadataJson) {
        // callWithHandle returns a boxed Byte, which the cast unboxes to the raw byte before the
        // boolean converter lifts it.
        return FfiConverterBoolean.INSTANCE.lift((byte)
            this.<Byte>callWithHandle(_uniffiHandle -> {
                UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                // uuid and recordMetadataJson go through the optional-string converter, while the
                // six doubles and two flags are lowered one by one in the order the native
                // function takes them.
                byte result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_eventdispatcher_on_location_update(_uniffiHandle,
                    FfiConverterOptionalString.INSTANCE.lower(uuid),
                    FfiConverterDouble.INSTANCE.lower(latitude),
                    FfiConverterDouble.INSTANCE.lower(longitude),
                    FfiConverterDouble.INSTANCE.lower(altitude),
                    FfiConverterDouble.INSTANCE.lower(speed),
                    FfiConverterDouble.INSTANCE.lower(heading),
                    FfiConverterDouble.INSTANCE.lower(accuracy),
                    FfiConverterBoolean.INSTANCE.lower(isMoving),
                    FfiConverterBoolean.INSTANCE.lower(saveToDb),
                    FfiConverterOptionalString.INSTANCE.lower(recordMetadataJson),
                    status);
                Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                return result;
            }));
    }

}
