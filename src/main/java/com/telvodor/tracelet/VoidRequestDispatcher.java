/*
 * Acts as a channel message handler that sends each message, together with its reply, to one of
 * thirty TraceletHostApi.Companion handler functions chosen by a fixed index. The api passed at
 * construction is given to that handler alongside the message. This class neither inspects the
 * message nor answers the reply itself; both are left to the selected handler. No state changes
 * after construction.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

public final class VoidRequestDispatcher implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Accepts any index without validation. The value must correspond to the operation served on
     * the channel this handler is attached to.
     */
    public VoidRequestDispatcher(TraceletHostApi traceletHostApi, int index) {
        this.index = index;
        this.api = traceletHostApi;
    }

    /**
     * Exactly one handler runs for each message, since every case ends in break. Exceptions from
     * the handler propagate out of onMessage unchanged.
     */
    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        // The index selects which TraceletHostApi message handler runs.
        switch (this.index) {
            case 0:
                // Case numbers are positions: 0 is encryptDatabaseHandler, 18 is readyHandler and
                // 28 is syncHandler. Moving a case shifts which handler an existing index reaches.
                TraceletHostApi.Companion.encryptDatabaseHandler(this.api, obj, reply);
                break;
            case 1:
                TraceletHostApi.Companion.getAttestationTokenHandler(this.api, obj, reply);
                break;
            case 2:
                TraceletHostApi.Companion.getDeadReckoningStateHandler(this.api, obj, reply);
                break;
            case 3:
                TraceletHostApi.Companion.getCarbonReportHandler(this.api, obj, reply);
                break;
            case 4:
                TraceletHostApi.Companion.setConfigHandler(this.api, obj, reply);
                break;
            case 5:
                TraceletHostApi.Companion.resetHandler(this.api, obj, reply);
                break;
            case 6:
                TraceletHostApi.Companion.stopWatchPositionHandler(this.api, obj, reply);
                break;
            case 7:
                TraceletHostApi.Companion.requestStateFlushHandler(this.api, obj, reply);
                break;
            case 8:
                TraceletHostApi.Companion.getLastKnownLocationHandler(this.api, obj, reply);
                break;
            case 9:
                TraceletHostApi.Companion.watchPositionHandler(this.api, obj, reply);
                break;
            case 10:
                TraceletHostApi.Companion.getCurrentPositionHandler(this.api, obj, reply);
                break;
            case 11:
                TraceletHostApi.Companion.changePaceHandler(this.api, obj, reply);
                break;
            case 12:
                TraceletHostApi.Companion.getOdometerHandler(this.api, obj, reply);
                break;
            case 13:
                TraceletHostApi.Companion.setOdometerHandler(this.api, obj, reply);
                break;
            case 14:
                TraceletHostApi.Companion.addGeofenceHandler(this.api, obj, reply);
                break;
            case 15:
                TraceletHostApi.Companion.addGeofencesHandler(this.api, obj, reply);
                break;
            case 16:
                TraceletHostApi.Companion.removeGeofenceHandler(this.api, obj, reply);
                break;
            case 17:
                TraceletHostApi.Companion.removeGeofencesHandler(this.api, obj, reply);
                break;
            case 18:
                TraceletHostApi.Companion.readyHandler(this.api, obj, reply);
                break;
            case 19:
                TraceletHostApi.Companion.getGeofencesHandler(this.api, obj, reply);
                break;
            case 20:
                TraceletHostApi.Companion.getGeofenceHandler(this.api, obj, reply);
                break;
            case 21:
                TraceletHostApi.Companion.geofenceExistsHandler(this.api, obj, reply);
                break;
            case 22:
                TraceletHostApi.Companion.getLocationsHandler(this.api, obj, reply);
                break;
            case 23:
                TraceletHostApi.Companion.getCountHandler(this.api, obj, reply);
                break;
            case 24:
                TraceletHostApi.Companion.insertLocationHandler(this.api, obj, reply);
                break;
            case 25:
                TraceletHostApi.Companion.destroyLocationsHandler(this.api, obj, reply);
                break;
            case 26:
                TraceletHostApi.Companion.destroySyncedLocationsHandler(this.api, obj, reply);
                break;
            case 27:
                TraceletHostApi.Companion.destroyLocationHandler(this.api, obj, reply);
                break;
            case 28:
                TraceletHostApi.Companion.syncHandler(this.api, obj, reply);
                break;
            default:
                // Any index that is not 0..28, such as 29 or -1, runs startHandler instead of
                // raising an error.
                TraceletHostApi.Companion.startHandler(this.api, obj, reply);
                break;
        }
    }

    /**
     * Final selector, consulted on every incoming message.
     */
    public final int index;
    /**
     * Handed unchanged as the first argument to whichever handler runs.
     */
    public final TraceletHostApi api;
}
