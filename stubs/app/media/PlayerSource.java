package app.media;

import android.media.MediaPlayer;

import playback.PlaybackController;

/* Stand-in for the media library's source of a player: what the sources of app/media implement. */
public interface PlayerSource {
    void attachTo(MediaPlayer mediaPlayer);

    void configure(PlaybackController playbackController);
}
