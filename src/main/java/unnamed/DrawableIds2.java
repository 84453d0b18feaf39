package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Drawable ids that DrawableRes lacks. */
public abstract class DrawableIds2 {
    public static int bg_page_dot = R.drawable.bg_page_dot;
    public static int ic_recover_info = R.drawable.ic_recover_info;
    public static int ic_recover_restore = R.drawable.ic_recover_restore;
    public static int ic_video_placeholder = R.drawable.ic_video_placeholder;
    public static int icon_warning = R.drawable.icon_warning;
}
