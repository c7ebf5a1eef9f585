/*
 * Routes incoming channel messages for one host operation to the matching
 * TraceletHostApi.Companion handler function. Each instance keeps the api it was built with and a
 * fixed index. onMessage hands the raw message, that api and the channel reply to the handler the
 * index selects, and that handler answers the reply. There are thirty targets: indices 0 through
 * 28 plus a default.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

public final class VoidHandlerDispatcher implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Neither argument is checked. An instance built with the wrong index will serve a different
     * operation without any error.
     */
    public VoidHandlerDispatcher(TraceletHostApi traceletHostApi, int index) {
        this.index = index;
        this.api = traceletHostApi;
    }

    /**
     * The message object is passed along without being cast or decoded; reading its arguments is
     * up to the selected handler. Because every case ends in break, only one handler runs per
     * message.
     */
    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        // The index selects which TraceletHostApi message handler runs.
        switch (this.index) {
            case 0:
                // Positions matter: 0 selects setDynamicHeadersHandler, 17 selects
                // getDeviceInfoHandler and 28 selects stopBackgroundTaskHandler. Renumbering
                // therefore changes the target of every instance built with the affected values.
                TraceletHostApi.Companion.setDynamicHeadersHandler(this.api, obj, reply);
                break;
            case 1:
                TraceletHostApi.Companion.setRouteContextHandler(this.api, obj, reply);
                break;
            case 2:
                TraceletHostApi.Companion.clearRouteContextHandler(this.api, obj, reply);
                break;
            case 3:
                TraceletHostApi.Companion.registerHeadlessHeadersCallbackHandler(this.api, obj, reply);
                break;
            case 4:
                TraceletHostApi.Companion.registerHeadlessSyncBodyBuilderHandler(this.api, obj, reply);
                break;
            case 5:
                TraceletHostApi.Companion.getPermissionStatusHandler(this.api, obj, reply);
                break;
            case 6:
                TraceletHostApi.Companion.requestPermissionHandler(this.api, obj, reply);
                break;
            case 7:
                TraceletHostApi.Companion.getNotificationPermissionStatusHandler(this.api, obj, reply);
                break;
            case 8:
                TraceletHostApi.Companion.requestNotificationPermissionHandler(this.api, obj, reply);
                break;
            case 9:
                TraceletHostApi.Companion.canScheduleExactAlarmsHandler(this.api, obj, reply);
                break;
            case 10:
                TraceletHostApi.Companion.stopHandler(this.api, obj, reply);
                break;
            case 11:
                TraceletHostApi.Companion.openExactAlarmSettingsHandler(this.api, obj, reply);
                break;
            case 12:
                TraceletHostApi.Companion.getMotionPermissionStatusHandler(this.api, obj, reply);
                break;
            case 13:
                TraceletHostApi.Companion.requestMotionPermissionHandler(this.api, obj, reply);
                break;
            case 14:
                TraceletHostApi.Companion.requestTemporaryFullAccuracyHandler(this.api, obj, reply);
                break;
            case 15:
                TraceletHostApi.Companion.isPowerSaveModeHandler(this.api, obj, reply);
                break;
            case 16:
                TraceletHostApi.Companion.getProviderStateHandler(this.api, obj, reply);
                break;
            case 17:
                TraceletHostApi.Companion.getDeviceInfoHandler(this.api, obj, reply);
                break;
            case 18:
                TraceletHostApi.Companion.logHandler(this.api, obj, reply);
                break;
            case 19:
                TraceletHostApi.Companion.playSoundHandler(this.api, obj, reply);
                break;
            case 20:
                TraceletHostApi.Companion.isIgnoringBatteryOptimizationsHandler(this.api, obj, reply);
                break;
            case 21:
                TraceletHostApi.Companion.startGeofencesHandler(this.api, obj, reply);
                break;
            case 22:
                TraceletHostApi.Companion.requestSettingsHandler(this.api, obj, reply);
                break;
            case 23:
                TraceletHostApi.Companion.showSettingsHandler(this.api, obj, reply);
                break;
            case 24:
                TraceletHostApi.Companion.startScheduleHandler(this.api, obj, reply);
                break;
            case 25:
                TraceletHostApi.Companion.stopScheduleHandler(this.api, obj, reply);
                break;
            case 26:
                TraceletHostApi.Companion.registerHeadlessTaskHandler(this.api, obj, reply);
                break;
            case 27:
                TraceletHostApi.Companion.startBackgroundTaskHandler(this.api, obj, reply);
                break;
            case 28:
                TraceletHostApi.Companion.stopBackgroundTaskHandler(this.api, obj, reply);
                break;
            default:
                // Index 29 and every value outside 0..28, negatives included, run
                // getSensorsHandler, so an out-of-range index never throws at this switch.
                TraceletHostApi.Companion.getSensorsHandler(this.api, obj, reply);
                break;
        }
    }

    /**
     * Final selector, read on each onMessage call.
     */
    public final int index;
    /**
     * The same api object goes to every message this instance handles.
     */
    public final TraceletHostApi api;
}
