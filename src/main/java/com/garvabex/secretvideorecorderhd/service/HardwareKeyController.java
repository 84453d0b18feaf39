package com.garvabex.secretvideorecorderhd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.VolumeProviderCompat;

import com.garvabex.secretvideorecorderhd.RuntimeSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import unnamed.RecordingState;
import unnamed.SdkCheck;
import unnamed.TriggerReason;

/**
 * Counts power and volume key presses and starts or stops recording once a count reaches its
 * threshold, then ignores keys for two seconds. Power presses arrive as screen on/off broadcasts.
 * Volume presses arrive through a remote-playback media session or, where that is unsupported,
 * through volume-change broadcasts.
 */
public final class HardwareKeyController {
  public final Context context;
  public final RecordingState state;
  public final Handler handler;

  public final String powerMaxPressKey;
  public final String volumeUpMaxPressKey;
  public final String volumeDownMaxPressKey;
  public final Function0<Boolean> powerKeyActiveProvider;
  public final Function0<Boolean> volumeKeysActiveProvider;
  public final Function0<Unit> prepareCameraCallback;
  public final Function0<Unit> stopRecordingCallback;

  public int volumeStartCount;
  public int volumeStopCount;
  public int powerStartCount;
  public int powerStopCount;
  /**
   * Direction of the latest press: positive counts toward starting, negative toward stopping.
   */
  public int lastKeyDirection = 1;

  public BroadcastReceiver powerReceiver;
  public MediaSessionCompat mediaSession;
  public VolumeProviderCompat volumeProvider;
  public BroadcastReceiver volumeReceiver;

  /**
   * Cleared by triggerAction and set again by unlockRunnable; while false every press is dropped
   * without being counted.
   */
  public boolean acceptingKeys = true;
  // Clears the press counters when no further key press arrives in time
  public final CountDownTimer resetTimer = new CountDownTimer(2000L, 1000L) {
      public void onTick(long millisUntilFinished) { }
      public void onFinish() { HardwareKeyController.this.resetCounters(); }
  };
  public final Runnable unlockRunnable = () -> HardwareKeyController.this.acceptingKeys = true;

  public HardwareKeyController(
          Context context,
          RecordingState state,
          Handler handler,
          String powerMaxPressKey,
          String volumeUpMaxPressKey,
          String volumeDownMaxPressKey,
          Function0<Boolean> powerKeyActiveProvider,
          Function0<Boolean> volumeKeysActiveProvider,
          Function0<Unit> prepareCameraCallback,
          Function0<Unit> stopRecordingCallback
  ) {
    this.context = context;
    this.state = state;
    this.handler = handler;
    this.powerMaxPressKey = powerMaxPressKey;
    this.volumeUpMaxPressKey = volumeUpMaxPressKey;
    this.volumeDownMaxPressKey = volumeDownMaxPressKey;
    this.powerKeyActiveProvider = powerKeyActiveProvider;
    this.volumeKeysActiveProvider = volumeKeysActiveProvider;
    this.prepareCameraCallback = prepareCameraCallback;
    this.stopRecordingCallback = stopRecordingCallback;
  }

  /**
   * Each set bit in mask swaps in a default: 8, 16 and 32 pick the built-in key names, while 64
   * and 128 read the active flags from HardwareKeyPreferences on every press. The two callbacks
   * have no default.
   */
  public HardwareKeyController(
          Context context,
          RecordingState state,
          Handler handler,
          String powerMaxPressKey,
          String volumeUpMaxPressKey,
          String volumeDownMaxPressKey,
          Function0<Boolean> powerKeyActiveProvider,
          Function0<Boolean> volumeKeysActiveProvider,
          Function0<Unit> prepareCameraCallback,
          Function0<Unit> stopRecordingCallback,
          int mask,
          DefaultConstructorMarker constructorMarker
  ) {
    this(
            context,
            state,
            handler,
            (mask & 8) != 0 ? "KEY_POWER_MAX_PRESS" : powerMaxPressKey,
            (mask & 16) != 0 ? "KEY_VOLUME_UP_MAX_PRESS" : volumeUpMaxPressKey,
            (mask & 32) != 0 ? "KEY_VOLUME_DOWN_MAX_PRESS" : volumeDownMaxPressKey,
            (mask & 64) != 0 ? HardwareKeyController::defaultPowerKeyActive : powerKeyActiveProvider,
            (mask & 128) != 0 ? HardwareKeyController::defaultVolumeKeysActive : volumeKeysActiveProvider,
            prepareCameraCallback,
            stopRecordingCallback
    );
  }

  public static final boolean defaultPowerKeyActive() {
    return RuntimeSettings.INSTANCE.isPowerKeyActive();
  }

  public static final boolean defaultVolumeKeysActive() {
    return RuntimeSettings.INSTANCE.isVolumeKeysActive();
  }

  public final void startPowerButtonListening() {
    this.registerPowerButtonReceiver();
  }

  /**
   * Also drops a pending unlock and stops the reset timer, so neither fires after monitoring ends.
   */
  public final void stopPowerButtonMonitoring() {
    this.unregisterPowerReceiver();
    this.handler.removeCallbacks(this.unlockRunnable);
    this.acceptingKeys = true;
    this.resetTimer.cancel();
  }

  public final void startVolumeButtonListening() {
    this.registerVolumeButton();
  }

  public final void stopVolumeButtonMonitoring() {
    this.releaseVolumeControl();
    this.handler.removeCallbacks(this.unlockRunnable);
    this.acceptingKeys = true;
    this.resetTimer.cancel();
  }

  /**
   * Power and volume presses use separate counters, and each source checks only its own.
   * Thresholds are compared with >=, and a direction of 0 counts nothing.
   */
  public final void dispatchKeyEvent(int direction, boolean isPowerKey) {
    if (this.acceptingKeys) {
      if (!this.state.isRecording()) {
        // Each press while idle restarts the two-second countdown, so start presses must each come
        // within two seconds of the last. While recording no countdown starts, so stop presses may
        // be spread out.
        this.resetTimer.start();
      }
      if (direction > 0) {
        if (isPowerKey) {
          ++this.powerStartCount;
        } else {
          ++this.volumeStartCount;
        }
      } else if (direction < 0) {
        if (isPowerKey) {
          ++this.powerStopCount;
        } else {
          ++this.volumeStopCount;
        }
      }
      Log.v(
              "HardwareKeyController",
              "volStart=" + this.volumeStartCount + " volStop=" + this.volumeStopCount +
                      " powStart=" + this.powerStartCount + " powStop=" + this.powerStopCount
      );
      if (((Boolean) this.powerKeyActiveProvider.invoke()) && isPowerKey) {
        // Power uses one threshold for both start and stop; volume has separate up and down
        // thresholds.
        if (this.powerStartCount >= this.state.getPowerMaxPress() && !this.state.isRecording()) {
          this.state.setTriggerReason(TriggerReason.POWER_BUTTON);
          this.triggerAction(() -> {
            this.prepareCameraCallback.invoke();
            return Unit.INSTANCE;
          });
          return;
        }
        if (this.powerStopCount >= this.state.getPowerMaxPress() && this.state.isRecording()) {
          this.triggerAction(() -> {
            this.stopRecordingCallback.invoke();
            return Unit.INSTANCE;
          });
          return;
        }
      }
      if (((Boolean) this.volumeKeysActiveProvider.invoke()) && !isPowerKey) {
        if (this.volumeStartCount >= this.state.getVolumeUpMaxPress() && !this.state.isRecording()) {
          this.state.setTriggerReason(TriggerReason.VOLUME_BUTTON);
          this.triggerAction(() -> {
            this.prepareCameraCallback.invoke();
            return Unit.INSTANCE;
          });
          return;
        }
        if (this.volumeStopCount >= this.state.getVolumeDownMaxPress() && this.state.isRecording()) {
          this.triggerAction(() -> {
            this.stopRecordingCallback.invoke();
            return Unit.INSTANCE;
          });
        }
      }
    }
  }

  /**
   * Any earlier receiver is removed first, so two are never registered at once.
   */
  public final void registerPowerButtonReceiver() {
    this.unregisterPowerReceiver();
    IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
    intentFilter.addAction("android.intent.action.SCREEN_OFF");
    this.powerReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        // A screen toggle counts as a stop press while recording, otherwise as a start press
        HardwareKeyController.this.lastKeyDirection = HardwareKeyController.this.state.isRecording() ? -1 : 1;
        String action = intent.getAction();
        if (action != null) {
          // The hash only narrows the match and equals confirms it; other actions are ignored.
          switch (action.hashCode()) {
            case -2128145023:
              if (action.equals("android.intent.action.SCREEN_OFF")) {
                HardwareKeyController.this.dispatchKeyEvent(HardwareKeyController.this.lastKeyDirection, true);
              }
              break;
            case -1454123155:
              if (action.equals("android.intent.action.SCREEN_ON")) {
                HardwareKeyController.this.dispatchKeyEvent(HardwareKeyController.this.lastKeyDirection, true);
              }
              break;
          }
        }
      }
    };
    BroadcastReceiver receiver = this.powerReceiver;
    this.context.registerReceiver(receiver, intentFilter);
  }

  /**
   * Errors from unregistering are caught and the field is cleared anyway, so a second call does
   * nothing.
   */
  public final void unregisterPowerReceiver() {
    BroadcastReceiver receiver = this.powerReceiver;
    if (receiver != null) {
      try {
        this.context.unregisterReceiver(receiver);
      } catch (Throwable e) {
      }
      this.powerReceiver = null;
    }
  }

  /**
   * Releases any previous session or receiver first, so switching paths never leaves both active.
   */
  public final void registerVolumeButton() {
    this.releaseVolumeControl();
    if (this.canUseMediaSession()) {
      MediaSessionCompat session = new MediaSessionCompat(this.context, "MediaSession Service");
      session.setFlags(3);
      PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
      // State 3 is PLAYING, which the session needs so volume keys are routed to it.
      session.setPlaybackState(playbackState.setState(3, 0L, 0.0F).build());
      // Absolute control over 0..100 starting at 50, leaving room to move both up and down.
      this.volumeProvider = new VolumeProviderCompat(2, 100, 50) {
        public void onAdjustVolume(int i) {
          this.setCurrentVolume(RangesKt.coerceIn(this.getCurrentVolume() + i, 0, this.getMaxVolume()));
          // The raw adjustment is dispatched as the direction, so presses still count at either
          // end of the range.
          HardwareKeyController.this.dispatchKeyEvent(i, false);
        }
      };
      VolumeProviderCompat provider = this.volumeProvider;
      session.setPlaybackToRemote(provider);
      session.setCallback(new MediaSessionCallback());
      session.setActive(true);
      session.setRatingType(5);
      this.mediaSession = session;
    } else {
      this.volumeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
          // Worked example: 5 to 4 gives -1, 0 to 0 gives -1, 5 to 5 gives +1 and 4 to 5 gives +1.
          // Missing extras read as 0, which counts as down.
          int currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
          int prevVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
          // A press at volume zero still counts as volume down
          HardwareKeyController.this.lastKeyDirection = currentVolume <= prevVolume && (currentVolume < prevVolume || currentVolume == 0) ? -1 : 1;
          HardwareKeyController.this.dispatchKeyEvent(HardwareKeyController.this.lastKeyDirection, false);
        }
      };
      BroadcastReceiver receiver = this.volumeReceiver;
      this.context.registerReceiver(receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }
  }

  /**
   * Checks both paths because either may be active; release errors are ignored and the fields
   * cleared.
   */
  public final void releaseVolumeControl() {
    MediaSessionCompat session = this.mediaSession;
    if (session != null) {
      try {
        session.release();
      } catch (Throwable e) {
      }
      this.mediaSession = null;
      this.volumeProvider = null;
    }

    BroadcastReceiver receiver = this.volumeReceiver;
    if (receiver != null) {
      try {
        this.context.unregisterReceiver(receiver);
      } catch (Throwable e) {
      }
      this.volumeReceiver = null;
    }
  }

  /**
   * Runs the action first, then locks input. Removing a pending unlock before posting a new one
   * keeps an older post from cutting the two-second lock short. Counters are cleared so presses
   * made before the trigger do not carry over.
   */
  public final void triggerAction(Function0<Unit> function) {
    function.invoke();
    // Ignore further key presses for two seconds
    this.acceptingKeys = false;
    this.handler.removeCallbacks(this.unlockRunnable);
    this.handler.postDelayed(this.unlockRunnable, 2000L);
    this.resetCounters();
  }

  public final void resetCounters() {
    this.resetTimer.cancel();
    this.volumeStartCount = 0;
    this.volumeStopCount = 0;
    this.powerStartCount = 0;
    this.powerStopCount = 0;
  }

  public final boolean canUseMediaSession() {
    return !SdkCheck.isMediaSessionUnsupported();
  }
}
