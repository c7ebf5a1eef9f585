/*
 * Exercises the storage side of the native core through its Java bindings. Each test opens a
 * DatabaseManager on a file in a fresh temporary folder and closes it with try-with-resources.
 * Location records are ordered and filtered by the fix time taken from the extras JSON, while
 * clearing up to an id follows insertion order. Geofences, logs, the audit trail, privacy zones
 * and payload encryption are checked through the same manager. AuditTrailEngine builds and
 * verifies a hash chain, EngineState merges partial JSON config, and EventDispatcher uses that
 * config to decide whether an update is written to the database.
 */
package uniffi.tracelet_core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DatabaseManager, AuditTrailEngine, EngineState and EventDispatcher through the JNA bindings. */
public class StorageEnginesTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so t.db starts absent.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private DatabaseManager db() {
        // Every call opens the same t.db path, which lets a test reopen its own file.
        return new DatabaseManager(new File(tmp.getRoot(), "t.db").getPath());
    }

    /** Extras carrying a fix time (epoch ms), which becomes the record's timestamp. */
    private static long ins(DatabaseManager db, String uuid, long timeMs) {
        // Fixed coordinates and fields; only uuid and the extras' timestamp vary, so the ordering
        // and range checks depend only on timeMs.
        return db.insertLocation(uuid, 52.5, 13.4, 34.0, 1.5, 90.0, 5.0, true, false, "walking",
                null, null, null, "{\"timestamp\":" + timeMs + "}");
    }

    private static List<String> uuids(List<DbLocationRecord> rs) {
        return rs.stream().map(DbLocationRecord::getUuid).collect(Collectors.toList());
    }

    /**
     * Runs a query with optional from, to, limit, offset and descending flag, and returns the
     * uuids in the order the database gives them.
     */
    private static List<String> batch(DatabaseManager db, Long from, Long to, Integer limit, Integer offset, Boolean desc) {
        return uuids(db.getLocationsBatch(new LocationQuery(from, to, limit, offset, desc)));
    }

    @Test
    public void locationsRoundTripAndQueryRules() {
        try (DatabaseManager db = db()) {
            assertTrue(db.isEmpty());
            // A null uuid makes the database generate one.
            long id = db.insertLocation(null, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, true, true, "on_foot",
                    "motionchange", "mock", "s1", "{\"timestamp\":1704067200000}");
            // A null query returns every record.
            DbLocationRecord r = db.getLocationsBatch(null).get(0);
            assertEquals(id, r.getId());
            assertEquals(36, r.getUuid().length());                         // generated UUID
            // The timestamp is the extras' epoch milliseconds, written as an ISO-8601 UTC string.
            assertEquals("2024-01-01T00:00:00.000Z", r.getTimestamp());
            assertEquals(List.of(1.0, 2.0, 3.0, 4.0, 5.0, 6.0), List.of(r.getLatitude(), r.getLongitude(),
                    r.getAltitude(), r.getSpeed(), r.getHeading(), r.getAccuracy()));
            assertTrue(r.isMock() && r.isMoving());                          // provider "mock"
            assertEquals("on_foot", r.getActivity());
            assertEquals("motionchange", r.getEventType());
            assertEquals("{\"timestamp\":1704067200000}", r.getEventPayload());
            // No route context was set for this direct insert.
            assertNull(r.getRouteContext());
            db.destroyLocations();

            // Inserted out of time order, b before a, so ids and timestamps disagree.
            ins(db, "b", 2000);
            ins(db, "a", 1000);
            long idC = ins(db, "c", 3000);
            ins(db, "d", 4000);
            assertEquals(4, db.getLocationsCount());
            // Without options, the order is by timestamp ascending, not by insertion.
            assertEquals(List.of("a", "b", "c", "d"), batch(db, null, null, null, null, null));
            assertEquals(List.of("d", "c", "b", "a"), batch(db, null, null, null, null, true));
            // Ascending order, skipping one record and taking two.
            assertEquals(List.of("b", "c"), batch(db, null, null, 2, 1, false));
            assertEquals(List.of("c", "b"), batch(db, 2000L, 3000L, null, null, true)); // inclusive range
            assertEquals(List.of("c", "d"), batch(db, 2500L, null, 0, null, null));     // limit 0 = all
            // Audit lookup by uuid returns null for an unknown one.
            assertEquals("c", db.getLocationForAudit("c").getUuid());
            assertNull(db.getLocationForAudit("zz"));

            // Deletes by row id, leaving a gap in the time order.
            db.destroyLocation(idC);
            assertEquals(List.of("a", "b", "d"), batch(db, null, null, null, null, null));
            db.clearLocationsUpTo(idC);                                      // ids <= idC: b, a
            assertEquals(List.of("d"), batch(db, null, null, null, null, null));
            db.destroyLocations();
            assertTrue(db.isEmpty());
        }
    }

    @Test
    public void geofencesLogsAuditTrailAndPrivacyZones() {
        try (DatabaseManager db = db()) {
            List<Coordinate> square = List.of(new Coordinate(0, 0), new Coordinate(0, 1), new Coordinate(1, 1));
            // Arguments are identifier, centre, radius, optional vertices and optional extras
            // JSON.
            db.insertGeofence("home", 1, 2, 100, null, null);
            db.insertGeofence("park", 3, 4, 50, square, "{\"a\":1}");
            db.insertGeofence("home", 5, 6, 200, null, "{\"b\":2}");         // replaced by identifier
            // The replaced home keeps a single row with its new values, and null vertices come
            // back as an empty list.
            assertEquals(List.of(new CoreGeofence("home", 5, 6, 200, List.of(), "{\"b\":2}"),
                    new CoreGeofence("park", 3, 4, 50, square, "{\"a\":1}")), db.getGeofences());
            db.deleteGeofence("home");
            assertEquals(1, db.getGeofences().size());
            db.clearGeofences();
            assertEquals(List.of(), db.getGeofences());

            for (String m : List.of("one", "two", "three")) db.insertLog("INFO", m, "tag");
            List<LogEntry> logs = db.getLogs(2);                              // newest first
            assertEquals(List.of("three", "two"), logs.stream().map(LogEntry::getMessage).collect(Collectors.toList()));
            assertEquals("tag", logs.get(0).getSource());
            // A limit of 0 returns all entries.
            assertEquals(3, db.getLogs(0).size());
            db.clearLogs();
            assertEquals(0, db.getLogs(10).size());

            // Arguments are uuid, hash, previous hash and chain index; records come back in
            // insertion order.
            db.insertAuditTrail("u1", "h1", "h0", 0);
            db.insertAuditTrail("u2", "h2", "h1", 1);
            List<DbAuditRecord> trail = db.getAuditTrail();
            assertEquals(List.of("u1", "u2"), trail.stream().map(DbAuditRecord::getUuid).collect(Collectors.toList()));
            assertEquals("h2", trail.get(1).getAuditHash());
            assertEquals(1, trail.get(1).getAuditChainIndex());
            // The creation time is stamped at insert in epoch ms, and is checked only to within a
            // minute.
            assertTrue(Math.abs(System.currentTimeMillis() - trail.get(1).getAuditCreatedAt()) < 60_000);
            db.clearAuditTrail();
            assertEquals(List.of(), db.getAuditTrail());

            db.insertPrivacyZone("z2", 1, 2, 300, 1, 1000);
            db.insertPrivacyZone("z1", 3, 4, 100, 0, 0);
            // z1 comes back first although it was inserted after z2.
            assertEquals(List.of(new CorePrivacyZone("z1", 3, 4, 100, 0, 0),
                    new CorePrivacyZone("z2", 1, 2, 300, 1, 1000)), db.getPrivacyZones());
            db.deletePrivacyZone("z1");
            assertEquals(1, db.getPrivacyZones().size());
            db.clearPrivacyZones();
            assertEquals(List.of(), db.getPrivacyZones());
        }
        // Reopening the file after the clears above finds it empty.
        try (DatabaseManager again = db()) {                                 // same file reopened
            assertTrue(again.isEmpty());
        }
    }

    @Test
    public void storageFailureIsTraceletDatabaseError() {
        // The parent directories do not exist, so opening fails. The error surfaces as
        // TraceletException.Database, with its message in getV1.
        String bad = new File(tmp.getRoot(), "missing/dir/t.db").getPath();
        TraceletException.Database e = assertThrows(TraceletException.Database.class, () -> new DatabaseManager(bad));
        assertTrue(e.getV1(), e.getV1().contains("unable to open"));
    }

    @Test
    public void payloadEncryptionIsAuthenticated() {
        try (DatabaseManager db = db()) {
            byte[] plain = "secret payload".getBytes(StandardCharsets.UTF_8);
            // Without a key, encryption returns null rather than ciphertext.
            assertNull(db.encryptPayload(plain));                            // no key yet
            db.setEncryptionKey("passphrase");
            byte[] c = db.encryptPayload(plain);
            assertEquals(12 + plain.length + 16, c.length);                  // nonce || ciphertext || tag
            assertFalse(java.util.Arrays.equals(c, db.encryptPayload(plain))); // fresh nonce
            assertArrayEquals(plain, db.decryptPayload(c));
            // Flipping one bit in the first nonce byte, the first ciphertext byte or the last tag
            // byte makes decryption return null.
            for (int i : new int[] {0, 12, c.length - 1}) {
                byte[] t = c.clone();
                t[i] ^= 1;
                assertNull(db.decryptPayload(t));
            }
            // Five bytes cannot even hold the 12-byte nonce, so decryption returns null.
            assertNull(db.decryptPayload(new byte[5]));
            db.setEncryptionKey("another passphrase");
            // Under a different passphrase, the old ciphertext fails authentication.
            assertNull(db.decryptPayload(c));
            db.setEncryptionKey("0123456789abcdef0123456789abcdef");       // 32 bytes: used as is
            // An empty payload round-trips through 28 bytes of nonce and tag.
            assertArrayEquals(new byte[0], db.decryptPayload(db.encryptPayload(new byte[0])));
        }
    }

    /**
     * Record i moves 0.0001 degree north and one second later. The timestamp string stays well
     * formed only for i up to 9.
     */
    private static LocationRecord loc(int i) {
        return new LocationRecord("u" + i, 52.5 + i * 1e-4, 13.4, "2024-01-01T00:00:0" + i + ".000Z", 5, 1.5, 90, 34.25, true);
    }

    @Test
    public void auditChainVerifiesAndReportsTheFirstBreak() {
        // Device id, starting index 0 and no previous hash: the chain starts from the genesis hash
        // of the device id.
        try (AuditTrailEngine engine = new AuditTrailEngine("device-1", 0, null)) {
            List<AuditRecordWithLocation> chain = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                AuditAppendResult a = engine.generateNextHash(loc(i));
                assertEquals(i, a.getChainIndex());
                assertEquals(i == 0 ? Tracelet_coreKt.computeGenesisHash("device-1") : chain.get(i - 1).getHash(), a.getPreviousHash());
                // Each hash is the SHA-256 of the canonical string of previous hash, index and
                // location, checked against the library's own helpers.
                assertEquals(Tracelet_coreKt.sha256(Tracelet_coreKt.buildCanonicalString(a.getPreviousHash(), i, loc(i))), a.getHash());
                chain.add(new AuditRecordWithLocation(a.getHash(), a.getPreviousHash(), i, true, loc(i)));
            }
            AuditVerificationResult ok = engine.verifyChain(chain);
            assertTrue(ok.isValid());
            assertEquals(4, ok.getTotalRecords());
            assertEquals(4, ok.getVerifiedRecords());
            assertNull(ok.getBrokenAtIndex());

            // Changing record 2's latitude breaks its hash. Verification stops there, with records
            // 0 and 1 verified.
            chain.get(2).setLocation(new LocationRecord("u2", 0.0, 13.4, "2024-01-01T00:00:02.000Z", 5, 1.5, 90, 34.25, true));
            AuditVerificationResult bad = engine.verifyChain(chain);
            assertFalse(bad.isValid());
            assertEquals(Integer.valueOf(2), bad.getBrokenAtIndex());
            assertEquals("u2", bad.getBrokenAtUuid());
            assertEquals(2, bad.getVerifiedRecords());

            chain.get(2).setLocation(loc(2));
            // Restoring that record and forging record 3's previous hash moves the break to index
            // 3.
            chain.get(3).setPreviousHash("forged");
            assertEquals(Integer.valueOf(3), engine.verifyChain(chain).getBrokenAtIndex());

            // A new engine continues from the last hash and index; reset restarts at genesis.
            try (AuditTrailEngine next = new AuditTrailEngine("device-1", 3, chain.get(3).getHash())) {
                AuditAppendResult a = next.generateNextHash(loc(4));
                assertEquals(4, a.getChainIndex());
                assertEquals(chain.get(3).getHash(), a.getPreviousHash());
                // resetState makes the next append start at index 0 again.
                next.resetState();
                assertEquals(0, next.generateNextHash(loc(0)).getChainIndex());
            }
        }
    }

    @Test
    public void configJsonUpdatesOnlyPresentKeysAndRejectsBadInput() {
        try (EngineState state = new EngineState()) {
            // A new EngineState starts from defaults, such as a 10 m distance filter and one day
            // of persistence.
            EngineConfig c = state.getConfig();
            assertEquals(10.0, c.getGeo().getDistanceFilter(), 0);
            assertEquals(1, c.getPersistence().getMaxDaysToPersist());
            // Only the keys present are changed, and the unknown app section is accepted without
            // error.
            state.updateConfigFromJson("{\"geo\":{\"distanceFilter\":50,\"desiredAccuracy\":\"LOW\"},"
                    + "\"http\":{\"url\":\"https://example.test/loc\",\"headers\":{\"A\":\"1\"}},\"app\":{\"x\":1}}");
            // Dynamic headers are merged with the configured ones in the returned config.
            state.setDynamicHeaders(Map.of("Authorization", "Bearer t"));
            c = state.getConfig();
            assertEquals(50.0, c.getGeo().getDistanceFilter(), 0);
            // The name LOW is stored as its index 2.
            assertEquals(2, c.getGeo().getDesiredAccuracy());
            assertEquals(25.0, c.getGeo().getStationaryRadius(), 0);         // untouched
            assertEquals("https://example.test/loc", c.getHttp().getUrl());
            assertEquals(Map.of("A", "1", "Authorization", "Bearer t"), c.getHttp().getHeaders());

            // Truncated JSON, a top-level array, a string where a number belongs and an unknown
            // enum name each throw TraceletException.Config.
            for (String bad : List.of("{\"geo\":{\"distanceFilter\":", "[1]", "{\"geo\":{\"distanceFilter\":\"far\"}}",
                    "{\"motion\":{\"motionDetectionMode\":\"TELEPATHY\"}}")) {
                assertThrows(bad, TraceletException.Config.class, () -> state.updateConfigFromJson(bad));
            }
            // The failed updates leave the earlier value in place.
            assertEquals(50.0, state.getConfig().getGeo().getDistanceFilter(), 0);

            // Tracking set on the state shows in its health, while moving is still false.
            state.setTracking(true);
            HealthState h = state.getHealth();
            assertTrue(h.isTracking());
            assertFalse(h.isMoving());
        }
    }

    @Test
    public void dispatcherAppliesPersistModesAndLimits() {
        // The dispatcher writes to db according to state's config, so each config change below
        // applies to the next update.
        try (DatabaseManager db = db(); EngineState state = new EngineState();
             EventDispatcher d = new EventDispatcher(db, state)) {
            // The route context set on the state is stamped on stored records.
            state.setRouteContext("route-7");
            String geofence = "{\"event\":\"geofence\"}";
            // Each row gives a persist mode, whether a plain fix is stored, and whether a fix with
            // a geofence event payload is stored.
            String[][] modes = {{"ALL", "true", "true"}, {"LOCATION", "true", "false"},
                    {"GEOFENCE", "false", "true"}, {"NONE", "false", "false"}};
            for (String[] m : modes) {
                state.updateConfigFromJson("{\"persistence\":{\"persistMode\":\"" + m[0] + "\"}}");
                // Arguments are uuid, latitude, longitude, altitude, speed, heading, accuracy,
                // moving, saveToDb and extras JSON; the return says whether a record was written.
                assertEquals(m[0], Boolean.parseBoolean(m[1]), d.onLocationUpdate(null, 1, 2, 3, 4, 5, 6, true, true, null));
                assertEquals(m[0], Boolean.parseBoolean(m[2]), d.onLocationUpdate(null, 1, 2, 3, 4, 5, 6, true, true, geofence));
                assertFalse(d.onLocationUpdate(null, 1, 2, 3, 4, 5, 6, true, false, null)); // saveToDb false
            }
            // Two records come from ALL, one from LOCATION and one from GEOFENCE.
            assertEquals(4, db.getLocationsCount());
            DbLocationRecord r = db.getLocationsBatch(null).get(0);
            assertEquals("route-7", r.getRouteContext());
            assertEquals(List.of(3.0, 4.0, 5.0, 6.0), List.of(r.getAltitude(), r.getSpeed(), r.getHeading(), r.getAccuracy()));

            // maxDaysToPersist 1: a 3-day-old fix is refused; maxRecordsToPersist 2 keeps the newest two.
            state.updateConfigFromJson("{\"persistence\":{\"persistMode\":0,\"maxDaysToPersist\":1,\"maxRecordsToPersist\":2}}");
            long old = System.currentTimeMillis() - 3 * 86_400_000L;
            assertFalse(d.onLocationUpdate("old", 1, 2, 3, 4, 5, 6, true, true, "{\"timestamp\":" + old + "}"));
            // The two new records take the total past 2. The four from the loop are dropped, and
            // only n1 and n2 remain.
            assertTrue(d.onLocationUpdate("n1", 1, 2, 3, 4, 5, 6, false, true, null));
            assertTrue(d.onLocationUpdate("n2", 1, 2, 3, 4, 5, 6, false, true,
                    "{\"activity\":{\"type\":\"walking\"},\"battery\":{\"level\":0.4}}"));
            assertEquals(List.of("n1", "n2"), uuids(db.getLocationsBatch(null)));
            // Health follows the last update: not moving, with activity and battery level read
            // from its extras.
            HealthState h = state.getHealth();
            assertFalse(h.isMoving());
            assertEquals("walking", h.getCurrentActivity());
            assertEquals(0.4, h.getBatteryLevel(), 0);

            state.updateConfigFromJson("{\"persistence\":{\"maxDaysToPersist\":0,\"maxRecordsToPersist\":-1}}");
            // With both limits off, three more writes bring the count from 2 to 5.
            for (int i = 0; i < 3; i++) assertTrue(d.onLocationUpdate(null, 1, 2, 3, 4, 5, 6, true, true, null));
            assertEquals(5, db.getLocationsCount());                          // <= 0: unlimited
        }
    }
}
