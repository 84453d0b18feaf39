package com.garvabex.secretvideorecorderhd.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.splitcompat.SplitCompat;

import com.garvabex.secretvideorecorderhd.RecordingService;
import com.garvabex.secretvideorecorderhd.fragments.RecordingServiceFragment;

import unnamed.AppStringIds;
import unnamed.DialogUtils;
import unnamed.PreferencesUtils;
import unnamed.ServiceUtils;
import unnamed.StoragePathResolver;

/**
 * Base activity that tracks one visible dialog and a RecordingService binding. It acts as its own
 * ServiceConnection.
 */
public class BaseSplitActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * At most one dialog is tracked. Every show method dismisses the previous one first, so
     * dialogs never stack.
     */
    private AlertDialog currentDialog;

    private RecordingService service;
    public static final int $stable = 8;

    public void showDialog(String message) {
        dismissDialog();

        // A null message is shown as an empty string.
        AlertDialog dialog = DialogUtils.showMessageDialog(this, message == null ? "" : message);
        this.currentDialog = dialog;
    }

    /**
     * A null message becomes empty, and a null button text falls back to the OK string.
     */
    public void showDialog(String title, String message, String positiveButtonText, final RecordingServiceFragment.DialogCallback positiveButtonListener) {
        dismissDialog();

        if (message == null) {
            message = "";
        }
        if (positiveButtonText == null) {
            String string = getString(AppStringIds.ok);
            positiveButtonText = string;
        }

        AlertDialog dialog = DialogUtils.showAlertDialog(this, title, message, positiveButtonText, new DialogUtils.OnYesClickListener() {
            @Override
            public void onYesClicked() {
                // nothing to do on confirm
            }
        });
        this.currentDialog = dialog;
    }

    public void showDialog(String title, String message, String positiveButtonText, String negativeButtonText, final RecordingServiceFragment.DialogCallback positiveButtonListener) {
        dismissDialog();

        String messageText = message == null ? "" : message;
        if (positiveButtonText == null) {
            positiveButtonText = getString(AppStringIds.ok);
        }

        this.currentDialog = DialogUtils.showConfirmDialog(this, title, messageText, positiveButtonText, negativeButtonText, new DialogUtils.OnYesClickListener() {
            @Override
            public void onYesClicked() {
                // nothing to do on confirm
            }
        }, true, true);
    }

    /**
     * The dialog is both returned and stored, so the caller and dismissDialog refer to the same
     * instance.
     */
    public AlertDialog showDialog(String title, String message, String positiveButtonText, String negativeButtonText, final RecordingServiceFragment.DialogCallback positiveButtonListener, boolean cancelable, boolean cancelOnTouchOutside) {
        dismissDialog();

        String messageText = message == null ? "" : message;
        if (positiveButtonText == null) {
            positiveButtonText = getString(AppStringIds.ok);
        }

        return this.currentDialog = DialogUtils.showConfirmDialog(this, title, messageText, positiveButtonText, negativeButtonText, new DialogUtils.OnYesClickListener() {
            @Override
            public void onYesClicked() {
                // nothing to do on confirm
            }
        }, cancelable, cancelOnTouchOutside);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SplitCompat.installActivity(this);
    }

    /**
     * The field is cleared so later calls never act on a dialog that was already dismissed.
     */
    public void dismissDialog() {
        DialogUtils.dismiss(this.currentDialog);
        this.currentDialog = null;
    }

    public void doBindService() {
        Intent intent = new Intent(this, (Class<?>) RecordingService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not running.
        bindService(intent, this, 1);
    }

    public final RecordingService getService() {
        return this.service;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast only holds for a service in the same process whose binder is a LocalBinder.
        this.service = ((RecordingService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d("ServiceConnection", "disconnected");
        // After a disconnect, getService returns null until the next connection.
        this.service = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed on stop so it does not outlive the visible activity.
        dismissDialog();
    }

    public void openDocumentTree() {
        try {
            Intent createDocumentIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            // Request code 6 must match the code checked in the result handling of subclasses.
            startActivityForResult(createDocumentIntent, 6);
        } catch (ActivityNotFoundException ex) {
            // With no folder picker, the storage dir falls back to the default and the prompt flag
            // is cleared so it is not asked again. The key strings must stay exactly as stored.
            showDialog(getString(AppStringIds.error_open_system_file_browser));
            PreferencesUtils.getPreferences(this).edit().putString("key_current_storage_dir", StoragePathResolver.getDefaultStorageDir(this)).apply();
            SharedPreferences.Editor editor = PreferencesUtils.getPreferences(this).edit();
            editor.putBoolean("key_need_to_select_storage_andorid_11", false);
            editor.apply();
        }
    }


    public void selectStorage() {
        dismissDialog();

        String title = getString(AppStringIds.choose_storage);
        String message = getString(AppStringIds.select_recording_directory_description);
        String positiveButton = getString(AppStringIds.choose_storage);

        // The dialog can't be cancelled and has no negative button, so choosing a folder is the
        // only way out.
        AlertDialog dialog = DialogUtils.showConfirmDialog(this, title, message, positiveButton, null, new DialogUtils.OnYesClickListener() {
            @Override
            public void onYesClicked() {
                openDocumentTree();
            }
        }, false, false);
        currentDialog = dialog;
    }

    public final void setService(RecordingService recordingService) {
        this.service = recordingService;
    }

    public void showInvalidFolderDialog() {
        dismissDialog();

        String title = getString(AppStringIds.invalid_folder_dialog_title);
        String message = getString(AppStringIds.invalid_folder_dialog_message);
        String positiveButton = getString(AppStringIds.choose_storage);

        AlertDialog dialog = DialogUtils.showConfirmDialog(this, title, message, positiveButton, null, new DialogUtils.OnYesClickListener() {
            @Override
            public void onYesClicked() {
                openDocumentTree();
            }
        }, false, false);
        currentDialog = dialog;
    }

    public void startAndBindService() {
        // The service is started only when it is not already running, but binding always happens.
        if (!ServiceUtils.isServiceRunning(this, RecordingService.class)) {
            ServiceUtils.startRecordingService(this, false);
        }
        doBindService();
    }
}
