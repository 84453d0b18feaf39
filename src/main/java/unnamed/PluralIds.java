package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Plural string ids. */
public abstract class PluralIds {
    public static int files_header_count = R.plurals.files_header_count;
}
