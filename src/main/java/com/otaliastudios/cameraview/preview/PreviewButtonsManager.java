/*
 * Builds and drives the on-screen controls of a camera preview overlay that lives in its own
 * window. It offers a draggable small preview with stop and close buttons, and a full preview with
 * a bottom bar of three round buttons, a top-right settings button and a separate stop-record
 * button. attachTo must run first: it creates each view once inside the given container, then
 * applyState shows only the views that belong to the current State. Every button click ends in
 * handleButtonClick, which forwards it to the owner's PreviewButtonsCallbacks. A shared input
 * lock, taken on each click and on entering either full-preview state, disables and dims the
 * controls for one second so repeated taps are dropped.
 */
package com.otaliastudios.cameraview.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PreviewButtonsManager {

    /** Provides whether we're currently in small preview mode. */
    @SuppressWarnings("unused")
    public interface SmallPreviewProvider {
        boolean isSmallPreview();
    }
    /** Provides whether stop should be enabled. */
    @SuppressWarnings("unused")
    public interface StopEnabledProvider {
        boolean isStopEnabled();
    }
    // -------------------------------
    // States
    // -------------------------------
    public enum State {
        /** Nothing on screen. */
        INACTIVE,
        /** Small preview: show stop + close. */
        SMALL_PREVIEW,
        /** Normal preview: show translucent bar (3 buttons). No stop visible. */
        NORMAL_PREVIEW_NOT_RECORDING,
        /** Normal preview: recording started, bar is replaced by stop button. */
        NORMAL_PREVIEW_RECORDING
    }
    // -------------------------------
    // Callbacks to owner
    // -------------------------------
    public interface PreviewButtonsCallbacks {
        /**
         * Called from handleButtonClick, only after the shared input lock has been taken for that
         * click.
         */
        void onPreviewCloseButtonClicked();
        void onStartRecordingButtonClicked();
        /**
         * Fired both by the small-preview stop button and by the full-preview stop-record button.
         */
        void onStopRecordingButtonClicked();
        void onPreviewVisibilityButtonClicked();
        void onCameraFaceButtonClicked();
        void onCameraSettingsButtonClicked();
    }

    private final Context context;
    /**
     * Used only to move the host window while the small preview is dragged.
     */
    private final WindowManager windowManager;
    private final PreviewButtonsCallbacks callbacks;

    // State
    private State currentState = State.INACTIVE;
    /**
     * Icon resources read when the buttons are first built; the setters also push new values into
     * buttons that already exist.
     */
    private int stopDrawableRes  = R.drawable.icon_small_preview_stop;
    private int closeDrawableRes = R.drawable.icon_small_preview_close;
    private int previewVisibilityDrawable   = R.drawable.icon_normar_preview_show; // <- ojo: recurso declarado como icon_normar_preview_show
    private int recordStartDrawable         = R.drawable.icon_normal_preview_start_record;
    private int cameraFaceDrawable          = R.drawable.icon_normar_preview_face; // <- ojo: icon_normar_preview_face
    private int cameraSettingsDrawable      = R.drawable.icon_normal_preview_settings;
    private int recordStopDrawable = R.drawable.icon_normal_preview_stop_record;

    // Dragging
    private float currentX, currentY;


    // Views
    private ViewGroup host;

    // Small preview buttons
    private ImageButton stopButton, dismissButton;

    // Normal preview buttons
    private LinearLayout bottomBar;
    private ImageButton previewVisibilityBtn, cameraFaceBtn, recordStartBtn;
    private ImageButton cameraSettingsBtn; // top-right
    private View bottomScrim;
    private ImageButton recordStopBtn;

    /**
     * How long the shared input lock stays held after tryAcquireClickLock succeeds; mainHandler
     * schedules the release.
     */
    private static final long CLICK_COOLDOWN_MS = 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the cooldown runs; compareAndSet lets only the first caller take it.
     */
    private final AtomicBoolean inputLocked = new AtomicBoolean(false);

    // Press feedback
    private static final float PRESSED_SCALE = 0.92f;
    private static final float NORMAL_SCALE  = 1.00f;
    private static final float PRESSED_ALPHA = 0.75f;
    private static final float NORMAL_ALPHA  = 1.00f;

    /**
     * Gives a button a quick shrink-and-fade on press and restores it on release or cancel.
     * Returning false leaves the event unconsumed, so the button's own click handling and its
     * OnClickListener still run. The framework runs touch listeners only for enabled views, so
     * buttons kept disabled in small preview never animate through this path; setPressedVisual
     * covers them.
     */
    private void applyPressedFeedback(@NonNull View v) {
        v.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.animate()
                            .scaleX(PRESSED_SCALE)
                            .scaleY(PRESSED_SCALE)
                            .alpha(PRESSED_ALPHA)
                            .setDuration(60)
                            .start();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate()
                            .scaleX(NORMAL_SCALE)
                            .scaleY(NORMAL_SCALE)
                            .alpha(NORMAL_ALPHA)
                            .setDuration(70)
                            .start();
                    break;
            }
            return false; // IMPORTANT: do not consume the event
        });
    }

    /**
     * The small-preview button under the current press, or null; the host's drag listener sets and
     * clears it so the pressed look follows the finger.
     */
    private View pressedTarget = null; // botón actualmente "hundido"

    /**
     * Edge lengths in dp for the side buttons and for the larger record buttons.
     */
    private static final int SECONDARY_SIZE_DP = 52;
    private static final int PRIMARY_SIZE_DP   = 72;

    /**
     * Primary buttons get the record background and 20 dp padding, secondary ones the translucent
     * background and 15 dp. Clearing the background tint keeps the drawable's own colors, and the
     * white color filter turns every icon white.
     */
    private ImageButton createCircleButton(@DrawableRes int icon, boolean isPrimary) {
        ImageButton btn = new ImageButton(context);
        btn.setBackgroundResource(isPrimary ? R.drawable.bg_circle_record
                : R.drawable.bg_circle_translucent);
        btn.setImageResource(icon);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn.setBackgroundTintList(null);
        btn.setColorFilter(Color.WHITE);
        int p = dpToPx(isPrimary ? 20 : 15);
        btn.setPadding(p, p, p, p);
        return btn;
    }

    /**
     * Only stores its arguments; no views exist until attachTo.
     */
    public PreviewButtonsManager(Context context,
                                 WindowManager windowManager,
                                 PreviewButtonsCallbacks callbacks) {
        this.context = context;
        this.windowManager = windowManager;
        this.callbacks = callbacks;
    }

    // -------------------------------
    // Public API
    // -------------------------------
    public void attachTo(ViewGroup container) {
        // The add order sets the drawing order: the scrim goes in first, so every later control
        // draws above it. Each ensure call skips views that already exist, so a second attach adds
        // no duplicates.
        this.host = container;
        ensureScrim(container);
        ensureSmallPreviewButtons(container);
        ensureBottomBar(container);
        ensureCameraSettingsButton(container);
        ensureRecordStopButton(container);

        // The container must stay clickable so it can take the touches that the disabled
        // small-preview buttons let through.
        container.setClickable(true);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        applyState();
        // While dragging, the listener casts the container's layout params to
        // WindowManager.LayoutParams, so the container must be a view added directly to
        // windowManager.
        attachDragAndClick(container);
    }

    public State getState() { return currentState; }

    /** @noinspection unused*/
    public void setState(@NonNull State state) {
        // Setting the same state again does nothing, so the one-second lock in applyState is not
        // taken again.
        if (state == currentState) return;
        currentState = state;
        applyState();
    }

    /** @noinspection unused*/
    public void setDrawables(@DrawableRes int stopRes, @DrawableRes int closeRes) {
        // Stored for buttons created later, and pushed into any button that already exists.
        this.stopDrawableRes = stopRes;
        this.closeDrawableRes = closeRes;
        if (stopButton != null)   stopButton.setImageResource(stopRes);
        if (dismissButton != null) dismissButton.setImageResource(closeRes);
    }

    /** @noinspection unused*/
    public void setBottomBarDrawables(@DrawableRes int showHide,
                                      @DrawableRes int record,
                                      @DrawableRes int face,
                                      @DrawableRes int settings) {
        // The stop-record icon is not covered here and keeps its field value.
        this.previewVisibilityDrawable = showHide;
        this.recordStartDrawable = record;
        this.cameraFaceDrawable = face;
        this.cameraSettingsDrawable = settings;

        if (previewVisibilityBtn != null) previewVisibilityBtn.setImageResource(previewVisibilityDrawable);
        if (recordStartBtn != null)         recordStartBtn.setImageResource(recordStartDrawable);
        if (cameraFaceBtn != null)          cameraFaceBtn.setImageResource(cameraFaceDrawable);
        if (cameraSettingsBtn != null)      cameraSettingsBtn.setImageResource(cameraSettingsDrawable);
    }

    /** @noinspection unused*/
    public void hideAll() {
        // Zeroing the drag position means the next drag measures its offset from (0, 0) rather
        // than from the last dragged spot.
        setState(State.INACTIVE);
        resetDragPosition();
    }

    /**
     * Reports whether an event, in root's coordinates, lands on any control that is visible,
     * enabled and clickable right now. Hidden buttons, buttons disabled by the input lock and the
     * small-preview buttons, which stay disabled in that state, all answer false.
     */
    public boolean isTouchOnInteractiveChild(MotionEvent ev, ViewGroup root) {
        return isTouchInside(root, ev, stopButton)
                || isTouchInside(root, ev, dismissButton)
                || isTouchInside(root, ev, previewVisibilityBtn)   // hide
                || isTouchInside(root, ev, recordStartBtn)         // start
                || isTouchInside(root, ev, cameraFaceBtn)          // switch cam
                || isTouchInside(root, ev, cameraSettingsBtn)      // settings
                || isTouchInside(root, ev, recordStopBtn);
    }

    /**
     * Starts from a blank slate on every call: it hides all six views, disables and unclicks every
     * descendant of host, then re-enables host itself so it keeps receiving touches. Each case
     * then turns on only its own views.
     */
    private void applyState() {
        setVisible(stopButton, View.GONE);
        setVisible(dismissButton, View.GONE);
        setVisible(bottomBar, View.GONE);
        setVisible(cameraSettingsBtn, View.GONE);
        setVisible(recordStopBtn, View.GONE);
        setVisible(bottomScrim, View.GONE);

        if (host != null) {
            setEnabledRecursive(host, false);
            host.setEnabled(true);
            host.setClickable(true);
        }

        switch (currentState) {
            case SMALL_PREVIEW:
                setVisible(stopButton, View.VISIBLE);
                setVisible(dismissButton, View.VISIBLE);

                // Shown but disabled and non-clickable, so touches fall through to host. Its drag
                // listener hit-tests these two buttons itself, which lets one press become either
                // a click or a window drag.
                if (stopButton != null)   { stopButton.setEnabled(false);   stopButton.setClickable(false); }
                if (dismissButton != null){ dismissButton.setEnabled(false);dismissButton.setClickable(false); }

                // Moving each view to the end of its parent's child list makes it draw and
                // hit-test above its siblings.
                bringToFrontSafe(stopButton);
                bringToFrontSafe(dismissButton);
                break;

            case NORMAL_PREVIEW_NOT_RECORDING:
                setVisible(bottomScrim, View.VISIBLE);
                setVisible(bottomBar, View.VISIBLE);
                setVisible(cameraSettingsBtn, View.VISIBLE);

                // These enables hold only when the lock below is already held by someone else.
                setEnabled(previewVisibilityBtn, true);
                setEnabled(recordStartBtn, true);
                setEnabled(cameraFaceBtn, true);
                setEnabled(cameraSettingsBtn, true);

                bringToFrontSafe(bottomBar);
                bringToFrontSafe(cameraSettingsBtn);

                // When the lock is free this takes it, and setLockVisual disables and dims every
                // control again, so the new bar accepts taps only after CLICK_COOLDOWN_MS.
                tryAcquireClickLock();
                break;

            // The stop-record button takes the spot of the bar's record button; the scrim stays,
            // while the bar and the settings button remain hidden.
            case NORMAL_PREVIEW_RECORDING:
                setVisible(bottomScrim, View.VISIBLE);
                setVisible(recordStopBtn, View.VISIBLE);
                setEnabled(recordStopBtn, true);
                bringToFrontSafe(recordStopBtn);
                tryAcquireClickLock();
                break;

            // INACTIVE leaves every view hidden and disabled except host.
            case INACTIVE:
            default:
                break;
        }
    }

    private ImageButton createBarButton(@DrawableRes int icon) {
        return createCircleButton(icon, false);
    }

    /**
     * Installs the host's touch listener, which acts only in SMALL_PREVIEW; in every other state
     * it returns false so the full-preview buttons get their own touches. clickLock is a flag
     * private to this listener and separate from inputLocked: after a click it stays false for 500
     * ms, and the click must still win the one-second lock in handleButtonClick.
     */
    private void attachDragAndClick(@NonNull View view) {
        final int touchSlop =
                ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        final boolean[] clickLock = { true };

        view.setOnTouchListener(new View.OnTouchListener() {
            float startTouchX, startTouchY;
            float dx, dy;
            boolean moving;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Returning false leaves the event to normal dispatch; on up or cancel only the
                // pressed look is cleared.
                if (currentState != State.SMALL_PREVIEW) {
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        clearPressedVisual();
                    }
                    return false;
                }

                // These coordinates are relative to host, the same frame as the buttons' getLeft
                // and getTop, because both small buttons are direct children of host.
                final int localX = (int) ev.getX();
                final int localY = (int) ev.getY();

                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        startTouchX = ev.getRawX();
                        startTouchY = ev.getRawY();
                        // The offset between the stored window position and the finger's screen
                        // position stays fixed for the whole drag. Example: window at x = 100 and
                        // finger down at raw x = 300 give dx = -200; moving the finger to 350 puts
                        // the window at 150.
                        dx = currentX - startTouchX;
                        dy = currentY - startTouchY;
                        moving = false;

                        pressedTarget = hitWhichSmallButton(localX, localY);
                        setPressedVisual(pressedTarget, true);
                        // Returning true on down claims the whole gesture for host, so the move
                        // and up events that follow come here.
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (!moving) {
                            float mx = ev.getRawX() - startTouchX;
                            float my = ev.getRawY() - startTouchY;
                            // Compares squared distances to avoid a square root. With a slop of 16
                            // px the limit is 256: a move of (10, 12) gives 244 and is still a
                            // press, while (12, 12) gives 288 and starts a drag. Once the limit is
                            // passed the pressed look is dropped and no click can follow.
                            if ((mx * mx + my * my) > (touchSlop * touchSlop)) {
                                moving = true;
                                setPressedVisual(pressedTarget, false);
                            }
                        }
                        if (moving) {
                            currentX = ev.getRawX() + dx;
                            currentY = ev.getRawY() + dy;

                            // The cast works only when host's layout params are window params;
                            // width and height are set to the view's current size so the update
                            // changes only the position.
                            WindowManager.LayoutParams p =
                                    (WindowManager.LayoutParams) view.getLayoutParams();
                            p.x = (int) currentX;
                            p.y = (int) currentY;
                            p.height = v.getHeight();
                            p.width = v.getWidth();
                            windowManager.updateViewLayout(view, p);
                        } else {
                            // Before the slop is passed, the pressed look follows whichever small
                            // button is now under the finger, or none.
                            View nowUnder = hitWhichSmallButton(localX, localY);
                            if (nowUnder != pressedTarget) {
                                setPressedVisual(pressedTarget, false);
                                pressedTarget = nowUnder;
                                setPressedVisual(pressedTarget, true);
                            }
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (!moving) {
                            View up = hitWhichSmallButton(localX, localY);

                            // A click needs the finger to lift on the same button it went down on,
                            // with no drag, and the 500 ms flag free.
                            if (clickLock[0] && up != null && up == pressedTarget) {
                                clickLock[0] = false; // bloquea más clicks
                                handleButtonClick(up);
                                // Vuelve a activar
                                view.postDelayed(() -> clickLock[0] = true, 500);
                            }
                        }
                        clearPressedVisual();
                        moving = false;
                        return true;
                    }

                    case MotionEvent.ACTION_CANCEL:
                        clearPressedVisual();
                        moving = false;
                        return true;
                }
                return false;
            }
        });
    }


    /**
     * Bounds are inclusive on all four edges and come from each button's position inside host;
     * stopButton is checked first wherever the two overlap.
     */
    private View hitWhichSmallButton(int localX, int localY) {
        if (stopButton != null && isInsideViewBounds(localX, localY, stopButton)) return stopButton;
        if (dismissButton != null && isInsideViewBounds(localX, localY, dismissButton)) return dismissButton;
        return null;
    }

    /**
     * Every click path ends here. Clicks in INACTIVE are dropped, and so is any click that arrives
     * while another click or a state change holds the one-second lock. Buttons are matched by
     * identity; a view that matches none of them does nothing, although it still takes the lock.
     */
    private void handleButtonClick(View v) {
        if (currentState == State.INACTIVE) return;
        if (!tryAcquireClickLock()) return;
        if (v == stopButton || v == recordStopBtn) {
            callbacks.onStopRecordingButtonClicked();
        } else if (v == dismissButton) {
            callbacks.onPreviewCloseButtonClicked();
        } else if (v == previewVisibilityBtn) {
            callbacks.onPreviewVisibilityButtonClicked();
        } else if (v == recordStartBtn) {
            callbacks.onStartRecordingButtonClicked();
        } else if (v == cameraFaceBtn) {
            callbacks.onCameraFaceButtonClicked();
        } else if (v == cameraSettingsBtn) {
            callbacks.onCameraSettingsButtonClicked();
        }
    }

    private boolean isTouchInside(@NonNull ViewGroup parent,
                                  @NonNull MotionEvent ev,
                                  @Nullable View child) {
        // Buttons not yet created, hidden, disabled or non-clickable never count.
        if (child == null || child.getVisibility() != View.VISIBLE || !child.isEnabled() || !child.isClickable()) {
            return false;
        }
        // compute rect relative to the provided parent
        Rect r = new Rect(0, 0, child.getWidth(), child.getHeight());
        // Maps the child's own bounds into parent coordinates through every level between them, so
        // child must be a descendant of parent, and the event's x and y must be in that same
        // frame.
        parent.offsetDescendantRectToMyCoords(child, r);
        return r.contains((int) ev.getX(), (int) ev.getY());
    }

    /** @noinspection BooleanMethodIsAlwaysInverted*/
    private boolean isInsideViewBounds(int x, int y, @NonNull View v) {
        return x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom();
    }

    private void resetDragPosition() { currentX = 0f; currentY = 0f; }

    /**
     * Stop button: 52 dp, highlighted background, 14 dp padding, bottom center with a 10 dp
     * margin. Close button: 34 dp, translucent, 8 dp padding, top-right corner with 8 dp margins.
     * Both get click listeners, but in SMALL_PREVIEW applyState keeps them disabled, and host's
     * touch listener dispatches their clicks instead.
     */
    private void ensureSmallPreviewButtons(ViewGroup root) {
        if (stopButton == null) {
            stopButton = createCirclePreviewButton(stopDrawableRes, true, 52, 14);
            applyPressedFeedback(stopButton);
            stopButton.setOnClickListener(this::handleButtonClick);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(dpToPx(52), dpToPx(52));
            p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;  // abajo-centro
            p.bottomMargin = dpToPx(10);
            root.addView(stopButton, p);
        }

        if (dismissButton == null) {
            dismissButton = createCirclePreviewButton(closeDrawableRes, false, 34, 8);
            applyPressedFeedback(dismissButton);
            dismissButton.setOnClickListener(this::handleButtonClick);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(34), dpToPx(34));
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.topMargin = dpToPx(8);
            lp.rightMargin = dpToPx(8);
            root.addView(dismissButton, lp);
        }
    }


    /**
     * Same styling as createCircleButton, but the caller picks the padding in dp; the button's
     * size comes from the layout params given to addView.
     */
    private ImageButton createCirclePreviewButton(int drawable, boolean highlight, int size, int padd) {
        ImageButton btn = new ImageButton(context);
        btn.setBackgroundResource(highlight ? R.drawable.bg_circle_record : R.drawable.bg_circle_translucent);
        btn.setBackgroundTintList(null);
        btn.setImageResource(drawable);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn.setColorFilter(Color.WHITE);
        int pad = dpToPx(padd);
        btn.setPadding(pad, pad, pad, pad);
        return btn;
    }

    private ImageButton createImageButton(@DrawableRes int res,
                                          int gravity,
                                          int leftMarginDp,
                                          int topMarginDp,
                                          int rightMarginDp,
                                          int bottomMarginDp) {
        ImageButton btn = new ImageButton(context);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setImageResource(res);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = gravity;
        p.setMargins(leftMarginDp, topMarginDp, rightMarginDp, bottomMarginDp);
        btn.setLayoutParams(p);
        return btn;
    }

    /**
     * Lays out, left to right: visibility toggle (52 dp), a 20 dp gap, record start (72 dp),
     * another 20 dp gap and camera switch (52 dp), all centered vertically. The bar wraps its
     * content and sits bottom-center, 32 dp above the edge, over the scrim.
     */
    private void ensureBottomBar(ViewGroup root) {
        if (bottomBar != null) return;

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);

        previewVisibilityBtn = createCircleButton(previewVisibilityDrawable, false);
        recordStartBtn       = createCircleButton(recordStartDrawable, true);
        cameraFaceBtn        = createCircleButton(cameraFaceDrawable, false);

        applyPressedFeedback(previewVisibilityBtn);
        applyPressedFeedback(recordStartBtn);
        applyPressedFeedback(cameraFaceBtn);

        previewVisibilityBtn.setOnClickListener(this::handleButtonClick);
        recordStartBtn.setOnClickListener(this::handleButtonClick);
        cameraFaceBtn.setOnClickListener(this::handleButtonClick);

        final int sideGapDp = 20;
        int gap = dpToPx(sideGapDp);

        bottomBar.addView(previewVisibilityBtn, secondarySize());
        addGap(bottomBar, gap);
        bottomBar.addView(recordStartBtn, primarySize());
        addGap(bottomBar, gap);
        bottomBar.addView(cameraFaceBtn,  secondarySize());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dpToPx(32);
        root.addView(bottomBar, lp);
    }

    /**
     * A blank view 1 px tall that only spaces the buttons; as a child of bottomBar it is also
     * toggled by setEnabledRecursive, with no visible effect.
     */
    private void addGap(LinearLayout row, int widthPx) {
        View gap = new View(context);
        row.addView(gap, new LinearLayout.LayoutParams(widthPx, 1));
    }

    private LinearLayout.LayoutParams secondarySize() {
        int s = dpToPx(SECONDARY_SIZE_DP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    private LinearLayout.LayoutParams primarySize() {
        int s = dpToPx(PRIMARY_SIZE_DP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    /**
     * Placed top-right with a 16 dp right margin; the top margin is 48 dp from API level 30 (R) on
     * and 16 dp below it.
     */
    private void ensureCameraSettingsButton(ViewGroup root) {
        if (cameraSettingsBtn != null) return;
        cameraSettingsBtn = createCircleButton(cameraSettingsDrawable, false);
        applyPressedFeedback(cameraSettingsBtn);
        cameraSettingsBtn.setOnClickListener(this::handleButtonClick);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(SECONDARY_SIZE_DP), dpToPx(SECONDARY_SIZE_DP));
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lp.topMargin = dpToPx(48);
        } else {
            lp.topMargin = dpToPx(16);
        }
        lp.rightMargin = dpToPx(16);
        root.addView(cameraSettingsBtn, lp);
        cameraSettingsBtn.bringToFront();
    }

    /**
     * Same size, gravity and bottom margin as the record start button, so in
     * NORMAL_PREVIEW_RECORDING it appears in that button's spot. It starts hidden.
     */
    private void ensureRecordStopButton(ViewGroup root) {
        if (recordStopBtn != null) return;
        recordStopBtn = createCircleButton(recordStopDrawable, true);
        applyPressedFeedback(recordStopBtn);
        recordStopBtn.setOnClickListener(this::handleButtonClick);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(PRIMARY_SIZE_DP), dpToPx(PRIMARY_SIZE_DP));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dpToPx(32);
        root.addView(recordStopBtn, lp);
        setVisible(recordStopBtn, View.GONE);
    }

    /**
     * A non-clickable, full-width backdrop 220 dp tall at the bottom, hidden until a full-preview
     * state shows it.
     */
    private void ensureScrim(ViewGroup root) {
        if (bottomScrim != null) return;
        bottomScrim = new View(context);
        bottomScrim.setBackgroundResource(R.drawable.bg_preview_scrim);
        bottomScrim.setClickable(false);
        bottomScrim.setFocusable(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(220));
        lp.gravity = Gravity.BOTTOM;
        root.addView(bottomScrim, lp);
        setVisible(bottomScrim, View.GONE);
    }

    private void setVisible(View v, int vis) { if (v != null) v.setVisibility(vis); }

    /**
     * Truncates toward zero. Example: at density 2.625, 52 dp is 136.5 px and becomes 136, and 10
     * dp is 26.25 px and becomes 26.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the same scale, alpha and timings as applyPressedFeedback, for views whose touches host
     * handles; a null view means no button and is ignored.
     */
    private void setPressedVisual(View v, boolean pressed) {
        if (v == null) return;
        v.animate()
                .scaleX(pressed ? PRESSED_SCALE : NORMAL_SCALE)
                .scaleY(pressed ? PRESSED_SCALE : NORMAL_SCALE)
                .alpha(pressed  ? PRESSED_ALPHA : NORMAL_ALPHA)
                .setDuration(pressed ? 60 : 70)
                .start();
    }

    private void clearPressedVisual() {
        setPressedVisual(pressedTarget, false);
        pressedTarget = null;
    }
    /**
     * Moves v last among its parent's children, then asks the parent to lay out again and v to
     * redraw, so the new order shows at once.
     */
    private void bringToFrontSafe(View v) {
        if (v == null) return;
        v.bringToFront();
        ViewParent parent = v.getParent();
        if (parent instanceof View) {
            ((View) parent).requestLayout();
        }
        v.invalidate();
    }
    /**
     * Returns false with no side effects while the lock is held. Otherwise it takes the lock,
     * disables and dims the controls at once, and schedules the release on the main looper after
     * CLICK_COOLDOWN_MS; the release enables and undims them again. The pending release is never
     * cancelled, so it runs even if the state changes in the meantime.
     */
    private boolean tryAcquireClickLock() {
        if (!inputLocked.compareAndSet(false, true)) return false; // ya bloqueado
        // Liberación automática
        mainHandler.postDelayed(() -> {
            inputLocked.set(false);
            setLockVisual(false);
        }, CLICK_COOLDOWN_MS);
        setLockVisual(true); // feedback inmediato
        return true; // permitir este primer click
    }

    /**
     * Unlocking enables every descendant of host, including views that applyState hid, and host
     * stays enabled either way. In SMALL_PREVIEW the stop and close buttons are disabled again
     * right after, so their touches keep going to host. Alpha 0.65 dims each control while locked;
     * on bottomBar it dims all three of its buttons together.
     */
    private void setLockVisual(boolean locked) {
        // Desactiva/activa todo dentro del contenedor (seguro pero visible)
        setEnabledRecursive(host, !locked);
        // pero re-activa el host para conservar clicks (lo necesita el toque principal)
        if (host != null) { host.setEnabled(true); host.setClickable(true); }
        // Los botones de small preview siguen desactivados: el host resuelve sus clicks
        if (!locked && currentState == State.SMALL_PREVIEW) {
            setEnabled(stopButton, false);
            setEnabled(dismissButton, false);
        }

        float a = locked ? 0.65f : 1f;  // “apagar” visualmente
        // Ajusta alpha en cada vista interactuable
        if (stopButton != null) stopButton.setAlpha(a);
        if (dismissButton != null) dismissButton.setAlpha(a);
        if (bottomBar != null) bottomBar.setAlpha(a);
        if (cameraSettingsBtn != null) cameraSettingsBtn.setAlpha(a);
        if (recordStopBtn != null) recordStopBtn.setAlpha(a);
    }

    /**
     * Walks root and all of its descendants depth-first; a null root does nothing.
     */
    private void setEnabledRecursive(View root, boolean enabled) {
        if (root == null) return;
        setEnabled(root, enabled);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                setEnabledRecursive(g.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Clickable follows enabled, so a disabled view also stops claiming touches and they pass on
     * to its parent.
     */
    private void setEnabled(View v, boolean enabled) {
        if (v == null) return;
        v.setEnabled(enabled);
        v.setClickable(enabled);
    }
}
