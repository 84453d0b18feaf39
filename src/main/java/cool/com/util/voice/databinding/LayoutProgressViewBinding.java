/*
 * Holds typed references to the children of the progress layout: a message text, five ball images,
 * three action buttons and their containers, and a background view. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by id and either returns a
 * binding or throws, naming the first id it could not find. All fields are final and set once in
 * the constructor.
 */
package cool.com.util.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.com.util.voice.R;

public final class LayoutProgressViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivProgressBall1;

  @NonNull
  public final ImageView ivProgressBall2;

  @NonNull
  public final ImageView ivProgressBall3;

  @NonNull
  public final ImageView ivProgressBall4;

  @NonNull
  public final ImageView ivProgressBall5;

  @NonNull
  public final LinearLayout llActionButtons;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llProgressBalls;

  @NonNull
  public final TextView tvProgressMessage;

  @NonNull
  public final View viewBg;

  /**
   * Stores the views it is given without any lookup or null check, so callers other than bind must
   * pass views from the same layout.
   */
  public LayoutProgressViewBinding(@NonNull FrameLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnNeutral, @NonNull Button btnPositive, @NonNull ImageView ivProgressBall1,
      @NonNull ImageView ivProgressBall2, @NonNull ImageView ivProgressBall3,
      @NonNull ImageView ivProgressBall4, @NonNull ImageView ivProgressBall5,
      @NonNull LinearLayout llActionButtons, @NonNull LinearLayout llParent,
      @NonNull LinearLayout llProgressBalls, @NonNull TextView tvProgressMessage,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.ivProgressBall1 = ivProgressBall1;
    this.ivProgressBall2 = ivProgressBall2;
    this.ivProgressBall3 = ivProgressBall3;
    this.ivProgressBall4 = ivProgressBall4;
    this.ivProgressBall5 = ivProgressBall5;
    this.llActionButtons = llActionButtons;
    this.llParent = llParent;
    this.llProgressBalls = llProgressBalls;
    this.tvProgressMessage = tvProgressMessage;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_progress_view, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; if it is true and parent is null,
      // this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name below.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding that lookup's id.
    // Reaching the return means all thirteen children were found.
    missingId: {
      id = R.id.btn_negative;
      // The lookup searches inside rootView for a view with this id, and the result is typed by
      // the local variable it is assigned to.
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_progress_ball1;
      ImageView ivProgressBall1 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBall1 == null) {
        break missingId;
      }

      id = R.id.iv_progress_ball2;
      ImageView ivProgressBall2 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBall2 == null) {
        break missingId;
      }

      id = R.id.iv_progress_ball3;
      ImageView ivProgressBall3 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBall3 == null) {
        break missingId;
      }

      id = R.id.iv_progress_ball4;
      ImageView ivProgressBall4 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBall4 == null) {
        break missingId;
      }

      id = R.id.iv_progress_ball5;
      ImageView ivProgressBall5 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBall5 == null) {
        break missingId;
      }

      id = R.id.ll_action_buttons;
      LinearLayout llActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llActionButtons == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.ll_progress_balls;
      LinearLayout llProgressBalls = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBalls == null) {
        break missingId;
      }

      id = R.id.tv_progress_message;
      TextView tvProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // Every lookup above has succeeded by this point, so every constructor argument is non-null.
      return new LayoutProgressViewBinding((FrameLayout) rootView, btnNegative, btnNeutral,
          btnPositive, ivProgressBall1, ivProgressBall2, ivProgressBall3, ivProgressBall4,
          ivProgressBall5, llActionButtons, llParent, llProgressBalls, tvProgressMessage, viewBg);
    }
    // Turns the numeric id into its full resource name. For example, if btn_negative is found but
    // btn_neutral is not, id still holds R.id.btn_neutral and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
