/*
 * Wraps a native geofence evaluator reached through a long handle and forwards indexing, removal,
 * clearing and proximity checks to UniffiLib functions. callCounter starts at 1 for the object's
 * own reference; each call raises it while it runs and lowers it afterwards, and destroy drops the
 * initial reference once. When the count reaches zero the registered cleanable frees the native
 * object, so a call in flight keeps it alive past destroy. Each native call receives a freshly
 * cloned handle, and its status goes through uniffiCheckCallStatus before any result is lifted.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class GeofenceEvaluator implements Disposable, AutoCloseable, GeofenceEvaluatorInterface {
  /**
   * Native handle owned by this object; 0 marks an instance built with NoHandle, on which every
   * call throws from uniffiCloneHandle.
   */
  private final long handle;
  /**
   * Live uses: 1 for the object itself plus one for each call in progress; 0 means the handle was
   * released, and further calls throw.
   */
  private final AtomicLong callCounter;
  /**
   * Frees the native handle when run; it is null for NoHandle instances, so reaching zero there
   * frees nothing.
   */
  private final UniffiCleaner.Cleanable cleanable;
  /**
   * Makes sure destroy gives up the object's own count only once, however often destroy or close
   * is called.
   */
  private final AtomicBoolean wasDestroyed;

  public GeofenceEvaluator(UniffiWithHandle witHandle, long handle) {
    Intrinsics.checkNotNullParameter(witHandle, "withHandle");
    this.wasDestroyed = new AtomicBoolean(false);
    this.callCounter = new AtomicLong(1L);
    this.handle = handle;
    // The action captures only the handle, not this object, and runs through cleanable.clean()
    // when callCounter drops to zero.
    this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
  }

  /**
   * Builds an instance with no native object behind it: the handle is 0 and no cleanable is
   * registered.
   */
  public GeofenceEvaluator(NoHandle noHandle) {
    Intrinsics.checkNotNullParameter(noHandle, "noHandle");
    this.wasDestroyed = new AtomicBoolean(false);
    this.callCounter = new AtomicLong(1L);
    this.handle = 0L;
    this.cleanable = null;
  }

  public GeofenceEvaluator() {
    // newHandle runs before the delegated constructor, so a failing native constructor throws
    // before anything is registered with the cleaner.
    this(UniffiWithHandle.INSTANCE, newHandle());
  }

  // Creates the native evaluator before delegating to the handle constructor.
  private static long newHandle() {
    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
    UniffiRustCallStatus status = new UniffiRustCallStatus();
    long newHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_geofenceevaluator_new(status);
    // The status is checked before the handle is returned, so a reported error is raised here and
    // not later through an unchecked handle.
    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
    return newHandle;
  }

  /**
   * Runs block with a cloned handle while holding one use count, retrying the compare-and-set
   * until it succeeds. The count is released in finally even when block throws, and the last
   * release frees the native object. The result is cast to R without a check.
   */
  public final <R> R callWithHandle(Function1 block) {
    Intrinsics.checkNotNullParameter(block, "block");
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      // Refuses to increment at Long.MAX_VALUE, because count + 1 would wrap to a negative number.
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      // If another thread changed the count since get, the loop rereads it and tries again; for
      // example, 1 becomes 2 for the call and returns to 1 afterwards.
      if (this.callCounter.compareAndSet(count, count + 1)) {
        try {
          return (R) block.invoke(uniffiCloneHandle());
        } finally {
          // Zero here means destroy ran while this call was in flight, so this call performs the
          // deferred free.
          if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
              cleanable.clean();
            }
          }
        }
      }
    }
  }

  @Override
  public synchronized void close() {
    destroy();
  }

  @Override
  public void clear() {
    // Same acquire and release pattern as callWithHandle, written inline around the native call;
    // the loop ends only through the return after release or through an exception.
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      if (this.callCounter.compareAndSet(count, count + 1)) {
        try {
          long clonedHandle = uniffiCloneHandle();
          UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
          UniffiRustCallStatus status = new UniffiRustCallStatus();
          UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_geofenceevaluator_clear(clonedHandle, status);
          Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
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

  @Override
  public void clearIndex() {
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      if (this.callCounter.compareAndSet(count, count + 1)) {
        try {
          long clonedHandle = uniffiCloneHandle();
          UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
          UniffiRustCallStatus status = new UniffiRustCallStatus();
          UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_geofenceevaluator_clear_index(clonedHandle, status);
          Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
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

  @Override
  public void destroy() {
    // Short-circuiting means only the first destroy decrements. With no calls running the count
    // goes from 1 to 0 and the handle is freed at once; otherwise the last call to finish frees
    // it.
    if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
      UniffiCleaner.Cleanable cleanable = this.cleanable;
      if (cleanable != null) {
        cleanable.clean();
      }
    }
  }

  @Override
  public List<GeofenceTransition> evaluateProximity(final double lat, final double lng, final List<CoreGeofence> geofences) {
    Intrinsics.checkNotNullParameter(geofences, "geofences");
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      if (this.callCounter.compareAndSet(count, count + 1)) {
        RustBuffer.ByValue value;
        try {
          long clonedHandle = uniffiCloneHandle();
          UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
          UniffiRustCallStatus status = new UniffiRustCallStatus();
          // Both coordinates and the geofence list are lowered into native form before the call;
          // the native side returns its transitions in one RustBuffer.
          value = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_geofenceevaluator_evaluate_proximity(clonedHandle, FfiConverterDouble.INSTANCE.lower(lat), FfiConverterDouble.INSTANCE.lower(lng), FfiConverterSequenceTypeCoreGeofence.INSTANCE.lower(geofences), status);
          Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
        } finally {
          if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
              cleanable.clean();
            }
          }
        }
        // Decoding the returned buffer needs no handle, so it happens after the use count has been
        // released.
        return (List) FfiConverterSequenceTypeGeofenceTransition.INSTANCE.lift(value);
      }
    }
  }

  public final UniffiCleaner.Cleanable getCleanable() {
    return this.cleanable;
  }

  public final long getHandle() {
    return this.handle;
  }

  @Override
  public void indexGeofences(final List<CoreGeofence> geofences) {
    Intrinsics.checkNotNullParameter(geofences, "geofences");
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      if (this.callCounter.compareAndSet(count, count + 1)) {
        try {
          long clonedHandle = uniffiCloneHandle();
          UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
          UniffiRustCallStatus status = new UniffiRustCallStatus();
          UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_geofenceevaluator_index_geofences(clonedHandle, FfiConverterSequenceTypeCoreGeofence.INSTANCE.lower(geofences), status);
          Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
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

  @Override
  public void removeGeofence(final String identifier) {
    Intrinsics.checkNotNullParameter(identifier, "identifier");
    while (true) {
      long count = this.callCounter.get();
      if (count == 0L) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" object has already been destroyed"));
      }
      if (count == Long.MAX_VALUE) {
        throw new IllegalStateException(getClass().getSimpleName().concat(" call counter would overflow"));
      }
      if (this.callCounter.compareAndSet(count, count + 1)) {
        try {
          long clonedHandle = uniffiCloneHandle();
          UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
          UniffiRustCallStatus status = new UniffiRustCallStatus();
          UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_geofenceevaluator_remove_geofence(clonedHandle, FfiConverterString.INSTANCE.lower(identifier), status);
          Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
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
   * Returns the handle produced by the native clone function for this.handle; each method passes
   * this clone instead of the stored handle.
   */
  public final long uniffiCloneHandle() {
    if (this.handle == 0L) {
      throw new InternalException("uniffiCloneHandle() called on NoHandle object");
    }
    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
    UniffiRustCallStatus status = new UniffiRustCallStatus();
    long clonedHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_geofenceevaluator(this.handle, status);
    Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
    return clonedHandle;
  }

  /**
   * Holds only the raw handle, so the cleanup does not keep the evaluator reachable; running it
   * calls the native free function.
   */
  public static final class UniffiCleanAction implements Runnable {
    private final long handle;

    public UniffiCleanAction(long handle) {
      this.handle = handle;
    }

    @Override
    public void run() {
      // A zero handle has no native object to free.
      if (this.handle == 0L) {
        return;
      }
      UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
      UniffiRustCallStatus status = new UniffiRustCallStatus();
      UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_geofenceevaluator(this.handle, status);
      Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
    }
  }

  /**
   * Empty companion holder; the constructor that takes a marker just calls the private one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }

  public static final Companion Companion = new Companion(null);
}
