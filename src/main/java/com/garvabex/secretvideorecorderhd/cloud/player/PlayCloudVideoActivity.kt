/*
 * Plays a cloud-stored video, either by streaming it through a cached media source or by resolving
 * an offline copy to a local URI. onCreate reads the provider, remote id and name from the intent
 * and picks one path. streamFromCloud and playOfflineCopy both run in coroutines on the
 * main-thread scope, and each ends by building a fresh ExoPlayer bound to the player view. Two
 * flags are shared across these paths: retried allows only one fallback from streaming to the
 * offline copy and later routes restarts to that copy, and stopped blocks player creation between
 * onStop and onStart.
 */
package com.garvabex.secretvideorecorderhd.cloud.player

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CloudProvider
import unnamed.MediaCacheFactory
import unnamed.PlayCloudVideoBinding
import unnamed.StreamLoader
import unnamed.AppStringIds
import unnamed.UriResolver

class PlayCloudVideoActivity : AppCompatActivity() {

    private lateinit var binding: PlayCloudVideoBinding
    private val scope = MainScope()

    private var player: ExoPlayer? = null
    /**
     * Set once the offline fallback has been taken and never reset, so it blocks a second fallback
     * and makes onStart resume with the offline copy.
     */
    private var retried = false
    /**
     * True from onStop until the next onStart; both player-building paths check it after their
     * asynchronous work.
     */
    private var stopped = false

    private lateinit var provider: CloudProvider
    private lateinit var remoteId: String
    private lateinit var displayName: String

    private var forceOffline = false
    private var forceStreaming = false

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)

        binding = PlayCloudVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EdgeToEdgeUtil.applyBottomInsetPadding(binding.root, true)

        // A missing provider name, an unknown enum value or a missing remote id ends the activity
        // before any later field is read; only displayName has a default.
        val providerName = intent.getStringExtra("extra_provider") ?: run {
            finish(); return
        }
        // valueOf throws for names outside CloudProvider; runCatching turns that into null and the
        // activity finishes.
        provider = runCatching { CloudProvider.valueOf(providerName) }.getOrNull() ?: run {
            finish(); return
        }

        remoteId = intent.getStringExtra("extra_remote_id") ?: run {
            finish(); return
        }
        displayName = intent.getStringExtra("extra_name") ?: "video.mp4"

        forceOffline = intent.getBooleanExtra("extra_force_offline", false)
        forceStreaming = intent.getBooleanExtra("extra_force_streaming", false)

        binding.titleView.text = displayName
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.backButton.contentDescription = getString(AppStringIds.back)

        if (forceOffline) {
            playOfflineCopy()
        } else {
            streamFromCloud()
        }
    }

    override fun onStart() {
        super.onStart()
        // A screen that comes back after onStop released its player plays the video again.
        if (stopped) {
            stopped = false
            if (forceOffline || retried) playOfflineCopy() else streamFromCloud()
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is released whenever the screen leaves view, and the reference is cleared so
        // later calls see no player; onStart builds a new one.
        player?.release()
        player = null
        stopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled first so a pending resolve cannot build a new player after this
        // release.
        scope.cancel()
        player?.release()
        player = null
    }

    private fun playOfflineCopy() {
        // Kept hidden while the URI resolves; playUri makes it visible once the new player is
        // attached.
        binding.playerView.visibility = View.INVISIBLE

        scope.launch(Dispatchers.Main) {
            try {
                // Resolution runs on the IO dispatcher; if it throws, a toast is shown and the
                // activity finishes with no further fallback.
                val uri = withContext(Dispatchers.IO) {
                    UriResolver(this@PlayCloudVideoActivity).resolve(
                        provider = provider,
                        remoteId = remoteId,
                        displayName = displayName
                    )
                }
                playUri(uri)
            } catch (t: Throwable) {
                Toast.makeText(this@PlayCloudVideoActivity, getString(AppStringIds.playback_failed), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun streamFromCloud() {
        binding.playerView.visibility = View.INVISIBLE

        scope.launch {
            try {
                // Any exception from resolving the stream or creating the media source lands in
                // the catch below.
                val resolved = StreamLoader(this@PlayCloudVideoActivity).resolve(
                    provider = provider,
                    remoteId = remoteId,
                    displayName = displayName
                )

                val mediaSource = MediaCacheFactory.INSTANCE.createMediaSource(resolved.dataSourceFactory, resolved.mediaItem)

                // Checked after the suspending work so a result arriving after onStop is dropped;
                // onStart will start playback again.
                if (stopped) return@launch
                player?.release()
                player = ExoPlayer.Builder(this@PlayCloudVideoActivity).build().also { p ->
                    binding.playerView.player = p
                    p.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            // The view stays invisible through buffering and only appears at
                            // STATE_READY.
                            if (playbackState == Player.STATE_READY) {
                                binding.playerView.visibility = View.VISIBLE
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            // Fall back once to the offline copy unless streaming was forced
                            if (!forceStreaming && !retried && isRetryableError(error)) {
                                retried = true
                                p.release()
                                playOfflineCopy()
                                return
                            }

                            Toast.makeText(this@PlayCloudVideoActivity, getString(AppStringIds.playback_failed), Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })

                    p.setMediaSource(mediaSource)
                    p.prepare()
                    p.playWhenReady = true
                }
            } catch (t: Throwable) {
                // Setup failures follow the same single-fallback rule as playback errors, but any
                // exception qualifies here, not only the retryable ones.
                if (!forceStreaming && !retried) {
                    retried = true
                    playOfflineCopy()
                } else {
                    Toast.makeText(this@PlayCloudVideoActivity, getString(AppStringIds.playback_failed), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    // HTTP 4xx/5xx responses and generic network I/O failures may succeed with the offline copy
    private fun isRetryableError(e: PlaybackException): Boolean {
        // A 400 to 599 response code in the cause is enough on its own; otherwise only the two I/O
        // error codes count, so a 503 falls back while a decoder error does not.
        val cause = e.cause
        if (cause is HttpDataSource.InvalidResponseCodeException) {
            val code = cause.responseCode
            if (code in 400..599) return true
        }
        val code = e.errorCode
        return code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                code == PlaybackException.ERROR_CODE_IO_UNSPECIFIED
    }

    private fun playUri(uri: Uri) {
        // Same guard as in streamFromCloud, since this runs after the IO resolve returns.
        if (stopped) return
        // The previous player is released before replacement so only one instance is attached to
        // the view.
        player?.release()
        player = ExoPlayer.Builder(this@PlayCloudVideoActivity).build().also { p ->
            binding.playerView.player = p
            p.setMediaItem(MediaItem.fromUri(uri))
            p.prepare()
            p.playWhenReady = true
        }
        binding.playerView.visibility = View.VISIBLE
    }

    companion object
}
