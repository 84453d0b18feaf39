/*
 * Shows a dialog for editing the voice command that starts recording, which is kept in shared
 * preferences under one key. The dialog opens with the saved command, saves the trimmed text when
 * Save is pressed, and calls the listener and closes only when that text is not empty.
 */
package com.garvabex.secretvideorecorderhd;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import unnamed.FingerprintStrings;
import unnamed.PreferencesUtils;

public abstract class ViewUtil {

    private static final String RECORDING_COMMAND_TO_START = "key_recording_command_to_start";

    public static void setVoiceCommandDialog(Context mContext, final VoiceCommandListener voiceCommandListener) {

        // A one-element array, so the listeners below can update the value while the variable
        // stays final. An unset preference gives an empty string.
        final String[] arr = {PreferencesUtils.getPreferences(mContext).getString(RECORDING_COMMAND_TO_START, "")};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,  R.style.BetaloAlertDialogStyle);

        View customView = LayoutInflater.from(mContext)
                .inflate(R.layout.enter_voice_command_dialog, null, false);
        builder.setView(customView);


        final EditText startCommandEt = customView.findViewById(R.id.et_start_command);

        startCommandEt.setText(arr[0]);

        builder.setPositiveButton(FingerprintStrings.save, null);
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setTitle(mContext.getString(R.string.set_recording_command_dialog_title));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                startCommandEt.setText(arr[0]);
                // The buttons are wired here, after the dialog is shown, instead of through the
                // builder, so a click does not close the dialog by itself. This is what lets an
                // empty command keep the dialog open.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String s1;
                        try {
                            s1 = startCommandEt.getText().toString().trim();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            s1 = "";
                        }
                        arr[0] = s1;

                        // The trimmed text is saved even when empty, so an empty entry clears the
                        // stored command before the warning appears.
                        PreferencesUtils.getPreferences(mContext).edit().putString(RECORDING_COMMAND_TO_START, arr[0]).apply();

                        // Example: input of only spaces trims to an empty string, shows the
                        // invalid-command toast, and leaves the dialog open without calling the
                        // listener.
                        if (s1.equals("")) {
                            Toast.makeText(mContext, mContext.getText(R.string.invalid_command_for_recording), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (voiceCommandListener != null) {
                            voiceCommandListener.onCommandSet();
                        }

                        dialog.dismiss();
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    public interface VoiceCommandListener {
        void onCommandSet();
    }
}
