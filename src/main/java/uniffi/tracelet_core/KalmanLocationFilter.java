/*
 * Wraps one native Kalman location filter, addressed by a long handle, and forwards each operation
 * to the matching UniffiLib function. Each call reserves a slot in callCounter, clones the handle,
 * makes the native call, checks its status through Tracelet_coreKt, and releases the slot in a
 * finally block before converting the result. The counter starts at one for the object itself, and
 * destroy or close gives that one up. Whichever release brings the count to zero runs the
 * cleanable whose action, UniffiCleanAction, frees the native filter; that action is also
 * registered with UniffiLib's cleaner together with this object.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class KalmanLocationFilter implements Disposable, AutoCloseable, KalmanLocationFilterInterface {
    public static final Companion Companion = new Companion();
    /**
     * Flipped once by destroy, so repeated destroy or close calls give up the object's own count
     * only once.
     */
    private final AtomicBoolean wasDestroyed;
    // Number of in-flight calls plus one for the object itself; zero means the native handle is freed.
    private final AtomicLong callCounter;
    /**
     * Zero marks an object built by the NoHandle constructor. uniffiCloneHandle refuses such an
     * object, and UniffiCleanAction skips it.
     */
    private final long handle;
    /**
     * Null for NoHandle objects, which is why every release checks it before calling clean.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * Takes ownership of an existing native handle. The clean action is given only the handle,
     * never this object, because a cleaner action that refers to its own object keeps that object
     * reachable, and the action would then never run.
     */
    public KalmanLocationFilter(UniffiWithHandle withHandle, long handle) {
        wasDestroyed = new AtomicBoolean(false);
        callCounter = new AtomicLong(1L);
        this.handle = handle;
        cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
    }

    /**
     * Builds an object with no native filter behind it. Each call reserves a slot, then fails
     * inside uniffiCloneHandle with InternalException, and the finally block still returns the
     * slot.
     */
    public KalmanLocationFilter(NoHandle noHandle) {
        wasDestroyed = new AtomicBoolean(false);
        callCounter = new AtomicLong(1L);
        this.handle = 0L;
        cleanable = null;
    }

    /**
     * If createNativeFilter throws, no object is built and no clean action is registered.
     */
    public KalmanLocationFilter() {
        this(UniffiWithHandle.INSTANCE, createNativeFilter());
    }

    private static long createNativeFilter() {
        UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long newHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_kalmanlocationfilter_new(status);
        Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        return newHandle;
    }

    /**
     * Runs block with a freshly cloned handle while holding a call slot. Example: the counter is
     * at 1 and becomes 2 when the block starts; a destroy during the block brings it to 1; when
     * the block returns it reaches 0, so the native filter is freed after the call rather than
     * during it.
     */
    public final <R> R callWithHandle(Function1<? super Long, ? extends R> block) {
        while (true) {
            long count = callCounter.get();
            if (count == 0L) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            // Long.MAX_VALUE leaves no room for another increment, so the loop stops and reports
            // overflow instead of wrapping to a negative count.
            if (count == Long.MAX_VALUE) {
                break;
            }
            // A failed compareAndSet means another thread changed the count. The loop rereads it,
            // so a destroy that reached zero in the meantime is seen and the call is rejected.
            if (callCounter.compareAndSet(count, 1L + count)) {
                try {
                    return block.invoke(uniffiCloneHandle());
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }
                }
            }
        }
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
    }

    @Override
    public synchronized void close() {
        destroy();
    }

    @Override
    public void destroy() {
        // The flag is flipped before the decrement, so only the first caller releases the object's
        // own count. If calls are in flight, the count stays above zero and the last of those
        // calls does the cleanup.
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    @Override
    public double estimatedSpeed() {
        FfiConverterDouble converter = FfiConverterDouble.INSTANCE;
        while (true) {
            long count = callCounter.get();
            if (count == 0L) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                break;
            }
            if (callCounter.compareAndSet(count, 1L + count)) {
                double speed;
                try {
                    // The native call gets a clone of the handle, while the stored handle stays
                    // with the object for its clean action.
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    speed = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_kalmanlocationfilter_estimated_speed(clonedHandle, status);
                    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }
                }
                // The conversion runs after the finally block, when the slot is already released;
                // it needs only the returned double.
                return converter.lift(speed);
            }
        }
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return cleanable;
    }

    /**
     * Returns the stored handle, not a clone, and reserves no call slot.
     */
    public final long getHandle() {
        return handle;
    }

    @Override
    public boolean isInitialized() {
        FfiConverterBoolean converter = FfiConverterBoolean.INSTANCE;
        while (true) {
            long count = callCounter.get();
            if (count == 0L) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                break;
            }
            if (callCounter.compareAndSet(count, 1L + count)) {
                byte initialized;
                try {
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    // The native side returns a byte, which FfiConverterBoolean lifts to a boolean
                    // after the slot is released.
                    initialized = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_kalmanlocationfilter_is_initialized(clonedHandle, status);
                    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }
                }
                return converter.lift(initialized);
            }
        }
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
    }

    @Override
    public LatLng process(double rawLat, double rawLng, double accuracy, long timestampMs) {
        FfiConverterTypeLatLng latLngConverter = FfiConverterTypeLatLng.INSTANCE;
        while (true) {
            long count = callCounter.get();
            if (count == 0L) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                break;
            }
            if (callCounter.compareAndSet(count, 1L + count)) {
                RustBuffer.ByValue value;
                try {
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib lib = UniffiLib.INSTANCE;
                    FfiConverterDouble doubleConverter = FfiConverterDouble.INSTANCE;
                    // All four arguments pass through their converters' lower before crossing into
                    // native code, and the result comes back in a RustBuffer.
                    value = lib.uniffi_tracelet_core_fn_method_kalmanlocationfilter_process(clonedHandle,
                            doubleConverter.lower(rawLat), doubleConverter.lower(rawLng), doubleConverter.lower(accuracy),
                            FfiConverterLong.INSTANCE.lower(timestampMs), status);
                    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }
                }
                // The buffer is lifted into a LatLng only after the call slot has been released.
                return latLngConverter.lift(value);
            }
        }
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
    }

    @Override
    public void reset() {
        while (true) {
            long count = callCounter.get();
            if (count == 0L) {
                throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
            }
            if (count == Long.MAX_VALUE) {
                break;
            }
            if (callCounter.compareAndSet(count, 1L + count)) {
                try {
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_kalmanlocationfilter_reset(clonedHandle, status);
                    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }
                }
                // Returns no result; the finally block has already released the slot by this
                // point.
                return;
            }
        }
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
    }

    public final long uniffiCloneHandle() {
        try {
            // Checked before any native call, so a NoHandle object never passes zero to the native
            // clone function.
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_kalmanlocationfilter(handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return clonedHandle;
        } catch (Throwable error) {
            // Rethrows unchanged, InternalException (unchecked) included, even though this method
            // declares none.
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime and checks nothing, so the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * A static nested class, so it holds no reference to the filter object it cleans up after.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // A zero handle has no native filter behind it, so there is nothing to free.
            if (handle == 0L) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_kalmanlocationfilter(handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        }
    }
}
