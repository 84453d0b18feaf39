/*
 * Runs the app's permission flow. It checks the runtime permissions the device needs, requests any
 * that are missing, then verifies the "display over other apps" permission and opens its settings
 * screen when that is denied. Each activity's PermissionCallback is kept in a shared weak map from
 * show() until every permission is held. The hosting activity must forward its permission result
 * to handleRequestPermissionsResult and its activity result to onActivityResult so the flow can
 * continue. The overlay check may answer immediately or about 500 ms later on the main thread, so
 * every decision after it happens inside a callback.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds no instance state; INSTANCE exists only to reach the instance helpers from the static
 * methods.
 */
public final class PermissionHelper {

    public static final PermissionHelper INSTANCE = new PermissionHelper();

    public static final int REQUEST_CODE = 8;
    /**
     * handleRequestPermissionsResult ignores any other request code, so this value must match the
     * one passed to requestPermissions.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Used both for the overlay settings screen and for the general settings fallback, so
     * returning from either one resumes the flow in onActivityResult.
     */
    private static final int OVERLAY_REQUEST_CODE = 2;

    /**
     * Weak keys let a destroyed activity be collected with its callback. Each activity holds one
     * entry, so calling show again replaces the earlier callback. An entry is removed only after a
     * full grant and stays after a denial, so checkPendingGrant can still complete it later.
     */
    public static final WeakHashMap<Activity, PermissionCallback> pendingCallbacks =
            new WeakHashMap<>();

    // ===================== PUBLIC API =====================

    public static void checkAndShowMissingPermissions(Activity activity) {
        // Guard against invalid usage and collect permission labels before showing the dialog
        if (activity == null) return;
        // Overlay status is included, so the dialog appears only after the overlay check finishes,
        // possibly half a second later.
        collectMissingPermissionLabels(activity, true, (readable) -> showMissingPermissionsDialog(activity, readable));
    }

    public static void show(Activity activity, PermissionCallback callback) {
        // Keep context available for callback resolution and start permission/overlay flow
        if (activity == null || callback == null) return;
        // The callback is registered before anything else, so results that arrive later through
        // the activity can find it.
        pendingCallbacks.put(activity, callback);

        if (hasAllPermissions(activity)) {
            checkOverlayPermission(activity, (granted) -> {
                if (granted) {
                    // The entry is removed before the callback is invoked, so a re-entrant show
                    // from inside onAllGranted registers a fresh entry instead of losing it.
                    PermissionCallback cb = pendingCallbacks.remove(activity);
                    if (cb != null) cb.onAllGranted();
                } else {
                    // The flow continues in onActivityResult once the user returns from the
                    // settings screen.
                    requestOverlayPermission(activity);
                }
            });
        } else {
            // The flow continues in handleRequestPermissionsResult once the system dialog closes.
            requestMissingPermissions(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode) {
        if (activity == null || requestCode != OVERLAY_REQUEST_CODE) return;
        // The current overlay state is probed directly instead of taking anything from the
        // returned intent.
        checkOverlayPermission(activity, (granted) -> onOverlayPermissionResult(activity, granted));
    }

    public static void requestOverlayPermission(Activity activity) {
        try {
            // The package URI opens this app's own overlay toggle rather than the list of all
            // apps.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())
            );
            activity.startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        } catch (Exception e) {
            // When the overlay settings screen cannot be started, this non-cancelable dialog sends
            // the user to the general Settings screen with the same request code, so the return
            // still reaches onActivityResult.
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(INSTANCE.getStringOr(activity, AppStringIds.permission_title_4, "Permissions"))
                    .setMessage(INSTANCE.getStringOr(activity, AppStringIds.permission_subtitle_4, "Please allow \"Display over other apps\"."))
                    .setCancelable(false)
                    .setPositiveButton(INSTANCE.getStringOr(activity, AppStringIds.action_settings, "Open settings"), (d, w) ->
                            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), OVERLAY_REQUEST_CODE))
                    .show();
        }
    }

    public static void handleRequestPermissionsResult(Activity activity, int requestCode) {
        if (activity == null || requestCode != PERMISSION_REQUEST_CODE) return;
        // The grant arrays from the system are not consulted; the real permission state is read
        // again here.
        if (hasAllPermissions(activity)) {
            checkOverlayPermission(activity, (granted) -> {
                PermissionCallback cb = pendingCallbacks.get(activity);
                if (granted) {
                    if (cb != null) cb.onAllGranted();
                    pendingCallbacks.remove(activity);
                } else {
                    requestOverlayPermission(activity);
                }
            });
            return;
        }

        // On a partial denial the callback stays registered and receives permission names, not
        // readable labels.
        PermissionCallback callback = pendingCallbacks.get(activity);
        if (callback != null) callback.onDenied(INSTANCE.getMissingPermissions(activity));
    }

    public static void onOverlayPermissionResult(Activity activity, boolean granted) {
        // The runtime permissions are checked again as well, so success requires both overlay and
        // runtime grants. Example: the overlay is denied while all runtime permissions are held,
        // so onDenied receives an empty list.
        PermissionCallback callback = pendingCallbacks.get(activity);
        if (granted && hasAllPermissions(activity)) {
            if (callback != null) callback.onAllGranted();
            pendingCallbacks.remove(activity);
        } else {
            if (callback != null) callback.onDenied(INSTANCE.getMissingPermissions(activity));
        }
    }

    public static void requestMissingPermissions(Activity activity) {
        List<String> missing = INSTANCE.getMissingPermissions(activity);
        if (!missing.isEmpty()) {
            // The request order follows getMissingPermissions, with storage first, then audio,
            // camera, notifications and the foreground-service types.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            // With nothing to request, the code goes straight to the overlay step, the same path
            // show takes.
            checkOverlayPermission(activity, (granted) -> {
                PermissionCallback callback = pendingCallbacks.get(activity);
                if (granted) {
                    if (callback != null) callback.onAllGranted();
                    pendingCallbacks.remove(activity);
                } else {
                    requestOverlayPermission(activity);
                }
            });
        }
    }

    /**
     * Completes a registered flow when everything was granted outside these dialogs, such as in
     * system settings. It never requests anything and never calls onDenied, and it does nothing
     * when no callback is pending.
     */
    public static void checkPendingGrant(Activity activity) {
        if (activity == null) return;
        PermissionCallback callback = pendingCallbacks.get(activity);
        if (callback == null) return;
        if (hasAllPermissions(activity)) {
            checkOverlayPermission(activity, (granted) -> {
                if (granted) {
                    pendingCallbacks.remove(activity);
                    callback.onAllGranted();
                }
            });
        }
    }

    public static void checkAllPermissions(Context context, BooleanCallback callback) {
        if (context == null || callback == null) return;
        // hasAllPermissions is evaluated only once the overlay answer arrives, so the result
        // reflects state at that moment. It can be delivered synchronously or later on the main
        // thread.
        checkOverlayPermission(context, (granted) -> callback.onResult(hasAllPermissions(context) && granted));
    }

    /**
     * Covers runtime permissions only, not the overlay. Its conditions mirror
     * getMissingPermissions one for one, so it returns true exactly when that list is empty, and
     * both must change together.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean hasAll = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        if (DeviceTypes.needsNotificationPermission()) {
            hasAll = hasAll && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }

        if (!DeviceTypes.hasScopedStorage()) {
            hasAll = hasAll && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }

        if (DeviceTypes.needsForegroundServiceTypes()) {
            hasAll = hasAll
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE)
                    == PackageManager.PERMISSION_GRANTED;
        }

        if (DeviceTypes.needsMediaProcessingService()) {
            hasAll = hasAll && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROCESSING)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return hasAll;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // ===================== HELPERS =====================

    public final List<String> getMissingPermissions(Context context) {
        // The list order is also the order of the system request and of the dialog labels.
        List<String> missing = new ArrayList<>();

        if (!DeviceTypes.hasScopedStorage()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }

        if (DeviceTypes.needsNotificationPermission()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (DeviceTypes.needsForegroundServiceTypes()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.FOREGROUND_SERVICE_CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE);
            }
        }
        if (DeviceTypes.needsMediaProcessingService()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROCESSING)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROCESSING);
        }

        return missing;
    }

    public final String permissionLabel(Context context, String permission) {
        try {
            // Unknown permissions fall back to their raw name; so does any failure to look up a
            // string.
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return context.getString(AppStringIds.required_permission_external_storage_write);
                case Manifest.permission.RECORD_AUDIO:
                    return context.getString(AppStringIds.required_permission_audio);
                case Manifest.permission.CAMERA:
                    return context.getString(AppStringIds.required_permission_camera);
                case Manifest.permission.POST_NOTIFICATIONS:
                    return context.getString(AppStringIds.required_permission_notification);
                case Manifest.permission.FOREGROUND_SERVICE_CAMERA:
                    return context.getString(AppStringIds.required_permission_foreground_camera);
                case Manifest.permission.FOREGROUND_SERVICE_MICROPHONE:
                    return context.getString(AppStringIds.required_permission_foreground_microphone);
                case Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE:
                    return context.getString(AppStringIds.required_permission_foreground_special_use);
                case Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROCESSING:
                    return context.getString(AppStringIds.required_permission_foreground_media_processing);
                default:
                    return permission;
            }
        } catch (Exception ignored) {
        }
        return permission;
    }

    public final String getStringOr(Context context, int resId, String fallback) {
        try {
            // The fallback covers resource lookup failures, such as an id missing from the current
            // resources.
            return context.getString(resId);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static void collectMissingPermissionLabels(Context context, boolean includeOverlay,
                                                      LabelsCallback callback) {
        // Does nothing at all, and never calls the callback, when either argument is null.
        if (context == null || callback == null) return;
        List<String> readable = new ArrayList<>();
        for (String permission : INSTANCE.getMissingPermissions(context)) {
            readable.add(INSTANCE.permissionLabel(context, permission));
        }

        if (!includeOverlay) {
            // Without the overlay check the callback runs synchronously on the caller's thread.
            callback.onLabels(readable);
            return;
        }

        checkOverlayPermission(context, (granted) -> {
            if (!granted) {
                // The overlay label always comes after the runtime permission labels.
                readable.add(INSTANCE.getStringOr(context, AppStringIds.required_permission_screen_overlay,
                        "Display over other apps (overlay)"));
            }
            callback.onLabels(readable);
        });
    }

    public static void checkOverlayPermission(Context context, OverlayCallback callback) {
        // The answer is tried in three tiers: the platform check, then app ops, then a live window
        // probe. Only the last tier is asynchronous.
        if (Settings.canDrawOverlays(context)) {
            callback.onResult(true);
            return;
        }

        Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
        AppOpsManager appOps = appOpsService instanceof AppOpsManager ? (AppOpsManager) appOpsService : null;
        try {
            if (appOps != null) {
                // Binder.getCallingUid outside an incoming IPC returns this process's own uid. Any
                // mode other than allowed, or any exception, falls through to the probe.
                int mode = appOps.checkOp(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        Binder.getCallingUid(),
                        context.getPackageName()
                );
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    callback.onResult(true);
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager = windowService instanceof WindowManager ? (WindowManager) windowService : null;
        if (windowManager == null) {
            // Without a WindowManager the answer is false, delivered synchronously.
            callback.onResult(false);
            return;
        }

        // Probe by attaching an invisible overlay view and checking whether it gets attached
        View testView = new View(context);
        // The zero-size, transparent, non-focusable and non-touchable overlay keeps the probe
        // invisible and prevents it from taking input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                0,
                0,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT
        );

        // Adding a view must happen on the main thread, so the probe and the delayed check both
        // run on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        // Set only when addView returned without throwing; the delayed task reads it to decide
        // whether the view needs removing.
        final AtomicBoolean canDraw = new AtomicBoolean(false);
        handler.post(() -> {
            try {
                windowManager.addView(testView, params);
                canDraw.set(true);
            } catch (Exception ignored) {
            }

            handler.postDelayed(() -> {
                // The view counts only if it was added and is still attached 500 ms later. It is
                // removed only when the add succeeded, and the callback runs on the main thread.
                boolean ok = canDraw.get() && testView.isAttachedToWindow();
                if (canDraw.get()) {
                    try {
                        windowManager.removeView(testView);
                    } catch (Exception ignored) {
                    }
                }
                callback.onResult(ok);
            }, 500);
        });
    }

    // ===================== HELPERS (dialog flow) =====================

    public static void showMissingPermissionsDialog(Activity activity, List<String> missingPermissions) {
        // An empty list shows no dialog.
        if (missingPermissions.isEmpty()) return;

        StringBuilder message = new StringBuilder();
        message.append(INSTANCE.getStringOr(activity, AppStringIds.permissions_missing_intro, "The app needs the following permissions to work properly:"));
        for (String p : missingPermissions) {
            // Each label is appended after the intro text in list order, with an empty separator.
            message.append("").append(p);
        }

        // "Grant now" restarts the full flow with a callback that does nothing, so the outcome
        // only changes permission state; cancel just closes the dialog.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(INSTANCE.getStringOr(activity, AppStringIds.permission_title_4, "Permissions required"))
                .setMessage(message.toString())
                .setPositiveButton(INSTANCE.getStringOr(activity, AppStringIds.action_settings, "Grant now"), (d, w) ->
                        show(activity, new NoOpPermissionCallback()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // ===================== Callback interface =====================

    public interface PermissionCallback {
        void onAllGranted();
        /**
         * Receives permission names from getMissingPermissions, not labels. The list can be empty
         * when only the overlay is missing.
         */
        void onDenied(List<String> missingPermissions);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public interface OverlayCallback {
        /**
         * May be called synchronously or from the main looper after the window probe.
         */
        void onResult(boolean granted);
    }

    public interface LabelsCallback {
        /**
         * Readable labels, with the overlay label last when it is included.
         */
        void onLabels(List<String> labels);
    }

    /**
     * Used by the dialog flow, where no one needs to react to the outcome.
     */
    public static final class NoOpPermissionCallback implements PermissionCallback {
        @Override
        public void onAllGranted() {}

        @Override
        public void onDenied(List<String> missingPermissions) {}
    }

    private PermissionHelper() {
    }
}
