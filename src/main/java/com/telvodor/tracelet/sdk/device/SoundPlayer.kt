package com.telvodor.tracelet.sdk.device

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import app.media.UrlSource
import playback.PlaybackController

/**
 * `playSound`: a platform sound by name (`notification`, `alarm`, `ringtone`) or a sound URI,
 * played once through the media library's [UrlSource] on a [MediaPlayer].
 */
class SoundPlayer : PlaybackController {
  private var player: MediaPlayer? = null

  /** Answers whether the sound was accepted; false for an unknown name or a source the player refuses. */
  fun play(sound: String): Boolean {
    val uri = NAMED[sound.lowercase()]?.let { RingtoneManager.getDefaultUri(it) }
        ?: Uri.parse(sound).takeIf { it.scheme != null } ?: return false
    return try {
      UrlSource(uri.toString(), uri.scheme != "http" && uri.scheme != "https").configure(this)
      true
    } catch (e: Exception) {
      release()
      false
    }
  }

  override fun release() {
    player?.release()
    player = null
  }

  override fun setUrlSource(source: UrlSource) {
    val player = MediaPlayer().also { player = it }
    player.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
    source.attachTo(player)
    player.setOnPreparedListener { it.start() }
    player.setOnCompletionListener { if (this.player === it) release() }
    player.setOnErrorListener { failed, _, _ ->
      if (this.player === failed) release()
      true
    }
    player.prepareAsync()
  }

  private companion object {
    val NAMED = mapOf("notification" to RingtoneManager.TYPE_NOTIFICATION, "alarm" to RingtoneManager.TYPE_ALARM,
        "ringtone" to RingtoneManager.TYPE_RINGTONE)
  }
}
