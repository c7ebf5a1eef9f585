/*
 * Wraps a native battery-budget engine reached through a long handle, forwarding speed samples and
 * setting queries across the foreign-function boundary and converting values each way with the
 * FfiConverter singletons. Every public call takes a reference on callCounter with a
 * compare-and-set loop, clones the handle, invokes the native function, checks the returned call
 * status, lifts the result, and releases its reference in a finally block. The counter starts at 1
 * for the owner, and destroy or close drops that reference once. Whichever release brings the
 * counter to zero runs the cleanable, which frees the native object only after the last in-flight
 * call has finished.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class BatteryBudgetEngine implements Disposable, AutoCloseable, BatteryBudgetEngineInterface {

    public static final Companion Companion = new Companion(null);
    /**
     * Lets destroy drop the owner's reference only once, so repeated destroy or close calls cannot
     * push the counter below the in-flight calls.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Starts at 1 for the owner's reference, and each running call adds one. Zero means destroyed,
     * and any new call throws. Example: idle it holds 1; two concurrent calls make it 3; destroy
     * during them leaves 2; the second call to finish takes it to 0 and frees the object.
     */
    private final AtomicLong callCounter;
    /**
     * Null only for instances built with NoHandle, which is why every clean() call is guarded.
     */
    private final UniffiCleaner.Cleanable cleanable;
    /**
     * Zero only for NoHandle instances; uniffiCloneHandle rejects that value.
     */
    private final long handle;

    /**
     * The withHandle argument is only null-checked and selects this overload. The registered
     * UniffiCleanAction captures only the handle value, not this object.
     */
    public BatteryBudgetEngine(UniffiWithHandle uniffiWithHandle, long handle) {
        Intrinsics.checkNotNullParameter(uniffiWithHandle, "withHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
    }

    /**
     * Lowers the speed and timestamp, gets a RustBuffer back and lifts it through the optional
     * converter, so the result may be null.
     */
    @Override
    public BudgetAdjustmentEvent processSample(double speedMps, long timestampSecs) {
        FfiConverterOptionalTypeBudgetAdjustmentEvent ffiConverterOptionalTypeBudgetAdjustmentEvent = FfiConverterOptionalTypeBudgetAdjustmentEvent.INSTANCE;
        long count;
        // Takes a reference without a lock: it reads the counter, refuses at 0 (already destroyed)
        // or at Long.MAX_VALUE (the increment would overflow), and retries if another thread
        // changed the value between the read and the compare-and-set.
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            // The native function receives a freshly cloned handle rather than the stored one,
            // which stays available to later calls.
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample(uniffiCloneHandle, FfiConverterDouble.INSTANCE.lower(speedMps), FfiConverterLong.INSTANCE.lower(timestampSecs), uniffiRustCallStatus);
            // A failed native call throws here, so the buffer is never lifted.
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
            return (BudgetAdjustmentEvent) ((FfiConverterRustBuffer) ffiConverterOptionalTypeBudgetAdjustmentEvent).lift(uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample);
        } finally {
            // Releases this call's reference. If destroy already ran and this was the last call in
            // flight, the counter reaches 0 and the native object is freed here.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Uses the same reference protocol as processSample and returns nothing once the native call's
     * status has been checked.
     */
    @Override
    public void reset() {
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_batterybudgetengine_reset(uniffiCloneHandle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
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
     * Returns the native double through the double converter.
     */
    @Override
    public double distanceFilter() {
        FfiConverterDouble ffiConverterDouble = FfiConverterDouble.INSTANCE;
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            double uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter(uniffiCloneHandle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
            return ffiConverterDouble.lift(uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter);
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
     * Returns the native int through the int converter.
     */
    @Override
    public int accuracyIndex() {
        FfiConverterInt ffiConverterInt = FfiConverterInt.INSTANCE;
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            int uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index(uniffiCloneHandle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
            return ffiConverterInt.lift(uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index);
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
     * The native side returns a buffer, which is lifted through the optional int converter, so the
     * result may be null.
     */
    @Override
    public Integer periodicInterval() {
        FfiConverterOptionalInt ffiConverterOptionalInt = FfiConverterOptionalInt.INSTANCE;
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval(uniffiCloneHandle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
            return (Integer) ((FfiConverterRustBuffer) ffiConverterOptionalInt).lift(uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval);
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
     * Lets try-with-resources release the engine. Synchronization serializes close calls, while
     * destroy itself relies on its atomics.
     */
    @Override
    public synchronized void close() {
        destroy();
    }

    @Override
    public void destroy() {
        // Only the first call succeeds in the compare-and-set and drops the owner's reference. If
        // calls are still running, the counter stays above 0 and the last of them frees the
        // object.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Runs the block with a cloned handle while holding a reference, so the object cannot be freed
     * while the block runs. The result is cast to R without a check.
     */
    public final <R> R callWithHandle(Function1<Object, Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        long count;
        do {
            count = this.callCounter.get();
            if (count == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count, count + 1));
        try {
            return (R) block.invoke(uniffiCloneHandle());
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
     * Builds an instance with no native object: handle 0 and no cleanable. Any call that clones
     * the handle throws InternalException. Destroy brings the counter to 0 but has nothing to
     * clean.
     */
    public BatteryBudgetEngine(NoHandle noHandle) {
        Intrinsics.checkNotNullParameter(noHandle, "noHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = 0L;
        this.cleanable = null;
    }

    /**
     * createHandle runs as an argument to this(...), so a native constructor failure throws before
     * any cleaner registration.
     */
    public BatteryBudgetEngine(double distanceFilter, double lowSpeedThreshold, int maxAccuracy, Integer minPeriodicInterval) {
        this(UniffiWithHandle.INSTANCE, createHandle(distanceFilter, lowSpeedThreshold, maxAccuracy, minPeriodicInterval));
    }

    /**
     * Frees the native object for a handle and holds no reference to the engine itself.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            long handle = this.handle;
            // A zero handle has no native object behind it, so nothing is freed.
            if (handle == 0) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_batterybudgetengine(handle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        }
    }

    // Creates the native engine before delegating to the handle constructor.
    private static long createHandle(double distanceFilter, double lowSpeedThreshold, int maxAccuracy, Integer minPeriodicInterval) {
        long uniffi_tracelet_core_fn_constructor_batterybudgetengine_new;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        FfiConverterDouble ffiConverterDouble = FfiConverterDouble.INSTANCE;
        // The nullable minPeriodicInterval goes through the optional converter as a RustBuffer,
        // while the doubles and the int are lowered directly.
        uniffi_tracelet_core_fn_constructor_batterybudgetengine_new = uniffiLib.uniffi_tracelet_core_fn_constructor_batterybudgetengine_new(ffiConverterDouble.lower(distanceFilter), ffiConverterDouble.lower(lowSpeedThreshold), FfiConverterInt.INSTANCE.lower(maxAccuracy), ((FfiConverterRustBuffer) FfiConverterOptionalInt.INSTANCE).lower(minPeriodicInterval), uniffiRustCallStatus);
        Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return uniffi_tracelet_core_fn_constructor_batterybudgetengine_new;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    public final long getHandle() {
        return this.handle;
    }

    /**
     * Rejects the NoHandle case before any native call. Otherwise it returns the handle produced
     * by the native clone function.
     */
    public final long uniffiCloneHandle() {
        long uniffi_tracelet_core_fn_clone_batterybudgetengine;
        if (this.handle == 0) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        uniffi_tracelet_core_fn_clone_batterybudgetengine = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_batterybudgetengine(this.handle, uniffiRustCallStatus);
        Tracelet_coreKt.uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return uniffi_tracelet_core_fn_clone_batterybudgetengine;
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
