package com.ammarptn.gdriverest;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Replacement of com.ammarptn.gdriverest's DriveServiceHelper (not served): the calls DriveUploader makes,
 * handed on to the Drive v3 client (google-api-services-drive).
 */
public class DriveServiceHelper {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    public static Drive getGoogleDriveService(Context context, GoogleSignInAccount account, String appName) {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential).setApplicationName(appName).build();
    }

    private static GoogleDriveFileHolder holder(File file) {
        GoogleDriveFileHolder holder = new GoogleDriveFileHolder();
        holder.setId(file.getId());
        return holder;
    }

    /** The folder of that name in the root, or null when there is none. */
    public Task<GoogleDriveFileHolder> ifFolderExists(String name) {
        return Tasks.call(executor, () -> {
            FileList list = drive.files().list().setSpaces("drive")
                    .setQ("mimeType = '" + FOLDER + "' and name = '" + name.replace("'", "\\'") + "' and trashed = false").execute();
            return list.getFiles() == null || list.getFiles().isEmpty() ? null : holder(list.getFiles().get(0));
        });
    }

    public Task<GoogleDriveFileHolder> createFolder(String name, String parentId) {
        return Tasks.call(executor, () -> {
            File meta = new File().setName(name).setMimeType(FOLDER)
                    .setParents(Collections.singletonList(parentId == null ? "root" : parentId));
            return holder(drive.files().create(meta).setFields("id").execute());
        });
    }

    public Task<GoogleDriveFileHolder> uploadFile(Context context, String path, String mimeType, String folderId) {
        return Tasks.call(executor, () -> {
            java.io.File local = new java.io.File(path);
            File meta = new File().setName(local.getName())
                    .setParents(Collections.singletonList(folderId == null ? "root" : folderId));
            return holder(drive.files().create(meta, new FileContent(mimeType, local)).setFields("id").execute());
        });
    }
}
