/*
 * Forwards an asynchronous Result, together with the stored channel reply, to one of fifteen
 * TraceletHostApi.Companion reply functions chosen by the index given at construction. It returns
 * that function's return value. The dispatcher keeps no state beyond its two final fields.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.jvm.functions.Function1;

public final class ResultDispatcher implements Function1<Object, Object> {
    /**
     * The index must match the operation whose Result will arrive; the pairing is not checked
     * here.
     */
    public ResultDispatcher(BasicMessageChannel.Reply<Object> handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    /**
     * obj must be a Result or null. Any other type throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        // The index selects which TraceletHostApi callback receives the result.
        switch (this.index) {
            case 0:
                // Cases are positional: index 0 maps to getDeviceInfoReply and index 13 maps to
                // addGeofencesReply.
                return TraceletHostApi.Companion.getDeviceInfoReply(this.handler, (Result) obj);
            case 1:
                return TraceletHostApi.Companion.getLastKnownLocationReply(this.handler, (Result) obj);
            case 2:
                return TraceletHostApi.Companion.logReply(this.handler, (Result) obj);
            case 3:
                return TraceletHostApi.Companion.readyReply(this.handler, (Result) obj);
            case 4:
                return TraceletHostApi.Companion.getSettingsHealthReply(this.handler, (Result) obj);
            case 5:
                return TraceletHostApi.Companion.getCarbonReportReply(this.handler, (Result) obj);
            case 6:
                return TraceletHostApi.Companion.startBackgroundTaskReply(this.handler, (Result) obj);
            case 7:
                return TraceletHostApi.Companion.removePrivacyZonesReply(this.handler, (Result) obj);
            case 8:
                return TraceletHostApi.Companion.registerHeadlessSyncBodyBuilderReply(this.handler, (Result) obj);
            case 9:
                return TraceletHostApi.Companion.clearRouteContextReply(this.handler, (Result) obj);
            case 10:
                return TraceletHostApi.Companion.getNotificationPermissionStatusReply(this.handler, (Result) obj);
            case 11:
                return TraceletHostApi.Companion.getSensorsReply(this.handler, (Result) obj);
            case 12:
                return TraceletHostApi.Companion.changePaceReply(this.handler, (Result) obj);
            case 13:
                return TraceletHostApi.Companion.addGeofencesReply(this.handler, (Result) obj);
            default:
                // Index 14 and every value outside 0..13, negatives included, fall through to
                // getCountReply.
                return TraceletHostApi.Companion.getCountReply(this.handler, (Result) obj);
        }
    }

    /**
     * Read on each invoke. It is final, so the route never changes after construction.
     */
    public final int index;
    /**
     * Forwarded to the reply function rather than invoked here.
     */
    public final BasicMessageChannel.Reply<Object> handler;
}
