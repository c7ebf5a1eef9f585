/*
 * Wraps one native trip manager object that is reached only through an opaque long handle. Each
 * native operation raises callCounter, calls the native function on a cloned handle with a fresh
 * status record, checks the status, lifts the reply and lowers the counter again. The counter
 * starts at 1 for the wrapper itself, and destroy() removes that share once. Whichever decrement
 * reaches zero runs the cleanable, which frees the native object, so calls still running at
 * close() finish first.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TripManager implements Disposable, AutoCloseable, TripManagerInterface {
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Frees the native object behind one handle when the cleaner runs it, either through clean()
     * once the count reaches zero or after the wrapper is collected.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // Handle 0 marks a wrapper with no native object (see the NoHandle constructor), so
            // there is nothing to free.
            if (this.handle == 0) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_tripmanager(this.handle, status);
            // The status filled by the free call is checked here, so a failure it reports is not
            // ignored.
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
        }
    }

    /**
     * Adopts an existing handle. The clean action captures only the long value, not this, so the
     * registration itself does not keep the wrapper reachable.
     */
    public TripManager(UniffiWithHandle withHandle, long handle) {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
    }

    /**
     * Builds a wrapper with handle 0 and no cleanable. destroy() still works on the counter, but
     * any native method fails in uniffiCloneHandle with InternalException.
     */
    public TripManager(NoHandle noHandle) {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = 0L;
        this.cleanable = null;
    }

    /**
     * Creates a new native trip manager and adopts its handle; the UniffiWithHandle argument only
     * selects the adopting constructor.
     */
    public TripManager() {
        this(UniffiWithHandle.INSTANCE, createHandle());
    }

    private static final long createHandle() {
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long uniffi_tracelet_core_fn_constructor_tripmanager_new = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_tripmanager_new(status);
        // The status is checked before the value is returned, so a failed native constructor
        // throws instead of yielding an unusable handle.
        Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
        return uniffi_tracelet_core_fn_constructor_tripmanager_new;
    }

    /**
     * Runs block with a cloned handle while this wrapper is counted as in use, and returns the
     * block's result. Each native method below writes out the same guard inline.
     */
    public final <R> R callWithHandle(Function1<? super Long, ? extends R> block) {
        long count;
        // The increment is optimistic. It reads the count and rejects 0 (already released) and
        // Long.MAX_VALUE (one more would overflow), then retries if another thread changed the
        // count between get and compareAndSet. An idle live wrapper holds 1, which becomes 2 for
        // the duration of the call.
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
            }
        } while (!this.callCounter.compareAndSet(count, 1 + count));
        try {
            // The block receives the value returned by the native clone function, not the stored
            // handle.
            return (R) block.invoke(Long.valueOf(uniffiCloneHandle()));
        } finally {
            // This runs even when block throws. If destroy() removed the wrapper's share during
            // the call, the count goes 2, then 1 after destroy, then 0 here, and the native object
            // is freed now.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override // java.lang.AutoCloseable
    public synchronized void close() {
        destroy();
    }

    @Override // uniffi.tracelet_core.Disposable
    public void destroy() {
        // wasDestroyed lets the wrapper's own share be removed only once. A second destroy() or
        // close() fails the compareAndSet and leaves the counter alone, so it cannot take a count
        // held by a running call. On an idle wrapper the count goes from 1 to 0 and the cleanable
        // runs at once.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    public final long getHandle() {
        return this.handle;
    }

    /**
     * Asks the native side whether a trip is active; the native reply is a byte that
     * FfiConverterBoolean lifts to a boolean.
     */
    @Override // uniffi.tracelet_core.TripManagerInterface
    public boolean isTripActive() {
        boolean active;
        FfiConverterBoolean ffiConverterBoolean = FfiConverterBoolean.INSTANCE;
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
            }
        } while (!this.callCounter.compareAndSet(count, 1 + count));
        try {
            long clonedHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            byte result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_tripmanager_is_trip_active(clonedHandle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
            active = ffiConverterBoolean.lift(result);
            return active;
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Sends one location fix to the native trip manager. Each argument is lowered to its native
     * form, and since nothing is returned, only a failed status reaches the caller.
     */
    @Override // uniffi.tracelet_core.TripManagerInterface
    public void onLocationReceived(double latitude, double longitude, long timestampMs) {
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
            }
        } while (!this.callCounter.compareAndSet(count, 1 + count));
        try {
            long clonedHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_tripmanager_on_location_received(clonedHandle, FfiConverterDouble.INSTANCE.lower(latitude), FfiConverterDouble.INSTANCE.lower(longitude), FfiConverterLong.INSTANCE.lower(timestampMs), status);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Reports a motion change. latitude and longitude may be null because they go through the
     * optional-double converter into buffers, and the reply is lifted as optional TripData, so the
     * result may be null.
     */
    @Override // uniffi.tracelet_core.TripManagerInterface
    public TripData onMotionStateChanged(boolean isMoving, Double latitude, Double longitude, long timestampMs, long odometer) {
        TripData tripData;
        FfiConverterOptionalTypeTripData ffiConverterOptionalTypeTripData = FfiConverterOptionalTypeTripData.INSTANCE;
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
            }
        } while (!this.callCounter.compareAndSet(count, 1 + count));
        try {
            long clonedHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            byte movingValue = FfiConverterBoolean.INSTANCE.lower(isMoving);
            FfiConverterOptionalDouble ffiConverterOptionalDouble = FfiConverterOptionalDouble.INSTANCE;
            RustBuffer.ByValue latitudeValue = ffiConverterOptionalDouble.lower(latitude);
            RustBuffer.ByValue longitudeValue = ffiConverterOptionalDouble.lower(longitude);
            FfiConverterLong ffiConverterLong = FfiConverterLong.INSTANCE;
            // The argument order must match the native parameter order: handle, moving flag,
            // latitude, longitude, timestamp, odometer, then status.
            RustBuffer.ByValue resultBuffer = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_tripmanager_on_motion_state_changed(clonedHandle, movingValue, latitudeValue, longitudeValue, ffiConverterLong.lower(timestampMs), ffiConverterLong.lower(odometer), status);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
            tripData = ffiConverterOptionalTypeTripData.lift(resultBuffer);
            return tripData;
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Asks the native trip manager to reset, using the same counted, status-checked call pattern;
     * nothing is returned.
     */
    @Override // uniffi.tracelet_core.TripManagerInterface
    public void reset() {
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
            }
        } while (!this.callCounter.compareAndSet(count, 1 + count));
        try {
            long clonedHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_tripmanager_reset(clonedHandle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Returns the value of the native clone function for the stored handle. Handle 0 throws
     * InternalException, which is how NoHandle wrappers reject native calls. Any throwable,
     * checked ones included, is rethrown unchanged.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long uniffi_tracelet_core_fn_clone_tripmanager = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_tripmanager(this.handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, status);
            return uniffi_tracelet_core_fn_clone_tripmanager;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set by the first destroy() or close(); later calls see it already true.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Holds 1 for the wrapper plus one per running call; 0 means the native object was released
     * and every later call throws.
     */
    private final AtomicLong callCounter;
    /**
     * The native handle, or 0 for a NoHandle wrapper.
     */
    private final long handle;
    /**
     * Null only for NoHandle wrappers; calling clean() on it frees the native object.
     */
    private final UniffiCleaner.Cleanable cleanable;

    public static final Companion Companion = new Companion(null);
}
