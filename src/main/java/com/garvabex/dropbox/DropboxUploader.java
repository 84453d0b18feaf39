/*
 * Uploads one file at a time into a root folder on Dropbox. uploadFile refuses a second request
 * while one is busy and makes sure a stored or fresh OAuth token has set up the shared client. It
 * then runs CreateRootFolderTask, which looks the folder up or creates it. On success,
 * startUploadTask runs UploadFileTask into the folder's lower-case path and reports start,
 * completion or error to the listener. The isUploadRunning flag and the two task fields are the
 * state these steps share, and cancel stops whichever task is set.
 */
package com.garvabex.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.garvabex.secretvideorecorderhd.R;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.google.gson.Gson;

import java.io.File;

public class DropboxUploader {

    /**
     * Set by uploadFile; while this task is neither finished nor cancelled, new uploads are
     * refused.
     */
    public AsyncTask createRootFolderTask;
    public DropboxUploaderListener uploaderListener;

    public String TAG = "DropboxUploader";

    public String rootFolderName;
    public AsyncTask uploadFileTask;

    /**
     * Set true when the upload task starts and cleared only by its complete or error callback.
     */
    public boolean isUploadRunning;
    public int fileId;
    public String filePath;

    public Context context;

    public SharedPreferences preferences;

    public DropboxUploader(Context context) {
        this(context, null);
    }

    public DropboxUploader(Context context, String rootFolderName) {
        this.context = context;
        this.rootFolderName = rootFolderName;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        checkAccessTokenAndUid();
    }


    public void setUploaderListener(DropboxUploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }


    /**
     * A saved token wins; otherwise a token from a finished OAuth flow is saved under the same key
     * and used. If both are null, nothing changes and isLoggedIn stays false.
     */
    public void checkAccessTokenAndUid() {
        String accessToken = preferences.getString("drop-box-access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                preferences.edit().putString("drop-box-access-token", accessToken).apply();
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }
    }

    public final void initAndLoadData(String accessToken) {
        // Only the first token reaches the client, because DropboxClientFactory.init keeps an
        // existing client.
        DropboxClientFactory.init(accessToken);
    }

    public boolean isLoggedIn() {
        String accessToken = preferences.getString("drop-box-access-token", null);
        return accessToken != null;
    }

    public void login() {
        // Opens the Dropbox sign-in flow with the app key; the token it yields is picked up by
        // checkAccessTokenAndUid on a later call.
        Auth.startOAuth2Authentication(context, context.getString(R.string.dropbox_app_key));
    }

    /**
     * Null or empty paths are ignored. While an upload or its folder lookup runs, a new request
     * only shows a toast.
     */
    public void uploadFile(String filePath, int fileId) {
        if (filePath == null || filePath.isEmpty()) return;
        // A folder task that is still pending or running counts as busy; a finished or cancelled
        // one does not.
        if (isUploadRunning || (createRootFolderTask != null
                && createRootFolderTask.getStatus() != AsyncTask.Status.FINISHED
                && !createRootFolderTask.isCancelled())) {
            Toast.makeText(context, context.getString(R.string.file_saving_already_running), Toast.LENGTH_LONG).show();
            return;
        }

        // Stored before the login check, so getFileId and getFilePath report this file even when
        // sign-in is started instead.
        this.fileId = fileId;
        this.filePath = filePath;
        checkAccessTokenAndUid();
        // With no token yet, the sign-in flow starts and this request is dropped; uploadFile must
        // be called again after signing in.
        if (!isLoggedIn()) {
            login();
            return;
        }
        createRootFolderTask = new CreateRootFolderTask().execute(filePath);
    }

    public class CreateRootFolderTask extends AsyncTask<String, Void, FolderMetadata> {
        public String filePath;

        private CreateRootFolderTask() {}

        @Override
        public FolderMetadata doInBackground(String... params) {
            this.filePath = params[0];
            FolderMetadata folderMetadata = null;
            try {
                // With File.separator as "/", a root folder name of Videos gives the path /Videos.
                String rootFolder = File.separator + rootFolderName;
                try {
                    folderMetadata = (FolderMetadata) DropboxClientFactory.getClient().files().getMetadata(rootFolder);
                } catch (GetMetadataErrorException e) {
                    // Only a not-found path error leads to creating the folder; any other lookup
                    // error leaves the result null.
                    if (e.errorValue.isPath()) {
                        if (e.errorValue.getPathValue().isNotFound()) {
                            try {
                                // Create a new folder
                                CreateFolderResult createFolderResult = DropboxClientFactory.getClient().files().createFolderV2(rootFolder);
                                folderMetadata = createFolderResult.getMetadata();
                                Gson gson = new Gson();
                                String object = gson.toJson(createFolderResult.getMetadata());
                                // The new folder's metadata is also kept as JSON under
                                // drop-box-root-folder; this class never reads it back.
                                preferences.edit().putString("drop-box-root-folder", object).apply();
                            } catch (CreateFolderErrorException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }
                return folderMetadata;
            } catch (DbxException e) {
                e.printStackTrace();
            }
            // Reached after any other DbxException; the null result makes onPostExecute report an
            // upload error.
            return folderMetadata;
        }

        @Override
        public void onPostExecute(FolderMetadata rootFolderMetadata) {
            super.onPostExecute(rootFolderMetadata);
            if (rootFolderMetadata == null) {
                if (uploaderListener != null) {
                    uploaderListener.onUploadError();
                }
                return;
            }
            startUploadTask(filePath, rootFolderMetadata);
        }
    }

    public final void startUploadTask(String filePath, FolderMetadata rootFolderMetadata) {
        // Set before the task starts, so uploadFile refuses new requests until a callback clears
        // it.
        isUploadRunning = true;
        if (uploaderListener != null) uploaderListener.onUploadStart();
        // UploadFileTask gets the local file path and the folder's lower-case path as its two
        // parameters; its callbacks clear the busy flag and forward the outcome to the listener.
        uploadFileTask = new UploadFileTask(context, DropboxClientFactory.getClient(),
                new UploadFileTask.Callback() {
                    @Override
                    public void onUploadComplete(FileMetadata result) {
                        isUploadRunning = false;
                        if (uploaderListener != null)
                            uploaderListener.onUploadComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        isUploadRunning = false;
                        if (uploaderListener != null)
                            uploaderListener.onUploadError();
                    }
                }).execute(filePath, rootFolderMetadata.getPathLower());
    }

    public interface DropboxUploaderListener {
        void onUploadStart();

        void onUploadComplete();

        void onUploadError();
    }


    /**
     * cancel(true) also interrupts a running background thread; no listener callback is made here.
     */
    public void cancel() {
        if (uploadFileTask != null && !uploadFileTask.isCancelled()) {
            uploadFileTask.cancel(true);
        }
        if (createRootFolderTask != null && !createRootFolderTask.isCancelled()) {
            createRootFolderTask.cancel(true);
        }
    }

    public boolean isUploadRunning() {
        return isUploadRunning;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }
}
