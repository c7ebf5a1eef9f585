/*
 * Calls the native core's top-level functions from Java through the Tracelet_coreKt class and
 * checks each result against a fixed expected value or the JDK's own SHA-256. The javaSha256
 * helper is the reference digest for sha256, the canonical-string hash and the genesis hash.
 */
package uniffi.tracelet_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import org.junit.Test;

/** The native library loads, passes the integrity checks and computes the five top-level functions. */
public class TopLevelFunctionsTest {
    /**
     * Gives 64 lower-case hex digits; the %064x width keeps leading zero digits that the
     * BigInteger value would otherwise drop.
     */
    private static String javaSha256(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, d));
    }

    @Test
    public void loadsAndPassesIntegrityChecks() {
        // The test passes if this call returns without throwing; it asserts nothing itself.
        Tracelet_coreKt.uniffiEnsureInitialized();
    }

    @Test
    public void haversineInMetresOnTheMeanRadius() {
        // 111,194.927 m is 2πR/360 with R = 6,371,000 m, and the 0.01 tolerance is one centimetre.
        assertEquals(111_194.927, Tracelet_coreKt.haversine(0, 0, 0, 1), 0.01);        // 1° of the equator
        assertEquals(5_574_840.457, Tracelet_coreKt.haversine(51.5007, 0.1246, 40.6892, 74.0445), 0.01);
        // Identical points must give exactly zero, so the delta here is 0.0.
        assertEquals(0.0, Tracelet_coreKt.haversine(52.52, 13.405, 52.52, 13.405), 0.0);
    }

    @Test
    public void pointInConcavePolygon() {
        // A U opening northwards: the notch is lat 1..3, lng 1..2.
        List<Coordinate> u = List.of(new Coordinate(0, 0), new Coordinate(0, 3), new Coordinate(3, 3),
                new Coordinate(3, 2), new Coordinate(1, 2), new Coordinate(1, 1), new Coordinate(3, 1),
                new Coordinate(3, 0));
        // Arguments are lat then lng, as in the coordinates above, so (0.5, 1.5) lies below the
        // notch's lat-1 edge.
        assertTrue(Tracelet_coreKt.isPointInPolygon(0.5, 1.5, u));   // base
        assertTrue(Tracelet_coreKt.isPointInPolygon(2.0, 0.5, u));   // west arm
        assertFalse(Tracelet_coreKt.isPointInPolygon(2.0, 1.5, u));  // notch
        assertFalse(Tracelet_coreKt.isPointInPolygon(5.0, 5.0, u));  // outside
    }

    @Test
    public void sha256IsLowerCaseHexOfUtf8() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Tracelet_coreKt.sha256("abc"));
        // Non-ASCII text shows that the input is hashed as UTF-8 bytes.
        assertEquals(javaSha256("Grüße, 東京"), Tracelet_coreKt.sha256("Grüße, 東京"));
    }

    @Test
    public void canonicalStringAndGenesisHash() throws Exception {
        LocationRecord loc = new LocationRecord("u-1", 52.5, 13.4, "2024-01-01T00:00:00.000Z",
                5.0, 1.5, 90.0, 34.25, true);
        // The two leading arguments open the joined string in the order given, ahead of the
        // record's fields.
        String canonical = Tracelet_coreKt.buildCanonicalString("abc", 3, loc);
        // native/src/functions.rs: fields joined by '|', lat/lng 7 decimals, the rest 2, bool 1/0.
        assertEquals("abc|3|u-1|52.5000000|13.4000000|2024-01-01T00:00:00.000Z|5.00|1.50|90.00|34.25|1",
                canonical);
        // The chain hash of an entry is sha256 of its canonical string.
        assertEquals(javaSha256(canonical), Tracelet_coreKt.sha256(canonical));

        String genesis = Tracelet_coreKt.computeGenesisHash("device-1");
        // The same id must give the same hash each time, and a different id a different hash.
        assertEquals(genesis, Tracelet_coreKt.computeGenesisHash("device-1"));
        assertNotEquals(genesis, Tracelet_coreKt.computeGenesisHash("device-2"));
        // Pins the input: the SHA-256 of tracelet-genesis: followed by the device id.
        assertEquals(javaSha256("tracelet-genesis:device-1"), genesis);
    }
}
