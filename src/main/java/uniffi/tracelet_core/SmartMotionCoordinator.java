/*
 * Wraps a native smart-motion coordinator behind a long handle. It is built with a
 * useGeofencesWhenStationary flag, reports accel, speed and configuration changes to get back a
 * CoordinatorAction, returns the isAccelMoving and isSpeedMoving booleans, and lets the tracking
 * mode and the geofence flag be set later. Apart from the handle and two counters no state is kept
 * in Java; every query and setter goes to the native object through UniffiLib, with arguments
 * lowered by FfiConverter singletons. Each call raises callCounter, passes a cloned handle and a
 * status object, checks the status, then lowers callCounter in finally; whichever decrement
 * reaches zero frees the handle.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SmartMotionCoordinator implements Disposable, AutoCloseable, SmartMotionCoordinatorInterface {

    public static final SmartMotionCoordinator.Companion Companion = new SmartMotionCoordinator.Companion();

    /**
     * Guards the single drop of the owner's count; the second and later destroy calls find it
     * already true and do nothing.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    // Starts at 1 for the owner's reference; every call takes one more until it returns.
    private final AtomicLong callCounter = new AtomicLong(1L);

    /**
     * 0 marks a NoHandle object; uniffiCloneHandle refuses it and UniffiCleanAction skips it.
     */
    private final long handle;

    /**
     * Null only when the object was built with NoHandle.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * The flag is lowered to its FFI form for the native constructor, and the status is checked
     * before the handle reaches the owning constructor.
     */
    private static long createHandle(boolean useGeofencesWhenStationary) {
        UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long handle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_smartmotioncoordinator_new(
            FfiConverterBoolean.INSTANCE.lower(useGeofencesWhenStationary),
            status
        );
        Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        return handle;
    }

    /**
     * Adopts the handle and registers this object with the cleaner alongside an action that stores
     * only that handle value.
     */
    public SmartMotionCoordinator(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
    }

    /**
     * Placeholder with no native object: handle 0 and no cleanable, so destroy only lowers the
     * count, and every forwarded method throws while cloning the handle.
     */
    public SmartMotionCoordinator(NoHandle noHandle) {
        this.handle = 0L;
        this.cleanable = null;
    }

    public SmartMotionCoordinator(boolean useGeofencesWhenStationary) {
        // Native construction happens before the owning constructor runs; if createHandle throws,
        // nothing is registered with the cleaner.
        this(UniffiWithHandle.INSTANCE, SmartMotionCoordinator.createHandle(useGeofencesWhenStationary));
    }

    @SuppressWarnings("unchecked")
    public final <R> R callWithHandle(Function1<Object, Object> block) {
        // Example of the retry: two threads both read 3, one sets 4, and the other's compareAndSet
        // fails, so it rereads 4 and sets 5. A read of 0 means released, and Long.MAX_VALUE is
        // refused to avoid wrapping.
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        try {
            return (R) block.invoke(this.uniffiCloneHandle());
        } finally {
            // Gives back this call's count even when block throws; reaching 0 here means destroy
            // already ran, so this call frees the handle.
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        this.destroy();
    }

    @Override
    public CoordinatorAction evaluateConfigurationChange(boolean geofencesConnected) {
        FfiConverterTypeCoordinatorAction _converter = FfiConverterTypeCoordinatorAction.INSTANCE;
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        RustBuffer.ByValue value;
        try {
            // If the clone or the native call throws, the finally still releases this call's
            // count, so a failure does not pin the object.
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_evaluate_configuration_change(
                uniffiCloneHandle,
                FfiConverterBoolean.INSTANCE.lower(geofencesConnected),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Lifting runs after the count is released and reads only the returned buffer.
        return _converter.lift(value);
    }

    /**
     * Null for NoHandle objects.
     */
    public final UniffiCleaner.Cleanable getCleanable() {
        return cleanable;
    }

    /**
     * Returns the stored handle itself, not a clone; the field stays readable after destroy even
     * though the native object may already be freed.
     */
    public final long getHandle() {
        return handle;
    }

    @Override
    public boolean isAccelMoving() {
        FfiConverterBoolean _converter = FfiConverterBoolean.INSTANCE;
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        byte value;
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_accel_moving(
                uniffiCloneHandle,
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return _converter.lift(value);
    }

    @Override
    public boolean isSpeedMoving() {
        FfiConverterBoolean _converter = FfiConverterBoolean.INSTANCE;
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        byte value;
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_speed_moving(
                uniffiCloneHandle,
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return _converter.lift(value);
    }

    @Override
    public CoordinatorAction onAccelStateChange(boolean isMoving) {
        FfiConverterTypeCoordinatorAction _converter = FfiConverterTypeCoordinatorAction.INSTANCE;
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        RustBuffer.ByValue value;
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_accel_state_change(
                uniffiCloneHandle,
                FfiConverterBoolean.INSTANCE.lower(isMoving),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return _converter.lift(value);
    }

    @Override
    public CoordinatorAction onSpeedStateChange(boolean isMoving) {
        FfiConverterTypeCoordinatorAction _converter = FfiConverterTypeCoordinatorAction.INSTANCE;
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        RustBuffer.ByValue value;
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_speed_state_change(
                uniffiCloneHandle,
                FfiConverterBoolean.INSTANCE.lower(isMoving),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return _converter.lift(value);
    }

    @Override
    public void setCurrentMode(TrackingMode mode) {
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_current_mode(
                uniffiCloneHandle,
                FfiConverterTypeTrackingMode.INSTANCE.lower(mode),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void setUseGeofencesWhenStationary(boolean value) {
        while (true) {
            long currentCount = this.callCounter.get();
            if (currentCount == 0L) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (currentCount == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            boolean count = this.callCounter.compareAndSet(currentCount, currentCount + 1L);
            if (count) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_use_geofences_when_stationary(
                uniffiCloneHandle,
                FfiConverterBoolean.INSTANCE.lower(value),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Asks the native side for a new handle to the same object; any Throwable, including the
     * InternalException for NoHandle objects, is passed on unchanged.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_smartmotioncoordinator(
                this.handle,
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return cloned;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked, erased cast throws the original throwable as it is; the return type only
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Holds no state; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Stores only the long handle, so running it never touches the SmartMotionCoordinator wrapper.
     */
    public static final class UniffiCleanAction implements Runnable {

        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // Zero is the NoHandle value, so there is nothing to free.
            if (this.handle == 0L) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_smartmotioncoordinator(
                this.handle,
                status
            );
            // The status of the free is checked as for every other native call.
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        }
    }

}
