package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/* Stand-in for the Flutter embedding's io.flutter.plugin.common.MessageCodec (the embedding is
   served by no registry here). */
public interface MessageCodec<T> {
    /** Returns the encoded bytes with the position at their end, as Flutter does; null for null. */
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
