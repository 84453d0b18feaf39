package unnamed;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Stand-in wiring for the cloud hosts. When the setting "cloud.endpoint" (a Java system property,
 * e.g. http://127.0.0.1:8765/) names a local server, the Drive client's root URL and every Dropbox
 * request are pointed at it; without the setting both SDKs keep their real hosts.
 */
public final class CloudEndpoint {
    private CloudEndpoint() {
    }

    public static String get() {
        String value = System.getProperty("cloud.endpoint");
        if (value == null || value.isEmpty()) {
            return null;
        }
        return value.endsWith("/") ? value : value + "/";
    }

    public static Drive.Builder drive(Drive.Builder builder) {
        String base = get();
        return base == null ? builder : builder.setRootUrl(base + "drive/");
    }

    public static DbxRequestConfig.Builder dropbox(DbxRequestConfig.Builder builder) {
        final String base = get();
        if (base == null) {
            return builder;
        }
        // "https://api.dropboxapi.com/2/files/upload" becomes "<base>dropbox/api.dropboxapi.com/2/files/upload".
        return builder.withHttpRequestor(new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            @Override
            protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
                return super.prepRequest(url.replaceFirst("^https://", base + "dropbox/"), headers, streaming);
            }
        });
    }
}
