package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/* Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (the embedding is
   served by no registry here): sends binary messages on named channels and routes incoming ones to
   the handler set for their channel. */
public interface BinaryMessenger {
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** The reply, if any, reaches callback; a channel without a handler replies null. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** A null handler clears the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
