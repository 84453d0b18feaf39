/*
 * Shows, checks for and dismisses one non-cancelable loader dialog fragment in an activity, with
 * all three methods finding it by the same fragment-manager tag. Showing checks first, so a second
 * show call while a loader is attached does nothing.
 */
package com.garvabex.secretvideorecorderhd.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class GlobalLoaderUtil {

    public static void showGlobalLoader(AppCompatActivity activity, GlobalLoaderFragment.ColorStyle colorStyle, int msgRes, int actionTextRes) {
        if (!isShowingGlobalLoader(activity)) {
            GlobalLoaderFragment dialogFragment = new GlobalLoaderFragment();
            Bundle dialogArgs = new Bundle();
            if (colorStyle != null) {
                // The style is stored as its enum ordinal, so reordering the enum changes which
                // style a stored value means; a null style just leaves the key out.
                dialogArgs.putInt("KEY_COLOR_RES", colorStyle.ordinal());
            }
            dialogArgs.putInt("KEY_MESSAGE", msgRes);
            dialogArgs.putInt("KEY_ACTION_TEXT", actionTextRes);
            dialogFragment.setArguments(dialogArgs);
            dialogFragment.setCancelable(false);
            // showNow commits at once, so the tag lookup in isShowingGlobalLoader finds the
            // fragment right after this call returns.
            dialogFragment.showNow(activity.getSupportFragmentManager(), "global_loader");
        }
    }

    public static boolean isShowingGlobalLoader(AppCompatActivity activity) {
        GlobalLoaderFragment dialogFragment = (GlobalLoaderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("global_loader");
        return dialogFragment != null;
    }

    public static void hideGlobalLoader(AppCompatActivity activity) {
        GlobalLoaderFragment dialogFragment = (GlobalLoaderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("global_loader");
        if (dialogFragment != null) {
            // Dismissing this way still works after the activity has saved its state, when a plain
            // dismiss could throw.
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}
