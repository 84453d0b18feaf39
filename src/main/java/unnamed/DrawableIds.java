/*
 * Holds integer resource ids for a set of icons, mostly grouped as base, foreground and round
 * variants. The 29 ids rise by one from 2131755008 to 2131755036 in declaration order. The fields
 * are static but not final, so any code can reassign them at runtime.
 */
package unnamed;

public abstract class DrawableIds
{
    public static int ic_bluetooth = 2131755008;
    public static int ic_bluetooth_foreground = 2131755009;
    public static int ic_bluetooth_round = 2131755010;
    public static int ic_bvr = 2131755011;
    public static int ic_bvr_foreground = 2131755012;
    public static int ic_bvr_round = 2131755013;
    public static int ic_calendar = 2131755014;
    public static int ic_calendar_foreground = 2131755015;
    public static int ic_calendar_round = 2131755016;
    public static int ic_cpu = 2131755017;
    public static int ic_cpu_foreground = 2131755018;
    public static int ic_cpu_round = 2131755019;
    /**
     * The gas station group has only foreground and round entries and no base id.
     */
    public static int ic_gas_station_foreground = 2131755020;
    public static int ic_gas_station_round = 2131755021;
    public static int ic_launcher = 2131755022;
    public static int ic_launcher_foreground = 2131755023;
    public static int ic_launcher_round = 2131755024;
    public static int ic_location = 2131755025;
    public static int ic_location_foreground = 2131755026;
    public static int ic_location_round = 2131755027;
    public static int ic_navigation = 2131755028;
    public static int ic_navigation_foreground = 2131755029;
    public static int ic_navigation_round = 2131755030;
    /**
     * This base entry is named ic_one_touch_recorder, while its foreground and round partners
     * below use the ic_recorder prefix.
     */
    public static int ic_one_touch_recorder = 2131755031;
    public static int ic_recorder_foreground = 2131755032;
    public static int ic_recorder_round = 2131755033;
    public static int ic_sport = 2131755034;
    public static int ic_sport_foreground = 2131755035;
    public static int ic_sport_round = 2131755036;
}
