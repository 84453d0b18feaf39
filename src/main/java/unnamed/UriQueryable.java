/*
 * Contract for querying a content Uri and getting back a Cursor.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface UriQueryable {
    Cursor query(Uri uri);
}
