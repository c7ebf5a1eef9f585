/*
 * Robolectric tests for three separate pieces: a store of value sets under keys with a count
 * limit, an allow-list check on a Bluetooth device, and media sources with their equality rules
 * and bounded reads. Two of the tests use LocationEngineTask through different constructors and
 * invoke arguments, so each test stands on its own.
 */
package com.telvodor.tracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.media.BytesSource;
import app.media.UrlSource;

import com.telvodor.tracelet.sdk.location.LocationEngineTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.Bundle;
import preferences.Key;
import storage.Registry;

/** The branches and sources merged from other libraries. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    @Test
    public void heartbeatStoreEvictsTheOldestWhenTheCountWouldReachThirty() {
        // Twenty-seven values under the batch key plus one under another key make 28, matching the
        // stored count.
        Bundle store = new Bundle();
        Key batch = new Key("agent");
        Set<String> days = new HashSet<>();
        for (int day = 2; day <= 28; day++) {
            days.add(String.format("2025-01-%02d", day));
        }
        store.putSet(batch, days);
        store.putSet(new Key("other"), Collections.singleton("2025-01-01"));
        store.put(Registry.COUNT, 28L);

        // Below the limit nothing is evicted; the count just rises.
        new LocationEngineTask(new Registry(), "2025-02-01", "agent", batch).invoke(store);
        assertEquals(29L, store.entries().get(Registry.COUNT));
        assertEquals(Collections.singleton("2025-01-01"), store.entries().get(new Key("other")));

        // The add that would make 30 first drops the smallest value of any set.
        new LocationEngineTask(new Registry(), "2025-02-02", "agent", batch).invoke(store);
        // The other key's only value sorts below every batch value, so it is the one dropped. The
        // count returns to 29, and the batch holds 27 + 2 values.
        assertEquals(29L, store.entries().get(Registry.COUNT));
        assertEquals("2025-02-02", store.entries().get(Registry.LATEST));
        assertTrue(((Set<?>) store.entries().get(new Key("other"))).isEmpty());
        assertEquals(29, ((Set<?>) store.entries().get(batch)).size());

        // An operation already in the batch set, though not the latest, is not counted again.
        new LocationEngineTask(new Registry(), "2025-01-15", "agent", batch).invoke(store);
        assertEquals(29L, store.entries().get(Registry.COUNT));
        assertEquals(29, ((Set<?>) store.entries().get(batch)).size());
    }

    @Test
    public void deviceIsAllowedWhenAnyOfItsIdsIsOnTheAllowList() {
        Object device = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("00:11:22:33:44:55");
        Map<String, Boolean> results = new LinkedHashMap<>();
        // Each invoke counts the latch down once, so the two calls bring it to zero.
        CountDownLatch latch = new CountDownLatch(2);

        // One of the advertised ids is on the allow list, so the device is allowed. A null id list
        // then records false under the same address.
        new LocationEngineTask(results, device, latch, Arrays.asList("180f"), 3).invoke(Arrays.asList("180d", "180f"));
        assertTrue(results.get("00:11:22:33:44:55"));
        new LocationEngineTask(results, device, latch, Arrays.asList("180f"), 3).invoke(null);
        assertFalse(results.get("00:11:22:33:44:55"));
        assertEquals(0, latch.getCount());
    }

    @Test
    public void mediaSourcesCompareByContentOrIdentityAndReadsStopAtTheEnd() {
        assertEquals(new UrlSource("a", true), new UrlSource("a", true));
        assertEquals(new UrlSource("a", true).hashCode(), new UrlSource("a", true).hashCode());
        assertNotEquals(new UrlSource("a", true), new UrlSource("a", false));
        byte[] bytes = {1, 2, 3, 4, 5};
        BytesSource source = new BytesSource(bytes);
        assertEquals(source, source);
        // BytesSource compares by identity, so two sources over the same array differ, while
        // UrlSource compares both of its fields.
        assertNotEquals(source, new BytesSource(bytes));

        byte[] buffer = new byte[8];
        // Reading at position 3 of five bytes yields only the last two, placed from buffer index
        // 1, though 8 were asked for.
        assertEquals(2, source.dataSource.readAt(3, buffer, 1, 8));
        assertEquals(4, buffer[1]);
        assertEquals(5, buffer[2]);
        // At the end of the data the read returns -1.
        assertEquals(-1, source.dataSource.readAt(5, buffer, 0, 8));
    }
}
