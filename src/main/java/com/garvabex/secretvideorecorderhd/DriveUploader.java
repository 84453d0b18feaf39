/*
 * Uploads one recording file into a Drive folder named after the app, signing the user in first
 * when needed. uploadFile stores the path and id, then either builds the Drive helper from the
 * last signed-in account or starts the sign-in screen. handleSignInResult and handleAuthorization
 * pick the flow back up when those screens return. ifFolderExists then finds the folder, or
 * creates it through createRootFolder, and hands its id to startUploadTask, which reports start,
 * completion and errors to the listener.
 */
package com.garvabex.secretvideorecorderhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ammarptn.gdriverest.DriveServiceHelper;
import com.ammarptn.gdriverest.GoogleDriveFileHolder;
import com.garvabex.secretvideorecorderhd.activities.MainActivity;
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity;
import unnamed.MimeTypeHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

public class DriveUploader {

    private static final String TAG = "DriveUploader::TAG";
    /**
     * These request codes go to the activity given to setActivity, and its results under the same
     * codes lead back to handleSignInResult and handleAuthorization.
     */
    private static final int REQUEST_CODE_SIGN_IN = 20;
    private static final int REQUEST_AUTHORIZE = 22;

    public Context context;
    public Activity activity;
    public GoogleSignInClient mGoogleSignInClient;
    public DriveServiceHelper driveServiceHelper;
    public String filePath;
    public int fileId;
    public boolean isUploadRunning;
    public boolean uploadFileAfterSignIn;
    public DriveUploaderListener uploaderListener;

    public DriveUploader(Context context) {
        this.context = context;
    }

    /**
     * Also hands this uploader back to the activity when it is a MainActivity or SettingsActivity;
     * any other activity is stored but not told about the uploader.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDriveUploader(this);
        } else if (activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).setDriveUploader(this);
        }
    }

    public void setUploaderListener(DriveUploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }

    /**
     * Handles resulting Intent from sign-in success
     */
    public void handleSignInResult(Intent intent) {
        GoogleSignIn.getSignedInAccountFromIntent(intent)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.e(TAG, "sign in success " + googleSignInAccount.getDisplayName());

                        // The helper must be rebuilt for the new account before any Drive call,
                        // because ifFolderExists and the upload use it.
                        initDriveServiceHelper(googleSignInAccount);

                        // The flag is cleared first, so one successful sign-in resumes at most one
                        // pending upload.
                        if (uploadFileAfterSignIn) {
                            uploadFileAfterSignIn = false;
                            ifFolderExists(context.getString(R.string.app_name));
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Unable to sign in.", e);
                    }
                });
    }

    /**
     * Handles resulting Intent from Drive permission success
     */
    public void handleAuthorization(Intent data) {
        // The intent is not read. The retry reuses the helper, path and id already stored by the
        // earlier attempt.
        ifFolderExists(context.getString(R.string.app_name));
    }

    /**
     * Uploads selected file to Google Drive
     */
    public void uploadFile(String filePath, int fileId, boolean signInAfterUpload) {
        // A null or empty path returns without any callback and without changing state.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        // Only one upload runs at a time: a second call during an upload shows a toast and leaves
        // the stored path and id unchanged.
        if (isUploadRunning) {
            Toast.makeText(context, context.getString(R.string.file_saving_already_running), Toast.LENGTH_LONG).show();
            return;
        }

        this.filePath = filePath;
        this.fileId = fileId;
        // When true, a successful sign-in started below goes on to upload this file.
        uploadFileAfterSignIn = signInAfterUpload;

        // An expired account counts as signed out, so it goes through sign-in again.
        if (isUserSignedIn()) {
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            initDriveServiceHelper(googleSignInAccount);

            ifFolderExists(context.getString(R.string.app_name));
        } else {
            signIn();
        }
    }

    /**
     * Starts the actual upload job into the Drive
     */
    public final void startUploadTask(String rootFolderId) {
        // Set before the Drive call so that uploadFile refuses new requests until one of the
        // listeners below clears the flag.
        isUploadRunning = true;

        if (uploaderListener != null) {
            uploaderListener.onUploadStart();
        }

        // The MIME type is worked out from the file path. rootFolderId is null when the folder
        // lookup or creation failed.
        Task<GoogleDriveFileHolder> task = driveServiceHelper.uploadFile(context, filePath,
                MimeTypeHelper.getMimeType(filePath, false), rootFolderId);

        task.addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
            @Override
            public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                isUploadRunning = false;

                if (uploaderListener != null) {
                    uploaderListener.onUploadComplete();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                isUploadRunning = false;

                // An auth error opens the consent screen with request code 22, the value of
                // REQUEST_AUTHORIZE, instead of reporting an error. Without an activity, nothing
                // is reported at all.
                if (e instanceof UserRecoverableAuthIOException) {
                    if (activity != null)
                        activity.startActivityForResult(((UserRecoverableAuthIOException) e).getIntent(), 22);
                } else if (uploaderListener != null) {
                    uploaderListener.onUploadError();
                }
            }
        });
    }

    /**
     * A null holder means no folder with that name was found, so one is created. A failure that
     * needs user consent opens the consent screen, and handleAuthorization can retry once consent
     * is given.
     */
    public final void ifFolderExists(String rootFolderName) {
        driveServiceHelper.ifFolderExists(rootFolderName)
                .addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                    @Override
                    public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                        if (googleDriveFileHolder == null) {
                            createRootFolder();
                        } else {
                            startUploadTask(googleDriveFileHolder.getId());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        if (e instanceof UserRecoverableAuthIOException) {
                            UserRecoverableAuthIOException authIOException = (UserRecoverableAuthIOException) e;
                            if (activity != null) {
                                activity.startActivityForResult(authIOException.getIntent(), REQUEST_AUTHORIZE);
                            }
                        } else {
                            // Other lookup failures still go ahead with the upload, passing null
                            // as the folder id.
                            startUploadTask(null);
                        }
                    }
                });
    }

    /**
     * Checks if the user is already signed in and the account has not expired.
     */
    public boolean isUserSignedIn() {
        // True only when a last signed-in account exists and has not expired.
        return (GoogleSignIn.getLastSignedInAccount(context) != null && !GoogleSignIn.getLastSignedInAccount(context).isExpired());
    }

    /**
     * Initiate DriveServiceHelper which will be used to perform Drive tasks.
     */
    public final void initDriveServiceHelper(GoogleSignInAccount googleAccount) {
        // The app name is passed as the application name of the Drive service.
        com.google.api.services.drive.Drive driveService = DriveServiceHelper.getGoogleDriveService(context, googleAccount, context.getString(R.string.app_name));
        driveServiceHelper = new DriveServiceHelper(driveService);
    }

    public void signIn() {
        // Without an activity there is nothing to start sign-in from, so the call does nothing and
        // the upload never starts.
        if (activity != null) {
            mGoogleSignInClient = buildGoogleSignInClient();
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    /**
     * Build a Google SignIn client.
     */
    public final GoogleSignInClient buildGoogleSignInClient() {
        // Asks for the Drive app-data scope and the email address on top of the default sign-in.
        // activity must be set because it is used to build the client.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                        .requestEmail()
                        .build();

        return GoogleSignIn.getClient(activity, signInOptions);
    }

    public final void createRootFolder() {
        // Creates the folder with a null parent. If creation fails, the upload still goes ahead
        // with a null folder id.
        driveServiceHelper.createFolder(context.getString(R.string.app_name), null)
                .addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                    @Override
                    public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                        startUploadTask(googleDriveFileHolder.getId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        startUploadTask(null);
                    }
                });
    }

    public void cancel() {
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileId() {
        return fileId;
    }

    public boolean isUploadRunning() {
        return isUploadRunning;
    }

    /**
     * Each startUploadTask calls onUploadStart, then onUploadComplete or onUploadError, or neither
     * when the failure asks for user consent.
     */
    public interface DriveUploaderListener {
        void onUploadStart();

        void onUploadError();

        void onUploadComplete();
    }
}
