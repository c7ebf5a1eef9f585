/*
 * Passes the outcome of an asynchronous host call to the matching reply function in
 * TraceletHostApi.Companion. Each instance is built with one channel reply and one fixed index.
 * When invoked with a kotlin Result, it passes that Result and the stored reply to the Companion
 * method the index selects, and it returns whatever that method returns. The instance holds no
 * state besides its two final fields, so the constructor is the only setup it needs before being
 * handed out as a callback.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.jvm.functions.Function1;

public final class RequestDispatcher implements Function1<Object, Object> {
    /**
     * Both arguments are stored as given and never reassigned. The caller must pick the index
     * whose branch matches the operation whose result this callback will carry, because nothing
     * here checks that pairing.
     */
    public RequestDispatcher(BasicMessageChannel.Reply<Object> handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    /**
     * Each branch casts obj to Result. A result of any other type throws ClassCastException before
     * a reply runs; null passes the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        // The index selects which TraceletHostApi callback receives the result.
        switch (this.index) {
            case 0:
                // Indices are positions, not codes: each of 0 through 28 maps to one reply
                // function. Renumbering a case changes which reply every instance built with that
                // index reaches.
                return TraceletHostApi.Companion.stopReply(this.handler, (Result) obj);
            case 1:
                return TraceletHostApi.Companion.removePrivacyZoneReply(this.handler, (Result) obj);
            case 2:
                return TraceletHostApi.Companion.openOemSettingsReply(this.handler, (Result) obj);
            case 3:
                return TraceletHostApi.Companion.canScheduleExactAlarmsReply(this.handler, (Result) obj);
            case 4:
                return TraceletHostApi.Companion.getGeofenceReply(this.handler, (Result) obj);
            case 5:
                return TraceletHostApi.Companion.getCurrentPositionReply(this.handler, (Result) obj);
            case 6:
                return TraceletHostApi.Companion.registerHeadlessTaskReply(this.handler, (Result) obj);
            case 7:
                return TraceletHostApi.Companion.verifyAuditTrailReply(this.handler, (Result) obj);
            case 8:
                return TraceletHostApi.Companion.geofenceExistsReply(this.handler, (Result) obj);
            case 9:
                return TraceletHostApi.Companion.startGeofencesReply(this.handler, (Result) obj);
            case 10:
                return TraceletHostApi.Companion.setConfigReply(this.handler, (Result) obj);
            case 11:
                return TraceletHostApi.Companion.getLocationsReply(this.handler, (Result) obj);
            case 12:
                return TraceletHostApi.Companion.setOdometerReply(this.handler, (Result) obj);
            case 13:
                return TraceletHostApi.Companion.getMotionPermissionStatusReply(this.handler, (Result) obj);
            case 14:
                return TraceletHostApi.Companion.playSoundReply(this.handler, (Result) obj);
            case 15:
                return TraceletHostApi.Companion.destroyLocationsReply(this.handler, (Result) obj);
            case 16:
                return TraceletHostApi.Companion.requestSettingsReply(this.handler, (Result) obj);
            case 17:
                return TraceletHostApi.Companion.getGeofencesReply(this.handler, (Result) obj);
            case 18:
                return TraceletHostApi.Companion.stopScheduleReply(this.handler, (Result) obj);
            case 19:
                return TraceletHostApi.Companion.insertLocationReply(this.handler, (Result) obj);
            case 20:
                return TraceletHostApi.Companion.destroyLogReply(this.handler, (Result) obj);
            case 21:
                return TraceletHostApi.Companion.startReply(this.handler, (Result) obj);
            case 22:
                return TraceletHostApi.Companion.encryptDatabaseReply(this.handler, (Result) obj);
            case 23:
                return TraceletHostApi.Companion.getPrivacyZonesReply(this.handler, (Result) obj);
            case 24:
                return TraceletHostApi.Companion.addGeofenceReply(this.handler, (Result) obj);
            case 25:
                return TraceletHostApi.Companion.watchPositionReply(this.handler, (Result) obj);
            case 26:
                return TraceletHostApi.Companion.removeGeofenceReply(this.handler, (Result) obj);
            case 27:
                return TraceletHostApi.Companion.syncReply(this.handler, (Result) obj);
            case 28:
                return TraceletHostApi.Companion.addPrivacyZonesReply(this.handler, (Result) obj);
            default:
                // Every index outside 0..28, whether negative or larger, lands here. For example,
                // index 29 and index -1 both route to isIgnoringBatteryOptimizationsReply instead
                // of failing.
                return TraceletHostApi.Companion.isIgnoringBatteryOptimizationsReply(this.handler, (Result) obj);
        }
    }

    /**
     * Fixed at construction and read on every invoke to choose the branch.
     */
    public final int index;
    /**
     * Forwarded untouched as the first argument to the chosen Companion method; this class never
     * calls it directly.
     */
    public final BasicMessageChannel.Reply<Object> handler;
}
