package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Dimension ids. */
public abstract class DimenResources {
    public static int page_dot_active_width = R.dimen.page_dot_active_width;
    public static int page_dot_gap = R.dimen.page_dot_gap;
    public static int page_dot_size = R.dimen.page_dot_size;
}
