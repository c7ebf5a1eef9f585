/*
 * Carries the Result of a host API call to one of thirty reply functions in
 * TraceletHostApi.Companion, picked by an index fixed at construction. The stored channel reply
 * travels with the Result into that function, and invoke returns that function's return value
 * unchanged. Apart from the two final fields there is no state. Calls may happen repeatedly and in
 * any order, and each call forwards again.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.jvm.functions.Function1;

public final class ResponseDispatcher implements Function1<Object, Object> {
    /**
     * Stores the reply and the index as given. Nothing validates the index, so any int is
     * accepted, and that int later decides the branch.
     */
    public ResponseDispatcher(BasicMessageChannel.Reply<Object> handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    /**
     * obj must be a Result or null. Any other type fails with ClassCastException at the cast, before
     * a reply runs.
     */
    @Override
    public final Object invoke(Object obj) {
        // The index selects which TraceletHostApi callback receives the result.
        switch (this.index) {
            case 0:
                // Index values are positions in this switch: 0 reaches getAttestationTokenReply,
                // 14 reaches isDatabaseEncryptedReply, and so on. Inserting or reordering cases
                // shifts every index after the change.
                return TraceletHostApi.Companion.getAttestationTokenReply(this.handler, (Result) obj);
            case 1:
                return TraceletHostApi.Companion.resetReply(this.handler, (Result) obj);
            case 2:
                return TraceletHostApi.Companion.requestMotionPermissionReply(this.handler, (Result) obj);
            case 3:
                return TraceletHostApi.Companion.stopWatchPositionReply(this.handler, (Result) obj);
            case 4:
                return TraceletHostApi.Companion.destroyLocationReply(this.handler, (Result) obj);
            case 5:
                return TraceletHostApi.Companion.removeGeofencesReply(this.handler, (Result) obj);
            case 6:
                return TraceletHostApi.Companion.startPeriodicReply(this.handler, (Result) obj);
            case 7:
                return TraceletHostApi.Companion.isPowerSaveModeReply(this.handler, (Result) obj);
            case 8:
                return TraceletHostApi.Companion.getDeadReckoningStateReply(this.handler, (Result) obj);
            case 9:
                return TraceletHostApi.Companion.getProviderStateReply(this.handler, (Result) obj);
            case 10:
                return TraceletHostApi.Companion.getLogReply(this.handler, (Result) obj);
            case 11:
                return TraceletHostApi.Companion.getOdometerReply(this.handler, (Result) obj);
            case 12:
                return TraceletHostApi.Companion.requestTemporaryFullAccuracyReply(this.handler, (Result) obj);
            case 13:
                return TraceletHostApi.Companion.showPowerManagerReply(this.handler, (Result) obj);
            case 14:
                return TraceletHostApi.Companion.isDatabaseEncryptedReply(this.handler, (Result) obj);
            case 15:
                return TraceletHostApi.Companion.stopBackgroundTaskReply(this.handler, (Result) obj);
            case 16:
                return TraceletHostApi.Companion.getStateReply(this.handler, (Result) obj);
            case 17:
                return TraceletHostApi.Companion.setRouteContextReply(this.handler, (Result) obj);
            case 18:
                return TraceletHostApi.Companion.registerHeadlessHeadersCallbackReply(this.handler, (Result) obj);
            case 19:
                return TraceletHostApi.Companion.getAuditProofReply(this.handler, (Result) obj);
            case 20:
                return TraceletHostApi.Companion.addPrivacyZoneReply(this.handler, (Result) obj);
            case 21:
                return TraceletHostApi.Companion.requestPermissionReply(this.handler, (Result) obj);
            case 22:
                return TraceletHostApi.Companion.emailLogReply(this.handler, (Result) obj);
            case 23:
                return TraceletHostApi.Companion.requestNotificationPermissionReply(this.handler, (Result) obj);
            case 24:
                return TraceletHostApi.Companion.showSettingsReply(this.handler, (Result) obj);
            case 25:
                return TraceletHostApi.Companion.openExactAlarmSettingsReply(this.handler, (Result) obj);
            case 26:
                return TraceletHostApi.Companion.setDynamicHeadersReply(this.handler, (Result) obj);
            case 27:
                return TraceletHostApi.Companion.getPermissionStatusReply(this.handler, (Result) obj);
            case 28:
                return TraceletHostApi.Companion.startScheduleReply(this.handler, (Result) obj);
            default:
                // Catches index 29 and every value outside 0..28, negatives included. An
                // unexpected index therefore still produces a call, here to
                // destroySyncedLocationsReply, instead of an exception.
                return TraceletHostApi.Companion.destroySyncedLocationsReply(this.handler, (Result) obj);
        }
    }

    /**
     * Switch selector. It is final, so one instance routes to the same reply function for its
     * whole life.
     */
    public final int index;
    /**
     * Passed through as the first argument of the selected reply function, after the Result cast
     * has succeeded.
     */
    public final BasicMessageChannel.Reply<Object> handler;
}
