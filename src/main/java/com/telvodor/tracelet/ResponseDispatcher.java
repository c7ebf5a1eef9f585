package com.telvodor.tracelet;

import A3.c_2;

import O3.i_2;

import b4.l_2;

/**
 * Same shape as RequestDispatcher but with a different set of thirty replies. An index picks a
 * different reply in each class, so it must be read together with the class that holds it.
 */
public final class ResponseDispatcher implements l_2 {
    public ResponseDispatcher(c_2 handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    /**
     * obj must be an i_2 or null. Any other type fails with ClassCastException at the cast, before
     * a reply runs.
     */
    @Override
    public final Object invoke(Object obj) {
        // The index selects which TraceletHostApi callback receives the result.
        switch (this.index) {
            case 0:
                return TraceletHostApi.Companion.getAttestationTokenReply(this.handler, (i_2) obj);
            case 1:
                return TraceletHostApi.Companion.resetReply(this.handler, (i_2) obj);
            case 2:
                return TraceletHostApi.Companion.requestMotionPermissionReply(this.handler, (i_2) obj);
            case 3:
                return TraceletHostApi.Companion.stopWatchPositionReply(this.handler, (i_2) obj);
            case 4:
                return TraceletHostApi.Companion.destroyLocationReply(this.handler, (i_2) obj);
            case 5:
                return TraceletHostApi.Companion.removeGeofencesReply(this.handler, (i_2) obj);
            case 6:
                return TraceletHostApi.Companion.startPeriodicReply(this.handler, (i_2) obj);
            case 7:
                return TraceletHostApi.Companion.isPowerSaveModeReply(this.handler, (i_2) obj);
            case 8:
                return TraceletHostApi.Companion.getDeadReckoningStateReply(this.handler, (i_2) obj);
            case 9:
                return TraceletHostApi.Companion.getProviderStateReply(this.handler, (i_2) obj);
            case 10:
                return TraceletHostApi.Companion.getLogReply(this.handler, (i_2) obj);
            case 11:
                return TraceletHostApi.Companion.getOdometerReply(this.handler, (i_2) obj);
            case 12:
                return TraceletHostApi.Companion.requestTemporaryFullAccuracyReply(this.handler, (i_2) obj);
            case 13:
                return TraceletHostApi.Companion.showPowerManagerReply(this.handler, (i_2) obj);
            case 14:
                return TraceletHostApi.Companion.isDatabaseEncryptedReply(this.handler, (i_2) obj);
            case 15:
                return TraceletHostApi.Companion.stopBackgroundTaskReply(this.handler, (i_2) obj);
            case 16:
                return TraceletHostApi.Companion.getStateReply(this.handler, (i_2) obj);
            case 17:
                return TraceletHostApi.Companion.setRouteContextReply(this.handler, (i_2) obj);
            case 18:
                return TraceletHostApi.Companion.registerHeadlessHeadersCallbackReply(this.handler, (i_2) obj);
            case 19:
                return TraceletHostApi.Companion.getAuditProofReply(this.handler, (i_2) obj);
            case 20:
                return TraceletHostApi.Companion.addPrivacyZoneReply(this.handler, (i_2) obj);
            case 21:
                return TraceletHostApi.Companion.requestPermissionReply(this.handler, (i_2) obj);
            case 22:
                return TraceletHostApi.Companion.emailLogReply(this.handler, (i_2) obj);
            case 23:
                return TraceletHostApi.Companion.requestNotificationPermissionReply(this.handler, (i_2) obj);
            case 24:
                return TraceletHostApi.Companion.showSettingsReply(this.handler, (i_2) obj);
            case 25:
                return TraceletHostApi.Companion.openExactAlarmSettingsReply(this.handler, (i_2) obj);
            case 26:
                return TraceletHostApi.Companion.setDynamicHeadersReply(this.handler, (i_2) obj);
            case 27:
                return TraceletHostApi.Companion.getPermissionStatusReply(this.handler, (i_2) obj);
            case 28:
                return TraceletHostApi.Companion.startScheduleReply(this.handler, (i_2) obj);
            // Indices outside 0 to 28 fall through to destroySyncedLocationsReply rather than
            // being rejected.
            default:
                return TraceletHostApi.Companion.destroySyncedLocationsReply(this.handler, (i_2) obj);
        }
    }

    /**
     * Fixed at construction, so one instance always serves the same reply.
     */
    public final int index;
    public final c_2 handler;
}
