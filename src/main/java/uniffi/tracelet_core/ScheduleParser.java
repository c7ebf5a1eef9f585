/*
 * Wraps a native schedule parser held through a long handle, forwarding calculateNextAlarms and
 * isWithinSchedule to UniffiLib and converting arguments and results with the FfiConverter
 * singletons. Each call first raises callCounter, passes a freshly cloned handle and a status
 * object to the native function, checks that status, then lowers callCounter in a finally block.
 * destroy or close drops the owner's count once. Whichever decrement reaches zero runs the
 * registered clean action, which frees the handle, so destroying during a call defers the free
 * until that call returns. Calls made after that point throw IllegalStateException.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ScheduleParser implements Disposable, AutoCloseable, ScheduleParserInterface {

    public static final ScheduleParser.Companion Companion = new ScheduleParser.Companion();

    /**
     * Set at most once by destroy, so repeated destroy or close calls drop the owner's count only
     * one time.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    // Starts at 1 for the owner's reference; every call takes one more until it returns.
    private final AtomicLong callCounter = new AtomicLong(1L);

    /**
     * Zero only for objects built with NoHandle; such an object cannot clone its handle, so each
     * native method on it fails.
     */
    private final long handle;

    /**
     * Null for NoHandle objects, which is why every path that reaches a count of zero checks it
     * before calling clean.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * The status is checked before the handle is returned, ahead of any clean action being
     * registered in the two-argument constructor.
     */
    private static long createHandle() {
        UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long handle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_scheduleparser_new(status);
        Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        return handle;
    }

    /**
     * Takes ownership of an existing handle and registers this object with the cleaner, together
     * with a UniffiCleanAction that frees that same handle.
     */
    public ScheduleParser(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
    }

    public ScheduleParser(NoHandle noHandle) {
        this.handle = 0L;
        this.cleanable = null;
    }

    /**
     * The native object is created first; if createHandle throws, nothing is registered with the
     * cleaner.
     */
    public ScheduleParser() {
        this(UniffiWithHandle.INSTANCE, ScheduleParser.createHandle());
    }

    @Override
    public ScheduleAlarms calculateNextAlarms(List<String> schedules, long nowMs, int tzOffsetMinutes) {
        FfiConverterTypeScheduleAlarms _converter = FfiConverterTypeScheduleAlarms.INSTANCE;
        // compareAndSet succeeds only if no other thread changed the count in between; otherwise
        // the loop rereads and retries. A count of 0 means the object is already released, and
        // Long.MAX_VALUE is refused so the increment cannot wrap.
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
            // The native method receives this clone, not the stored handle; if cloning throws, the
            // finally block still gives back the count taken above.
            long uniffiCloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_scheduleparser_calculate_next_alarms(
                uniffiCloneHandle,
                FfiConverterSequenceString.INSTANCE.lower(schedules),
                FfiConverterLong.INSTANCE.lower(nowMs),
                FfiConverterInt.INSTANCE.lower(tzOffsetMinutes),
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
            // Releases this call's count. Example: the count is 1, this call raises it to 2,
            // destroy runs meanwhile and drops it to 1, then this decrement reaches 0, so the
            // handle is freed here rather than in destroy.
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Lifting runs after the count is released and uses only the returned buffer, not the
        // handle.
        return _converter.lift(value);
    }

    @Override
    public boolean isWithinSchedule(List<String> schedules, long nowMs, int tzOffsetMinutes) {
        // Same counting and clone steps as calculateNextAlarms; the native result is a byte that
        // FfiConverterBoolean lifts to a boolean.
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
            value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_scheduleparser_is_within_schedule(
                uniffiCloneHandle,
                FfiConverterSequenceString.INSTANCE.lower(schedules),
                FfiConverterLong.INSTANCE.lower(nowMs),
                FfiConverterInt.INSTANCE.lower(tzOffsetMinutes),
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

    /**
     * Runs block with a cloned handle while a count is held, so the handle cannot be freed during
     * block. The result is cast to R without a check, so a mismatched R fails with
     * ClassCastException only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    public final <R> R callWithHandle(Function1<Object, Object> block) {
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
            if (this.callCounter.decrementAndGet() == 0L) {
                UniffiCleaner.Cleanable cleanable = this.cleanable;
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Drops the owner's count; if calls are still running, the last of them frees the handle
     * instead. On a NoHandle object the count still reaches 0, but there is no cleanable to run.
     */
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

    public final UniffiCleaner.Cleanable getCleanable() {
        return cleanable;
    }

    public final long getHandle() {
        return handle;
    }

    /**
     * Asks the native side for a new handle to the same object; the catch passes any Throwable on
     * unchanged, including the InternalException for NoHandle objects.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_scheduleparser(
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
        // The cast is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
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
     * Captures only the long handle, not the wrapper object.
     */
    public static final class UniffiCleanAction implements Runnable {

        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // Zero is the NoHandle value and has nothing to free.
            if (this.handle == 0L) {
                return;
            }
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_scheduleparser(
                this.handle,
                status
            );
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        }
    }

}
