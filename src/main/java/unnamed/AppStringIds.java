/*
 * Holds a flat table of named int values, one public static field per name, with no methods of its
 * own. A caller gets a number by reading a field directly; for example, AppStringIds.cancel yields
 * 2131951784. The names run in character order, and the values climb with them, so the smallest
 * value is at the top and the largest at the bottom. Each field receives its literal value when
 * the class is initialized. Because none is final, every read fetches the field's current value at
 * run time rather than a copy fixed when the caller was compiled.
 */
package unnamed;

/**
 * Declared abstract, with no abstract members and no constructor of its own, so new AppStringIds()
 * does not compile and the fields are reached through the class name; the implicit constructor
 * still allows a subclass. There are 1089 fields, with values from 2131951616 to 2131953219, a
 * span of 1603. The values therefore do not form one unbroken run, and a field should not be
 * computed from another unless the pair is shown below to be adjacent.
 */
public abstract class AppStringIds {
    /**
     * The three a11y values are consecutive, 2131951616 to 2131951618, and open the table. The
     * next field, action_about, holds 2131951646, a jump of 28, so adding 1 to a11y_size_only does
     * not reach it.
     */
    public static int a11y_duration_only = 2131951616;
    public static int a11y_size_duration = 2131951617;
    public static int a11y_size_only = 2131951618;
    /**
     * The eleven action fields hold consecutive values from 2131951646 through 2131951656, so
     * action_about plus k gives the k-th following action name in character order; plus 4 gives
     * 2131951650, which is action_faq.
     */
    public static int action_about = 2131951646;
    public static int action_cancel_all_schedules = 2131951647;
    public static int action_delete = 2131951648;
    public static int action_download = 2131951649;
    public static int action_faq = 2131951650;
    public static int action_play = 2131951651;
    public static int action_remove_add = 2131951652;
    public static int action_rescan_storage = 2131951653;
    public static int action_reselect_folder = 2131951654;
    public static int action_settings = 2131951655;
    public static int action_share = 2131951656;
    /**
     * The ad values continue straight on from the action run: ad_app_id is 2131951657, one above
     * action_share. ad_free_unlocked_temp, at 2131951659, directly follows ad_free_unlocked
     * because a longer name with the same start sorts after the shorter one.
     */
    public static int ad_app_id = 2131951657;
    public static int ad_free_unlocked = 2131951658;
    public static int ad_free_unlocked_temp = 2131951659;
    public static int add_scheduler_button = 2131951660;
    public static int adjust_camera_settings_for_long_video = 2131951661;
    public static int all_schedules_cancelled = 2131951662;
    public static int allow_permission = 2131951663;
    /**
     * In this pair the subtitle name sorts before the title name, since s comes before t.
     * app_close_dialog_subtitle is therefore 2131951667, and app_close_dialog_title is one higher
     * at 2131951668. The same subtitle-then-title order recurs wherever the two suffixes share a
     * stem.
     */
    public static int app_close_dialog_subtitle = 2131951667;
    public static int app_close_dialog_title = 2131951668;
    /**
     * These two similar names first differ at drive versus dropbox, and drive sorts first because
     * i precedes o, giving 2131951669 and 2131951670; their longer endings play no part in the
     * ordering.
     */
    public static int app_close_while_drive_uploading_dialog_subtitle_drop_box = 2131951669;
    public static int app_close_while_dropbox_uploading_dialog_subtitle_drop_box = 2131951670;
    public static int app_icon_change = 2131951671;
    public static int app_name = 2131951672;
    /**
     * audio holds 2131951674, and each longer audio name follows it, from audio_bitrate at
     * 2131951675 to audio_source_uncompressed at 2131951687, fourteen consecutive values in all.
     */
    public static int audio = 2131951674;
    public static int audio_bitrate = 2131951675;
    public static int audio_codec = 2131951676;
    public static int audio_enhance_summary = 2131951677;
    public static int audio_enhance_title = 2131951678;
    public static int audio_record_title = 2131951679;
    /**
     * audio_source, at 2131951680, heads seven names that extend it, 2131951681 through
     * 2131951687, so every extended name sits above the shorter one it starts with.
     */
    public static int audio_source = 2131951680;
    public static int audio_source_camcorder = 2131951681;
    public static int audio_source_default_audio = 2131951682;
    public static int audio_source_external_mic = 2131951683;
    public static int audio_source_microphone_title = 2131951684;
    public static int audio_source_optimise_for_voice = 2131951685;
    public static int audio_source_optimise_for_voice_recognition = 2131951686;
    public static int audio_source_uncompressed = 2131951687;
    /**
     * auto, at 2131951688, comes right after audio_source_uncompressed because aud sorts before
     * aut; the auto_start group that follows begins at 2131951689.
     */
    public static int auto = 2131951688;
    /**
     * Each auto_start subtitle and title share a stem and land on consecutive values, with the
     * title one higher: motion 2131951689 and 2131951690, schedule 2131951693 and 2131951694,
     * shake 2131951695 and 2131951696, voice 2131951699 and 2131951700. auto_start_off and
     * auto_start_on, at 2131951691 and 2131951692, sit between motion and schedule because o sorts
     * between m and s.
     */
    public static int auto_start_motion_subtitle = 2131951689;
    public static int auto_start_motion_title = 2131951690;
    public static int auto_start_off = 2131951691;
    public static int auto_start_on = 2131951692;
    public static int auto_start_schedule_subtitle = 2131951693;
    public static int auto_start_schedule_title = 2131951694;
    public static int auto_start_shake_subtitle = 2131951695;
    public static int auto_start_shake_title = 2131951696;
    public static int auto_start_subtitle = 2131951697;
    public static int auto_start_title = 2131951698;
    public static int auto_start_voice_subtitle = 2131951699;
    public static int auto_start_voice_title = 2131951700;
    /**
     * The value jumps from 2131951700 to 2131951702 here, skipping one number, so
     * auto_start_voice_title plus 1 is not automatic_upload_to_drive. The six names from here
     * through automatically_delete_old_files_summary then run consecutively up to 2131951707.
     */
    public static int automatic_upload_to_drive = 2131951702;
    public static int automatic_upload_to_drive_remove_file_summery = 2131951703;
    public static int automatic_upload_to_drive_remove_file_title = 2131951704;
    public static int automatic_upload_to_dropbox = 2131951705;
    public static int automatically_delete_old_files = 2131951706;
    public static int automatically_delete_old_files_summary = 2131951707;
    /**
     * back through bluetooth take ten consecutive values, 2131951708 to 2131951717. The next name,
     * bvr_ad_attribution, jumps by eight to 2131951725.
     */
    public static int back = 2131951708;
    public static int back_camera_shortcut = 2131951709;
    public static int banner_ad_unit_id = 2131951710;
    public static int battery_optimizations_summery = 2131951711;
    public static int battery_optimizations_title = 2131951712;
    /**
     * The four black_lock_screen_dialog names share a stem and sort by their last word (button,
     * check, message, title), giving 2131951713 through 2131951716 in that order.
     */
    public static int black_lock_screen_dialog_button = 2131951713;
    public static int black_lock_screen_dialog_check = 2131951714;
    public static int black_lock_screen_dialog_message = 2131951715;
    public static int black_lock_screen_dialog_title = 2131951716;
    public static int bluetooth = 2131951717;
    public static int bvr_ad_attribution = 2131951725;
    public static int calendar = 2131951726;
    /**
     * camera_engine, at 2131951734, is followed by camera_engine1 and camera_engine2 at 2131951735
     * and 2131951736. A name that adds a digit sorts after the bare name, so here the digit n maps
     * to camera_engine plus n.
     */
    public static int camera_engine = 2131951734;
    public static int camera_engine1 = 2131951735;
    public static int camera_engine2 = 2131951736;
    /**
     * camera_error, at 2131951737, precedes eleven longer camera_error names holding 2131951738
     * through 2131951748 in one unbroken run.
     */
    public static int camera_error = 2131951737;
    public static int camera_error_camera2_configuration_failed = 2131951738;
    public static int camera_error_camera_is_used_by_other_app = 2131951739;
    public static int camera_error_disconnected = 2131951740;
    public static int camera_error_failed_to_connect = 2131951741;
    public static int camera_error_failed_to_start_preview = 2131951742;
    public static int camera_error_no_camera = 2131951743;
    public static int camera_error_permission_denied_for_window = 2131951744;
    public static int camera_error_picture_failed = 2131951745;
    public static int camera_error_surface_view_is_not_available = 2131951746;
    public static int camera_error_unknown_reason = 2131951747;
    public static int camera_error_video_failed = 2131951748;
    public static int camera_face = 2131951749;
    public static int camera_is_used_by_other_app = 2131951750;
    public static int camera_prepare_failed = 2131951751;
    public static int camera_preparing_content_desc = 2131951752;
    public static int camera_preparing_message = 2131951753;
    public static int camera_preparing_subtitle = 2131951754;
    public static int camera_preparing_title = 2131951755;
    public static int camera_settings_hidden_long_video = 2131951756;
    public static int camera_size_not_supported = 2131951757;
    /**
     * can_not_change_face_while_recording, at 2131951781, follows camera_size_not_supported at
     * 2131951757, a jump of 24 even though the names are neighbours in the list.
     */
    public static int can_not_change_face_while_recording = 2131951781;
    public static int can_not_detect_face_while_recording = 2131951782;
    public static int can_not_select_past_time = 2131951783;
    /**
     * cancel, at 2131951784, sits just below the two cancel_all_schedules names at 2131951785 and
     * 2131951786. cant_change_video_settings_while_recording_a_video then jumps by two to
     * 2131951788.
     */
    public static int cancel = 2131951784;
    public static int cancel_all_schedules_message = 2131951785;
    public static int cancel_all_schedules_title = 2131951786;
    public static int cant_change_video_settings_while_recording_a_video = 2131951788;
    /**
     * Each capture on/off pair differs only in its last word, and off sorts before on, so the on
     * value is the off value plus 1: capture_audio_off 2131951789 and capture_audio_on 2131951790,
     * capture_preview_off 2131951794 and capture_preview_on 2131951795.
     */
    public static int capture_audio_off = 2131951789;
    public static int capture_audio_on = 2131951790;
    public static int capture_battery_optimize = 2131951791;
    public static int capture_camera_back = 2131951792;
    public static int capture_camera_front = 2131951793;
    public static int capture_preview_off = 2131951794;
    public static int capture_preview_on = 2131951795;
    public static int capture_storage_low = 2131951796;
    public static int capture_storage_low_time = 2131951797;
    public static int capture_storage_unavailable = 2131951798;
    public static int capture_summary_separator = 2131951799;
    /**
     * The cd names form one unbroken run of 85 values, from 2131951800 for cd_about_contact to
     * 2131951884 for cd_version_value. Within this run, a name's offset from cd_about_contact
     * equals its position in the list counted from zero.
     */
    public static int cd_about_contact = 2131951800;
    public static int cd_about_facebook = 2131951801;
    public static int cd_about_faq = 2131951802;
    public static int cd_about_share = 2131951803;
    public static int cd_about_twitter = 2131951804;
    public static int cd_app_logo = 2131951805;
    public static int cd_audio_permission_icon = 2131951806;
    public static int cd_camera_permission_icon = 2131951807;
    public static int cd_close = 2131951808;
    public static int cd_cloud_current_provider_icon = 2131951809;
    public static int cd_cloud_files_list = 2131951810;
    public static int cd_cloud_open_settings = 2131951811;
    public static int cd_cloud_state_empty = 2131951812;
    public static int cd_cloud_state_needs_auth = 2131951813;
    public static int cd_cloud_state_no_provider = 2131951814;
    public static int cd_cloud_swipe_to_refresh = 2131951815;
    public static int cd_cloud_switch_provider_row = 2131951816;
    public static int cd_cloud_toggle_layout = 2131951817;
    public static int cd_cloud_uploads_banner = 2131951818;
    public static int cd_cloud_uploads_progress = 2131951819;
    public static int cd_compress_file = 2131951820;
    public static int cd_content_area = 2131951821;
    public static int cd_delete = 2131951822;
    public static int cd_delete_file = 2131951823;
    public static int cd_dismiss_battery_banner = 2131951824;
    public static int cd_file_actions_menu = 2131951825;
    public static int cd_file_location = 2131951826;
    public static int cd_more_help_about = 2131951827;
    public static int cd_more_legacy_remove_ads = 2131951828;
    public static int cd_more_list = 2131951829;
    public static int cd_more_refer_friends = 2131951830;
    public static int cd_more_remove_ads = 2131951831;
    public static int cd_more_scheduler = 2131951832;
    public static int cd_more_settings = 2131951833;
    public static int cd_more_terms_caption = 2131951834;
    public static int cd_more_title = 2131951835;
    public static int cd_more_video_editor = 2131951836;
    public static int cd_more_watch_ad_free = 2131951837;
    public static int cd_nav_back = 2131951838;
    public static int cd_open_with_video_editor = 2131951839;
    public static int cd_overlay_permission_icon = 2131951840;
    public static int cd_pin_code_dots = 2131951841;
    public static int cd_pin_delete = 2131951842;
    /**
     * The ten digit names hold cd_pin_digit_0 plus d for d from 0 to 9, so cd_pin_digit_7 is
     * 2131951843 plus 7, which is 2131951850. cd_pin_fingerprint follows at 2131951853 because the
     * letter f sorts after every digit character.
     */
    public static int cd_pin_digit_0 = 2131951843;
    public static int cd_pin_digit_1 = 2131951844;
    public static int cd_pin_digit_2 = 2131951845;
    public static int cd_pin_digit_3 = 2131951846;
    public static int cd_pin_digit_4 = 2131951847;
    public static int cd_pin_digit_5 = 2131951848;
    public static int cd_pin_digit_6 = 2131951849;
    public static int cd_pin_digit_7 = 2131951850;
    public static int cd_pin_digit_8 = 2131951851;
    public static int cd_pin_digit_9 = 2131951852;
    public static int cd_pin_fingerprint = 2131951853;
    public static int cd_pin_forgot = 2131951854;
    public static int cd_pin_save = 2131951855;
    public static int cd_pin_subtitle = 2131951856;
    public static int cd_pin_title = 2131951857;
    public static int cd_record_toggle = 2131951858;
    public static int cd_recover_delete = 2131951859;
    public static int cd_rename_file = 2131951860;
    /**
     * The nine cd_scheduler names run from 2131951861 to 2131951869, and labels and pickers
     * interleave by character order: camera_label, date_label, the two header names, the three
     * open pickers, scroll_content, then time_label last.
     */
    public static int cd_scheduler_camera_label = 2131951861;
    public static int cd_scheduler_date_label = 2131951862;
    public static int cd_scheduler_header_subtitle = 2131951863;
    public static int cd_scheduler_header_title = 2131951864;
    public static int cd_scheduler_open_camera_picker = 2131951865;
    public static int cd_scheduler_open_date_picker = 2131951866;
    public static int cd_scheduler_open_time_picker = 2131951867;
    public static int cd_scheduler_scroll_content = 2131951868;
    public static int cd_scheduler_time_label = 2131951869;
    public static int cd_screen_title = 2131951870;
    public static int cd_screen_title_about = 2131951871;
    public static int cd_select_all = 2131951872;
    public static int cd_share_file = 2131951873;
    public static int cd_storage_permission_icon = 2131951874;
    /**
     * The three cd_switch names, camera, list_grid and view_mode, take consecutive values
     * 2131951875 to 2131951877; cd_toggle_preview follows at 2131951878.
     */
    public static int cd_switch_camera = 2131951875;
    public static int cd_switch_list_grid = 2131951876;
    public static int cd_switch_view_mode = 2131951877;
    public static int cd_toggle_preview = 2131951878;
    public static int cd_trim_video = 2131951879;
    public static int cd_upload = 2131951880;
    public static int cd_upload_files = 2131951881;
    public static int cd_upload_to_cloud = 2131951882;
    public static int cd_version_label = 2131951883;
    public static int cd_version_value = 2131951884;
    /**
     * change_one_touch_app_icon holds 2131951885. choose_icon jumps by four to 2131951889, and
     * choose_storage follows one higher at 2131951890.
     */
    public static int change_one_touch_app_icon = 2131951885;
    public static int choose_icon = 2131951889;
    public static int choose_storage = 2131951890;
    public static int click_stop_summary = 2131951892;
    public static int close = 2131951893;
    public static int close_all_other_applications = 2131951894;
    /**
     * The cloud names run unbroken for 68 values, 2131951897 through 2131951964. The next name,
     * com_google_firebase_crashlytics_mapping_file_id, continues at 2131951965 because clo sorts
     * right before com.
     */
    public static int cloud_action_delete = 2131951897;
    public static int cloud_action_download = 2131951898;
    public static int cloud_action_play = 2131951899;
    /**
     * The five cloud_auth names hold 2131951900 through 2131951904. needed_body sorts before
     * needed_title, and required sits between needed and success.
     */
    public static int cloud_auth_failed = 2131951900;
    public static int cloud_auth_needed_body = 2131951901;
    public static int cloud_auth_needed_title = 2131951902;
    public static int cloud_auth_required = 2131951903;
    public static int cloud_auth_success = 2131951904;
    public static int cloud_change = 2131951905;
    public static int cloud_choose_drive = 2131951906;
    public static int cloud_choose_dropbox = 2131951907;
    public static int cloud_choose_provider = 2131951908;
    public static int cloud_choose_provider_first = 2131951909;
    public static int cloud_downloading = 2131951910;
    public static int cloud_drive = 2131951911;
    public static int cloud_drive_ready = 2131951912;
    public static int cloud_dropbox = 2131951913;
    public static int cloud_dropbox_auth = 2131951914;
    public static int cloud_dropbox_ready = 2131951915;
    public static int cloud_empty = 2131951916;
    public static int cloud_empty_body = 2131951917;
    public static int cloud_empty_hint = 2131951918;
    public static int cloud_empty_list = 2131951919;
    public static int cloud_empty_press_refresh = 2131951920;
    public static int cloud_empty_title = 2131951921;
    /**
     * The seven cloud_err names occupy 2131951922 through 2131951928 in the order auth, cancelled,
     * file_missing, network, quota, server, unknown, so the last, cloud_err_unknown, is
     * cloud_err_auth plus 6.
     */
    public static int cloud_err_auth = 2131951922;
    public static int cloud_err_cancelled = 2131951923;
    public static int cloud_err_file_missing = 2131951924;
    public static int cloud_err_network = 2131951925;
    public static int cloud_err_quota = 2131951926;
    public static int cloud_err_server = 2131951927;
    public static int cloud_err_unknown = 2131951928;
    public static int cloud_no_active_uploads = 2131951929;
    public static int cloud_no_provider_subtitle = 2131951930;
    public static int cloud_no_provider_title = 2131951931;
    public static int cloud_none = 2131951932;
    public static int cloud_not_connected_msg = 2131951933;
    public static int cloud_not_connected_title = 2131951934;
    public static int cloud_open_settings = 2131951935;
    public static int cloud_open_uploads = 2131951936;
    public static int cloud_pick_provider = 2131951937;
    public static int cloud_preparing_play = 2131951938;
    public static int cloud_provider_screen_title = 2131951939;
    public static int cloud_resume_hint = 2131951940;
    public static int cloud_retry_not_supported = 2131951941;
    public static int cloud_settings = 2131951942;
    public static int cloud_settings_auto_upload = 2131951943;
    public static int cloud_settings_auto_upload_summary = 2131951944;
    public static int cloud_settings_clear_cache = 2131951945;
    public static int cloud_settings_clear_cache_summary = 2131951946;
    public static int cloud_settings_title = 2131951947;
    public static int cloud_storage_files = 2131951948;
    public static int cloud_switch_provider = 2131951949;
    public static int cloud_title = 2131951950;
    public static int cloud_toggle_layout = 2131951951;
    /**
     * cloud_upload, at 2131951952, precedes its three extended names at 2131951953 to 2131951955,
     * and only then comes cloud_uploads at 2131951956. An underscore sorts before the letter s, so
     * every cloud_upload_ name lies below cloud_uploads.
     */
    public static int cloud_upload = 2131951952;
    public static int cloud_upload_channel_desc = 2131951953;
    public static int cloud_upload_channel_name = 2131951954;
    public static int cloud_upload_in_progress = 2131951955;
    public static int cloud_uploads = 2131951956;
    public static int cloud_uploads_cta = 2131951957;
    public static int cloud_uploads_empty = 2131951958;
    public static int cloud_uploads_empty_sub = 2131951959;
    public static int cloud_uploads_in_progress = 2131951960;
    public static int cloud_uploads_in_progress_compact = 2131951961;
    public static int cloud_uploads_none = 2131951962;
    public static int cloud_uploads_progress_fmt = 2131951963;
    public static int cloud_uploads_title = 2131951964;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951965;
    /**
     * The common names start with seven consecutive values, 2131951966 to 2131951972. common_more
     * then jumps by 16 to 2131951988, common_pause jumps by two to 2131951991, and common_unknown
     * jumps from common_sign_in's 2131951997 to 2131952000.
     */
    public static int common_cancel = 2131951966;
    public static int common_cancel_all = 2131951967;
    public static int common_close = 2131951968;
    public static int common_delete = 2131951969;
    public static int common_deleted = 2131951970;
    public static int common_download = 2131951971;
    public static int common_empty = 2131951972;
    public static int common_more = 2131951988;
    public static int common_more_options = 2131951989;
    public static int common_pause = 2131951991;
    public static int common_play = 2131951992;
    public static int common_refresh = 2131951993;
    public static int common_resume = 2131951994;
    public static int common_retry = 2131951995;
    public static int common_settings = 2131951996;
    public static int common_sign_in = 2131951997;
    public static int common_unknown = 2131952000;
    public static int common_video = 2131952001;
    /**
     * compress is 2131952002, compress_with_password is 2131952003 and compressing is 2131952004.
     * The underscore sorts before i, so the _with_password name lies between the other two.
     */
    public static int compress = 2131952002;
    public static int compress_with_password = 2131952003;
    public static int compressing = 2131952004;
    public static int condition_accept = 2131952005;
    public static int condition_cancel = 2131952006;
    public static int confirm = 2131952007;
    public static int connect = 2131952008;
    public static int contact_us = 2131952009;
    public static int continue_record_new_video = 2131952010;
    public static int continue_text = 2131952011;
    public static int could_not_resolve_paths = 2131952014;
    public static int cpu_monitor = 2131952015;
    /**
     * create_new_pin_code and its subtitle hold 2131952016 and 2131952017,
     * create_password_to_protect_file 2131952018, then created_on and created_today 2131952019 and
     * 2131952020, because create_ sorts before created.
     */
    public static int create_new_pin_code = 2131952016;
    public static int create_new_pin_code_subtitle = 2131952017;
    public static int create_password_to_protect_file = 2131952018;
    public static int created_on = 2131952019;
    public static int created_today = 2131952020;
    public static int crop_output = 2131952021;
    /**
     * custom_notification is 2131952022, and its three bar names follow at 2131952023, 2131952024
     * and 2131952025, each extension one above the name it starts with.
     */
    public static int custom_notification = 2131952022;
    public static int custom_notification_bar = 2131952023;
    public static int custom_notification_bar_key = 2131952024;
    public static int custom_notification_bar_summary = 2131952025;
    public static int damaged_file = 2131952026;
    public static int damaged_file_description = 2131952027;
    /**
     * default_file_name and default_name are consecutive at 2131952029 and 2131952030.
     * default_web_client_id jumps by two to 2131952032, and delete follows at 2131952033.
     */
    public static int default_file_name = 2131952029;
    public static int default_name = 2131952030;
    public static int default_web_client_id = 2131952032;
    public static int delete = 2131952033;
    public static int delete_pin_code = 2131952034;
    public static int delete_schedule_message = 2131952035;
    public static int delete_schedule_title = 2131952036;
    /**
     * The eight dialog names are consecutive from 2131952038 to 2131952045: the three dialog_file
     * names, then dialog_text, then dialog_title.
     */
    public static int dialog_file_compress = 2131952038;
    public static int dialog_file_delete = 2131952039;
    public static int dialog_file_info_ok_button = 2131952040;
    public static int dialog_file_share = 2131952041;
    public static int dialog_text_delete = 2131952042;
    public static int dialog_text_delete_for_multiple = 2131952043;
    public static int dialog_title_delete = 2131952044;
    public static int dialog_title_licenses = 2131952045;
    public static int discover_section_label = 2131952046;
    public static int do_not_ask_me_again = 2131952051;
    public static int does_not_found_email_app = 2131952052;
    public static int does_not_support_app_icon_feature = 2131952053;
    public static int done = 2131952054;
    public static int download_from_google_play = 2131952055;
    public static int downloading = 2131952056;
    public static int dropbox_app_key = 2131952057;
    public static int email_us = 2131952059;
    public static int empty_cloud_list_subtitle = 2131952060;
    public static int empty_list_subtitle = 2131952061;
    public static int empty_list_title = 2131952062;
    public static int empty_schedule_list_subtitle = 2131952063;
    public static int enable_pin_code = 2131952064;
    public static int enable_power_button = 2131952065;
    public static int enable_quick_settings_tile = 2131952066;
    public static int enable_volume_button = 2131952067;
    public static int enter_order_id_message = 2131952068;
    public static int enter_your_pin_code = 2131952069;
    public static int enter_your_pin_code_subtitle = 2131952070;
    /**
     * The seven err_action names occupy 2131952071 through 2131952077, so
     * err_action_switch_camera1 is err_action_app_settings plus 6.
     */
    public static int err_action_app_settings = 2131952071;
    public static int err_action_camera_settings = 2131952072;
    public static int err_action_choose_folder = 2131952073;
    public static int err_action_dismiss = 2131952074;
    public static int err_action_open_settings = 2131952075;
    public static int err_action_retry = 2131952076;
    public static int err_action_switch_camera1 = 2131952077;
    /**
     * Each of the nine err message/title pairs that follow puts the title directly above its
     * message, because msg sorts before title: for instance err_camera_in_use_msg is 2131952078
     * and err_camera_in_use_title is 2131952079, up to err_storage_permission_msg 2131952094 and
     * its title 2131952095.
     */
    public static int err_camera_in_use_msg = 2131952078;
    public static int err_camera_in_use_title = 2131952079;
    public static int err_camera_incompatible_msg = 2131952080;
    public static int err_camera_incompatible_title = 2131952081;
    public static int err_camera_start_msg = 2131952082;
    public static int err_camera_start_title = 2131952083;
    public static int err_camera_unavailable_msg = 2131952084;
    public static int err_camera_unavailable_title = 2131952085;
    public static int err_generic_msg = 2131952086;
    public static int err_generic_title = 2131952087;
    public static int err_no_camera_msg = 2131952088;
    public static int err_no_camera_title = 2131952089;
    public static int err_overlay_permission_msg = 2131952090;
    public static int err_overlay_permission_title = 2131952091;
    public static int err_recording_failed_msg = 2131952092;
    public static int err_recording_failed_title = 2131952093;
    public static int err_storage_permission_msg = 2131952094;
    public static int err_storage_permission_title = 2131952095;
    /**
     * The two error names and exact_alarm_permission_needed run 2131952098 to 2131952100.
     * external_sd_card then jumps by 55 to 2131952155.
     */
    public static int error_open_system_file_browser = 2131952098;
    public static int error_to_upoload_dropbox = 2131952099;
    public static int exact_alarm_permission_needed = 2131952100;
    public static int external_sd_card = 2131952155;
    public static int failed = 2131952158;
    /**
     * The six faq answers hold 2131952162 to 2131952167 and the six questions 2131952168 to
     * 2131952173, so question n is answer n plus 6: faq_question3, 2131952170, is faq_answer3,
     * 2131952164, plus 6. faq_title follows at 2131952174.
     */
    public static int faq_answer1 = 2131952162;
    public static int faq_answer2 = 2131952163;
    public static int faq_answer3 = 2131952164;
    public static int faq_answer4 = 2131952165;
    public static int faq_answer5 = 2131952166;
    public static int faq_answer6 = 2131952167;
    public static int faq_question1 = 2131952168;
    public static int faq_question2 = 2131952169;
    public static int faq_question3 = 2131952170;
    public static int faq_question4 = 2131952171;
    public static int faq_question5 = 2131952172;
    public static int faq_question6 = 2131952173;
    public static int faq_title = 2131952174;
    public static int fg_channel_description_recording = 2131952175;
    public static int fg_channel_name_recording = 2131952176;
    public static int file_action_trim_video = 2131952177;
    /**
     * The file_error message/title pairs keep the title one above the message (corrupt 2131952178
     * and 2131952179, through missing 2131952184 and 2131952185). The unpaired
     * file_error_no_player at 2131952186 shifts the rest, so repairable takes 2131952187 and
     * 2131952188, and unreadable 2131952189 and 2131952190.
     */
    public static int file_error_corrupt_msg = 2131952178;
    public static int file_error_corrupt_title = 2131952179;
    public static int file_error_empty_msg = 2131952180;
    public static int file_error_empty_title = 2131952181;
    public static int file_error_folder_msg = 2131952182;
    public static int file_error_folder_title = 2131952183;
    public static int file_error_missing_msg = 2131952184;
    public static int file_error_missing_title = 2131952185;
    public static int file_error_no_player = 2131952186;
    public static int file_error_repairable_msg = 2131952187;
    public static int file_error_repairable_title = 2131952188;
    public static int file_error_unreadable_msg = 2131952189;
    public static int file_error_unreadable_title = 2131952190;
    public static int file_location = 2131952191;
    public static int file_name = 2131952192;
    /**
     * The 23 file_name_format_date names hold 2131952193 to 2131952215, sorted as text, so date10
     * through date19 come right after date1. A number n therefore does not map to date1 plus n
     * minus 1: date2 is date1 plus 11 (2131952204), and date3 is date1 plus 16 (2131952209).
     */
    public static int file_name_format_date1 = 2131952193;
    public static int file_name_format_date10 = 2131952194;
    public static int file_name_format_date11 = 2131952195;
    public static int file_name_format_date12 = 2131952196;
    public static int file_name_format_date13 = 2131952197;
    public static int file_name_format_date14 = 2131952198;
    public static int file_name_format_date15 = 2131952199;
    public static int file_name_format_date16 = 2131952200;
    public static int file_name_format_date17 = 2131952201;
    public static int file_name_format_date18 = 2131952202;
    public static int file_name_format_date19 = 2131952203;
    public static int file_name_format_date2 = 2131952204;
    public static int file_name_format_date20 = 2131952205;
    public static int file_name_format_date21 = 2131952206;
    public static int file_name_format_date22 = 2131952207;
    public static int file_name_format_date23 = 2131952208;
    public static int file_name_format_date3 = 2131952209;
    public static int file_name_format_date4 = 2131952210;
    public static int file_name_format_date5 = 2131952211;
    public static int file_name_format_date6 = 2131952212;
    public static int file_name_format_date7 = 2131952213;
    public static int file_name_format_date8 = 2131952214;
    public static int file_name_format_date9 = 2131952215;
    /**
     * The two files_header names hold 2131952216 and 2131952217. firebase_database_url then jumps
     * by five to 2131952222.
     */
    public static int files_header_empty = 2131952216;
    public static int files_header_summary = 2131952217;
    public static int firebase_database_url = 2131952222;
    public static int flash = 2131952223;
    public static int follow_us_on_twitter = 2131952224;
    public static int front = 2131952226;
    public static int front_camera_is_active = 2131952227;
    public static int front_camera_shortcut = 2131952228;
    public static int gas_station = 2131952229;
    public static int gcm_defaultSenderId = 2131952230;
    public static int general_settings = 2131952231;
    /**
     * The four gesture values are consecutive at 2131952232 to 2131952235, ordered auto_focus,
     * exposure_correction, none, zoom.
     */
    public static int gesture_auto_focus_value = 2131952232;
    public static int gesture_exposure_correction_value = 2131952233;
    public static int gesture_none_value = 2131952234;
    public static int gesture_zoom_value = 2131952235;
    public static int gl_surface = 2131952236;
    /**
     * google_api_key jumps from gl_surface's 2131952236 to 2131952349, a difference of 113.
     */
    public static int google_api_key = 2131952349;
    public static int google_app_id = 2131952350;
    /**
     * The two short google_assistant_label names hold 2131952351 and 2131952352, and the long ones
     * hold 2131952353 and 2131952354, because label_camera sorts before label_long. Front precedes
     * rear in each pair, so a long name is its short counterpart plus 2.
     */
    public static int google_assistant_label_camera_face_front = 2131952351;
    public static int google_assistant_label_camera_face_rear = 2131952352;
    public static int google_assistant_label_long_camera_face_front = 2131952353;
    public static int google_assistant_label_long_camera_face_rear = 2131952354;
    public static int google_crash_reporting_api_key = 2131952355;
    public static int google_drive_uploaded_failed_message_not_signin = 2131952356;
    public static int google_drive_uploaded_failed_message_unknown_reason = 2131952357;
    public static int google_drive_uploaded_success_message = 2131952358;
    public static int google_storage_bucket = 2131952359;
    public static int hardware_key_background_note = 2131952360;
    public static int hdr = 2131952361;
    public static int help = 2131952362;
    /**
     * hide is 2131952363, and hide_notification jumps by two to 2131952365. Its key and summary
     * follow at 2131952366 and 2131952367, then hide_video_in_gallery at 2131952368.
     */
    public static int hide = 2131952363;
    public static int hide_notification = 2131952365;
    public static int hide_notification_key = 2131952366;
    public static int hide_notification_summary = 2131952367;
    public static int hide_video_in_gallery = 2131952368;
    public static int horizontal_scroll_settings_title = 2131952369;
    public static int hours_minutes_remaining = 2131952370;
    public static int how_was_your_experience_with_us = 2131952371;
    public static int ignore_battery_optimize_button = 2131952373;
    public static int ignore_battery_optimize_button_text = 2131952374;
    public static int installing = 2131952377;
    /**
     * internal_storage is 2131952378; its files and not_found extensions follow at 2131952379 and
     * 2131952380.
     */
    public static int internal_storage = 2131952378;
    public static int internal_storage_files = 2131952379;
    public static int internal_storage_not_found = 2131952380;
    public static int interstitial_ad_unit_id = 2131952381;
    /**
     * The four intro_screen_message values are consecutive, so message n is intro_screen_message1
     * plus n minus 1; message4 is 2131952382 plus 3, which is 2131952385.
     */
    public static int intro_screen_message1 = 2131952382;
    public static int intro_screen_message2 = 2131952383;
    public static int intro_screen_message3 = 2131952384;
    public static int intro_screen_message4 = 2131952385;
    public static int invalid_command_for_recording = 2131952386;
    public static int invalid_folder_dialog_message = 2131952387;
    public static int invalid_folder_dialog_title = 2131952388;
    public static int invalid_order_id = 2131952389;
    /**
     * The key names form one unbroken run of 50 values, 2131952391 for
     * key_adjust_camera_setting_for_longer_video through 2131952440 for key_white_balance.
     * license_author_fab continues at 2131952441.
     */
    public static int key_adjust_camera_setting_for_longer_video = 2131952391;
    public static int key_app_icon = 2131952392;
    public static int key_audio = 2131952393;
    public static int key_automatically_delete_old_files = 2131952394;
    public static int key_back_camera_shortcut = 2131952395;
    public static int key_black_lock_screen_mode = 2131952396;
    public static int key_camera_engine = 2131952397;
    public static int key_camera_face = 2131952398;
    public static int key_click_stop = 2131952399;
    public static int key_command_for_video_recording = 2131952400;
    public static int key_crop_output = 2131952401;
    public static int key_custom_notification = 2131952402;
    public static int key_dark_mode = 2131952403;
    public static int key_enable_power_button = 2131952404;
    public static int key_enable_volume_button = 2131952405;
    public static int key_file_name_format = 2131952406;
    public static int key_flash = 2131952407;
    public static int key_front_camera_shortcut = 2131952408;
    public static int key_hdr = 2131952409;
    public static int key_hide_video_from_file_list = 2131952410;
    public static int key_horizontal_scroll_preview = 2131952411;
    public static int key_ignore_battery_optimization = 2131952412;
    public static int key_launcher_icon_change = 2131952413;
    public static int key_one_touch_app_icon = 2131952414;
    public static int key_pin_code = 2131952415;
    public static int key_pinch_preview = 2131952416;
    public static int key_power_button_press_count = 2131952417;
    public static int key_quick_settings_tile = 2131952418;
    public static int key_recording_duration = 2131952419;
    public static int key_recording_start_sound = 2131952420;
    public static int key_recording_start_vibrate = 2131952421;
    public static int key_recording_stop_vibrate = 2131952422;
    public static int key_repeat_recording = 2131952423;
    public static int key_run_always_background = 2131952424;
    public static int key_select_files_directory = 2131952425;
    public static int key_shake_record = 2131952426;
    public static int key_show_timer = 2131952427;
    public static int key_show_videos_in_gallery = 2131952428;
    public static int key_shutter_sound = 2131952429;
    public static int key_split_long_recordings = 2131952430;
    public static int key_tap_preview = 2131952431;
    public static int key_upload_to_drive = 2131952432;
    public static int key_upload_to_drive_remove_file = 2131952433;
    public static int key_upload_to_drop_box = 2131952434;
    public static int key_vertical_scroll_preview = 2131952435;
    public static int key_video_date_and_time_display = 2131952436;
    public static int key_video_quality = 2131952437;
    /**
     * key_volume_down_button_press_count is 2131952438 and key_volume_up_button_press_count is one
     * higher at 2131952439, because down sorts before up.
     */
    public static int key_volume_down_button_press_count = 2131952438;
    public static int key_volume_up_button_press_count = 2131952439;
    public static int key_white_balance = 2131952440;
    /**
     * From license_author_fab at 2131952441, the values climb by one through long_video_recording
     * and low_battery. The exception is login_terms_and_conditions_caption, which skips to
     * 2131952452. max_file_size_limit_reached then jumps by 96 to 2131952550.
     */
    public static int license_author_fab = 2131952441;
    public static int license_content_fab = 2131952442;
    public static int license_title_fab = 2131952443;
    public static int license_tool_tips = 2131952444;
    public static int like_us_on_fb = 2131952445;
    public static int limit_time = 2131952446;
    public static int listening_for_voice_command_start_recording = 2131952447;
    public static int location = 2131952448;
    public static int lock_double_tap_hint = 2131952449;
    public static int lock_recording_title = 2131952450;
    public static int login_terms_and_conditions_caption = 2131952452;
    public static int long_video_recording = 2131952453;
    public static int low_battery = 2131952454;
    /**
     * max_file_size_limit_reached is 2131952550, and memory_error jumps by two to 2131952552. The
     * values then climb by one through the more and motion_detection names to 2131952565, before
     * nav_cloud jumps by 66 to 2131952631.
     */
    public static int max_file_size_limit_reached = 2131952550;
    public static int memory_error = 2131952552;
    public static int mic_in_use_by_other_app = 2131952553;
    public static int minutes_remaining = 2131952554;
    public static int mono = 2131952555;
    public static int more = 2131952556;
    public static int more_menu_item_open_with_video_editor = 2131952557;
    public static int more_menu_item_schedule_delete = 2131952558;
    public static int more_menu_item_schedule_edit = 2131952559;
    public static int more_section_general = 2131952560;
    public static int more_section_go_ad_free = 2131952561;
    public static int more_section_support = 2131952562;
    public static int motion_detection_dialog_description = 2131952563;
    public static int motion_detection_dialog_title = 2131952564;
    public static int motion_detection_running_text = 2131952565;
    /**
     * The five nav names hold 2131952631 to 2131952635 in the order cloud, files, more, record,
     * screen. navigation follows at 2131952636 because nav_ sorts before navi.
     */
    public static int nav_cloud = 2131952631;
    public static int nav_files = 2131952632;
    public static int nav_more = 2131952633;
    public static int nav_record = 2131952634;
    public static int nav_screen = 2131952635;
    public static int navigation = 2131952636;
    public static int need_existing_pin_code = 2131952638;
    public static int never = 2131952641;
    public static int new_schedule_title = 2131952642;
    public static int next = 2131952643;
    public static int night_mode = 2131952644;
    public static int no = 2131952645;
    public static int no_items_selected = 2131952648;
    public static int no_limit = 2131952649;
    public static int no_scheduled_recordings = 2131952650;
    public static int no_scheduler_added = 2131952651;
    public static int not_now = 2131952652;
    /**
     * The two notif_channel_uploads names, at 2131952655 and 2131952656, precede every
     * notification name, because an underscore after notif sorts before the letter i.
     */
    public static int notif_channel_uploads_desc = 2131952655;
    public static int notif_channel_uploads_name = 2131952656;
    public static int notification_action_stop = 2131952657;
    /**
     * notification_bar_content holds 2131952658, with its key and summary at 2131952659 and
     * 2131952660. notification_bar_title and its key follow at 2131952661 and 2131952662.
     */
    public static int notification_bar_content = 2131952658;
    public static int notification_bar_content_key = 2131952659;
    public static int notification_bar_content_summary = 2131952660;
    public static int notification_bar_title = 2131952661;
    public static int notification_bar_title_key = 2131952662;
    public static int notification_icon = 2131952663;
    public static int notification_icon_key = 2131952664;
    /**
     * notification_recording_text is 2131952665, its with_reason extension 2131952666 and
     * notification_recording_title 2131952667. The standby text and title follow at 2131952668 and
     * 2131952669.
     */
    public static int notification_recording_text = 2131952665;
    public static int notification_recording_text_with_reason = 2131952666;
    public static int notification_recording_title = 2131952667;
    public static int notification_standby_text = 2131952668;
    public static int notification_standby_title = 2131952669;
    /**
     * off is 2131952673, ok is 2131952682 and on is 2131952683, so here on is off plus 10, unlike
     * the capture pairs where on is off plus 1. ok sorts before on because k precedes n.
     */
    public static int off = 2131952673;
    /**
     * Like every field here, ok is not final, so it is not a constant expression. A switch cannot
     * use AppStringIds.ok as a case label, and each comparison against it reads the field at run
     * time.
     */
    public static int ok = 2131952682;
    public static int on = 2131952683;
    public static int one_touch_recorder = 2131952684;
    public static int open_app = 2131952685;
    public static int open_file_browser = 2131952686;
    public static int open_video_editor = 2131952687;
    public static int open_with = 2131952688;
    public static int pending = 2131952694;
    /**
     * permission_denied through permission_sub_title take 2131952695 to 2131952699. sub_title
     * sorts before the numbered subtitle names because an underscore precedes the letter t.
     */
    public static int permission_denied = 2131952695;
    public static int permission_needed = 2131952696;
    public static int permission_next = 2131952697;
    public static int permission_privacy_note = 2131952698;
    public static int permission_sub_title = 2131952699;
    /**
     * The four permission_subtitle values are 2131952700 to 2131952703, and permission_title at
     * 2131952704 comes before title_1 to title_4 at 2131952705 to 2131952708. Title n is therefore
     * subtitle n plus 5; permission_title_2, 2131952706, is 2131952701 plus 5.
     */
    public static int permission_subtitle_1 = 2131952700;
    public static int permission_subtitle_2 = 2131952701;
    public static int permission_subtitle_3 = 2131952702;
    public static int permission_subtitle_4 = 2131952703;
    public static int permission_title = 2131952704;
    public static int permission_title_1 = 2131952705;
    public static int permission_title_2 = 2131952706;
    public static int permission_title_3 = 2131952707;
    public static int permission_title_4 = 2131952708;
    public static int permissions_missing_intro = 2131952709;
    /**
     * The nine pin names hold 2131952710 to 2131952718: the create pair, the enter pair,
     * remove_subtitle, then four toast names.
     */
    public static int pin_create_subtitle = 2131952710;
    public static int pin_create_title = 2131952711;
    public static int pin_enter_subtitle = 2131952712;
    public static int pin_enter_title = 2131952713;
    public static int pin_remove_subtitle = 2131952714;
    public static int pin_toast_fingerprint_failed = 2131952715;
    public static int pin_toast_incorrect = 2131952716;
    public static int pin_toast_removed = 2131952717;
    public static int pin_toast_set = 2131952718;
    public static int pinch_settings_title = 2131952719;
    public static int playback_failed = 2131952720;
    /**
     * power_button_press_count is 2131952722 and its summery extension 2131952723.
     * power_button_press_summary sits at 2131952724 because count sorts before summary, and
     * power_button_reocord_summery follows at 2131952725.
     */
    public static int power_button_press_count = 2131952722;
    public static int power_button_press_count_summery = 2131952723;
    public static int power_button_press_summary = 2131952724;
    public static int power_button_reocord_summery = 2131952725;
    public static int pref_repeat_recording_subtitle = 2131952726;
    public static int preview = 2131952728;
    public static int preview_overlay_permission_msg = 2131952729;
    public static int preview_settings_summary = 2131952730;
    public static int preview_settings_title = 2131952731;
    public static int preview_surface = 2131952732;
    public static int privacy_policy_url = 2131952733;
    public static int private_storage = 2131952734;
    public static int project_id = 2131952735;
    public static int prompt_channel_name_recording = 2131952736;
    public static int protected_apps_dialog_message_1 = 2131952737;
    public static int protected_apps_dialog_message_2 = 2131952738;
    public static int protected_apps_dialog_title = 2131952739;
    /**
     * The three provider names hold 2131952740 to 2131952742. provider_drive sorts before
     * provider_dropbox (i before o), and provider_google_drive comes last.
     */
    public static int provider_drive = 2131952740;
    public static int provider_dropbox = 2131952741;
    public static int provider_google_drive = 2131952742;
    public static int purchase_error = 2131952743;
    /**
     * The qs_tile names run unbroken from 2131952744 to 2131952756. The promo step names give step
     * n as 2131952750 plus n, and promo_steps_title follows at 2131952754 because a digit sorts
     * before the letter s.
     */
    public static int qs_tile_idle = 2131952744;
    public static int qs_tile_label = 2131952745;
    public static int qs_tile_promo_badge = 2131952746;
    public static int qs_tile_promo_body = 2131952747;
    public static int qs_tile_promo_cta_add = 2131952748;
    public static int qs_tile_promo_cta_enable = 2131952749;
    public static int qs_tile_promo_enabled_hint = 2131952750;
    public static int qs_tile_promo_step1 = 2131952751;
    public static int qs_tile_promo_step2 = 2131952752;
    public static int qs_tile_promo_step3 = 2131952753;
    public static int qs_tile_promo_steps_title = 2131952754;
    public static int qs_tile_promo_title = 2131952755;
    public static int qs_tile_recording = 2131952756;
    /**
     * The four quick_action names hold 2131952757 to 2131952760, and quick_settings_tile_summary
     * follows at 2131952761. read_terms_and_conditions_privacy_policy then jumps by 11 to
     * 2131952772.
     */
    public static int quick_action_detect = 2131952757;
    public static int quick_action_schedule = 2131952758;
    public static int quick_action_settings = 2131952759;
    public static int quick_action_voice = 2131952760;
    public static int quick_settings_tile_summary = 2131952761;
    public static int read_terms_and_conditions_privacy_policy = 2131952772;
    public static int rear_camera_is_active = 2131952773;
    public static int record_long_video_with_lower_quality = 2131952774;
    public static int record_scheduled_chip = 2131952775;
    public static int recorder_status_ready = 2131952776;
    public static int recording_prepare_failed = 2131952777;
    public static int recording_start_failed_text = 2131952778;
    public static int recording_start_failed_title = 2131952779;
    public static int recording_start_needs_app_open = 2131952780;
    public static int recording_stopped_low_storage = 2131952781;
    public static int recording_stopped_title = 2131952782;
    /**
     * The recover names form one unbroken run of 30 values, 2131952783 for recover_action_recover
     * through 2131952812 for recover_title. refer_friends continues at 2131952813.
     */
    public static int recover_action_recover = 2131952783;
    public static int recover_action_recover_all = 2131952784;
    public static int recover_action_retry = 2131952785;
    public static int recover_delete_action = 2131952786;
    public static int recover_delete_all = 2131952787;
    public static int recover_delete_all_message = 2131952788;
    public static int recover_delete_all_title = 2131952789;
    public static int recover_delete_message = 2131952790;
    public static int recover_delete_title = 2131952791;
    public static int recover_deleted = 2131952792;
    public static int recover_empty_subtitle = 2131952793;
    public static int recover_empty_title = 2131952794;
    public static int recover_footer_note = 2131952795;
    public static int recover_no_reference = 2131952796;
    public static int recover_reason_corrupt = 2131952797;
    public static int recover_reason_empty = 2131952798;
    public static int recover_reason_unreadable = 2131952799;
    public static int recover_scanning = 2131952800;
    public static int recover_section_recoverable = 2131952801;
    public static int recover_section_unrecoverable = 2131952802;
    /**
     * recover_state_recovered, 2131952805, sits below recover_state_recovering, 2131952806,
     * because e sorts before i; failed and no_video come first at 2131952803 and 2131952804.
     */
    public static int recover_state_failed = 2131952803;
    public static int recover_state_no_video = 2131952804;
    public static int recover_state_recovered = 2131952805;
    public static int recover_state_recovering = 2131952806;
    public static int recover_summary_all_bad = 2131952807;
    public static int recover_summary_all_bad_body = 2131952808;
    public static int recover_summary_recoverable = 2131952809;
    public static int recover_summary_recoverable_only = 2131952810;
    public static int recover_summary_unrecoverable = 2131952811;
    public static int recover_title = 2131952812;
    public static int refer_friends = 2131952813;
    /**
     * The referral names occupy 2131952814 to 2131952824, and referral_share_body_step n is
     * 2131952814 plus n; step3 is 2131952817.
     */
    public static int referral_generate_link = 2131952814;
    public static int referral_share_body_step1 = 2131952815;
    public static int referral_share_body_step2 = 2131952816;
    public static int referral_share_body_step3 = 2131952817;
    public static int referral_share_button_send_link = 2131952818;
    public static int referral_share_complete_message = 2131952819;
    public static int referral_share_description_part1 = 2131952820;
    public static int referral_share_description_part2 = 2131952821;
    public static int referral_share_no_one_install_message = 2131952822;
    public static int referral_share_some_one_install_message = 2131952823;
    public static int referral_share_title = 2131952824;
    public static int remove_ads = 2131952825;
    public static int rename_file = 2131952826;
    public static int repair_action = 2131952827;
    public static int repair_single_failed = 2131952828;
    public static int repair_single_no_reference = 2131952829;
    public static int repair_single_success = 2131952830;
    public static int repair_videos_confirm = 2131952831;
    public static int repair_videos_no_reference = 2131952832;
    public static int repair_videos_none_found = 2131952833;
    public static int repair_videos_repairing = 2131952834;
    public static int repair_videos_result = 2131952835;
    public static int repair_videos_scanning = 2131952836;
    public static int repair_videos_title = 2131952837;
    /**
     * repeat and repeat_times hold 2131952838 and 2131952839. required_permission, at 2131952840,
     * precedes its nine extended names at 2131952841 to 2131952849.
     */
    public static int repeat = 2131952838;
    public static int repeat_times = 2131952839;
    public static int required_permission = 2131952840;
    public static int required_permission_audio = 2131952841;
    public static int required_permission_camera = 2131952842;
    public static int required_permission_external_storage_write = 2131952843;
    public static int required_permission_foreground_camera = 2131952844;
    public static int required_permission_foreground_media_processing = 2131952845;
    public static int required_permission_foreground_microphone = 2131952846;
    public static int required_permission_foreground_special_use = 2131952847;
    public static int required_permission_notification = 2131952848;
    public static int required_permission_screen_overlay = 2131952849;
    public static int rescan_no_change = 2131952850;
    public static int rescan_result = 2131952851;
    public static int rescan_started = 2131952852;
    public static int reset_all_settings = 2131952853;
    /**
     * The two resolution_fallback names, at 2131952854 and 2131952855, precede resolution_highest
     * at 2131952856. restart, restart_app and restart_app_message follow consecutively up to
     * 2131952859.
     */
    public static int resolution_fallback_text = 2131952854;
    public static int resolution_fallback_title = 2131952855;
    public static int resolution_highest = 2131952856;
    public static int restart = 2131952857;
    public static int restart_app = 2131952858;
    public static int restart_app_message = 2131952859;
    public static int restaurant = 2131952860;
    public static int restore_legacy_remove_ads = 2131952861;
    public static int rewarded_ad_not_ready = 2131952862;
    public static int rewarded_ad_unit_id = 2131952863;
    public static int run_in_background = 2131952864;
    public static int run_in_background_description = 2131952865;
    /**
     * The seven schedule names hold 2131952874 to 2131952880. scheduler follows at 2131952881
     * because schedule_ sorts before scheduler, and its extended names then run to 2131952890,
     * with schedules_armed_badge last at 2131952891.
     */
    public static int schedule_camera = 2131952874;
    public static int schedule_created = 2131952875;
    public static int schedule_date = 2131952876;
    public static int schedule_duration = 2131952877;
    public static int schedule_repeat = 2131952878;
    public static int schedule_time = 2131952879;
    public static int schedule_title = 2131952880;
    public static int scheduler = 2131952881;
    public static int scheduler_could_not_set = 2131952882;
    public static int scheduler_create_desc = 2131952883;
    public static int scheduler_create_title = 2131952884;
    public static int scheduler_duration_alert_description = 2131952885;
    public static int scheduler_duration_default = 2131952886;
    public static int scheduler_duration_length = 2131952887;
    public static int scheduler_edit_desc = 2131952888;
    public static int scheduler_edit_title = 2131952889;
    public static int scheduler_modern_android_note = 2131952890;
    public static int schedules_armed_badge = 2131952891;
    /**
     * The screen_recorder names form one unbroken run of 78 values, from 2131952892 for
     * screen_recorder_audio to 2131952969 for screen_recorder_value_on. screen_title_cloud
     * continues at 2131952970.
     */
    public static int screen_recorder_audio = 2131952892;
    /**
     * The _short suffix lands one above its long form for mic (2131952897, 2131952898) and none
     * (2131952899, 2131952900). internal_short is internal plus 3, 2131952896 against 2131952893,
     * because internal_mic and its short form sort between them.
     */
    public static int screen_recorder_audio_internal = 2131952893;
    public static int screen_recorder_audio_internal_mic = 2131952894;
    public static int screen_recorder_audio_internal_mic_short = 2131952895;
    public static int screen_recorder_audio_internal_short = 2131952896;
    public static int screen_recorder_audio_mic = 2131952897;
    public static int screen_recorder_audio_mic_short = 2131952898;
    public static int screen_recorder_audio_none = 2131952899;
    public static int screen_recorder_audio_none_short = 2131952900;
    public static int screen_recorder_audio_source = 2131952901;
    public static int screen_recorder_audio_source_summary = 2131952902;
    public static int screen_recorder_audio_summary = 2131952903;
    public static int screen_recorder_camera = 2131952904;
    public static int screen_recorder_camera_permission_denied = 2131952905;
    public static int screen_recorder_camera_recording_active = 2131952906;
    public static int screen_recorder_camera_summary = 2131952907;
    public static int screen_recorder_channel_name = 2131952908;
    public static int screen_recorder_countdown = 2131952909;
    /**
     * The countdown extensions sort as text, so 10 comes before 3 and 5: countdown_10 is
     * 2131952910, countdown_3 is 2131952911 and countdown_5 is 2131952912. Value order does not
     * follow the number of seconds.
     */
    public static int screen_recorder_countdown_10 = 2131952910;
    public static int screen_recorder_countdown_3 = 2131952911;
    public static int screen_recorder_countdown_5 = 2131952912;
    public static int screen_recorder_countdown_off = 2131952913;
    public static int screen_recorder_countdown_seconds = 2131952914;
    public static int screen_recorder_countdown_seconds_short = 2131952915;
    public static int screen_recorder_failed = 2131952916;
    public static int screen_recorder_floating_controls = 2131952917;
    public static int screen_recorder_floating_controls_summary = 2131952918;
    public static int screen_recorder_floating_permission_denied = 2131952919;
    public static int screen_recorder_front_camera_failed = 2131952920;
    public static int screen_recorder_front_camera_stopped = 2131952921;
    public static int screen_recorder_label_audio = 2131952922;
    public static int screen_recorder_label_audio_source = 2131952923;
    public static int screen_recorder_label_camera = 2131952924;
    public static int screen_recorder_label_delay = 2131952925;
    public static int screen_recorder_label_floating = 2131952926;
    public static int screen_recorder_label_limit = 2131952927;
    public static int screen_recorder_label_pause = 2131952928;
    public static int screen_recorder_label_resume = 2131952929;
    public static int screen_recorder_max_duration = 2131952930;
    public static int screen_recorder_max_duration_off = 2131952931;
    public static int screen_recorder_max_duration_off_short = 2131952932;
    public static int screen_recorder_max_duration_summary = 2131952933;
    public static int screen_recorder_mic_permission_denied = 2131952934;
    public static int screen_recorder_minutes = 2131952935;
    /**
     * The minutes extensions hold 2131952936 to 2131952941 in the text order 1, 10, 15, 30, 5, 60,
     * so screen_recorder_minutes_5 sits above screen_recorder_minutes_30.
     */
    public static int screen_recorder_minutes_1 = 2131952936;
    public static int screen_recorder_minutes_10 = 2131952937;
    public static int screen_recorder_minutes_15 = 2131952938;
    public static int screen_recorder_minutes_30 = 2131952939;
    public static int screen_recorder_minutes_5 = 2131952940;
    public static int screen_recorder_minutes_60 = 2131952941;
    public static int screen_recorder_no_front_camera = 2131952942;
    public static int screen_recorder_overlay_permission_denied = 2131952943;
    public static int screen_recorder_pause = 2131952944;
    public static int screen_recorder_paused = 2131952945;
    public static int screen_recorder_permission_denied = 2131952946;
    public static int screen_recorder_privacy_notice = 2131952947;
    public static int screen_recorder_quality = 2131952948;
    /**
     * Each quality name has its _short form one above it: 1080 at 2131952949 and 2131952950, 480
     * at 2131952951 and 2131952952, 720 at 2131952953 and 2131952954. 1080 sorts first because the
     * digit 1 precedes 4.
     */
    public static int screen_recorder_quality_1080 = 2131952949;
    public static int screen_recorder_quality_1080_short = 2131952950;
    public static int screen_recorder_quality_480 = 2131952951;
    public static int screen_recorder_quality_480_short = 2131952952;
    public static int screen_recorder_quality_720 = 2131952953;
    public static int screen_recorder_quality_720_short = 2131952954;
    public static int screen_recorder_quality_value = 2131952955;
    public static int screen_recorder_ready = 2131952956;
    public static int screen_recorder_recording = 2131952957;
    public static int screen_recorder_resume = 2131952958;
    public static int screen_recorder_saved = 2131952959;
    public static int screen_recorder_settings_summary = 2131952960;
    public static int screen_recorder_settings_title = 2131952961;
    public static int screen_recorder_start = 2131952962;
    public static int screen_recorder_starting_in = 2131952963;
    public static int screen_recorder_stop = 2131952964;
    public static int screen_recorder_storage_low = 2131952965;
    public static int screen_recorder_subtitle = 2131952966;
    public static int screen_recorder_title = 2131952967;
    public static int screen_recorder_value_off = 2131952968;
    public static int screen_recorder_value_on = 2131952969;
    public static int screen_title_cloud = 2131952970;
    public static int screen_title_recordings = 2131952971;
    public static int sdcard_error_message = 2131952972;
    /**
     * The six section names hold 2131952977 to 2131952982 in character order: earlier, last_week,
     * this_month, this_week, today, yesterday. Value order is not calendar order; today,
     * 2131952981, lies above this_week, and yesterday is highest.
     */
    public static int section_earlier = 2131952977;
    public static int section_last_week = 2131952978;
    public static int section_this_month = 2131952979;
    public static int section_this_week = 2131952980;
    public static int section_today = 2131952981;
    public static int section_yesterday = 2131952982;
    /**
     * The select names run from select at 2131952983 to select_video_size_title at 2131952992.
     * selected comes after them at 2131952993 because select_ sorts before selected.
     */
    public static int select = 2131952983;
    public static int select_date_toast = 2131952984;
    public static int select_folder = 2131952985;
    public static int select_provider = 2131952986;
    public static int select_recording_directory = 2131952987;
    public static int select_recording_directory_description = 2131952988;
    public static int select_time = 2131952989;
    public static int select_time_toast = 2131952990;
    public static int select_video_size_message = 2131952991;
    public static int select_video_size_title = 2131952992;
    public static int selected = 2131952993;
    public static int send = 2131952994;
    public static int send_email = 2131952995;
    public static int send_to = 2131952996;
    public static int service_sub_description = 2131952997;
    public static int set_password = 2131952998;
    public static int set_recording_command_dialog_title = 2131952999;
    public static int set_schedule_duration_alert = 2131953000;
    /**
     * The three setting names, 2131953001 to 2131953003, come before every settings name because
     * an underscore sorts before the letter s.
     */
    public static int setting_auto_upload = 2131953001;
    public static int setting_provider = 2131953002;
    public static int setting_wifi_only = 2131953003;
    /**
     * The settings names run from 2131953004 to 2131953035 with a single jump:
     * settings_options_not_loaded is 2131953021, and settings_preview_gestures_title skips to
     * 2131953023.
     */
    public static int settings_advanced_summary = 2131953004;
    public static int settings_advanced_title = 2131953005;
    public static int settings_app_icon_disguise_summary = 2131953006;
    public static int settings_app_icon_disguise_title = 2131953007;
    public static int settings_audio_category = 2131953008;
    public static int settings_battery_help_summary = 2131953009;
    public static int settings_battery_help_title = 2131953010;
    public static int settings_camera_category = 2131953011;
    public static int settings_camera_hint_summary = 2131953012;
    public static int settings_camera_hint_title = 2131953013;
    public static int settings_codecs_title = 2131953014;
    public static int settings_discreet_category = 2131953015;
    public static int settings_files_storage_category = 2131953016;
    public static int settings_image_cluster_title = 2131953017;
    public static int settings_length_category = 2131953018;
    public static int settings_lens_title = 2131953019;
    public static int settings_one_touch_icon_title = 2131953020;
    public static int settings_options_not_loaded = 2131953021;
    public static int settings_preview_gestures_title = 2131953023;
    public static int settings_recorders_category = 2131953024;
    public static int settings_recording_behavior_category = 2131953025;
    public static int settings_resolution_title = 2131953026;
    public static int settings_save_location_summary = 2131953027;
    public static int settings_save_location_title = 2131953028;
    public static int settings_search_hint = 2131953029;
    public static int settings_search_no_results = 2131953030;
    public static int settings_security_category = 2131953031;
    public static int settings_start_stop_category = 2131953032;
    public static int settings_storage_dir_default = 2131953033;
    public static int settings_video_recorder_summary = 2131953034;
    public static int settings_video_recorder_title = 2131953035;
    public static int shake_record_summery = 2131953036;
    public static int shake_record_title = 2131953037;
    /**
     * Each with_description extension sits one above its base: short_app_name 2131953038 and
     * 2131953039, short_touch_recorder_name 2131953040 and 2131953041.
     */
    public static int short_app_name = 2131953038;
    public static int short_app_name_with_description = 2131953039;
    public static int short_touch_recorder_name = 2131953040;
    public static int short_touch_recorder_name_with_description = 2131953041;
    /**
     * In each shortcut pair the long form is one below the short form, because l sorts before s:
     * front_camera at 2131953042 and 2131953043, quick_clip at 2131953044 and 2131953045,
     * recordings at 2131953046 and 2131953047.
     */
    public static int shortcut_front_camera_long = 2131953042;
    public static int shortcut_front_camera_short = 2131953043;
    public static int shortcut_quick_clip_long = 2131953044;
    public static int shortcut_quick_clip_short = 2131953045;
    public static int shortcut_recordings_long = 2131953046;
    public static int shortcut_recordings_short = 2131953047;
    public static int shortcut_settings = 2131953048;
    public static int show_date_and_time_stamp_to_video = 2131953049;
    public static int show_limit_time_summary = 2131953050;
    public static int show_preview_over_other_app_summery = 2131953051;
    public static int show_preview_over_other_app_title = 2131953052;
    public static int show_timer = 2131953053;
    public static int show_timer_summary = 2131953054;
    public static int show_videos_in_gallery_app = 2131953055;
    public static int shutter_sound = 2131953056;
    public static int something_went_wrong = 2131953061;
    public static int sound_trigger_message = 2131953062;
    public static int sound_trigger_positive = 2131953063;
    public static int sound_trigger_title = 2131953064;
    public static int split_long_recordings_summary = 2131953065;
    public static int split_long_recordings_title = 2131953066;
    public static int sport = 2131953067;
    /**
     * The spotlight names run unbroken from 2131953068 to 2131953083: badge_new, seven black
     * names, six disguise names, then two tile names.
     */
    public static int spotlight_badge_new = 2131953068;
    public static int spotlight_black_body = 2131953069;
    public static int spotlight_black_cta = 2131953070;
    public static int spotlight_black_enabled_hint = 2131953071;
    public static int spotlight_black_list_title = 2131953072;
    public static int spotlight_black_preview = 2131953073;
    public static int spotlight_black_subtitle = 2131953074;
    public static int spotlight_black_title = 2131953075;
    public static int spotlight_disguise_body = 2131953076;
    public static int spotlight_disguise_cta = 2131953077;
    public static int spotlight_disguise_list_title = 2131953078;
    public static int spotlight_disguise_preview = 2131953079;
    public static int spotlight_disguise_subtitle = 2131953080;
    public static int spotlight_disguise_title = 2131953081;
    public static int spotlight_tile_list_title = 2131953082;
    public static int spotlight_tile_subtitle = 2131953083;
    /**
     * start is 2131953084, its four command names follow at 2131953085 to 2131953088, and
     * start_stop_recording is 2131953089. stereo then jumps by five to 2131953094.
     */
    public static int start = 2131953084;
    public static int start_recording_command_description = 2131953085;
    public static int start_recording_command_edit_title = 2131953086;
    public static int start_recording_command_hint = 2131953087;
    public static int start_recording_command_title = 2131953088;
    public static int start_stop_recording = 2131953089;
    public static int stereo = 2131953094;
    public static int stop_beep_sound = 2131953095;
    public static int stop_beep_sound_subtitle = 2131953096;
    public static int stop_closing_app = 2131953097;
    public static int stop_face_detection = 2131953098;
    public static int stop_recording_command_edit_title = 2131953099;
    public static int stop_recording_command_hint = 2131953100;
    public static int storage_error = 2131953101;
    public static int storage_low_action_change_folder = 2131953102;
    public static int storage_low_action_lower_quality = 2131953103;
    public static int storage_low_action_manage_recordings = 2131953104;
    public static int storage_low_options_title = 2131953105;
    public static int storage_permission_message = 2131953106;
    public static int storage_permission_title = 2131953107;
    public static int store_location_summery = 2131953108;
    public static int store_location_title = 2131953109;
    /**
     * submit is 2131953110. surface jumps by two to 2131953112, and tap_settings_title jumps by
     * three to 2131953115.
     */
    public static int submit = 2131953110;
    public static int surface = 2131953112;
    public static int tap_settings_title = 2131953115;
    public static int tap_to_start_recording = 2131953116;
    public static int tell_us_where_we_can_improve = 2131953117;
    /**
     * term_and_conditions, at 2131953119, sits below terms_and_conditions_title and
     * terms_and_conditions_url at 2131953120 and 2131953121, because term_ sorts before terms.
     */
    public static int term_and_conditions = 2131953119;
    public static int terms_and_conditions_title = 2131953120;
    public static int terms_and_conditions_url = 2131953121;
    public static int texture = 2131953122;
    /**
     * The ten time_left names hold 2131953123 to 2131953132. Each shorter compact suffix sorts
     * before the longer one that extends it, so compact_h is 2131953124 and compact_hm is
     * 2131953125.
     */
    public static int time_left_calculating = 2131953123;
    public static int time_left_compact_h = 2131953124;
    public static int time_left_compact_hm = 2131953125;
    public static int time_left_compact_m = 2131953126;
    public static int time_left_compact_ms = 2131953127;
    public static int time_left_compact_s = 2131953128;
    public static int time_left_less_than_minute = 2131953129;
    public static int time_left_long_hm = 2131953130;
    public static int time_left_long_ms = 2131953131;
    public static int time_left_unknown = 2131953132;
    public static int times = 2131953133;
    public static int toast_file_delete = 2131953134;
    public static int toast_file_exists = 2131953135;
    public static int today = 2131953136;
    public static int torch = 2131953139;
    /**
     * The trash names run unbroken for 15 values, 2131953140 to 2131953154, and
     * trigger_reason_manual continues at 2131953155.
     */
    public static int trash_delete_forever = 2131953140;
    public static int trash_delete_forever_confirm_message = 2131953141;
    public static int trash_delete_forever_confirm_title = 2131953142;
    public static int trash_deleted_forever = 2131953143;
    public static int trash_emptied = 2131953144;
    public static int trash_empty_action = 2131953145;
    public static int trash_empty_confirm_message = 2131953146;
    public static int trash_empty_confirm_title = 2131953147;
    public static int trash_empty_hint = 2131953148;
    public static int trash_empty_message = 2131953149;
    public static int trash_more_entry = 2131953150;
    public static int trash_restore = 2131953151;
    public static int trash_restored = 2131953152;
    public static int trash_retention_notice = 2131953153;
    public static int trash_title = 2131953154;
    /**
     * The eight trigger_reason names hold 2131953155 to 2131953162 in the order manual, motion,
     * one_touch, power, scheduled, shake, voice, volume.
     */
    public static int trigger_reason_manual = 2131953155;
    public static int trigger_reason_motion = 2131953156;
    public static int trigger_reason_one_touch = 2131953157;
    public static int trigger_reason_power = 2131953158;
    public static int trigger_reason_scheduled = 2131953159;
    public static int trigger_reason_shake = 2131953160;
    public static int trigger_reason_voice = 2131953161;
    public static int trigger_reason_volume = 2131953162;
    public static int unable_to_share_file = 2131953163;
    public static int unable_to_show_video_settings = 2131953164;
    public static int undo = 2131953165;
    public static int upload_enqueue_error = 2131953166;
    public static int upload_file_to_oneDrive = 2131953167;
    public static int upload_to_cloud = 2131953168;
    public static int uploading_n_files = 2131953169;
    /**
     * Each uploads_btn content_desc name sits one above its base: cancel_all at 2131953170 and
     * 2131953171, done at 2131953172 and 2131953173. The four uploads_cancel_all names follow at
     * 2131953174 to 2131953177.
     */
    public static int uploads_btn_cancel_all = 2131953170;
    public static int uploads_btn_cancel_all_content_desc = 2131953171;
    public static int uploads_btn_done = 2131953172;
    public static int uploads_btn_done_content_desc = 2131953173;
    public static int uploads_cancel_all_message = 2131953174;
    public static int uploads_cancel_all_negative = 2131953175;
    public static int uploads_cancel_all_positive = 2131953176;
    public static int uploads_cancel_all_title = 2131953177;
    public static int uploads_cancelling = 2131953178;
    /**
     * The six uploads_state names hold 2131953179 to 2131953184 in the order blocked, cancelled,
     * done, failed, queued, uploading, so uploads_state_uploading is uploads_state_blocked plus 5.
     */
    public static int uploads_state_blocked = 2131953179;
    public static int uploads_state_cancelled = 2131953180;
    public static int uploads_state_done = 2131953181;
    public static int uploads_state_failed = 2131953182;
    public static int uploads_state_queued = 2131953183;
    public static int uploads_state_uploading = 2131953184;
    public static int use_device_orientation_summery = 2131953185;
    public static int use_device_orientation_title = 2131953186;
    public static int validate = 2131953189;
    public static int version = 2131953190;
    public static int vertical_scroll_settings_title = 2131953191;
    public static int vibrate_when_start_record = 2131953192;
    public static int vibrate_when_stop_record = 2131953193;
    public static int video_bitrate = 2131953194;
    public static int video_codec = 2131953195;
    public static int video_date_and_time_display = 2131953196;
    public static int video_editor = 2131953197;
    public static int video_playback_error = 2131953198;
    public static int video_playback_error_description = 2131953199;
    public static int video_quality = 2131953200;
    public static int video_recording_started = 2131953201;
    public static int video_settings = 2131953202;
    public static int voice_command_settings = 2131953203;
    public static int voice_recognizer_description = 2131953205;
    public static int voice_recognizer_title = 2131953206;
    public static int volume_button_reocord_summery = 2131953207;
    public static int volume_buttons_press_summary = 2131953208;
    /**
     * The volume down names hold 2131953209 and 2131953210, and the up names 2131953211 and
     * 2131953212. Each up value is its down counterpart plus 2.
     */
    public static int volume_down_button_press_count = 2131953209;
    public static int volume_down_button_press_count_summery = 2131953210;
    public static int volume_up_button_press_count = 2131953211;
    public static int volume_up_button_press_count_summery = 2131953212;
    public static int want_to_set_password = 2131953213;
    public static int watch_video_ad_free = 2131953214;
    public static int what_new = 2131953216;
    public static int white_balance = 2131953217;
    public static int yes = 2131953218;
    /**
     * zoom, at 2131953219, holds the largest value in the table. It lies 15530428 below
     * Integer.MAX_VALUE (2147483647), and every value here is positive.
     */
    public static int zoom = 2131953219;
}
