package com.garvabex.secretvideorecorderhd.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
  public WrapContentLinearLayoutManager(Context context) {
    super(context);
  }

  public WrapContentLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
    super(context, attributeSet, i, i2);
  }

  /**
   * An IndexOutOfBoundsException during layout is passed to FirebaseCrashlytics and not rethrown, so that
   * layout pass is skipped instead of crashing.
   */
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
