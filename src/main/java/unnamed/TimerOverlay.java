/*
 * Shows a draggable floating elapsed-time control in an overlay window: a small round bubble that,
 * when tapped, swaps to a wider panel with the time, a pause/resume toggle and a stop button. show
 * builds the view tree once and adds it to the WindowManager, updateTimer pushes text and paused
 * state into it, and removeOverlay detaches it and drops every view reference so show can build
 * again. expand and collapse switch between the two forms and drive two delayed main-thread tasks:
 * the panel closes itself after 4 s, and the bubble dims 2.5 s after it shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class TimerOverlay {
   public static final Companion Companion = new Companion(null);
   public static final int STABILITY = 8;
   /**
    * Pixels per dp, read once at construction and used by dp for every size in the layout.
    */
   public final float density;
   public final Context context;
   /**
    * Root of the overlay window; non-null only between a successful show and removeOverlay, and
    * show does nothing while it is set.
    */
   public FrameLayout overlayLayout;
   public View bubbleView;
   public LinearLayout expandedLayout;
   public View recordDot;
   public TextView elapsedView;
   public TextView toggleView;
   /**
    * The same params object the touch listener moves, kept so updateLayout re-applies the current
    * position after a size change.
    */
   public android.view.WindowManager.LayoutParams layoutParams;
   public final WindowManager windowManager;
   /**
    * Bound to the main looper so the hide and fade tasks run on the UI thread that owns the views.
    */
   public final Handler handler;
   public final Runnable hideBubbleTask;
   public final Runnable fadeTask;
   /**
    * True while the expanded panel is showing and the bubble is hidden; expand sets it and
    * collapse clears it.
    */
   public boolean isCollapsed;
   /**
    * Last text given to updateTimer, used to fill the elapsed view when show builds it later.
    */
   public String elapsedText;
   /**
    * Set only by updateTimer; the toggle button reads it to choose between the resume and pause
    * callbacks.
    */
   public boolean isPaused;

   public TimerOverlay(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.windowManager = context.getSystemService(WindowManager.class);
      this.density = context.getResources().getDisplayMetrics().density;
      this.handler = new Handler(Looper.getMainLooper());
      this.elapsedText = "00:00";
      // Each task is created once and kept in a field so removeCallbacks can match and cancel the
      // exact instance posted earlier.
      this.hideBubbleTask = () -> TimerOverlay.runHideBubbleTask(TimerOverlay.this);
      this.fadeTask = () -> TimerOverlay.runFadeTask(TimerOverlay.this);
   }

   public static final void runHideBubbleTask(TimerOverlay overlay) {
      overlay.collapse();
   }

   /**
    * Animates the bubble to 30% opacity over 400 ms; cancelFade stops this and restores full
    * opacity.
    */
   public static final void runFadeTask(TimerOverlay overlay) {
      View bubble = overlay.bubbleView;
      if (bubble != null) {
         ViewPropertyAnimator animator = bubble.animate();
         if (animator != null) {
            ViewPropertyAnimator fading = animator.alpha(0.3F);
            if (fading != null) {
               ViewPropertyAnimator timed = fading.setDuration(400L);
               if (timed != null) {
                  timed.start();
               }
            }
         }
      }
   }

   /**
    * Calls onResume if the last updateTimer reported paused, otherwise onPause, then restarts the
    * 4 s auto-close so the panel stays open after the tap. The label changes only when the caller
    * reports the new state through updateTimer.
    */
   public static final void onControlClick(TimerOverlay overlay, Function0<Unit> onResume, Function0<Unit> onPause, View view) {
      if (overlay.isPaused) {
         onResume.invoke();
      } else {
         onPause.invoke();
      }

      overlay.scheduleHide();
   }

   /**
    * Only forwards to the callback and leaves the overlay in place, so removing it is up to the
    * caller.
    */
   public static final void onStopClick(Function0<Unit> onStop, View view) {
      onStop.invoke();
   }

   // Drags the overlay once the finger moves beyond the touch slop; a plain tap toggles the expanded state.
   public static final boolean onTouchDrag(Ref.FloatRef startRawX, Ref.FloatRef startRawY, Ref.IntRef startParamX, android.view.WindowManager.LayoutParams params,
         Ref.IntRef startParamY, Ref.BooleanRef isDrag, TimerOverlay overlay, int touchSlop, FrameLayout root, View view, MotionEvent event) {
      int actionMasked = event.getActionMasked();
      // Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; any other action, such as a
      // cancel, changes nothing.
      if (actionMasked != 0) {
         if (actionMasked != 1) {
            if (actionMasked == 2) {
               // Deltas come from raw screen coordinates recorded at the down event, so they stay
               // correct while the window itself moves.
               float deltaX = event.getRawX() - startRawX.element;
               float deltaY = event.getRawY() - startRawY.element;
               // Once a gesture passes the slop on either axis it stays a drag until the next down
               // event, even if the finger returns near the start.
               if (!isDrag.element) {
                  float absX = Math.abs(deltaX);
                  float slop = touchSlop;
                  if (absX > slop || Math.abs(deltaY) > slop) {
                     isDrag.element = true;
                  }
               }

               if (isDrag.element) {
                  DisplayMetrics displayMetrics = overlay.context.getResources().getDisplayMetrics();
                  // Keeps the window on screen: x runs from 0 to screen width minus overlay width,
                  // floored at 0 for an overlay wider than the screen. For example width 1080 and
                  // overlay 200 give maxX 880, so a start of 800 moved by 150 lands at 880, not
                  // 950.
                  int maxX = RangesKt.coerceAtLeast(displayMetrics.widthPixels - root.getWidth(), 0);
                  int maxY = RangesKt.coerceAtLeast(displayMetrics.heightPixels - root.getHeight(), 0);
                  params.x = RangesKt.coerceIn(MathKt.roundToInt(startParamX.element + deltaX), 0, maxX);
                  params.y = RangesKt.coerceIn(MathKt.roundToInt(startParamY.element + deltaY), 0, maxY);
                  // Window manager failures, for example when the view is no longer attached, are
                  // swallowed and the move is skipped.
                  try {
                     overlay.windowManager.updateViewLayout(root, params);
                  } catch (Throwable error) {
                  }
               }
            }
         } else {
            // A tap without drag toggles: it closes the panel when open and opens it when only the
            // bubble shows.
            if (!isDrag.element) {
               if (overlay.isCollapsed) {
                  overlay.collapse();
               } else {
                  overlay.expand();
               }
            } else if (overlay.isCollapsed) {
               // Dragging the open panel restarts its auto-close, which the down event cancelled.
               overlay.scheduleHide();
            }

            // Whenever the bubble ends up showing, its dim timer is restarted, since the down
            // event cancelled it.
            if (!overlay.isCollapsed) {
               overlay.scheduleFade();
            }
         }
      } else {
         // Records the starting finger and window positions for the move deltas, clears the drag
         // flag, stops both timers and keeps the bubble at full opacity while touched.
         startRawX.element = event.getRawX();
         startRawY.element = event.getRawY();
         startParamX.element = params.x;
         startParamY.element = params.y;
         isDrag.element = false;
         overlay.handler.removeCallbacks(overlay.hideBubbleTask);
         overlay.cancelFade();
      }

      // Every event is consumed so the root keeps receiving the whole gesture.
      return true;
   }

   /**
    * Rounds to the nearest pixel, for example density 2.75 turns 14 into 38.5, giving 39.
    */
   public final int dp(int value) {
      return MathKt.roundToInt(value * this.density);
   }

   public final void show(final Function0<Unit> onPause, final Function0<Unit> onResume, final Function0<Unit> onStop) {
      Intrinsics.checkNotNullParameter(onPause, "onPause");
      Intrinsics.checkNotNullParameter(onResume, "onResume");
      Intrinsics.checkNotNullParameter(onStop, "onStop");
      // Calling show again while the overlay exists does nothing, so the callbacks from the first
      // successful call stay in effect.
      if (this.overlayLayout != null) {
      } else {
         // Collapsed form: a 44 dp dark circle with a centered 14 dp red dot.
         FrameLayout bubbleLayout = new FrameLayout(this.context);
         GradientDrawable bubbleBg = new GradientDrawable();
         bubbleBg.setShape(1);
         bubbleBg.setColor(Color.parseColor("#CC000000"));
         bubbleLayout.setBackground(bubbleBg);
         View bubbleDot = new View(bubbleLayout.getContext());
         GradientDrawable dotBg = new GradientDrawable();
         dotBg.setShape(1);
         dotBg.setColor(Color.parseColor("#F44336"));
         bubbleDot.setBackground(dotBg);
         bubbleLayout.addView(bubbleDot, new FrameLayout.LayoutParams(this.dp(14), this.dp(14), 17));
         View recordIndicator = new View(this.context);
         GradientDrawable recordBg = new GradientDrawable();
         recordBg.setShape(1);
         recordBg.setColor(Color.parseColor("#F44336"));
         recordIndicator.setBackground(recordBg);
         TextView elapsedTime = new TextView(this.context);
         elapsedTime.setText(this.elapsedText);
         elapsedTime.setTextColor(-1);
         elapsedTime.setTextSize(14.0F);
         elapsedTime.setTypeface(Typeface.MONOSPACE);
         elapsedTime.setPadding(this.dp(8), 0, this.dp(8), 0);
         TextView pauseButton = this.createButton("❚❚", -1);
         TextView stopButton = this.createButton("■", Color.parseColor("#F44336"));
         // Horizontal row, vertically centered, that starts GONE so only the bubble shows at
         // first.
         LinearLayout expandedLayout = new LinearLayout(this.context);
         expandedLayout.setOrientation(0);
         expandedLayout.setGravity(16);
         expandedLayout.setVisibility(8);
         expandedLayout.setPadding(this.dp(12), this.dp(8), this.dp(12), this.dp(8));
         GradientDrawable expandedBg = new GradientDrawable();
         expandedBg.setCornerRadius(this.dp(24));
         expandedBg.setColor(Color.parseColor("#CC000000"));
         expandedLayout.setBackground(expandedBg);
         expandedLayout.addView(recordIndicator, new LinearLayout.LayoutParams(this.dp(10), this.dp(10)));
         expandedLayout.addView(elapsedTime);
         expandedLayout.addView(pauseButton, new LinearLayout.LayoutParams(this.dp(40), this.dp(32)));
         expandedLayout.addView(stopButton, new LinearLayout.LayoutParams(this.dp(40), this.dp(32)));
         pauseButton.setOnClickListener((v) -> onControlClick(this, onResume, onPause, v));
         stopButton.setOnClickListener((v) -> onStopClick(onStop, v));
         // Both forms share one wrap-content root; whichever is visible sets the window size,
         // which is why expand and collapse call updateLayout.
         final FrameLayout root = new FrameLayout(this.context);
         root.addView(expandedLayout);
         root.addView(bubbleLayout, new FrameLayout.LayoutParams(this.dp(44), this.dp(44)));
         // Wrap-content, translucent application-overlay window that takes no key focus, so input
         // still reaches the app behind; top-start gravity makes x and y offsets from the top-left
         // corner, starting at 16 dp by 96 dp.
         final android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(-2, -2, 2038, 520, -3);
         params.gravity = 8388659;
         params.x = this.dp(16);
         params.y = this.dp(96);
         // Per-gesture state kept in Ref holders so the listener lambda can update values that
         // persist across touch events.
         final Ref.FloatRef startRawX = new Ref.FloatRef();
         final Ref.FloatRef startRawY = new Ref.FloatRef();
         final Ref.IntRef startParamX = new Ref.IntRef();
         final Ref.IntRef startParamY = new Ref.IntRef();
         final Ref.BooleanRef isDrag = new Ref.BooleanRef();
         // The finger must move more than 6 dp from the down point before the gesture counts as a
         // drag.
         final int touchSlop = this.dp(6);
         root.setOnTouchListener((v, event) -> onTouchDrag(startRawX, startRawY, startParamX, params, startParamY, isDrag, this, touchSlop, root, v, event));
         // If adding the window fails, show returns before storing any view, so overlayLayout
         // stays null and a later show builds everything again.
         try {
            this.windowManager.addView(root, params);
         } catch (Throwable error) {
            return;
         }

         // Views are stored only after the window is attached; the other methods treat null views
         // as not shown.
         this.overlayLayout = root;
         this.bubbleView = bubbleLayout;
         this.expandedLayout = expandedLayout;
         this.recordDot = recordIndicator;
         this.elapsedView = elapsedTime;
         this.toggleView = pauseButton;
         this.layoutParams = params;
         // Starts the 2.5 s dim timer for the freshly shown bubble.
         this.scheduleFade();
      }
   }

   /**
    * Stores the text and paused flag even with no overlay shown, so a later show and the toggle
    * handler see the latest values; while shown it also updates the time, swaps the toggle glyph
    * and dims the red dot to 40% when paused.
    */
   public final void updateTimer(String elapsedText, boolean isPaused) {
      Intrinsics.checkNotNullParameter(elapsedText, "elapsedText");
      this.elapsedText = elapsedText;
      this.isPaused = isPaused;
      TextView elapsed = this.elapsedView;
      if (elapsed != null) {
         elapsed.setText(elapsedText);
      }

      TextView toggle = this.toggleView;
      if (toggle != null) {
         toggle.setText(isPaused ? "▶" : "❚❚");
      }

      View dot = this.recordDot;
      if (dot != null) {
         dot.setAlpha(isPaused ? 0.4F : 1.0F);
      }

   }

   /**
    * Cancels both pending tasks first so neither runs against views being removed, then detaches
    * the window, ignoring failures, and clears the view references so show can rebuild.
    */
   public final void removeOverlay() {
      this.handler.removeCallbacks(this.hideBubbleTask);
      this.handler.removeCallbacks(this.fadeTask);
      FrameLayout root = this.overlayLayout;
      if (root != null) {
         try {
            this.windowManager.removeView(root);
         } catch (Throwable error) {
         }

      }

      this.overlayLayout = null;
      this.bubbleView = null;
      this.expandedLayout = null;
      this.recordDot = null;
      this.elapsedView = null;
      this.toggleView = null;
      this.layoutParams = null;
   }

   /**
    * Shared styling for the panel's glyph buttons: centered 16 sp label on a rounded, faintly
    * white background.
    */
   public final TextView createButton(String label, int textColor) {
      TextView button = new TextView(this.context);
      button.setText(label);
      button.setTextColor(textColor);
      button.setTextSize(16.0F);
      button.setGravity(17);
      button.setClickable(true);
      button.setFocusable(true);
      GradientDrawable bg = new GradientDrawable();
      bg.setCornerRadius(this.dp(16));
      bg.setColor(Color.parseColor("#22FFFFFF"));
      button.setBackground(bg);
      return button;
   }

   /**
    * Does nothing if the panel is already open. A pending dim is dropped because the bubble is
    * hidden, the window is re-laid out for the wider content and the 4 s auto-close starts.
    */
   public final void expand() {
      if (this.isCollapsed) {
      } else {
         this.isCollapsed = true;
         this.handler.removeCallbacks(this.fadeTask);
         View bubble = this.bubbleView;
         if (bubble != null) {
            bubble.setVisibility(8);
         }

         View expanded = this.expandedLayout;
         if (expanded != null) {
            expanded.setVisibility(0);
         }

         this.updateLayout();
         this.scheduleHide();
      }
   }

   /**
    * Does nothing unless the panel is open. The bubble is reset to full opacity before it
    * reappears, and its dim timer restarts.
    */
   public final void collapse() {
      if (!this.isCollapsed) {
      } else {
         this.isCollapsed = false;
         this.handler.removeCallbacks(this.hideBubbleTask);
         View expanded = this.expandedLayout;
         if (expanded != null) {
            expanded.setVisibility(8);
         }

         View bubble = this.bubbleView;
         if (bubble != null) {
            bubble.setVisibility(0);
         }

         bubble = this.bubbleView;
         if (bubble != null) {
            bubble.setAlpha(1.0F);
         }

         this.updateLayout();
         this.scheduleFade();
      }
   }

   /**
    * Removing before posting keeps at most one pending auto-close and restarts the 4 s countdown
    * on each call.
    */
   public final void scheduleHide() {
      this.handler.removeCallbacks(this.hideBubbleTask);
      this.handler.postDelayed(this.hideBubbleTask, 4000L);
   }

   /**
    * Schedules only while the bubble is showing; with the panel open the call does nothing. Like
    * scheduleHide it replaces any pending run.
    */
   public final void scheduleFade() {
      if (this.isCollapsed) {
      } else {
         this.handler.removeCallbacks(this.fadeTask);
         this.handler.postDelayed(this.fadeTask, 2500L);
      }
   }

   /**
    * Drops a pending dim, stops a fade already running and restores full opacity at once.
    */
   public final void cancelFade() {
      this.handler.removeCallbacks(this.fadeTask);
      View bubble = this.bubbleView;
      if (bubble != null) {
         ViewPropertyAnimator animator = bubble.animate();
         if (animator != null) {
            animator.cancel();
         }
      }

      bubble = this.bubbleView;
      if (bubble != null) {
         bubble.setAlpha(1.0F);
      }

   }

   /**
    * Re-applies the stored params so the window re-measures after a visibility change; does
    * nothing before show or after removeOverlay, and ignores window manager failures.
    */
   public final void updateLayout() {
      FrameLayout root = this.overlayLayout;
      if (root != null) {
         android.view.WindowManager.LayoutParams params = this.layoutParams;
         if (params != null) {
            try {
               this.windowManager.updateViewLayout(root, params);
            } catch (Throwable error) {
            }
         }
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
