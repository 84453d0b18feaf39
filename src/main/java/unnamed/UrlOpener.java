/*
 * Opens a URL in whichever activity handles VIEW intents. It does nothing for null or empty input,
 * or when no activity resolves.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlOpener {
    private final Context context;

    public UrlOpener(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void openUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        String urlWithScheme;
        if (url.contains("://")) {
            urlWithScheme = url;
        } else {
            urlWithScheme = "http://" + url;
        }
        Uri uri = Uri.parse(urlWithScheme);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Resolving first avoids the ActivityNotFoundException that startActivity throws when no
        // activity matches.
        ComponentName ai = intent.resolveActivity(this.context.getPackageManager());
        if (ai == null) {
            return;
        }
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }
}
