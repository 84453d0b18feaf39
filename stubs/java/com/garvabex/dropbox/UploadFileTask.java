package com.garvabex.dropbox;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Replacement of the Dropbox example-app UploadFileTask (not served): uploads params[0] (a local path)
 * into the folder params[1] and reports to its Callback.
 */
public class UploadFileTask extends AsyncTask<String, Void, FileMetadata> {
    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    private final DbxClientV2 client;
    private final Callback callback;
    private Exception error;

    public UploadFileTask(Context context, DbxClientV2 client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        File file = new File(params[0]);
        try (InputStream in = new FileInputStream(file)) {
            return client.files().uploadBuilder(params[1] + "/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        if (error != null || result == null) callback.onError(error);
        else callback.onUploadComplete(result);
    }
}
