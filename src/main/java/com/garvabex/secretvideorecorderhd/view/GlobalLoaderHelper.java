package com.garvabex.secretvideorecorderhd.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public abstract class GlobalLoaderHelper {
  /**
   * At most one loader exists, found by the tag "global_loader". showNow commits at once, so an
   * immediate second call sees it. The color is stored as an ordinal, so reordering ColorStyle
   * changes its meaning, and null leaves the key absent.
   */
  public static void showGlobalLoader(AppCompatActivity activity, GlobalLoaderFragment.ColorStyle colorStyle, int message, int actionText) {
    if (!isGlobalLoaderShowing(activity)) {
      GlobalLoaderFragment globalLoaderFragment = new GlobalLoaderFragment();
      Bundle bundle = new Bundle();
      if (colorStyle != null) {
        bundle.putInt("KEY_COLOR_RES", colorStyle.ordinal());
      }
      bundle.putInt("KEY_MESSAGE", message);
      bundle.putInt("KEY_ACTION_TEXT", actionText);
      globalLoaderFragment.setArguments(bundle);
      globalLoaderFragment.setCancelable(false);
      globalLoaderFragment.showNow(activity.getSupportFragmentManager(), "global_loader");
    }
  }

  /**
   * dismissAllowingStateLoss avoids throwing when called after the activity state is saved.
   */
  public static void dismissGlobalLoader(AppCompatActivity activity) {
    DialogFragment globalLoaderFragment = (GlobalLoaderFragment) activity.getSupportFragmentManager().findFragmentByTag("global_loader");
    if (globalLoaderFragment != null) {
      globalLoaderFragment.dismissAllowingStateLoss();
    }
  }

  public static boolean isGlobalLoaderShowing(AppCompatActivity activity) {
    return ((GlobalLoaderFragment) activity.getSupportFragmentManager().findFragmentByTag("global_loader")) != null;
  }
}
