package com.garvabex.secretvideorecorderhd.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.garvabex.secretvideorecorderhd.R;

/**
 * Loader dialog shown by GlobalLoaderHelper: a spinner in the colour of KEY_COLOR_RES (a
 * ColorStyle ordinal), the KEY_MESSAGE string and, unless it is -1, the KEY_ACTION_TEXT string.
 */
public class GlobalLoaderFragment extends DialogFragment {

  public enum ColorStyle { RED_LOADER }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = requireContext();
    Bundle args = requireArguments();
    int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setGravity(Gravity.CENTER);
    column.setPadding(padding, padding, padding, padding);
    ProgressBar progress = new ProgressBar(context);
    if (args.getInt("KEY_COLOR_RES", -1) == ColorStyle.RED_LOADER.ordinal()) {
      progress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
    }
    column.addView(progress);
    TextView message = new TextView(context);
    message.setText(args.getInt("KEY_MESSAGE"));
    column.addView(message);
    int actionText = args.getInt("KEY_ACTION_TEXT", -1);
    if (actionText != -1) {
      TextView action = new TextView(context);
      action.setText(actionText);
      column.addView(action);
    }
    return column;
  }
}
