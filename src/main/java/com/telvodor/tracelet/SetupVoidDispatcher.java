/*
 * Acts as a channel message handler that routes each incoming message and its reply to one of
 * sixteen TraceletHostApi.Companion handler functions. The api instance given at construction goes
 * along with each message. The index chosen at creation fixes the target. onMessage returns
 * nothing and leaves answering the reply to the selected handler.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

public final class SetupVoidDispatcher implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Stores the api and the index without checks. The api is passed as the first argument to
     * whichever handler the index selects.
     */
    public SetupVoidDispatcher(TraceletHostApi traceletHostApi, int index) {
        this.index = index;
        this.api = traceletHostApi;
    }

    /**
     * Every case ends in break, so each message runs exactly one handler. Dropping a break would
     * fall through and hand the same reply to a second handler as well.
     */
    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        // The index selects which TraceletHostApi message handler runs.
        switch (this.index) {
            case 0:
                TraceletHostApi.Companion.getSettingsHealthHandler(this.api, obj, reply);
                break;
            case 1:
                TraceletHostApi.Companion.openOemSettingsHandler(this.api, obj, reply);
                break;
            case 2:
                TraceletHostApi.Companion.startPeriodicHandler(this.api, obj, reply);
                break;
            case 3:
                TraceletHostApi.Companion.showPowerManagerHandler(this.api, obj, reply);
                break;
            case 4:
                TraceletHostApi.Companion.getLogHandler(this.api, obj, reply);
                break;
            case 5:
                TraceletHostApi.Companion.destroyLogHandler(this.api, obj, reply);
                break;
            case 6:
                TraceletHostApi.Companion.emailLogHandler(this.api, obj, reply);
                break;
            case 7:
                TraceletHostApi.Companion.verifyAuditTrailHandler(this.api, obj, reply);
                break;
            case 8:
                TraceletHostApi.Companion.getAuditProofHandler(this.api, obj, reply);
                break;
            case 9:
                TraceletHostApi.Companion.addPrivacyZoneHandler(this.api, obj, reply);
                break;
            case 10:
                TraceletHostApi.Companion.addPrivacyZonesHandler(this.api, obj, reply);
                break;
            case 11:
                TraceletHostApi.Companion.removePrivacyZoneHandler(this.api, obj, reply);
                break;
            case 12:
                TraceletHostApi.Companion.removePrivacyZonesHandler(this.api, obj, reply);
                break;
            case 13:
                TraceletHostApi.Companion.getStateHandler(this.api, obj, reply);
                break;
            case 14:
                TraceletHostApi.Companion.getPrivacyZonesHandler(this.api, obj, reply);
                break;
            default:
                // Index 15 and any value outside 0..14 end up here, so isDatabaseEncryptedHandler
                // also absorbs negative indices.
                TraceletHostApi.Companion.isDatabaseEncryptedHandler(this.api, obj, reply);
                break;
        }
    }

    /**
     * Fixed selector, consulted on every message.
     */
    public final int index;
    /**
     * Shared by every message this dispatcher routes and never replaced.
     */
    public final TraceletHostApi api;
}
