/*
 * Wraps a byte array as a player source: attachTo hands the wrapped ByteArrayMediaDataSource to a
 * MediaPlayer, while configure for a PlaybackController always throws, so this source works only
 * through the MediaPlayer path.
 */
package app.media;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackController;

public final class BytesSource implements PlayerSource {

  public final ByteArrayMediaDataSource dataSource;

  public BytesSource(byte[] bytes) {
    // Each instance builds its own data source around the given array.
    ByteArrayMediaDataSource source = new ByteArrayMediaDataSource(bytes);
    dataSource = source;
  }

  @Override
  public final void attachTo(MediaPlayer mediaPlayer) {
    Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
    mediaPlayer.setDataSource(dataSource);
  }

  @Override
  public final void configure(PlaybackController playbackController) {
    throw new IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.");
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof BytesSource)) {
      return false;
    }
    BytesSource that = (BytesSource) other;
    // Equality rests only on the data source's own equals, and hashCode uses the same field, so
    // the two stay consistent.
    if (!Intrinsics.areEqual(dataSource, that.dataSource)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return dataSource.hashCode();
  }

  @Override
  public final String toString() {
    return "BytesSource(dataSource=" + dataSource + ")";
  }
}
