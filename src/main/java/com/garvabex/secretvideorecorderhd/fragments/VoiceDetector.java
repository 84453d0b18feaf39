/*
 * Turns local broadcasts carrying speech levels into a voice-detected event, while driving an
 * equalizer view and a status label. The host calls register() to receive broadcasts and start()
 * to arm detection. The receiver passes every level to the view but counts loud samples only while
 * started and detecting are both true. Three loud samples close together disarm detection and
 * notify the callback, then the listener. Because started stays true after a detection, arming
 * again needs stop() before start().
 */
package com.garvabex.secretvideorecorderhd.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;

import unnamed.Colors;

/**
 * Encapsulates all state and broadcast-receiver logic for the
 * ambient voice-detection UI.
 *
 * <p>The host supplies:
 * <ul>
 *   <li>{@link RecognitionProgressView} — the animated equalizer bars</li>
 *   <li>{@link TextView} — the hint / status text below the bars</li>
 *   <li>A {@link StateListener} for start/stop notifications</li>
 *   <li>A {@link ProgressCallback} for start/stop of listening</li>
 * </ul>
 */
public final class VoiceDetector {

    public interface StateListener {
        void onDetectionStarted();
        void onDetectionStopped();
        void onVoiceDetected();
    }

    public interface ProgressCallback {
        void onListeningStopped();
        void onListeningStarted();
    }

    /**
     * Notified after the callback in start(), stop() and on detection, so callback work runs first
     * in each case.
     */
    public final StateListener listener;

    // ── Dependencies ──────────────────────────────────────────────────────

    public final Context appContext;
    public final LocalBroadcastManager broadcastManager;
    public final RecognitionProgressView progressView;
    public final TextView statusText;
    public final ProgressCallback callback;

    // ── State ─────────────────────────────────────────────────────────────

    public boolean started  = false;
    /**
     * Time of the previous loud sample. A value of 0 makes the first loud gap larger than 1200 ms,
     * so the count starts at 1.
     */
    public long lastVoiceTime = 0L;
    public int voiceCount   = 0;
    /**
     * Cleared once voice is confirmed, so later samples only move the bars until resetState() sets
     * it again.
     */
    public boolean detecting = true;

    public final BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are dropped, because both branches read their fields from
            // the extras bundle.
            if (intent == null || intent.getExtras() == null) return;
            String action = intent.getExtras().getString("ACTION_TYPE");

            if ("VOICE_DETECTION_SPEACH_FREQUENCY".equals(action)) {
                float speechValue = intent.getExtras().getFloat("MESSAGE", 0f);
                // The level reaches the view before the state check, so the bars react even when
                // detection is not armed.
                progressView.d(speechValue);

                if (!started || !detecting) return;

                // Samples below 8.0 leave both the count and the timestamp unchanged, so each gap
                // is measured from the last loud sample.
                if (speechValue >= 8.0f) {
                    long now = System.currentTimeMillis();
                    // Count loud samples that follow each other within 1.2 seconds
                    if (now - lastVoiceTime <= 1200L) {
                        voiceCount++;
                    } else {
                        voiceCount = 1;
                    }
                    lastVoiceTime = now;

                    // For example, loud samples at 1000, 1700 and 2500 ms give counts 1, 2 and 3,
                    // and the third one triggers. A gap of 1300 ms instead would reset the count
                    // to 1.
                    if (voiceCount >= 3) {
                        // Voice confirmed — trigger recording
                        detecting = false;
                        statusText.setText("Voice detected — starting recording…");
                        progressView.i();
                        // The started flag stays true here, so a later start() returns early until
                        // stop() has run.
                        callback.onListeningStopped();
                        listener.onDetectionStopped();
                        listener.onVoiceDetected();
                    }
                }

            } else if ("VOICE_DETECTION_ERROR".equals(action)) {
                // This branch runs whether or not detection is armed, and a missing message blanks
                // the label.
                String message = intent.getExtras().getString("MESSAGE", "");
                statusText.setText(message);
                progressView.i();
            }
        }
    };

    // ── Constructor ───────────────────────────────────────────────────────

    public VoiceDetector(Context context,
                         RecognitionProgressView progressView,
                         TextView statusText,
                         StateListener listener,
                         ProgressCallback callback) {
        // The application context, rather than the one passed in, backs both the broadcast manager
        // and the color lookups.
        this.appContext        = context.getApplicationContext();
        this.broadcastManager  = LocalBroadcastManager.getInstance(appContext);
        this.progressView      = progressView;
        this.statusText        = statusText;
        this.listener          = listener;
        this.callback          = callback;
    }

    // ── Public lifecycle ──────────────────────────────────────────────────

    /** Register the broadcast receiver. */
    public void register() {
        // Only intents with this action reach the receiver, and their ACTION_TYPE extra picks the
        // branch.
        IntentFilter filter = new IntentFilter("VOICE_DETECTION_ACTION");
        broadcastManager.registerReceiver(voiceReceiver, filter);
    }

    /** Reset detection state and start the animation — idempotent. */
    public void start() {
        // A repeat call while started returns without restyling the view or firing notifications.
        if (started) return;
        started = true;
        resetState();

        int[] colors = new int[] {
                getColor(Colors.voice_bar_color1),
                getColor(Colors.voice_bar_color2),
                getColor(Colors.voice_bar_color3),
                getColor(Colors.voice_bar_color4),
                getColor(Colors.voice_bar_color5)
        };
        int[] heights = new int[] { 28, 40, 35, 38, 33 };
        progressView.setColors(colors);
        progressView.setBarMaxHeightsInDp(heights);
        progressView.setCircleRadiusInDp(3);
        progressView.setSpacingInDp(8);
        progressView.setIdleStateAmplitudeInDp(2);
        progressView.setRotationRadiusInDp(10);
        progressView.e();

        callback.onListeningStarted();

        listener.onDetectionStarted();
    }

    /** Stop the animation and reset state. */
    public void stop() {
        // Returns when not started, so listeners never get a duplicate stop notification.
        if (!started) return;
        started = false;
        progressView.i();
        callback.onListeningStopped();
        listener.onDetectionStopped();
        resetState();
    }

    /** Unregister the broadcast receiver. */
    public void unregister() {
        broadcastManager.unregisterReceiver(voiceReceiver);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    public final void resetState() {
        lastVoiceTime = 0L;
        voiceCount    = 0;
        detecting     = true;
    }

    public final int getColor(int resId) {
        // Resolves a color resource through the stored application context.
        return ContextCompat.getColor(appContext, resId);
    }
}
