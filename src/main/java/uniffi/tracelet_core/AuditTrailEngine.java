/*
 * Java-side owner of a native audit trail engine built from a device id, a record limit and an
 * optional custom trail value. generateNextHash, resetState and verifyChain follow one pattern:
 * raise callCounter, obtain a cloned handle, lower the arguments into native form, call the native
 * method, check the call status, and in finally drop the count again, freeing the engine through
 * the cleanable if that drop reaches 0. destroy and close remove the reference the object holds
 * from construction, so freeing happens after the last running call ends. Results are lifted from
 * the returned buffers only after the count is released.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Audit trail engine backed by the native tracelet core: generates the next chained
 * hash for each location record and verifies chains of recorded locations.
 */
public class AuditTrailEngine implements Disposable, AutoCloseable, AuditTrailEngineInterface {
    public static final Companion Companion = new Companion(null);
    /**
     * Makes destroy take effect once only; a second destroy or close skips the decrement.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Starts at 1 for the object's own reference; 0 means the native engine has been freed and all
     * further calls throw.
     */
    private final AtomicLong callCounter;
    private final long handle;
    private final UniffiCleaner.Cleanable cleanable;

    public AuditTrailEngine(UniffiWithHandle uniffiWithHandle, long handle) {
        Intrinsics.checkNotNullParameter(uniffiWithHandle, "withHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiLib companion = UniffiLib.INSTANCE;
        // The clean action captures only the handle, not this object, and frees the native engine
        // when the cleanable runs.
        this.cleanable = companion.getCLEANER().register(this, new UniffiCleanAction(this.handle));
    }

    /**
     * Gives an instance with handle 0 and no cleanable; it can be destroyed, but every native
     * method fails in uniffiCloneHandle.
     */
    public AuditTrailEngine(NoHandle noHandle) {
        Intrinsics.checkNotNullParameter(noHandle, "noHandle");
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = 0L;
        this.cleanable = null;
    }

    public AuditTrailEngine(String deviceId, int maxRecords, String customTrail) {
        this(UniffiWithHandle.INSTANCE, Companion.newHandle(deviceId, maxRecords, customTrail));
    }

    public final long getHandle() {
        return this.handle;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    /**
     * Synchronized, but it only calls destroy, whose own atomic flag already prevents a double
     * release.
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
        private final long newHandle(String deviceId, int maxRecords, String customTrail) {
            // deviceId must not be null, while customTrail may be null because it goes through the
            // optional-string converter.
            Intrinsics.checkNotNullParameter(deviceId, "deviceId");
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // No range check on maxRecords happens on the Java side before the native call.
            long uniffi_tracelet_core_fn_constructor_audittrailengine_new = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_audittrailengine_new(FfiConverterString.INSTANCE.lower(deviceId), FfiConverterInt.INSTANCE.lower(maxRecords), ((FfiConverterRustBuffer) FfiConverterOptionalString.INSTANCE).lower((Object) customTrail), uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
            return uniffi_tracelet_core_fn_constructor_audittrailengine_new;
        }
    }

    @Override // uniffi.tracelet_core.Disposable
    public void destroy() {
        // If the flag was already set, nothing happens; otherwise the count drops by one, and it
        // reaches 0 here only when no call is in flight.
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
        // Optimistic loop: the count is read, checked and bumped by compareAndSet, repeating if
        // another thread moved it in between.
        while (true) {
            long it = counter.get();
            // A count of 0 means destroy already ran and the last call finished, so the engine is
            // gone.
            if (it == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            }
            // Stops at Long.MAX_VALUE so the count cannot wrap negative.
            if (it == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
            if (counter.compareAndSet(it, 1 + it)) {
                break;
            }
        }
        try {
            long it2 = uniffiCloneHandle();
            // The block receives the cloned handle boxed as a Long, and its result is cast to R
            // unchecked.
            return (R) block.invoke(Long.valueOf(it2));
        } finally {
            // Trace: destroy while two calls run takes the count from 3 to 2; the first call to
            // finish leaves 1, and the second leaves 0 and runs clean.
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
            // Handle 0 belongs to a handle-less instance and is skipped.
            if (handle == 0) {
                return;
            }
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // The free call's status is checked like any other native call.
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_audittrailengine(handle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        }
    }

    @Override // uniffi.tracelet_core.AuditTrailEngineInterface
    public AuditAppendResult generateNextHash(LocationRecord locationRecord) {
        Intrinsics.checkNotNullParameter(locationRecord, "loc");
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
            long it2 = uniffiCloneHandle();
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // The record is serialized into a RustBuffer by its converter and sent with the cloned
            // handle.
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_audittrailengine_generate_next_hash(it2, ((FfiConverterRustBuffer) FfiConverterTypeLocationRecord.INSTANCE).lower((Object) locationRecord), uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleaner = this.cleanable;
                if (cleaner != null) {
                    cleaner.clean();
                }
            }
        }
        // Lifting happens outside the try, after the call reference is released; a failed status
        // check throws before value is read, so this line is reached only on success.
        AuditAppendResult auditAppendResult = (AuditAppendResult) ((FfiConverterRustBuffer) FfiConverterTypeAuditAppendResult.INSTANCE).lift(value);
        return auditAppendResult;
    }

    @Override // uniffi.tracelet_core.AuditTrailEngineInterface
    public void resetState() {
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
        try {
            long it2 = uniffiCloneHandle();
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // No arguments and no result; only the call status is checked.
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_audittrailengine_reset_state(it2, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleaner = this.cleanable;
                if (cleaner != null) {
                    cleaner.clean();
                }
            }
        }
    }

    public final long uniffiCloneHandle() {
        try {
            // Handle-less instances fail here, before any native call is made.
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // Each method call asks the native side for a clone of the stored handle and passes
            // that clone, leaving this.handle itself unchanged.
            long uniffi_tracelet_core_fn_clone_audittrailengine = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_audittrailengine(this.handle, uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
            return uniffi_tracelet_core_fn_clone_audittrailengine;
        } catch (Throwable throwable) {
            // InternalException and any other failure pass on unchanged.
            throw rethrow(throwable);
        }
    }

    @Override // uniffi.tracelet_core.AuditTrailEngineInterface
    public AuditVerificationResult verifyChain(List<AuditRecordWithLocation> list) {
        Intrinsics.checkNotNullParameter(list, "records");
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
            long it2 = uniffiCloneHandle();
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            // The whole list is lowered as one sequence buffer, and an empty list takes the same
            // path.
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_audittrailengine_verify_chain(it2, ((FfiConverterRustBuffer) FfiConverterSequenceTypeAuditRecordWithLocation.INSTANCE).lower((Object) list), uniffiRustCallStatus);
            Tracelet_coreKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, uniffiRustCallStatus);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleaner = this.cleanable;
                if (cleaner != null) {
                    cleaner.clean();
                }
            }
        }
        AuditVerificationResult auditVerificationResult = (AuditVerificationResult) ((FfiConverterRustBuffer) FfiConverterTypeAuditVerificationResult.INSTANCE).lift(value);
        return auditVerificationResult;
    }

    /**
     * Throws its argument unchanged; the generic cast is erased, so checked throwables escape
     * without a throws clause, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
