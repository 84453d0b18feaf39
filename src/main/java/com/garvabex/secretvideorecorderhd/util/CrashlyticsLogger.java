package com.garvabex.secretvideorecorderhd.util;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import unnamed.StoragePathResolver;

public final class CrashlyticsLogger {
  public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

  /**
   * Any failure is swallowed so logging never throws into the caller.
   */
  public static final void logMessage(String message) {
    try {
      FirebaseCrashlytics.getInstance().log(message);
    } catch (Throwable e) {
    }

  }

  public static final void logInfoException(String info, Throwable t) {
    FirebaseCrashlytics.getInstance().setCustomKey("info", info);
    FirebaseCrashlytics.getInstance().recordException(t);
  }

  /**
   * Failures while setting keys are swallowed, but the throwable is still passed on. With none
   * given, a RecordingDiagnosticException named "stage/detail" is created in its place.
   */
  public static final void logRecordingIssue(Context context, String stage, String detail, Throwable e) {
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    try {
      crashlytics.setCustomKey("rec_stage", stage);
      crashlytics.setCustomKey("rec_detail", detail);
      crashlytics.setCustomKey("device_model", Build.MANUFACTURER + " " + Build.MODEL);
      crashlytics.setCustomKey("android_sdk", Build.VERSION.SDK_INT);
      crashlytics.setCustomKey("storage_type", INSTANCE.getStorageType(context));
      crashlytics.log("recording issue: stage=" + stage + " detail=" + detail);
    } catch (Throwable ignored) {
    }

    crashlytics.recordException(e == null ? new RecordingDiagnosticException(stage + "/" + detail) : e);
  }

  // Default-argument bridge: bit 8 of the mask means no throwable was passed
  public static void logRecordingIssue$default(Context context, String stage, String detail, Throwable e, int mask, Object marker) {
    logRecordingIssue(context, stage, detail, (mask & 8) != 0 ? null : e);
  }

  /**
   * Returns "none" with no location, "saf" or "path" by the location's form, and "unknown" if
   * resolving throws.
   */
  public final String getStorageType(Context context) {
    try {
      String location = StoragePathResolver.getStorageLocation(context);
      if (location == null) {
        return "none";
      }

      return StoragePathResolver.isSafLocation(location) ? "saf" : "path";
    } catch (Throwable e) {
      return "unknown";
    }
  }

  public static final class RecordingDiagnosticException extends Exception {
    public RecordingDiagnosticException(String message) {
      super(message);
    }
  }
}
