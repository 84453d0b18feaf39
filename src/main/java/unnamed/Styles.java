/*
 * Integer identifiers for the named styles, read as static fields. The fields are not final, so
 * they can be reassigned at run time.
 */
package unnamed;

public abstract class Styles {
    /**
     * Styles for the app bar, the toolbar and its title.
     */
    public static int AppBar = 2132017163;
    public static int AppToolbar = 2132017164;
    public static int AppToolbar_Title = 2132017165;
    /**
     * Styles for the auto-start row and its icon, text, title and subtitle.
     */
    public static int AutoStartRow = 2132017166;
    public static int AutoStartRowIcon = 2132017167;
    public static int AutoStartRowSubtitle = 2132017168;
    public static int AutoStartRowText = 2132017169;
    public static int AutoStartRowTitle = 2132017170;
    /**
     * Chip styles, including a warning variant.
     */
    public static int CaptureChip = 2132017448;
    public static int CaptureChipWarning = 2132017449;
    /**
     * Overlays for bottom sheets, date pickers, time pickers and preferences, plus the
     * CoolPreference variants for category, checkbox, dialog, screen and switch.
     */
    public static int CoolBottomSheetOverlay = 2132017453;
    public static int CoolDatePickerOverlay = 2132017454;
    public static int CoolDatePickerOverlay_Fullscreen = 2132017455;
    public static int CoolPrefOverlay = 2132017456;
    public static int CoolPreference = 2132017457;
    public static int CoolPreference_Category = 2132017458;
    public static int CoolPreference_CheckBox = 2132017459;
    public static int CoolPreference_Dialog = 2132017460;
    public static int CoolPreference_Screen = 2132017461;
    public static int CoolPreference_Switch = 2132017462;
    /**
     * Theme styles. Note that CoolThemeSettingsWhite and CoolTheme_FullScreen hold values out of
     * declaration order.
     */
    public static int CoolTheme = 2132017463;
    public static int CoolThemeSettingsWhite = 2132017465;
    public static int CoolTheme_FullScreen = 2132017464;
    public static int CoolTimePickerOverlay = 2132017466;
    /**
     * Dialog button and title styles.
     */
    public static int DialogButton = 2132017467;
    public static int DialogTitle = 2132017468;
    /**
     * Floating action button styles, including record and red variants.
     */
    public static int FabStyle = 2132017505;
    public static int FabStyleRecord = 2132017506;
    public static int FabStyleRed = 2132017507;
    /**
     * Themes for the file picker and its alert dialog.
     */
    public static int FilePickerAlertDialogTheme = 2132017508;
    public static int FilePickerThemes = 2132017509;
    public static int GlobalLoaderDialogStyle = 2132017512;
    /**
     * Styles for rows in the more section and its label.
     */
    public static int MoreRow = 2132017533;
    public static int MoreRowChevron = 2132017534;
    public static int MoreRowDivider = 2132017535;
    public static int MoreRowIcon = 2132017536;
    public static int MoreRowTitle = 2132017537;
    public static int MoreSectionLabel = 2132017538;
    /**
     * Style for the active navigation indicator.
     */
    public static int NavActiveIndicator = 2132017539;
    /**
     * Styles for negative and positive buttons, including a variant used in the warning dialog.
     */
    public static int NegativeButtonStyle = 2132017540;
    public static int NegativeButtonStyleForWarnDialog = 2132017541;
    /**
     * Styles for the permission row card, content, icon, text, title and subtitle.
     */
    public static int PermissionRowCard = 2132017548;
    public static int PermissionRowContent = 2132017549;
    public static int PermissionRowIcon = 2132017550;
    public static int PermissionRowSubtitle = 2132017551;
    public static int PermissionRowText = 2132017552;
    public static int PermissionRowTitle = 2132017553;
    public static int PositiveButtonStyle = 2132017568;
    /**
     * Styles for quick-action items and labels.
     */
    public static int QuickActionItem = 2132017600;
    public static int QuickActionLabel = 2132017601;
    public static int Transparent = 2132018028;
    public static int windowAnimationTransition = 2132018453;
}
