package playback;

import app.media.UrlSource;

/* Stand-in for the media library's player controller: the members the sources of app/media call. */
public interface PlaybackController {
    void release();

    void setUrlSource(UrlSource source);
}
