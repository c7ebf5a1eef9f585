/*
 * Wraps a native engine-state object behind a long handle, with reads of its config, health and
 * route context and setters for headers, route context, tracking and config. Every public
 * operation goes through callWithHandle. That method raises callCounter, passes a cloned handle to
 * one native function, checks the returned call status and then lowers the count again. The
 * counter starts at 1 for ownership, and destroy or close gives that unit back. Whichever
 * decrement reaches zero triggers the cleanable registered at construction, whose action frees the
 * native handle.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class EngineState implements Disposable, AutoCloseable, EngineStateInterface
{

    public static final Companion Companion = new Companion();

    /**
     * Native handle owned by this object; 0 marks a NoHandle instance, for which cloning throws
     * and the clean action does nothing.
     */
    private final long handle;
    /**
     * Registered with the library cleaner together with UniffiCleanAction; null for NoHandle
     * instances, and every clean site checks for that before calling clean.
     */
    private final UniffiCleaner.Cleanable cleanable;

    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * Counts ownership plus in-flight calls: 1 at creation, +1 for each active callWithHandle, -1
     * when destroy runs; 0 means the object is finished and further calls throw.
     */
    private final AtomicLong callCounter = new AtomicLong(1L);

    /**
     * Takes ownership of an existing handle and registers the free action with the cleaner at
     * once.
     */
    public EngineState(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        this.cleanable =
            UniffiLib.INSTANCE.getCLEANER().register(this,
                new UniffiCleanAction(handle));
    }

    // Creates an object that owns no native handle.
    public EngineState(NoHandle noHandle) {
        this.handle = 0L;
        this.cleanable = null;
    }

    public EngineState() {
        // Creates the native object first, then hands the returned handle to the owning
        // constructor.
        this(UniffiWithHandle.INSTANCE, createEnginestate());
    }

    private static long createEnginestate() {
        UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long newHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_enginestate_new(status);
        // The status is checked before the handle is returned, so any error this check raises
        // happens before an object or cleaner registration exists for the handle.
        Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        return newHandle;
    }

    public final <R> R callWithHandle(Function1<Long, R> block) {
        long currentCount;
        // Compare-and-set loop: reads the count, rejects 0 (destroyed) and Long.MAX_VALUE (the
        // increment would overflow), and retries if another thread changed the count between the
        // read and the set.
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
            // The block receives a fresh clone from uniffiCloneHandle, not the stored handle; if
            // cloning or the block throws, the finally below still lowers the count.
            return block.invoke(uniffiCloneHandle());
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // Example: the count is 1, a call raises it to 2, destroy on another thread drops
                // it to 1, then the decrement above hits 0, so cleaning happens here at the end of
                // the call rather than in destroy.
                var c = cleanable;
                if (c != null) {
                    c.clean();
                }
            }
        }
    }

    /**
     * Synchronized, but destroy itself relies on wasDestroyed, so close and destroy may be mixed
     * and repeated; only the first of them has any effect.
     */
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
                // Reached only when no call is in flight; otherwise the last finishing
                // callWithHandle does the cleaning.
                var c = cleanable;
                if (c != null) {
                    c.clean();
                }
            }
        }
    }

    /**
     * Cleaner action that captures only the handle value, not the owning EngineState, and frees it
     * through the native free function, skipping handle 0.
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
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_enginestate(this.handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        }
    }

    /**
     * Empty holder with a private constructor; its only instance sits in the static Companion
     * field.
     */
    public static final
    class Companion {
        private Companion() { }
    }

    /**
     * Asks the native side for a new handle to the same object; any Throwable, including the
     * InternalException for a NoHandle instance, is rethrown unchanged through sneakyThrow.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_enginestate(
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
        // The cast to T is erased at runtime, so the original exception propagates; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    public final long getHandle() {
        return this.handle;
    }

    @Override
    public EngineConfig getConfig() {
        // The native call returns a RustBuffer inside callWithHandle; lifting it into an
        // EngineConfig happens only after callWithHandle has returned and lowered the count.
        return FfiConverterTypeEngineConfig.INSTANCE.lift(
            this.<RustBuffer.ByValue>callWithHandle(_uniffiHandle -> {
                UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                RustBuffer.ByValue value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_get_config(_uniffiHandle, status);
                Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                return value;
            }));
    }

    @Override
    public HealthState getHealth() {
        return FfiConverterTypeHealthState.INSTANCE.lift(
            this.<RustBuffer.ByValue>callWithHandle(_uniffiHandle -> {
                UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                RustBuffer.ByValue value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_get_health(_uniffiHandle, status);
                Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                return value;
            }));
    }

    @Override
    public String getRouteContext() {
        // The same optional-string converter is used here and in setRouteContext, so the route
        // context is written and read back with one encoding.
        return FfiConverterOptionalString.INSTANCE.lift(
            this.<RustBuffer.ByValue>callWithHandle(_uniffiHandle -> {
                UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                RustBuffer.ByValue value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_get_route_context(_uniffiHandle, status);
                Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                return value;
            }));
    }

    @Override
    public void setDynamicHeaders( Map<String, String> headers)  {
        // Setters return null from the block only to satisfy Function1; the headers map is lowered
        // inside the block, after the count has been raised.
        callWithHandle(_uniffiHandle -> {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers(_uniffiHandle,
                FfiConverterMapStringString.INSTANCE.lower(headers), status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return null;
        });
    }

    @Override
    public void setRouteContext( String context)  {
        callWithHandle(_uniffiHandle -> {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_set_route_context(_uniffiHandle,
                FfiConverterOptionalString.INSTANCE.lower(context), status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return null;
        });
    }

    @Override
    public void setTracking( boolean tracking)  {
        callWithHandle(_uniffiHandle -> {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_set_tracking(_uniffiHandle,
                FfiConverterBoolean.INSTANCE.lower(tracking), status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return null;
        });
    }

    @Override
    public void updateConfig( EngineConfig newConfig)  {
        callWithHandle(_uniffiHandle -> {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_update_config(_uniffiHandle,
                FfiConverterTypeEngineConfig.INSTANCE.lower(newConfig), status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return null;
        });
    }

    @Override
    public void updateConfigFromJson( String json) {
        callWithHandle(_uniffiHandle -> {
            // The only method here whose status check uses TraceletException's handler instead of
            // the null-error handler, so any error status from the JSON update is passed to that
            // handler.
            TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_enginestate_update_config_from_json(_uniffiHandle,
                FfiConverterString.INSTANCE.lower(json), status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return null;
        });
    }

}
