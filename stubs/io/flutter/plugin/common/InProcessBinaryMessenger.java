package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/* Stand-in for the Flutter engine's messenger (DartMessenger; the embedding is served by no
   registry here): one in-process hub for both sides. The plugin sets handlers for the host API
   channels, the Dart side (tests, example host) for the event channels; send delivers each message
   synchronously to the handler of its channel and carries the reply back to the sender. */
public final class InProcessBinaryMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(received(message), reply -> {
            if (callback != null) {
                callback.reply(received(reply));
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /**
     * What the engine hands the other side: a fresh buffer at position 0 holding the bytes the sender
     * wrote (up to its position, as Flutter reads it; a flipped buffer is taken as it stands).
     */
    private static ByteBuffer received(ByteBuffer sent) {
        if (sent == null) {
            return null;
        }
        ByteBuffer view = sent.duplicate();
        if (view.position() != 0) {
            view.flip();
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(view.remaining());
        copy.put(view);
        copy.flip();
        return copy;
    }
}
