/*
 * Implements Function1 as a dispatcher over five bodies, chosen by a branch number. Branches 0 to
 * 2 add invoke's argument to the captured objects and pass them on to static methods of
 * LocationEngine and LocationService. Branch 3 checks one Bluetooth device's ids against an allow
 * list and stores the result under the device address in a shared map. It then counts down a
 * latch, so a waiting thread learns when every device has reported. The default branch keeps a
 * capped record of operations in a Bundle store: the latest operation, a running count and sets of
 * names, with changes to the sets made under the registry lock.
 */
package com.telvodor.tracelet.sdk.location;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

import com.telvodor.tracelet.sdk.ConfigManager;
import com.telvodor.tracelet.sdk.StateManager;
import com.telvodor.tracelet.sdk.TraceletEventSender;
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator;
import com.telvodor.tracelet.sdk.service.LocationService;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import storage.Registry;

import prefs.Access;
import keys.Keys;
import preferences.Bundle;
import preferences.Key;
import kotlin.Unit;

/**
 * Lambda bodies, selected by branch index.
 */
public final class LocationEngineTask implements Function1<Object, Object> {
    public final int branch;
    public final Object owner;
    public final Object target;
    public final Object sink;
    public final Object context;

    /**
     * Always sets branch 1. The arguments arrive in a different order from the fields, with target
     * first.
     */
    public LocationEngineTask(SmartMotionCoordinator target, LocationEngine owner, TraceletEventSender sink, Context context) {
        this.branch = 1;
        this.target = target;
        this.owner = owner;
        this.sink = sink;
        this.context = context;
    }

    /**
     * Takes the branch from the caller. The casts in invoke then decide what each field must hold:
     * for branch 3, owner must be a LinkedHashMap, target a BluetoothDevice, sink a CountDownLatch
     * and context a List.
     */
    public LocationEngineTask(Object owner, Object target, Object sink, Object context, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.target = target;
        this.sink = sink;
        this.context = context;
    }

    /**
     * Sets branch 4, which reaches the default body. Note the crossed slots: sink holds the
     * operation and target holds the subject id.
     */
    public LocationEngineTask(Registry owner, String sink, String target, Key context) {
        this.branch = 4;
        this.owner = owner;
        this.sink = sink;
        this.target = target;
        this.context = context;
    }

    
    @Override
    public final Object invoke(Object p1) {
        switch(this.branch) {
            case 0:

                return LocationEngine.saveLocation((LocationEngine)owner, (Location)target, (String)sink, (Ref.BooleanRef)context, (Map)p1);

            
            case 1:

                // Expects a Boolean argument, and passes it with the captured coordinator, engine,
                // sender and context to initTracking.
                return LocationService.initTracking((SmartMotionCoordinator)target, (LocationEngine)owner, (TraceletEventSender)sink, (Context)context, (Boolean)p1);

            
            case 2:

                return LocationService.applyConfig((LocationEngine)owner, (TraceletEventSender)target, (StateManager)sink, (ConfigManager)context, (Boolean)p1);

            
            case 3:
                Map results = (LinkedHashMap)owner;
                BluetoothDevice device = (BluetoothDevice)target;
                CountDownLatch latch = (CountDownLatch)sink;
                List allowed = (List)context;
                // A null or empty uuid list leaves matched false, so the device is still recorded,
                // as not matching.
                List uuids = (List)p1;

                // The address is the map key, so a second report for the same device overwrites
                // the first.
                String id = device.getAddress();
                boolean matched = false;

                // The device matches when any of its reported ids is allowed.
                if (uuids != null && !uuids.isEmpty()) {
                    for (Object element : uuids) {
                        if (allowed.contains((String) element)) {
                            matched = true;
                            break;
                        }
                    }
                }

                results.put(id, matched);
                // Counts down once per call whether or not the device matched. A latch created
                // with N counts is therefore released after N reports.
                latch.countDown();

                return Unit.INSTANCE;

            
            default:
                Registry registry = (Registry)owner;
                String operation = (String)sink;
                String subjectId = (String)target;
                Key batchKey = (Key)context;

                Bundle store = (Bundle)p1;

                // Repeating the stored latest operation does not add to the count. If the registry
                // holds an entry for it under a different subject, that entry is removed and the
                // operation is moved into the batch set. With the same subject, nothing changes.
                if (((String) Access.get(store, Registry.LATEST, "")).equals(operation)) {
                    Key existing = registry.find(store, operation);
                    if (existing != null && !existing.name.equals(subjectId)) {
                        synchronized (registry) {
                            registry.remove(store, operation);
                            // Builds a fresh set from the stored value and writes it back, instead
                            // of adding to the stored collection in place.
                            Set linked = new HashSet<>((Collection) Access.get(store, batchKey, new HashSet<>()));
                            linked.add(operation);
                            store.putSet(batchKey, linked);
                        }
                    }
                } else {
                    Key countKey = Registry.COUNT;
                    // A missing count reads as 0.
                    long count = (Long) Access.get(store, countKey, 0L);
                    // An operation already in the batch set adds no value, so it is not counted.
                    boolean added = !((Collection) Access.get(store, batchKey, new HashSet<>())).contains(operation);
                    // Eviction runs only when a new operation would bring the count to 30. For
                    // example, if the count is 29, one value is removed, the count is set to 29 -
                    // 1 = 28, and the later write makes it 29 again. This keeps the count at 29 or
                    // below.
                    if (added && count + 1 == 30) {
                        synchronized (registry) {
                            // The count is read again under the lock because another thread may
                            // have changed it since the unlocked read. The new count is derived
                            // from this value.
                            long lockedCount = (Long) Access.get(store, countKey, 0L);
                            String oldestName = "";
                            Set oldestSet = new HashSet();

                            // Find the smallest value among all set-valued entries and drop it.
                            String oldest = null;
                            // The scan covers every set-valued entry, the batch set included.
                            // Non-set entries such as the count and the latest operation are
                            // skipped.
                            for (Map.Entry entry : ((Set<Map.Entry>) ((Map) store.entries()).entrySet())) {
                                if (!(entry.getValue() instanceof Set)) {
                                    continue;
                                }
                                Set values = (Set) entry.getValue();
                                for (String value : (Set<String>) values) {
                                    // The comparison is lexicographic and strict, so with ties the
                                    // first value found is kept.
                                    if (oldest == null || oldest.compareTo(value) > 0) {
                                        oldestName = ((Key) entry.getKey()).name;
                                        oldest = value;
                                        oldestSet = values;
                                    }
                                }
                            }

                            // Works on a copy and writes it back under the same key name, so the
                            // stored set is replaced rather than changed in place.
                            HashSet reduced = new HashSet<>(oldestSet);
                            reduced.remove(oldest);

                            Key oldestKey = Keys.keyOf(oldestName);
                            store.putSet(oldestKey, reduced);
                            count = lockedCount - 1;
                            store.put(Registry.COUNT, count);
                        }
                    }

                    // The batch set is read again after any eviction, so a value just removed from
                    // it is not restored.
                    HashSet batch = new HashSet<>((Collection) Access.get(store, batchKey, new HashSet<>()));
                    batch.add(operation);

                    store.putSet(batchKey, batch);
                    // A duplicate operation keeps the count unchanged. A new one adds 1 to the
                    // count, which is the value after any eviction.
                    store.put(Registry.COUNT, added ? count + 1 : count);
                    // Storing the operation as latest sends an immediate repeat of it down the
                    // first branch of this body.
                    store.put(Registry.LATEST, operation);
                }

                return null;
        }
    }
}
