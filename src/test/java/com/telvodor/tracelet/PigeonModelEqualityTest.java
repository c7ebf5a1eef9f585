/*
 * Plain JUnit tests of the equality and hashing the model classes apply to their fields: doubles
 * with signed zeros and NaN, maps regardless of key order, lists in order, and primitive arrays by
 * content. The fence helper fixes every field but latitude, extras and vertices, so each case
 * differs only in those.
 */
package com.telvodor.tracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The deep equality and hashing rules of the Pigeon model, through the model classes. */
public class PigeonModelEqualityTest {

    private static TlGeofence fence(double latitude, Map<String, Object> extras, List<Object> vertices) {
        return new TlGeofence("home", latitude, 13.4, 100.0, true, true, false, 0L, extras, vertices);
    }

    /**
     * Takes alternating keys and values, casting keys to String. A LinkedHashMap keeps insertion
     * order, so tests can build the same entries in different orders.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void zerosOfBothSignsAndNaNsAreEqualAndHashAlike() {
        // 0.0 and -0.0 are equal and NaN equals NaN, and equal values hash alike.
        assertEquals(new TlBattery(0.0, true), new TlBattery(-0.0, true));
        assertEquals(new TlBattery(0.0, true).hashCode(), new TlBattery(-0.0, true).hashCode());
        assertEquals(new TlBattery(Double.NaN, false), new TlBattery(Double.NaN, false));
        assertEquals(new TlBattery(Double.NaN, false).hashCode(), new TlBattery(Double.NaN, false).hashCode());
        assertNotEquals(new TlBattery(0.5, false), new TlBattery(0.25, false));
    }

    @Test
    public void nestedMapsCompareInAnyOrderAndListsInOrder() {
        List<Object> square = Arrays.asList(Arrays.asList(0.0, 0.0), Arrays.asList(0.0, 1.0), Arrays.asList(1.0, 1.0));
        List<Object> squareNegZero = Arrays.asList(Arrays.asList(-0.0, 0.0), Arrays.asList(0.0, 1.0), Arrays.asList(1.0, 1.0));
        TlGeofence a = fence(52.5, map("a", 1L, "b", map("x", Arrays.asList(1L, 2L))), square);
        // b lists the keys in reverse order and starts its vertices with -0.0, yet it equals a.
        TlGeofence b = fence(52.5, map("b", map("x", Arrays.asList(1L, 2L)), "a", 1L), squareNegZero);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        // Swapped list elements, a changed value, a missing key and a shorter vertex list each
        // break equality.
        assertNotEquals(a, fence(52.5, map("a", 1L, "b", map("x", Arrays.asList(2L, 1L))), square));
        assertNotEquals(a, fence(52.5, map("a", 2L, "b", map("x", Arrays.asList(1L, 2L))), square));
        assertNotEquals(a, fence(52.5, map("a", 1L), square));
        assertNotEquals(a, fence(52.5, map("a", 1L, "b", map("x", Arrays.asList(1L, 2L))), square.subList(0, 2)));
    }

    @Test
    public void arraysCompareByContent() {
        TlGeofence a = fence(1.0, map("bytes", new byte[] {1, 2}, "doubles", new double[] {0.0, Double.NaN}), null);
        // The double arrays differ only in the sign of zero, and NaN matches NaN inside arrays
        // too.
        TlGeofence b = fence(1.0, map("bytes", new byte[] {1, 2}, "doubles", new double[] {-0.0, Double.NaN}), null);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, fence(1.0, map("bytes", new byte[] {1, 3}, "doubles", new double[] {0.0, Double.NaN}), null));
        // Null extras differ from a non-empty map.
        assertNotEquals(a, fence(1.0, null, null));
    }
}
