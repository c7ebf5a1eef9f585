/*
 * Wraps a native location-processing object reached through a long handle and forwards each query
 * to the native library through UniffiLib. Each method lowers its arguments with the Ffi
 * converters, makes the native call, checks the UniffiRustCallStatus it filled in, and lifts the
 * raw return back to a Java value. callCounter starts at 1 for the owner, and each call adds one
 * for as long as it runs. Whichever of destroy or the last running call brings it to 0 runs the
 * cleanable that frees the native object, and any call after that throws IllegalStateException.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LocationProcessor implements Disposable, AutoCloseable, LocationProcessorInterface
{

    /**
     * Native handle, 0 only for the NoHandle constructor; every native method call receives a
     * clone of it rather than this value.
     */
    private final long handle;
    /**
     * Registered with the library cleaner to free the handle; it is null for NoHandle objects,
     * which is why every clean() call below is null-guarded.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * Lets destroy take away the owner's count of 1 at most once, however many times destroy or
     * close is called.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * Live count of 1 for the owner plus one per call in progress. Example: idle it is 1, a call
     * raises it to 2, destroy during that call drops it to 1, and the call's finally then reaches
     * 0 and cleans.
     */
    private final AtomicLong callCounter = new AtomicLong(1);

    public LocationProcessor(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        // The clean action is given only the handle, never a reference to this object.
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new LocationProcessor.UniffiCleanAction(handle));
    }

    /**
     * Creates an object without a connected Rust object. Any attempt to actually
     * use an object constructed this way will fail.
     */
    public LocationProcessor(NoHandle noHandle) {
        // Handle 0 marks an unconnected object: uniffiCloneHandle rejects it and UniffiCleanAction
        // skips it.
        this.handle = 0;
        this.cleanable = null;
    }


    /**
     * Runs block with a cloned handle while holding one count, so the native object cannot be
     * freed in the middle of the block; the block's result is cast to R without a check.
     */
    public final <R> R callWithHandle(Function1<Object, Object> block) {

        while (true) {
            // Retry loop: if another thread changes the counter between get and compareAndSet, the
            // swap fails and the checks repeat on the new value.
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }
            // Refuses the call rather than let c + 1 wrap around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }
            // Increment a reference to the call counter to prevent this
            // object from being cleaned up
            // in the middle of the call.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                break;
            }
        }
        try {
            // The block receives the cloned handle, not this.handle.
            return (R) block.invoke(this.uniffiCloneHandle());
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Releases the owner's count at most once. It frees the native object right away if no call is
     * running; otherwise the last running call's finally frees it.
     */
    public void destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    
    /**
     * Same as destroy, so the object works with try-with-resources.
     */
    public synchronized void close() {
        this.destroy();
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    public final long getHandle() {
        return this.handle;
    }

    
    /**
     * Asks the native library for a new handle to the same object and checks the call status. A
     * NoHandle object (handle 0) gets an InternalException instead.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            } else {
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus _status = new UniffiRustCallStatus();
                long uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_locationprocessor(this.handle, _status);
                Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                return uniffi_result;
            }
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged, including checked exceptions, even though
            // this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    
    /**
     * Uses the same counter protocol as callWithHandle, written inline, and returns the native
     * double.
     */
    public double lastEffectiveSpeed() {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                double result;
                try {
                    // If cloning or the status check throws, the finally still gives back the
                    // count taken above.
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    double uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_locationprocessor_last_effective_speed(clonedHandle, _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                    result = uniffi_result;
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }

                }

                // The lift runs after the finally, so the count is already released by then.
                return FfiConverterDouble.INSTANCE.lift(result);
            }
        }
    }

    
    /**
     * The native side returns a byte, which FfiConverterBoolean turns into a boolean inside the
     * try.
     */
    public boolean hasLastLocation() {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                boolean result;
                try {
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    byte uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_locationprocessor_has_last_location(clonedHandle, _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                    result = FfiConverterBoolean.INSTANCE.lift(uniffi_result);
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }

                }

                return result;
            }
        }
    }

    
    /**
     * Lowers every argument with its converter in parameter order, with adaptiveContext going
     * through the optional converter, and lifts the returned RustBuffer into a
     * LocationProcessorResult.
     */
    public LocationProcessorResult process(double latitude, double longitude, double accuracy, double speed, long timestampMs, boolean isMoving, AdaptiveContext adaptiveContext) {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                LocationProcessorResult result;
                try {
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    RustBuffer.ByValue uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_locationprocessor_process(clonedHandle, FfiConverterDouble.INSTANCE.lower(latitude), FfiConverterDouble.INSTANCE.lower(longitude), FfiConverterDouble.INSTANCE.lower(accuracy), FfiConverterDouble.INSTANCE.lower(speed), FfiConverterLong.INSTANCE.lower(timestampMs), FfiConverterBoolean.INSTANCE.lower(isMoving), ((FfiConverterRustBuffer)FfiConverterOptionalTypeAdaptiveContext.INSTANCE).lower(adaptiveContext), _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                    result = (LocationProcessorResult)((FfiConverterRustBuffer)FfiConverterTypeLocationProcessorResult.INSTANCE).lift(uniffi_result);
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }

                }

                return result;
            }
        }
    }

    
    /**
     * This native call returns nothing, so only the status is checked; a failure there propagates
     * after the count is released.
     */
    public void reset() {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_locationprocessor_reset(clonedHandle, _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        UniffiCleaner.Cleanable cleanable = this.cleanable;
                        if (cleanable != null) {
                            cleanable.clean();
                        }
                    }

                }

                return;
            }
        }
    }

    /**
     * Companion singleton, built through the marker constructor.
     */
    public static final LocationProcessor.Companion Companion = new LocationProcessor.Companion((DefaultConstructorMarker)null);

    
    /**
     * Builds the native object first, then passes its handle to the primary constructor, which
     * registers the cleanup.
     */
    public LocationProcessor(double speedThreshold, boolean useSpeedFilter, double distanceThreshold, boolean useDistanceFilter, int windowSize, int minSamples, int maxSamples, int timeoutMs, boolean adaptiveMode, int distanceFilter, boolean speedJumpFilter, double useKalman, int processNoise) {
        this(UniffiWithHandle.INSTANCE, newHandle(speedThreshold, useSpeedFilter, distanceThreshold, useDistanceFilter, windowSize, minSamples, maxSamples, timeoutMs, adaptiveMode, distanceFilter, speedJumpFilter, useKalman, processNoise));
    }

    // Creates the native object and returns its handle.
    private static long newHandle(double speedThreshold, boolean useSpeedFilter, double distanceThreshold, boolean useDistanceFilter, int windowSize, int minSamples, int maxSamples, int timeoutMs, boolean adaptiveMode, int distanceFilter, boolean speedJumpFilter, double useKalman, int processNoise) {
        // The status is checked before returning, so a failed native construction throws and no
        // cleaner is ever registered for it.
        UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus _status = new UniffiRustCallStatus();
        UniffiLib lib = UniffiLib.INSTANCE;
        FfiConverterDouble doubleConverter = FfiConverterDouble.INSTANCE;
        FfiConverterBoolean booleanConverter = FfiConverterBoolean.INSTANCE;
        FfiConverterInt intConverter = FfiConverterInt.INSTANCE;
        long uniffi_result = lib.uniffi_tracelet_core_fn_constructor_locationprocessor_new(doubleConverter.lower(speedThreshold), booleanConverter.lower(useSpeedFilter), doubleConverter.lower(distanceThreshold), booleanConverter.lower(useDistanceFilter), intConverter.lower(windowSize), intConverter.lower(minSamples), intConverter.lower(maxSamples), intConverter.lower(timeoutMs), booleanConverter.lower(adaptiveMode), intConverter.lower(distanceFilter), booleanConverter.lower(speedJumpFilter), doubleConverter.lower(useKalman), intConverter.lower(processNoise), _status);
        Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
        return uniffi_result;
    }

    /**
     * Cleanup run through the cleanable. It frees the native object and does nothing for handle 0.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        public void run() {
            if (this.handle != 0L) {
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus _status = new UniffiRustCallStatus();
                UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_locationprocessor(this.handle, _status);
                Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
            }

        }
    }

    /**
     * Empty companion; its public constructor takes a DefaultConstructorMarker and delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
