package com.telvodor.tracelet;

import A3.c_2;

import O3.i_2;

import b4.l_2;

/**
 * Covers fifteen replies. Indices 0 to 13 have their own case, and every other value, not only 14,
 * goes to getCountReply.
 */
public final class ResultDispatcher implements l_2 {
    public ResultDispatcher(c_2 handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    /**
     * obj must be an i_2 or null. Any other type throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        // The index selects which TraceletHostApi callback receives the result.
        switch (this.index) {
            case 0:
                return TraceletHostApi.Companion.getDeviceInfoReply(this.handler, (i_2) obj);
            case 1:
                return TraceletHostApi.Companion.getLastKnownLocationReply(this.handler, (i_2) obj);
            case 2:
                return TraceletHostApi.Companion.logReply(this.handler, (i_2) obj);
            case 3:
                return TraceletHostApi.Companion.readyReply(this.handler, (i_2) obj);
            case 4:
                return TraceletHostApi.Companion.getSettingsHealthReply(this.handler, (i_2) obj);
            case 5:
                return TraceletHostApi.Companion.getCarbonReportReply(this.handler, (i_2) obj);
            case 6:
                return TraceletHostApi.Companion.startBackgroundTaskReply(this.handler, (i_2) obj);
            case 7:
                return TraceletHostApi.Companion.removePrivacyZonesReply(this.handler, (i_2) obj);
            case 8:
                return TraceletHostApi.Companion.registerHeadlessSyncBodyBuilderReply(this.handler, (i_2) obj);
            case 9:
                return TraceletHostApi.Companion.clearRouteContextReply(this.handler, (i_2) obj);
            case 10:
                return TraceletHostApi.Companion.getNotificationPermissionStatusReply(this.handler, (i_2) obj);
            case 11:
                return TraceletHostApi.Companion.getSensorsReply(this.handler, (i_2) obj);
            case 12:
                return TraceletHostApi.Companion.changePaceReply(this.handler, (i_2) obj);
            case 13:
                return TraceletHostApi.Companion.addGeofencesReply(this.handler, (i_2) obj);
            default:
                return TraceletHostApi.Companion.getCountReply(this.handler, (i_2) obj);
        }
    }

    public final int index;
    public final c_2 handler;
}
