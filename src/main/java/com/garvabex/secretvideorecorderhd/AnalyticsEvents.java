/*
 * Holds the analytics event names for the referral screen, its share-link and remove-ad buttons,
 * and the one, two and three-or-more friend install milestones, as mutable public static strings.
 */
package com.garvabex.secretvideorecorderhd;

public abstract class AnalyticsEvents {

    public static String REFERRAL_OPEN_SCREEN = "referral_open_screen";
    public static String REFERRAL_SHARE_LINK_BUTTON_CLICKED = "referral_share_link_clicked";
    public static String REFERRAL_ONE_FRIEND_INSTALL = "referral_one_friend_install";
    public static String REFERRAL_TWO_FRIEND_INSTALL = "referral_two_friend_install";
    public static String REFERRAL_THREE_OR_MORE_FRIEND_INSTALL = "referral_three_friend_install";
    public static String REFERRAL_REMOVE_ADD_CLICKED = "referral_remove_ad_clicked";
}
