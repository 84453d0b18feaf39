/*
 * Holds a flat table of named int values in public static fields, with no methods of its own, so
 * other code reads each value straight from its field. From Et_password to yes the fields are
 * listed in ASCII name order, with capitals before underscore and underscore before lower case,
 * and their values rise strictly in that same order. All values, including the six appended after
 * yes, are distinct, running from 2131361796 to 2131362879. Gaps between neighbours mean a value
 * cannot be derived from a field's position, except inside the consecutive runs noted below.
 */
package unnamed;

/**
 * Being abstract with no declared constructor, the class gets Java's implicit constructor, so it
 * cannot be instantiated directly and only a subclass could create an object; every use goes
 * through the static fields.
 */
public abstract class IdResources {
    /**
     * The fields are static but not final, so the compiler does not inline them as constants. Each
     * read loads the field's current value, an assignment anywhere changes it for every later
     * reader, and none of them can serve as a switch case label, which needs a constant
     * expression.
     */
    public static int Et_password = 2131361796;
    public static int about_container = 2131361809;
    public static int about_root = 2131361810;
    public static int acceptTerms = 2131361813;
    /**
     * The action_ values run from 2131361851 to 2131361882 but are not contiguous: for example,
     * action_toggle_layout at 2131361880 follows action_settings at 2131361878, so no action value
     * can be derived from another by offset.
     */
    public static int action_about = 2131361851;
    public static int action_cancel_all = 2131361859;
    public static int action_cloud_settings = 2131361860;
    public static int action_delete = 2131361863;
    public static int action_download = 2131361865;
    public static int action_empty_trash = 2131361866;
    public static int action_play = 2131361873;
    public static int action_recover = 2131361874;
    public static int action_remove_adds = 2131361875;
    public static int action_rescan_storage = 2131361876;
    public static int action_search = 2131361877;
    public static int action_settings = 2131361878;
    public static int action_toggle_layout = 2131361880;
    public static int action_uploads = 2131361881;
    public static int action_video_editor = 2131361882;
    public static int ad_free_section = 2131361885;
    public static int ad_view = 2131361886;
    public static int app_icon_list = 2131361902;
    public static int autoStartChip = 2131361911;
    public static int big = 2131361920;
    public static int bottomButtonContainer = 2131361923;
    public static int bottomContainer = 2131361924;
    public static int bottomNav = 2131361925;
    public static int bottom_bar = 2131361926;
    public static int bt_invite = 2131361936;
    public static int bt_invite_container = 2131361937;
    /**
     * btnAdd through btn_cancel form one consecutive run, 2131361938 to 2131361946, even though
     * the names switch from camelCase to underscores at btn_cancel.
     */
    public static int btnAdd = 2131361938;
    public static int btnCancelAll = 2131361939;
    public static int btnChooseProvider = 2131361940;
    public static int btnEmptyRefresh = 2131361941;
    public static int btnLater = 2131361942;
    public static int btnPreview = 2131361943;
    public static int btnRecord = 2131361944;
    public static int btnSignIn = 2131361945;
    public static int btn_cancel = 2131361946;
    public static int btn_change_provider = 2131361947;
    public static int btn_delete = 2131361948;
    public static int btn_download = 2131361949;
    public static int btn_more = 2131361950;
    public static int btn_pause = 2131361953;
    /**
     * btn_play (2131361954), action_play (2131361873), play_button (2131362526) and
     * menu_cloud_play (2131362410) are four distinct values.
     */
    public static int btn_play = 2131361954;
    public static int btn_resume = 2131361956;
    public static int btn_retry = 2131361957;
    public static int button_agree = 2131361969;
    public static int button_next = 2131361973;
    public static int buttons = 2131361974;
    public static int cameraChooseButton = 2131361979;
    public static int cameraContainer = 2131361980;
    public static int cameraPreview = 2131361981;
    public static int cameraTextView = 2131361982;
    public static int cameraTitle = 2131361983;
    public static int camera_subtitle = 2131361984;
    /**
     * camera_title (2131361985) and cameraTitle (2131361983) are separate fields with different
     * values; reading one where the other was meant still compiles but yields a different number.
     */
    public static int camera_title = 2131361985;
    public static int cancelButton = 2131361986;
    public static int cancelTerms = 2131361987;
    public static int captureChips = 2131361990;
    public static int card_view = 2131361991;
    public static int check_box1 = 2131362001;
    public static int chipAudio = 2131362004;
    public static int chipBattery = 2131362005;
    public static int chipScheduled = 2131362006;
    public static int chipStorage = 2131362007;
    public static int chooseDrive = 2131362008;
    public static int chooseDropbox = 2131362009;
    public static int chooseNone = 2131362010;
    public static int chronometer = 2131362011;
    public static int close = 2131362017;
    public static int cloud_root = 2131362019;
    public static int cloud_settings_root = 2131362020;
    public static int container = 2131362031;
    public static int container_no_preview = 2131362032;
    public static int container_preparing_camera = 2131362033;
    public static int container_view = 2131362034;
    public static int contentSwitcher = 2131362037;
    public static int content_frame = 2131362038;
    public static int contextToolbar = 2131362039;
    public static int currentProviderIcon = 2131362046;
    public static int dateContainer = 2131362053;
    public static int dateTextView = 2131362054;
    public static int dateTitle = 2131362055;
    /**
     * delete (2131362062) is distinct from action_delete (2131361863), btn_delete (2131361948) and
     * tv_file_delete (2131362810); each delete-named field carries its own value.
     */
    public static int delete = 2131362062;
    public static int delete_all_button = 2131362063;
    public static int desc = 2131362066;
    public static int dim_background = 2131362086;
    public static int discover_section_label = 2131362093;
    public static int divider = 2131362095;
    public static int dividerView = 2131362096;
    /**
     * The five dl_ fields are consecutive, from 2131362097 for dl_bar up to 2131362101 for
     * dl_title.
     */
    public static int dl_bar = 2131362097;
    public static int dl_percent = 2131362098;
    public static int dl_size = 2131362099;
    public static int dl_spinner = 2131362100;
    public static int dl_title = 2131362101;
    public static int driveIcon = 2131362114;
    public static int driveRow = 2131362115;
    public static int dropboxIcon = 2131362116;
    public static int dropboxRow = 2131362117;
    public static int duration_badge = 2131362119;
    public static int emptyContainer = 2131362129;
    public static int emptyMessageSubtitle = 2131362130;
    public static int emptyMessageTitle = 2131362131;
    /**
     * empty_container (2131362132) and emptyContainer (2131362129) differ, and empty_title
     * (2131362133) differs from emptyMessageTitle (2131362131); near-identical spellings do not
     * mean equal values.
     */
    public static int empty_container = 2131362132;
    public static int empty_title = 2131362133;
    public static int empty_uploads = 2131362134;
    public static int errorIcon = 2131362140;
    public static int errorMessage = 2131362141;
    public static int errorPrimaryAction = 2131362142;
    public static int errorSecondaryAction = 2131362143;
    public static int errorTitle = 2131362144;
    public static int error_container = 2131362145;
    public static int et_duration = 2131362147;
    public static int et_start_command = 2131362148;
    public static int et_voice = 2131362149;
    public static int extension = 2131362204;
    public static int faceDetectionLine = 2131362205;
    public static int faceDetectionLogo = 2131362206;
    public static int faceDetectionLogoContainer = 2131362207;
    public static int face_detection_container = 2131362208;
    public static int facebook_container = 2131362209;
    public static int faq = 2131362211;
    /**
     * faq_answer1 to faq_answer6 take 2131362212 to 2131362217, and faq_question1 to faq_question6
     * follow at 2131362218 to 2131362223, so each answer equals its question minus 6. For example,
     * faq_question3 is 2131362220, and 2131362220 − 6 = 2131362214, which is faq_answer3. That
     * relation holds only while both runs stay consecutive as written.
     */
    public static int faq_answer1 = 2131362212;
    public static int faq_answer2 = 2131362213;
    public static int faq_answer3 = 2131362214;
    public static int faq_answer4 = 2131362215;
    public static int faq_answer5 = 2131362216;
    public static int faq_answer6 = 2131362217;
    public static int faq_question1 = 2131362218;
    public static int faq_question2 = 2131362219;
    public static int faq_question3 = 2131362220;
    public static int faq_question4 = 2131362221;
    public static int faq_question5 = 2131362222;
    public static int faq_question6 = 2131362223;
    /**
     * file_date_added_text, file_name_text and file_size_text run from 2131362224 to 2131362226,
     * directly after faq_question6 at 2131362223.
     */
    public static int file_date_added_text = 2131362224;
    public static int file_name_text = 2131362225;
    public static int file_size_text = 2131362226;
    public static int footer_note = 2131362253;
    public static int header = 2131362305;
    public static int headerContainer = 2131362306;
    public static int header_title = 2131362307;
    public static int help_and_about = 2131362308;
    public static int help_container = 2131362309;
    public static int hintContainer = 2131362314;
    public static int icon = 2131362320;
    public static int icon_card = 2131362321;
    public static int icon_container = 2131362322;
    public static int icon_frame = 2131362323;
    public static int image = 2131362329;
    public static int imageView = 2131362330;
    public static int instructionContainer = 2131362337;
    public static int itemCount = 2131362342;
    public static int item_icon = 2131362343;
    public static int item_name = 2131362344;
    public static int ivIcon = 2131362346;
    public static int ivPreviewIcon = 2131362347;
    public static int ivState = 2131362348;
    public static int list_uploads = 2131362368;
    public static int llGlobalLoaderMainContainer = 2131362369;
    public static int ll_contents = 2131362371;
    public static int lockElapsed = 2131362375;
    public static int lockHint = 2131362376;
    public static int lockTitle = 2131362377;
    public static int menu_cloud_delete = 2131362408;
    public static int menu_cloud_download = 2131362409;
    public static int menu_cloud_play = 2131362410;
    public static int more_items = 2131362421;
    public static int more_scroll = 2131362422;
    /**
     * nav_cloud, nav_files, nav_more and nav_record take the four consecutive values 2131362448 to
     * 2131362451, following their name order.
     */
    public static int nav_cloud = 2131362448;
    public static int nav_files = 2131362449;
    public static int nav_more = 2131362450;
    public static int nav_record = 2131362451;
    public static int needAuthMessageSubtitle = 2131362459;
    public static int needAuthMessageTitle = 2131362460;
    public static int new_name = 2131362464;
    public static int no = 2131362465;
    public static int noProviderMessageSubtitle = 2131362466;
    public static int noProviderMessageTitle = 2131362467;
    public static int noneIcon = 2131362471;
    public static int noneRow = 2131362472;
    public static int overlay_subtitle = 2131362504;
    public static int overlay_title = 2131362505;
    public static int pageIndicator = 2131362508;
    public static int pager = 2131362509;
    public static int parent = 2131362511;
    public static int permission_footer_note = 2131362520;
    public static int pickDrive = 2131362521;
    public static int pickDropBox = 2131362522;
    public static int pickerChevron = 2131362523;
    public static int play_button = 2131362526;
    public static int playerView = 2131362527;
    public static int preparingProgress = 2131362534;
    public static int preparingSubtitle = 2131362535;
    public static int preparingTitle = 2131362536;
    public static int previewContainer = 2131362538;
    public static int previewHeight = 2131362539;
    public static int previewWidth = 2131362540;
    public static int preview_container = 2131362541;
    /**
     * progress (2131362542), spProgress (2131362652), upload_progress (2131362827) and
     * uploadsProgress (2131362832) are four separate values despite sharing a word.
     */
    public static int progress = 2131362542;
    public static int providerHeader = 2131362545;
    public static int radioBack = 2131362547;
    public static int radioFront = 2131362548;
    public static int radio_repeat_time = 2131362549;
    public static int recognitionProgressView = 2131362551;
    public static int recordProgressBar = 2131362552;
    public static int record_subtitle = 2131362553;
    public static int record_title = 2131362554;
    public static int recorder_container = 2131362555;
    public static int recordingDot = 2131362556;
    public static int recover_all_button = 2131362557;
    public static int recover_list = 2131362558;
    public static int recyclerView = 2131362560;
    public static int recycler_uploads = 2131362561;
    public static int red = 2131362563;
    public static int referFriends = 2131362564;
    public static int remove_ads = 2131362565;
    public static int remove_ads_container = 2131362566;
    public static int repair_videos = 2131362567;
    public static int repair_videos_container = 2131362568;
    public static int repea_time_cancel_bt = 2131362569;
    public static int repeat_item_lv = 2131362570;
    /**
     * root, rootColumn, rootUploads and rootView are consecutive at 2131362577 to 2131362580,
     * while uploads_root (2131362834) and about_root (2131361810) sit far away, because ordering
     * follows the whole name from its first character.
     */
    public static int root = 2131362577;
    public static int rootColumn = 2131362578;
    public static int rootUploads = 2131362579;
    public static int rootView = 2131362580;
    public static int rowMotion = 2131362583;
    public static int rowSchedule = 2131362584;
    public static int rowShake = 2131362585;
    public static int rowVoice = 2131362586;
    public static int scanning_container = 2131362594;
    public static int scheduleButton = 2131362595;
    public static int scheduleModernAndroidNote = 2131362596;
    public static int scheduled_date = 2131362597;
    public static int scheduled_duration = 2131362598;
    public static int scheduled_time = 2131362599;
    public static int scheduler = 2131362600;
    public static int scheduler_badge = 2131362601;
    public static int scheduler_container = 2131362602;
    public static int scheduler_view = 2131362603;
    public static int screen_recorder = 2131362605;
    public static int screen_recorder_container = 2131362606;
    public static int scroll = 2131362607;
    public static int scrollView = 2131362610;
    public static int section_title = 2131362622;
    public static int select_all_items = 2131362625;
    /**
     * selectedDriveCheck, selectedDropboxCheck and selectedNoneCheck take 2131362628 to 2131362630
     * in that order.
     */
    public static int selectedDriveCheck = 2131362628;
    public static int selectedDropboxCheck = 2131362629;
    public static int selectedNoneCheck = 2131362630;
    public static int settingItem = 2131362632;
    public static int settings = 2131362633;
    public static int settings_container = 2131362634;
    public static int share_app_container = 2131362635;
    public static int small = 2131362646;
    public static int spProgress = 2131362652;
    public static int spotlight_container = 2131362662;
    public static int stateContainer = 2131362675;
    /**
     * stateContainer, stateEmpty, stateNeedsAuth and stateNoProvider run consecutively from
     * 2131362675 to 2131362678.
     */
    public static int stateEmpty = 2131362676;
    public static int stateNeedsAuth = 2131362677;
    public static int stateNoProvider = 2131362678;
    public static int status = 2131362681;
    public static int statusLabel = 2131362682;
    /**
     * status_label (2131362684) is not statusLabel (2131362682); the value 2131362683 between them
     * belongs to no field here.
     */
    public static int status_label = 2131362684;
    public static int status_text = 2131362685;
    /**
     * step1 to step3 are consecutive at 2131362686 to 2131362688, with stepsSection right after
     * them at 2131362689.
     */
    public static int step1 = 2131362686;
    public static int step2 = 2131362687;
    public static int step3 = 2131362688;
    public static int stepsSection = 2131362689;
    public static int stopFaceDetection = 2131362692;
    public static int stopFaceDetectionContainer = 2131362693;
    public static int stopVoiceDetection = 2131362694;
    public static int storage_permission = 2131362695;
    public static int storage_subtitle = 2131362696;
    public static int storage_title = 2131362697;
    public static int subTitle = 2131362699;
    public static int sub_title_view = 2131362700;
    public static int subtitle = 2131362703;
    public static int summary_icon = 2131362704;
    public static int summary_primary = 2131362705;
    public static int summary_secondary = 2131362706;
    public static int swipeRefresh = 2131362711;
    public static int switchShake = 2131362712;
    public static int switch_auto_upload = 2131362714;
    public static int switch_wifi_only = 2131362715;
    public static int tag_thumb_key = 2131362728;
    public static int termsConditionsTextView = 2131362735;
    public static int text = 2131362736;
    public static int textView1 = 2131362743;
    public static int text_provider = 2131362748;
    public static int thumb = 2131362757;
    public static int timeContainer = 2131362759;
    public static int timeTextView = 2131362760;
    public static int timeTitle = 2131362761;
    /**
     * title (2131362762) and title_text_view (2131362765) are not adjacent, because 2131362763 and
     * 2131362764 belong to no field. header_title, tvTitle and txt_title hold further unrelated
     * values.
     */
    public static int title = 2131362762;
    public static int title_text_view = 2131362765;
    public static int toolbar = 2131362767;
    public static int toolbar_container = 2131362768;
    /**
     * The eleven trash_ fields form one unbroken run, from trash_badge at 2131362783 to trash_view
     * at 2131362793.
     */
    public static int trash_badge = 2131362783;
    public static int trash_container = 2131362784;
    public static int trash_delete_forever = 2131362785;
    public static int trash_divider = 2131362786;
    public static int trash_entry = 2131362787;
    public static int trash_name = 2131362788;
    public static int trash_notice = 2131362789;
    public static int trash_restore = 2131362790;
    public static int trash_subtitle = 2131362791;
    public static int trash_thumb = 2131362792;
    public static int trash_view = 2131362793;
    public static int tvAgreementCaption = 2131362795;
    public static int tvBadge = 2131362796;
    public static int tvBody = 2131362797;
    /**
     * tvBodyStep1 to tvBodyStep3 hold 2131362798 to 2131362800, and tvNumStep1 to tvNumStep3 hold
     * 2131362804 to 2131362806, so tvNumStep n equals tvBodyStep n plus 6; for n = 2, 2131362799 +
     * 6 = 2131362805.
     */
    public static int tvBodyStep1 = 2131362798;
    public static int tvBodyStep2 = 2131362799;
    public static int tvBodyStep3 = 2131362800;
    public static int tvDescriptionPart1 = 2131362801;
    public static int tvDescriptionPart2 = 2131362802;
    public static int tvMsg = 2131362803;
    public static int tvNumStep1 = 2131362804;
    public static int tvNumStep2 = 2131362805;
    public static int tvNumStep3 = 2131362806;
    public static int tvPreviewLabel = 2131362807;
    public static int tvSubtitle = 2131362808;
    public static int tvTitle = 2131362809;
    /**
     * tv_file_delete, tv_file_info and tv_file_rename are consecutive at 2131362810 to 2131362812,
     * but tv_open_with_video_editor at 2131362813 is followed by tv_schedule_delete at 2131362815,
     * skipping 2131362814.
     */
    public static int tv_file_delete = 2131362810;
    public static int tv_file_info = 2131362811;
    public static int tv_file_rename = 2131362812;
    public static int tv_open_with_video_editor = 2131362813;
    public static int tv_schedule_delete = 2131362815;
    public static int tv_schedule_edit = 2131362816;
    public static int tv_share_file = 2131362817;
    public static int tv_upload_file = 2131362818;
    public static int twitter_container = 2131362819;
    public static int txt_subtitle = 2131362820;
    public static int txt_title = 2131362821;
    /**
     * upload_files through uploads_toolbar make one run of ten consecutive values, 2131362826 to
     * 2131362835. Underscore names sort before the uploads prefix, which is why upload_title
     * (2131362829) precedes uploadsBanner (2131362830).
     */
    public static int upload_files = 2131362826;
    public static int upload_progress = 2131362827;
    public static int upload_subtitle = 2131362828;
    public static int upload_title = 2131362829;
    public static int uploadsBanner = 2131362830;
    public static int uploadsItemText = 2131362831;
    public static int uploadsProgress = 2131362832;
    public static int uploadsTimeText = 2131362833;
    public static int uploads_root = 2131362834;
    public static int uploads_toolbar = 2131362835;
    public static int version_code = 2131362837;
    public static int video = 2131362840;
    public static int video_editor = 2131362842;
    public static int video_editor_container = 2131362843;
    public static int view_item = 2131362845;
    public static int voiceRecognizerViewDescription = 2131362855;
    public static int voice_recognizer_container = 2131362856;
    public static int watch_ad_free = 2131362857;
    public static int watch_ad_free_container = 2131362858;
    public static int white = 2131362861;
    /**
     * yes, at 2131362873, is the last field in name order; after white at 2131362861 it skips the
     * eleven values 2131362862 to 2131362872.
     */
    public static int yes = 2131362873;
    // Ids of the cloud settings and uploads screens that the table above lacked.
    public static int backButton = 2131362874;
    /**
     * drive, dropbox and none (2131362875 to 2131362877) differ from driveIcon, driveRow,
     * dropboxIcon, dropboxRow, noneIcon and noneRow, and from chooseDrive, chooseDropbox,
     * chooseNone, pickDrive and pickDropBox; each name has its own number.
     */
    public static int drive = 2131362875;
    public static int dropbox = 2131362876;
    public static int none = 2131362877;
    /**
     * toolbar_divider (2131362878) is separate from toolbar (2131362767), toolbar_container
     * (2131362768), trash_divider (2131362786) and divider (2131362095).
     */
    public static int toolbar_divider = 2131362878;
    /**
     * bottomButton holds the largest value in the table, 2131362879, and is unrelated in value to
     * bottomButtonContainer at 2131361923.
     */
    public static int bottomButton = 2131362879;
}
