/*
 * Keeps one shared Dropbox client: init builds it once from a token, and getClient returns it or
 * throws until init has run.
 */
package com.garvabex.dropbox;

import com.dropbox.core.v2.DbxClientV2;

/**
 * Creates a new DbxClientV2 instance to use in activities.
 */
public abstract class DropboxClientFactory {
    public static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        // Later calls keep the first client, whatever token they pass.
        if (sDbxClient == null) {
            sDbxClient = new DbxClientV2(DbxRequestConfigFactory.getRequestConfig(), accessToken);
        }

    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
