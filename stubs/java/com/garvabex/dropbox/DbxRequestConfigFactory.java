package com.garvabex.dropbox;

import com.dropbox.core.DbxRequestConfig;

/** Replacement of the Dropbox example-app DbxRequestConfigFactory (not served): one shared request config. */
public class DbxRequestConfigFactory {
    private static DbxRequestConfig sDbxRequestConfig;

    public static DbxRequestConfig getRequestConfig() {
        if (sDbxRequestConfig == null) sDbxRequestConfig = DbxRequestConfig.newBuilder("secret-video-recorder").build();
        return sDbxRequestConfig;
    }
}
