/*
 * Wraps a native privacy-zone evaluator held by a long handle, offering coordinate degradation and
 * evaluation of a point against zones. It keeps the same lifetime protocol as LocationProcessor.
 * callCounter starts at 1 for the owner, each call raises it while it runs, and whichever of
 * destroy or the last finishing call takes it to 0 runs the cleanable that frees the native
 * object. Each method clones the handle, lowers its arguments, checks the native status and lifts
 * the RustBuffer result.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class PrivacyZoneEvaluator implements Disposable, AutoCloseable, PrivacyZoneEvaluatorInterface
{

    /**
     * Native handle, 0 only when built with NoHandle; methods pass a clone of it to the native
     * side.
     */
    private final long handle;
    /**
     * Frees the handle through the library cleaner; null for NoHandle objects, so every clean()
     * call checks for null first.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * Ensures destroy removes the owner's count only once, even when close and destroy are both
     * called.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * Starts at 1 for the owner. Two concurrent calls make it 3; after both return and destroy
     * runs, it reaches 0 and the cleanable fires.
     */
    private final AtomicLong callCounter = new AtomicLong(1);

    public PrivacyZoneEvaluator(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new PrivacyZoneEvaluator.UniffiCleanAction(handle));
    }

    /**
     * Creates an object without a connected Rust object. Any attempt to actually
     * use an object constructed this way will fail.
     */
    public PrivacyZoneEvaluator(NoHandle noHandle) {
        this.handle = 0;
        this.cleanable = null;
    }


    /**
     * Gives block a cloned handle while holding a count, then releases the count even if block
     * throws.
     */
    public final <R> R callWithHandle(Function1<Object, Object> block) {

        while (true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }
            // Stops the count from wrapping past Long.MAX_VALUE into a negative value.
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
     * Drops the owner's count once; the native object is freed here only when no call is still
     * running.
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
     * Delegates to destroy for try-with-resources use.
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
     * Returns a fresh handle from the native clone function after checking the status; handle 0
     * raises InternalException.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            } else {
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus _status = new UniffiRustCallStatus();
                long uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_privacyzoneevaluator(this.handle, _status);
                Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                return uniffi_result;
            }
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged without declaring checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    
    /**
     * Lowers the three doubles, calls the native degrade function, and lifts the returned
     * RustBuffer into a Coordinate.
     */
    public Coordinate degradeCoordinates(double latitude, double longitude, double distanceMeters) {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                Coordinate result;
                try {
                    // A failure in cloning or in the status check still runs the finally, so the
                    // count stays balanced.
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    RustBuffer.ByValue uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_privacyzoneevaluator_degrade_coordinates(clonedHandle, FfiConverterDouble.INSTANCE.lower(latitude), FfiConverterDouble.INSTANCE.lower(longitude), FfiConverterDouble.INSTANCE.lower(distanceMeters), _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                    result = (Coordinate)((FfiConverterRustBuffer)FfiConverterTypeCoordinate.INSTANCE).lift(uniffi_result);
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
     * Lowers the whole zones list into one RustBuffer through the sequence converter, then lifts
     * the native reply into a PrivacyEvaluationResult.
     */
    public PrivacyEvaluationResult evaluate(double latitude, double longitude, List<CorePrivacyZone> zones) {

        while(true) {
            long c = this.callCounter.get();
            if (c == 0L) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
            }

            if (c == Long.MAX_VALUE) {
                throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
            }

            if (this.callCounter.compareAndSet(c, c + 1L)) {
                PrivacyEvaluationResult result;
                try {
                    long clonedHandle = this.uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus _status = new UniffiRustCallStatus();
                    RustBuffer.ByValue uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_privacyzoneevaluator_evaluate(clonedHandle, FfiConverterDouble.INSTANCE.lower(latitude), FfiConverterDouble.INSTANCE.lower(longitude), ((FfiConverterRustBuffer)FfiConverterSequenceTypeCorePrivacyZone.INSTANCE).lower(zones), _status);
                    Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
                    result = (PrivacyEvaluationResult)((FfiConverterRustBuffer)FfiConverterTypePrivacyEvaluationResult.INSTANCE).lift(uniffi_result);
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
     * Companion singleton created through the marker constructor.
     */
    public static final PrivacyZoneEvaluator.Companion Companion = new PrivacyZoneEvaluator.Companion((DefaultConstructorMarker)null);

    
    /**
     * Creates the native evaluator first and registers its cleanup through the primary
     * constructor.
     */
    public PrivacyZoneEvaluator() {
        this(UniffiWithHandle.INSTANCE, newHandle());
    }

    // Creates the native object and returns its handle.
    private static long newHandle() {
        // A failed status check throws here, before any handle is wrapped or registered.
        UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus _status = new UniffiRustCallStatus();
        long uniffi_result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_privacyzoneevaluator_new(_status);
        Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
        return uniffi_result;
    }

    /**
     * Frees the native evaluator through the cleanable, skipping handle 0.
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
                UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_privacyzoneevaluator(this.handle, _status);
                Tracelet_coreKt.uniffiCheckCallStatus(errorHandler, _status);
            }

        }
    }

    /**
     * Empty companion whose public marker constructor delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
