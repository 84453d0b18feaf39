/*
 * Menu resource ids held as static int fields, each annotated @MenuRes so lint checks where they
 * are used. The fields are not final, so they can be reassigned at runtime.
 */
package unnamed;

import androidx.annotation.MenuRes;

public abstract class MenuIds {

    @MenuRes
    public static int menu_bottom_nav = 2131689474;

    @MenuRes
    public static int menu_cloud = 2131689475;

    @MenuRes
    public static int menu_cloud_actions = 2131689476;

    @MenuRes
    public static int menu_cloud_item = 2131689477;

    @MenuRes
    public static int menu_files = 2131689478;

    @MenuRes
    public static int menu_main = 2131689479;

    @MenuRes
    public static int menu_scheduler = 2131689480;

    @MenuRes
    public static int menu_settings_search = 2131689481;

    @MenuRes
    public static int menu_trash = 2131689482;
}
