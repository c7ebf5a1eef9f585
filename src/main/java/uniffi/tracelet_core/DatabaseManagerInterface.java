/*
 * Declares the operations of a store for locations, geofences, logs, an audit trail and privacy
 * zones, along with setting an encryption key and encrypting or decrypting byte payloads. Only
 * signatures are given here, so ordering rules and behavior on missing rows belong to the
 * implementation.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface DatabaseManagerInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    void setEncryptionKey(String key);

    byte[] encryptPayload(byte[] data);

    byte[] decryptPayload(byte[] data);

    /**
     * Takes fourteen positional parameters, many of them adjacent doubles and Strings, so swapping
     * two of them still compiles.
     */
    long insertLocation(String uuid, double latitude, double longitude, double accuracy, double speed, double altitude, double heading, boolean isMoving, boolean nativeThreadObfuscationApplied, String extras, String eventType, String uniffiTimestamp, String activityType, String uniffiJson);

    List<DbLocationRecord> getLocationsBatch(LocationQuery query);

    void destroyLocation(long id);

    void destroyLocations();

    int getLocationsCount();

    void insertGeofence(String identifier, double latitude, double longitude, double radius, List<Coordinate> vertices, String extras);

    List<CoreGeofence> getGeofences();

    void deleteGeofence(String identifier);

    void clearGeofences();

    void insertLog(String level, String message, String tag);

    List<LogEntry> getLogs(int limit);

    void clearLogs();

    void clearLocationsUpTo(long limit);

    void insertAuditTrail(String locationUuid, String type, String message, int severity);

    List<DbAuditRecord> getAuditTrail();

    /**
     * Looks a record up by its uuid string, unlike destroyLocation, which takes a numeric id.
     */
    DbLocationRecord getLocationForAudit(String uuid);

    void clearAuditTrail();

    /**
     * Action is a plain int code and leakDistance a separate double, with no enum to check the
     * values.
     */
    void insertPrivacyZone(String identifier, double latitude, double longitude, double radius, int action, double leakDistance);

    List<CorePrivacyZone> getPrivacyZones();

    boolean isEmpty();

    void deletePrivacyZone(String identifier);

    void clearPrivacyZones();

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
