/*
 * Java-side owner of a native adaptive sampling engine created from two distance filter values.
 * The object keeps a reference count in callCounter: it starts at 1 for the object itself, each
 * call such as compute raises it for the call's duration, and destroy or close drops the initial
 * reference once. Whichever step brings the count to 0 runs the cleanable, whose UniffiCleanAction
 * frees the native engine; the cleanable is registered with the library's CLEANER against this
 * object. Calls after destruction fail with IllegalStateException.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Adaptive sampling engine backed by the native tracelet core; computes a sampling
 * result from an adaptive context.
 */
public class AdaptiveSamplingEngine implements Disposable, AutoCloseable, AdaptiveSamplingEngineInterface {
    public static final Companion Companion = new Companion(null);
    /**
     * Guards destroy so the initial reference is dropped at most once, however many times destroy
     * or close run.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * 1 means alive and idle, n+1 means n calls in flight, and 0 means released; the count never
     * climbs back from 0.
     */
    private final AtomicLong callCounter;
    private final long handle;
    private final UniffiCleaner.Cleanable cleanable;

    public AdaptiveSamplingEngine(UniffiWithHandle uniffiWithHandle, long handle) {
        Intrinsics.checkNotNullParameter(uniffiWithHandle, "withHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiLib companion = UniffiLib.INSTANCE;
        // Registering ties a UniffiCleanAction for this handle to the object, so the native engine
        // is freed when the cleanable runs.
        this.cleanable = companion.getCLEANER().register(this, new UniffiCleanAction(this.handle));
    }

    /**
     * Handle-less instance: handle 0 and no cleanable, so destroy frees nothing and any native
     * call fails in uniffiCloneHandle with InternalException.
     */
    public AdaptiveSamplingEngine(NoHandle noHandle) {
        Intrinsics.checkNotNullParameter(noHandle, "noHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = 0L;
        this.cleanable = null;
    }

    public AdaptiveSamplingEngine(double aggressiveDistanceFilter, double balancedDistanceFilter) {
        this(UniffiWithHandle.INSTANCE, Companion.newHandle(aggressiveDistanceFilter, balancedDistanceFilter));
    }

    public final long getHandle() {
        return this.handle;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    /**
     * Synchronized delegation to destroy; repeated calls are harmless because of wasDestroyed.
     */
    @Override // java.lang.AutoCloseable
    public synchronized void close() {
        destroy();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /** Creates the native engine and returns its handle. */
        private final long newHandle(double aggressiveDistanceFilter, double balancedDistanceFilter) {
            // The native call fills this status, which is checked before the handle is returned.
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            long uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new(FfiConverterDouble.INSTANCE.lower(aggressiveDistanceFilter), FfiConverterDouble.INSTANCE.lower(balancedDistanceFilter), uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
            return uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new;
        }
    }

    @Override // uniffi.tracelet_core.Disposable
    public void destroy() {
        // Both conditions are needed: the flag makes a repeated destroy a no-op, and the decrement
        // frees only when no call is still running.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner.Cleanable cleaner = this.cleanable;
            if (cleaner != null) {
                cleaner.clean();
            }
        }
    }

    public final <R> R callWithHandle(Function1<Object, Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        AtomicLong counter = this.callCounter;
        // Retry loop: compareAndSet fails if another thread changed the count between get and set,
        // so the read repeats until the increment lands.
        while (true) {
            long it = counter.get();
            if (it == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrap to a negative count.
            if (it == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            if (counter.compareAndSet(it, 1 + it)) {
                break;
            }
        }
        try {
            long it2 = uniffiCloneHandle();
            return (R) block.invoke(Long.valueOf(it2));
        } finally {
            // Example: counter 1 becomes 2 for this call; if destroy runs meanwhile it drops to 1,
            // and this decrement then reaches 0 and frees the engine.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleaner = this.cleanable;
                if (cleaner != null) {
                    cleaner.clean();
                }
            }
        }
    }

    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override // java.lang.Runnable
        public void run() {
            long handle = this.handle;
            // Zero marks a handle-less instance, which has nothing to free.
            if (handle == 0) {
                return;
            }
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_adaptivesamplingengine(handle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        }
    }

    @Override // uniffi.tracelet_core.AdaptiveSamplingEngineInterface
    public AdaptiveSamplingResult compute(AdaptiveContext adaptiveContext) {
        Intrinsics.checkNotNullParameter(adaptiveContext, "context");
        AtomicLong counter = this.callCounter;
        while (true) {
            long it = counter.get();
            if (it == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            if (it == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            if (counter.compareAndSet(it, 1 + it)) {
                break;
            }
        }
        RustBuffer.ByValue value;
        try {
            // Each call gets a handle from the native clone function instead of passing
            // this.handle.
            long it2 = uniffiCloneHandle();
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute(it2, ((FfiConverterRustBuffer) FfiConverterTypeAdaptiveContext.INSTANCE).lower((Object) adaptiveContext), uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleaner = this.cleanable;
                if (cleaner != null) {
                    cleaner.clean();
                }
            }
        }
        // The result buffer is lifted after the finally block, so conversion runs once the call
        // reference is already released.
        AdaptiveSamplingResult adaptiveSamplingResult = (AdaptiveSamplingResult) ((FfiConverterRustBuffer) FfiConverterTypeAdaptiveSamplingResult.INSTANCE).lift(value);
        return adaptiveSamplingResult;
    }

    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            long uniffi_tracelet_core_fn_clone_adaptivesamplingengine = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_adaptivesamplingengine(this.handle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
            return uniffi_tracelet_core_fn_clone_adaptivesamplingengine;
        } catch (Throwable throwable) {
            // InternalException and any other failure pass on unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Sneaky rethrow: the unchecked cast lets the compiler treat T as unchecked, so checked
     * throwables leave without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
