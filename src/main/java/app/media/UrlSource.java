/*
 * Describes media by a URL plus a locality flag: attachTo passes the URL string to MediaPlayer,
 * and configure releases the PlaybackController before handing it this source.
 */
package app.media;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackController;

public final class UrlSource implements PlayerSource {

  public final String url;
  public final boolean isLocal;

  public UrlSource(String url, boolean isLocal) {
    this.url = url;
    this.isLocal = isLocal;
  }

  @Override
  public final void attachTo(MediaPlayer mediaPlayer) {
    try {
      Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
      mediaPlayer.setDataSource(url);
    } catch (Throwable throwable) {
      // setDataSource(String) declares a checked IOException; pass it on unchanged.
      throw rethrow(throwable);
    }
  }

  @Override
  public final void configure(PlaybackController playbackController) {
    // release always comes first, and setUrlSource is reached only if release returns normally.
    playbackController.release();

    playbackController.setUrlSource(this);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UrlSource)) {
      return false;
    }
    UrlSource that = (UrlSource) other;
    if (!Intrinsics.areEqual(url, that.url)) {
      return false;
    }
    return isLocal == that.isLocal;
  }

  @Override
  public final int hashCode() {
    int result = url.hashCode() * 31;
    // Uses the same fields as equals; for example, a true flag adds Boolean.hashCode(true), which
    // is 1231, to 31 times the URL hash.
    return Boolean.hashCode(isLocal) + result;
  }

  @Override
  public final String toString() {
    return "UrlSource(url=" + url + ", isLocal=" + isLocal + ")";
  }

  /**
   * The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
   * exception leaves without being declared; the return type lets callers write throw
   * rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
