package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Layout resource ids, by the names the view bindings inflate. */
public final class LayoutIds {
    public static final int activity_cloud_settings = R.layout.activity_cloud_settings;
    public static final int activity_uploads = R.layout.activity_uploads;
    public static final int item_upload = R.layout.item_upload;
}
