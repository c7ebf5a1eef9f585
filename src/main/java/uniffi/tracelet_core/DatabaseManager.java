/*
 * Forwards database operations from Java to a native object identified by a long handle,
 * converting arguments and results with FfiConverter singletons and reporting native failures
 * through UniffiRustCallStatus checks. Each operation method follows one protocol: raise
 * callCounter with a compare-and-set loop, clone the handle, call the matching UniffiLib function,
 * check the status, then lower the counter in a finally block and run the cleanable if it reached
 * zero. The counter starts at 1 to stand for the object's own reference, and destroy (also reached
 * through close) removes that reference once, guarded by wasDestroyed. The native object is
 * therefore released by whichever comes last: destroy, or the final in-flight call. The cleanable
 * comes from registering UniffiCleanAction with the shared cleaner in the handle constructor, and
 * that action frees the handle.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implementing AutoCloseable lets try-with-resources release the native object through close,
 * while Disposable and DatabaseManagerInterface supply destroy and the overridden database
 * operations.
 */
public class DatabaseManager implements Disposable, AutoCloseable, DatabaseManagerInterface {
   /**
    * The companion carries no members here and exists only as a static instance.
    */
   public static final Companion Companion = new Companion(null);
   /**
    * Flips from false to true at most once, so repeated destroy or close calls take the object's
    * own count off callCounter a single time.
    */
   private final AtomicBoolean wasDestroyed;
   /**
    * Holds 1 for the object itself plus 1 per call in progress, and 0 means released. For example,
    * an idle object holds 1 and two concurrent calls raise it to 3. A destroy during those calls
    * lowers it to 2, and when both finish it reaches 0 and the last one runs the cleanable.
    */
   private final AtomicLong callCounter;
   /**
    * The native handle value, or 0 for an instance built with NoHandle, in which case
    * uniffiCloneHandle throws.
    */
   private final long handle;
   /**
    * Null for NoHandle instances; otherwise the cleaner registration whose clean() runs
    * UniffiCleanAction with the same handle value.
    */
   private final UniffiCleaner.Cleanable cleanable;

   /**
    * withHandle is only null-checked; it selects this overload, which adopts an existing native
    * handle and ties its release to the cleaner.
    */
   public DatabaseManager(UniffiWithHandle withHandle, long handle) {
      Intrinsics.checkNotNullParameter(withHandle, "withHandle");
      this.wasDestroyed = new AtomicBoolean(false);
      // Starting at 1 counts the object's own reference; destroy removes it later.
      this.callCounter = new AtomicLong(1L);
      this.handle = handle;
      // UniffiCleanAction is a static nested class that keeps only the long handle, so the
      // registered action holds no reference back to this instance.
      this.cleanable = UniffiLib.INSTANCE.getCLEANER().register(this, new UniffiCleanAction(handle));
   }

   /**
    * Builds an instance with handle 0 and no cleanable. Operation calls pass the counter check and
    * then fail in uniffiCloneHandle with InternalException, and destroy only updates the flag and
    * counter because there is nothing to clean.
    */
   public DatabaseManager(NoHandle noHandle) {
      Intrinsics.checkNotNullParameter(noHandle, "noHandle");
      this.wasDestroyed = new AtomicBoolean(false);
      this.callCounter = new AtomicLong(1L);
      this.handle = 0L;
      this.cleanable = null;
   }

   /**
    * Opens a native database at dbPath and adopts the returned handle through the handle
    * constructor.
    */
   public DatabaseManager(String dbPath) {
      // If the native constructor reports an error, newHandle throws before the delegated
      // constructor runs, so no instance is registered with the cleaner.
      this(UniffiWithHandle.INSTANCE, newHandle(dbPath));
   }

   /**
    * Returns the stored handle itself, without cloning it or touching callCounter, so the value is
    * meaningful only while the object has not been released.
    */
   public final long getHandle() {
      return this.handle;
   }

   /**
    * Runs block with a freshly cloned handle, passed boxed as a Long through the Object parameter,
    * under the same counter protocol as the operation methods. The block's result is cast
    * unchecked to R.
    */
   public final <R> R callWithHandle(Function1<Object, Object> block) {
      Intrinsics.checkNotNullParameter(block, "block");

      long c;
      // The loop retries when another thread changes the counter between get and compareAndSet.
      // For example, it reads 1, another thread raises the counter to 2, CAS(1,2) fails, and the
      // next pass reads 2 and succeeds with CAS(2,3).
      do {
         c = this.callCounter.get();
         // A count of 0 means destroy has already released the object, so no new call may start.
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         // Rejecting Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         // The counter stays raised until the block returns or throws, so a concurrent destroy
         // cannot free the native object while the block uses the clone.
         return (R) block.invoke(this.uniffiCloneHandle());
      } finally {
         // If destroy ran while this call was in progress, this decrement removes the last
         // reference and this thread performs the cleanup.
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }
   }

   // Creates the native object; runs before this(...) so the handle can be passed on.
   private static long newHandle(String dbPath) {
      // The null check runs before any native work, so a null path fails without touching the
      // native library.
      Intrinsics.checkNotNullParameter(dbPath, "dbPath");
      TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
      UniffiRustCallStatus status = new UniffiRustCallStatus();
      // The path is lowered to a RustBuffer, and the native constructor fills status with its
      // outcome.
      long newHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_constructor_databasemanager_new(FfiConverterString.INSTANCE.lower(dbPath), status);
      // Checking the status with the TraceletException handler before returning means a failed
      // construction surfaces as an exception instead of yielding a handle value.
      Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      return newHandle;
   }

   @Override
   public void clearAuditTrail() {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         // Cloning happens after the counter was raised, so the handle cannot be released between
         // the destroyed check and the clone.
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_clear_audit_trail(clonedHandle, status);
         // The status is checked inside the try, so a native error still passes through the
         // finally block and lowers the counter.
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
   public void clearGeofences() {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_clear_geofences(clonedHandle, status);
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
   public void clearLocationsUpTo(long timestampMs) {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_clear_locations_up_to(clonedHandle, FfiConverterLong.INSTANCE.lower(timestampMs), status);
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
   public void clearLogs() {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_clear_logs(clonedHandle, status);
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
   public void clearPrivacyZones() {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_clear_privacy_zones(clonedHandle, status);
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
   public synchronized void close() {
      this.destroy();
   }

   @Override
   public byte[] decryptPayload(byte[] payload) {
      Intrinsics.checkNotNullParameter(payload, "payload");
      FfiConverterOptionalByteArray converter = FfiConverterOptionalByteArray.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      // The raw buffer is declared outside the try so it can be converted after the counter has
      // been lowered.
      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         // The input is lowered as a plain byte array, while the output is read back as an
         // optional one.
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload(clonedHandle, ((FfiConverterRustBuffer)FfiConverterByteArray.INSTANCE).lower((Object)payload), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      // Lifting happens after the finally block, so decoding the returned buffer does not keep the
      // call counted.
      return (byte[])((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public void deleteGeofence(String identifier) {
      Intrinsics.checkNotNullParameter(identifier, "identifier");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_delete_geofence(clonedHandle, FfiConverterString.INSTANCE.lower(identifier), status);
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
   public void deletePrivacyZone(String identifier) {
      Intrinsics.checkNotNullParameter(identifier, "identifier");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_delete_privacy_zone(clonedHandle, FfiConverterString.INSTANCE.lower(identifier), status);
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
   public void destroy() {
      if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
         UniffiCleaner.Cleanable cleanable = this.cleanable;
         // A NoHandle instance has no cleanable, so release reduces to the flag and counter
         // change.
         if (cleanable != null) {
            cleanable.clean();
         }
      }

   }

   @Override
   public void destroyLocation(long id) {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_destroy_location(clonedHandle, FfiConverterLong.INSTANCE.lower(id), status);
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
   public void destroyLocations() {
      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_destroy_locations(clonedHandle, status);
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
   public byte[] encryptPayload(byte[] plaintext) {
      Intrinsics.checkNotNullParameter(plaintext, "plaintext");
      // The converter is fetched before the counter is raised, and it is used only after the
      // finally block.
      FfiConverterOptionalByteArray converter = FfiConverterOptionalByteArray.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload(clonedHandle, ((FfiConverterRustBuffer)FfiConverterByteArray.INSTANCE).lower((Object)plaintext), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (byte[])((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public List<DbAuditRecord> getAuditTrail() {
      FfiConverterSequenceTypeDbAuditRecord converter = FfiConverterSequenceTypeDbAuditRecord.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_audit_trail(clonedHandle, status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (List)((FfiConverterRustBuffer)converter).lift(result);
   }

   /**
    * Returns null for NoHandle instances.
    */
   public final UniffiCleaner.Cleanable getCleanable() {
      return this.cleanable;
   }

   @Override
   public List<CoreGeofence> getGeofences() {
      FfiConverterSequenceTypeCoreGeofence converter = FfiConverterSequenceTypeCoreGeofence.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_geofences(clonedHandle, status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (List)((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public DbLocationRecord getLocationForAudit(String uuid) {
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      FfiConverterOptionalTypeDbLocationRecord converter = FfiConverterOptionalTypeDbLocationRecord.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_location_for_audit(clonedHandle, FfiConverterString.INSTANCE.lower(uuid), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (DbLocationRecord)((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public List<DbLocationRecord> getLocationsBatch(LocationQuery query) {
      FfiConverterSequenceTypeDbLocationRecord converter = FfiConverterSequenceTypeDbLocationRecord.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_locations_batch(clonedHandle, ((FfiConverterRustBuffer)FfiConverterOptionalTypeLocationQuery.INSTANCE).lower((Object)query), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (List)((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public int getLocationsCount() {
      FfiConverterInt converter = FfiConverterInt.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      int result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_locations_count(clonedHandle, status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return converter.lift(result);
   }

   @Override
   public List<LogEntry> getLogs(int limit) {
      FfiConverterSequenceTypeLogEntry converter = FfiConverterSequenceTypeLogEntry.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_logs(clonedHandle, FfiConverterInt.INSTANCE.lower(limit), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (List)((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public List<CorePrivacyZone> getPrivacyZones() {
      FfiConverterSequenceTypeCorePrivacyZone converter = FfiConverterSequenceTypeCorePrivacyZone.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      RustBuffer.ByValue result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_get_privacy_zones(clonedHandle, status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return (List)((FfiConverterRustBuffer)converter).lift(result);
   }

   @Override
   public void insertAuditTrail(String uuid, String hash, String prevHash, int version) {
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      Intrinsics.checkNotNullParameter(hash, "hash");
      Intrinsics.checkNotNullParameter(prevHash, "prevHash");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib lib = UniffiLib.INSTANCE;
         FfiConverterString stringConverter = FfiConverterString.INSTANCE;
         // Argument order matters: the native function receives the handle, uuid, hash, prevHash,
         // version and status in exactly this order.
         lib.uniffi_tracelet_core_fn_method_databasemanager_insert_audit_trail(clonedHandle, stringConverter.lower(uuid), stringConverter.lower(hash), stringConverter.lower(prevHash), FfiConverterInt.INSTANCE.lower(version), status);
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
   public void insertGeofence(String identifier, double lat, double lng, double radius, List<Coordinate> vertices, String metadata) {
      Intrinsics.checkNotNullParameter(identifier, "identifier");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib lib = UniffiLib.INSTANCE;
         RustBuffer.ByValue loweredIdentifier = FfiConverterString.INSTANCE.lower(identifier);
         FfiConverterDouble doubleConverter = FfiConverterDouble.INSTANCE;
         // The identifier buffer is lowered before this call, and the optional values are lowered
         // inline, in the parameter order the native function expects.
         lib.uniffi_tracelet_core_fn_method_databasemanager_insert_geofence(clonedHandle, loweredIdentifier, doubleConverter.lower(lat), doubleConverter.lower(lng), doubleConverter.lower(radius), ((FfiConverterRustBuffer)FfiConverterOptionalSequenceTypeCoordinate.INSTANCE).lower((Object)vertices), ((FfiConverterRustBuffer)FfiConverterOptionalString.INSTANCE).lower((Object)metadata), status);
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
   public long insertLocation(String uuid, double latitude, double longitude, double altitude, double speed, double heading, double accuracy, boolean isMoving, boolean isCharging, String activity, String event, String provider, String sessionId, String extras) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      FfiConverterLong longConverter = FfiConverterLong.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      long result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib lib = UniffiLib.INSTANCE;
         // One optional-string converter instance serves all five nullable string arguments.
         FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
         RustBuffer.ByValue loweredUuid = ((FfiConverterRustBuffer)optionalString).lower((Object)uuid);
         FfiConverterDouble doubleConverter = FfiConverterDouble.INSTANCE;
         // The six measurements are lowered as doubles in the order the native signature lists
         // them, with no range checks.
         double loweredLatitude = doubleConverter.lower(latitude);
         double loweredLongitude = doubleConverter.lower(longitude);
         double loweredAltitude = doubleConverter.lower(altitude);
         double loweredSpeed = doubleConverter.lower(speed);
         double loweredHeading = doubleConverter.lower(heading);
         double loweredAccuracy = doubleConverter.lower(accuracy);
         FfiConverterBoolean booleanConverter = FfiConverterBoolean.INSTANCE;
         // The two boolean flags are lowered through FfiConverterBoolean, and activity, unlike the
         // other strings, uses the non-optional string converter.
         result = lib.uniffi_tracelet_core_fn_method_databasemanager_insert_location(clonedHandle, loweredUuid, loweredLatitude, loweredLongitude, loweredAltitude, loweredSpeed, loweredHeading, loweredAccuracy, booleanConverter.lower(isMoving), booleanConverter.lower(isCharging), FfiConverterString.INSTANCE.lower(activity), ((FfiConverterRustBuffer)optionalString).lower((Object)event), ((FfiConverterRustBuffer)optionalString).lower((Object)provider), ((FfiConverterRustBuffer)optionalString).lower((Object)sessionId), ((FfiConverterRustBuffer)optionalString).lower((Object)extras), status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return longConverter.lift(result);
   }

   @Override
   public void insertLog(String level, String message, String source) {
      Intrinsics.checkNotNullParameter(level, "level");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(source, "source");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib lib = UniffiLib.INSTANCE;
         FfiConverterString stringConverter = FfiConverterString.INSTANCE;
         lib.uniffi_tracelet_core_fn_method_databasemanager_insert_log(clonedHandle, stringConverter.lower(level), stringConverter.lower(message), stringConverter.lower(source), status);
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
   public void insertPrivacyZone(String identifier, double lat, double lng, double radius, int action, double movedRadius) {
      Intrinsics.checkNotNullParameter(identifier, "identifier");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib lib = UniffiLib.INSTANCE;
         RustBuffer.ByValue loweredIdentifier = FfiConverterString.INSTANCE.lower(identifier);
         FfiConverterDouble doubleConverter = FfiConverterDouble.INSTANCE;
         lib.uniffi_tracelet_core_fn_method_databasemanager_insert_privacy_zone(clonedHandle, loweredIdentifier, doubleConverter.lower(lat), doubleConverter.lower(lng), doubleConverter.lower(radius), FfiConverterInt.INSTANCE.lower(action), doubleConverter.lower(movedRadius), status);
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
   public boolean isEmpty() {
      FfiConverterBoolean converter = FfiConverterBoolean.INSTANCE;

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      byte result;
      try {
         long clonedHandle = this.uniffiCloneHandle();
         TraceletException.ErrorHandler handler = TraceletException.ErrorHandler;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_is_empty(clonedHandle, status);
         Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
      } finally {
         if (this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner.Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
               cleanable.clean();
            }
         }

      }

      return converter.lift(result);
   }

   @Override
   public void setEncryptionKey(String key) {
      Intrinsics.checkNotNullParameter(key, "key");

      long c;
      do {
         c = this.callCounter.get();
         if (c == 0L) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " object has already been destroyed");
         }

         if (c == Long.MAX_VALUE) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " call counter would overflow");
         }
      } while(!this.callCounter.compareAndSet(c, c + 1L));

      try {
         long clonedHandle = this.uniffiCloneHandle();
         UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
         UniffiRustCallStatus status = new UniffiRustCallStatus();
         UniffiLib.INSTANCE.uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key(clonedHandle, FfiConverterString.INSTANCE.lower(key), status);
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
    * Does not touch callCounter itself; callers raise the counter first so the handle is still
    * live when it is cloned.
    */
   public final long uniffiCloneHandle() {
      try {
         // A NoHandle instance has no native object to clone, so the call fails with
         // InternalException.
         if (this.handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         } else {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_clone_databasemanager(this.handle, status);
            // The clone is returned only after the status check passes.
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
            return clonedHandle;
         }
      } catch (Throwable thrown) {
         // Any Throwable, including a checked one, is rethrown unchanged, and the throw statement
         // tells the compiler the method cannot fall through.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because generic casts are erased, this cast performs no runtime check, and the original
      // Throwable propagates without being wrapped.
      throw (T) thrown;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The DefaultConstructorMarker argument is ignored and only selects this public constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Holds nothing but the handle value, so running the cleanup needs no access to the
    * DatabaseManager instance.
    */
   public static final class UniffiCleanAction implements Runnable {
      private final long handle;

      public UniffiCleanAction(long handle) {
         this.handle = handle;
      }

      @Override
      public void run() {
         // A handle of 0 has no native object behind it, so nothing is freed.
         if (this.handle != 0L) {
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Frees the native object and checks the status with the null-status handler.
            UniffiLib.INSTANCE.uniffi_tracelet_core_fn_free_databasemanager(this.handle, status);
            Tracelet_coreKt.uniffiCheckCallStatus(handler, status);
         }

      }
   }
}
