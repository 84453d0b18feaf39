/*
 * Binds the fragment to RecordingService and shows one modal alert dialog at a time. In onStart,
 * when no service is held, it passes a callback to Util.hasAllPermissions; on success it starts
 * the service if it is not running and then binds. onServiceConnected stores the service and its
 * DriveUploader, gives the uploader the hosting activity, then calls the no-argument hook for
 * subclasses. onStop keeps, shrinks or closes the camera depending on service state, then unbinds
 * and clears the service reference.
 */
package com.garvabex.secretvideorecorderhd.fragments;

import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvabex.secretvideorecorderhd.DriveUploader;
import com.garvabex.secretvideorecorderhd.R;
import com.garvabex.secretvideorecorderhd.RecordingService;
import com.garvabex.secretvideorecorderhd.RequestPermissionListener;
import com.garvabex.secretvideorecorderhd.Util;
import unnamed.ServiceUtils;

public class BaseFragment extends Fragment implements ServiceConnection {
    public LocalBroadcastManager localBroadcastManager;
    /**
     * True after onStop until the next onStart.
     */
    public boolean isStopped = false;
    /**
     * Holds only the most recently shown dialog, so showDialog can dismiss it before showing
     * another.
     */
    public AlertDialog alertDialog;
    /**
     * Non-null only between onServiceConnected and the next onStop or onServiceDisconnected.
     */
    public RecordingService service;
    public DriveUploader driveUploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
    }

    public void showDialog(String alertMessage) {
        // Shows a dialog with no title and a single OK button, and no listener runs when OK is
        // pressed.
        showDialog(null, alertMessage, getString(R.string.ok), null, null, false, false);
    }

    /**
     * enableYesButton matters only when hasNegativeButton is true, and then false disables the
     * negative button once the dialog is shown.
     */
    public AlertDialog showDialog(String alertTitle, String alertMessage,
                                     String positiveButtonText, String negativeButtonText,
                                     DialogListener dialogListener,
                                     boolean enableYesButton,
                                     boolean hasNegativeButton) {
        dismissDialog();
        return showAlertDialog(alertTitle, alertMessage, positiveButtonText, negativeButtonText,
                dialogListener, enableYesButton, hasNegativeButton);
    }

    private AlertDialog showAlertDialog(String alertTitle, String alertMessage,
                                        String positiveButtonText, String negativeButtonText,
                                        final DialogListener dialogListener,
                                        final boolean enableYesButton,
                                        final boolean hasNegativeButton) {
        final AlertDialog alertDialog =
                getAlertDialogBuilder(alertTitle, alertMessage, positiveButtonText, negativeButtonText,
                        dialogListener, hasNegativeButton) .create();
        // Stored before show so that a later dismissDialog can close it.
        this.alertDialog = alertDialog;
        // Dialog buttons can only be fetched after the dialog is shown, so disabling happens in
        // the show listener rather than here.
        alertDialog.setOnShowListener(getAlertDialogOnShowListener(enableYesButton, hasNegativeButton, alertDialog));
        this.alertDialog.show();
        return this.alertDialog;
    }

    private DialogInterface.OnShowListener getAlertDialogOnShowListener(final boolean enableYesButton, final boolean hasNegativeButton, final AlertDialog alertDialog) {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // For example, hasNegativeButton true with enableYesButton false greys out the
                // negative button, while any other combination leaves both buttons enabled.
                if (hasNegativeButton && !enableYesButton) {
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                }
            }
        };
    }

    private AlertDialog.Builder getAlertDialogBuilder(String alertTitle, String alertMessage,
                                                      String positiveButtonText, String negativeButtonText,
                                                      final DialogListener dialogListener,
                                                      boolean hasNegativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BetaloAlertDialogStyle);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        // Back presses and outside taps do not close the dialog, so the user must press a button.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButtonText, getAlertDialogPositiveButtonOnClickListener(dialogListener));
        if(hasNegativeButton) {
            // A null label falls back to the cancel string resource.
            if (negativeButtonText != null)
                builder.setNegativeButton(negativeButtonText, getAlertDialogNegativeButtonOnClickListener());
            else
                builder.setNegativeButton(R.string.cancel, getAlertDialogNegativeButtonOnClickListener());
        }
        return builder;
    }

    private DialogInterface.OnClickListener getAlertDialogNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without notifying any DialogListener.
                dialog.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener getAlertDialogPositiveButtonOnClickListener(final DialogListener dialogListener) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener runs before the dialog closes, and a null listener gives an
                // informational dialog.
                if (dialogListener != null) dialogListener.onYesClicked();
                dialog.cancel();
            }
        };
    }

    private void dismissDialog() {
        if(alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
    }


    /**
     * Returns false while no service is bound.
     */
    public boolean canPreviewInForeground() {
        if(service != null)
            return service.canPreviewInForeGround();
        return false;
    }

    /**
     * Hook for subclasses, called after service and driveUploader have been set.
     */
    public void onServiceConnected(){

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The cast holds only for the binder returned by RecordingService.
        RecordingService.MyBinder binder = (RecordingService.MyBinder) iBinder;
        service = binder.getService();
        driveUploader = service.driveUploader;
        // The uploader keeps the activity while bound, and it is cleared again in
        // onServiceDisconnected and onStop.
        driveUploader.setActivity(getActivity());
        onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("ServiceConnection","disconnected");
        driveUploader.setActivity(null);
        service = null;
    }

    private void doBindService() {
        // Bind to the service
        Intent serviceIntent = new Intent(getContext(),RecordingService.class);
        // BIND_AUTO_CREATE creates the service if needed, and this fragment receives the
        // connection callbacks.
        getContext().bindService(serviceIntent, this,
                Service.BIND_AUTO_CREATE);
    }

    public RecordingService getService(){
        return service;
    }

    public void startAndBindService(){
        // Starting the service before binding means it is started, not only bound, so it can
        // outlive the unbind in onStop.
        if (!ServiceUtils.isServiceRunning(getContext(),RecordingService.class)){
            ServiceUtils.startRecordingService(getContext(), false);
        }
        doBindService();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void askPermission() {
        // The service is started and bound only once every permission is granted.
        new Util().requestAllPermissions(getContext(), new RequestPermissionListener() {
            @Override
            public void onAllPermissionGranted() {
                startAndBindService();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        isStopped = false;
        // Skips binding while a service from an earlier connection is still held.
        if(service == null) {
            new Util().hasAllPermissions(getContext(), new Util.AllPermissionListener() {
                @Override
                public void hasAllPermission(boolean hasPermission) {
                    if (hasPermission) startAndBindService();
                }
            });
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        isStopped = true;
        if(service != null){
            // When the camera is open and recording or face detection is running, the camera stays
            // on and the preview is shrunk only if it cannot run in the background. An open but
            // idle camera is closed.
            if(service.getCamera().isOpened()){
                if (service.isRecordingRunning() || service.isFaceDetectionRunning()){
                    if (!service.canPreviewInBackground()){
                        service.minimizePreview();
                    }
                }else service.closeCamera();
            }
        }
        if (service != null){
            // Unbinding and dropping the references means the next onStart binds again and hands
            // the activity to the uploader once more.
            getContext().unbindService(this);
            if (driveUploader != null) driveUploader.setActivity(null);
            service = null;
        }
    }

    /**
     * Callback for the positive button of dialogs built by showDialog.
     */
    public interface DialogListener {
        void onYesClicked();
    }
}
