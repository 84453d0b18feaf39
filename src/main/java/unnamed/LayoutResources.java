package unnamed;

import com.garvabex.secretvideorecorderhd.R;

/** Layout ids of the app's screens, rows and dialogs. */
public abstract class LayoutResources {
    public static int activity_about = R.layout.activity_about;
    public static int activity_add_scheduler = R.layout.activity_add_scheduler;
    public static int activity_permission = R.layout.activity_permission;
    public static int fragment_files = R.layout.fragment_files;
    public static int item_recover_header = R.layout.item_recover_header;
    public static int item_recover_recording = R.layout.item_recover_recording;
    public static int item_recover_summary = R.layout.item_recover_summary;
    public static int activity_pin_code = R.layout.activity_pin_code;
    public static int activity_referral = R.layout.activity_referral;
    public static int activity_referral_landing = R.layout.activity_referral_landing;
    public static int activity_scheduler = R.layout.activity_scheduler;
    public static int activity_settings = R.layout.activity_settings;
    public static int row_schedule = R.layout.row_schedule;
    public static int activity_cloud_settings = R.layout.activity_cloud_settings;
    public static int activity_uploads = R.layout.activity_uploads;
    public static int item_upload = R.layout.item_upload;
    public static int card_view_section_header = R.layout.card_view_section_header;
    public static int card_view_list = R.layout.card_view_list;
    public static int card_view_grid = R.layout.card_view_grid;
    public static int activity_play_cloud_video = R.layout.activity_play_cloud_video;
    public static int fragment_cloud_files = R.layout.fragment_cloud_files;
}
