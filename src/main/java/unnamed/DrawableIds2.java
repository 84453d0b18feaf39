package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Drawable ids that DrawableRes lacks. */
public abstract class DrawableIds2 {
    public static int bg_page_dot = R.drawable.bg_page_dot;
}
