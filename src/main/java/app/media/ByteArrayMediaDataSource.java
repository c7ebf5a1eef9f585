/*
 * Serves an in-memory byte array to MediaPlayer through the MediaDataSource callbacks: readAt
 * copies slices of the array, getSize reports its length, and close does nothing.
 */
package app.media;

import android.media.MediaDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayMediaDataSource extends MediaDataSource {

  public final byte[] bytes;

  public ByteArrayMediaDataSource(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public final synchronized int readAt(long positionMs, byte[] buffer, int offset, int bufferSize) {
    Intrinsics.checkNotNullParameter(buffer, "buffer");

    if (positionMs >= bytes.length) {
      return -1;
    }
    // Shorten the read so it stops at the end of the array.
    long bufferLimit = positionMs + bufferSize;
    if (bufferLimit > bytes.length) {
      // With 100 bytes, position 90 and size 20, the limit is 110, so the size drops to 10 and 10
      // is returned.
      bufferSize -= (bufferLimit - bytes.length);
    }

    System.arraycopy(bytes, (int) positionMs, buffer, offset, bufferSize);
    return bufferSize;
  }

  @Override
  public final synchronized long getSize() {
    return bytes.length;
  }

  @Override
  public final synchronized void close() {
    // No-op
  }
}
