/*
 * Shows a draggable circular window over other apps that streams the front camera preview. show()
 * builds the view tree and adds it to the WindowManager. When the TextureView's surface becomes
 * available, it calls openCamera, whose callbacks store the device and session in shared fields.
 * releaseCamera closes whatever session and device are currently stored. destroy() and the open
 * callbacks coordinate through the destroyed and openPending flags under the instance lock. The
 * camera thread is quit by destroy() when no open is in flight; otherwise the callback that ends
 * the pending open quits it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvabex.secretvideorecorderhd.R;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * Floating circular front-camera preview window. All camera callbacks run on a dedicated handler
 * thread that is stopped only after destroy().
 */
public final class FrontCameraOverlay {
    /**
     * Set by onConfigured on the camera thread, and closed and nulled by releaseCamera.
     */
    public CameraCaptureSession captureSession;
    public final Context context;
    public final Handler cameraHandler;
    public final CameraManager cameraManager;
    public final HandlerThread cameraThread;
    /**
     * Assigned only by finishOpen, and only while the overlay is not destroyed. Closed and nulled
     * by releaseCamera.
     */
    public CameraDevice cameraDevice;
    /**
     * Non-null while the window is attached. show() uses it to refuse a second window, and
     * destroy() removes it.
     */
    public View overlayView;
    public final WindowManager windowManager;
    /**
     * Set by destroy() and never reset. It is read and written only under this instance's monitor,
     * together with openPending.
     */
    private boolean destroyed;
    /**
     * True from just before cameraManager.openCamera is called until a StateCallback reaches
     * finishOpen or the open throws. destroy() reads it to decide whether it may quit the thread
     * itself.
     */
    private boolean openPending;

    public FrontCameraOverlay(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.windowManager = context.getSystemService(WindowManager.class);
        this.cameraManager = context.getSystemService(CameraManager.class);
        // The thread starts here and is quit after destroy(), so an instance cannot reopen the camera
        // after destroy().
        HandlerThread handlerThread = new HandlerThread("screen-recorder-camera");
        handlerThread.start();
        this.cameraThread = handlerThread;
        // This handler is passed to openCamera, createCaptureSession and setRepeatingRequest, so
        // those callbacks run on the camera thread.
        this.cameraHandler = new Handler(this.cameraThread.getLooper());
    }

    // Drags the overlay; the window is anchored to the top-end corner, so x grows leftwards.
    public static final boolean onOverlayTouch(Ref.FloatRef floatRef, Ref.FloatRef floatRef2, Ref.IntRef intRef,
            WindowManager.LayoutParams layoutParams, Ref.IntRef intRef2, int maxX, int maxY,
            FrontCameraOverlay overlay, FrameLayout frameLayout, View view, MotionEvent motionEvent) {
        // On action 0, the raw touch point and the window's current x and y are saved in the Ref
        // holders. On action 2, the window is moved by the distance from that saved point. Other
        // actions change nothing.
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 2) {
                // Example: with a saved x of 40 and a touch that began at rawX 500 and is now at
                // 530, x becomes 40 - 30 = 10. The result is clamped to 0..maxX, and y is clamped
                // to 0..maxY.
                layoutParams.x = RangesKt.coerceIn(intRef.element - MathKt.roundToInt(motionEvent.getRawX() - floatRef.element), 0, maxX);
                layoutParams.y = RangesKt.coerceIn(intRef2.element + MathKt.roundToInt(motionEvent.getRawY() - floatRef2.element), 0, maxY);
                // Any failure from updateViewLayout is swallowed, and the event is still reported
                // as handled.
                try {
                    overlay.windowManager.updateViewLayout(frameLayout, layoutParams);
                } catch (Throwable th) {
                }
            }
        } else {
            floatRef.element = motionEvent.getRawX();
            floatRef2.element = motionEvent.getRawY();
            intRef.element = layoutParams.x;
            intRef2.element = layoutParams.y;
        }
        // Returning true for every action keeps the rest of the gesture's events coming to this
        // listener.
        return true;
    }

    /**
     * The session is closed before the device, each in its own try block, so a throw while closing
     * one still lets the other close. Both fields are nulled whatever happens, so a repeat call
     * only writes null again.
     */
    public final void releaseCamera() {
        try {
            CameraCaptureSession cameraCaptureSession = this.captureSession;
            Unit unit;
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } catch (Throwable th) {
        }
        this.captureSession = null;
        try {
            CameraDevice cameraDevice = this.cameraDevice;
            Unit unit2;
            if (cameraDevice != null) {
                cameraDevice.close();
                unit2 = Unit.INSTANCE;
            } else {
                unit2 = null;
            }
        } catch (Throwable th2) {
        }
        this.cameraDevice = null;
    }

    // Opens the first front-facing camera and streams its preview into the texture view.
    public final void openCamera(final TextureView textureView, final Function1<? super String, Unit> onError) {
        try {
            // getCameraIdList, getCameraCharacteristics and openCamera can throw. Any throw in
            // this block lands in the outer catch, which clears openPending and reports the
            // failure string.
            String[] cameraIdList = this.cameraManager.getCameraIdList();
            Intrinsics.checkNotNullExpressionValue(cameraIdList, "getCameraIdList(...)");
            String str;
            int length = cameraIdList.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    str = null;
                    break;
                }
                String str2 = cameraIdList[i];
                Integer num = this.cameraManager.getCameraCharacteristics(str2).get(CameraCharacteristics.LENS_FACING);
                // The loop picks the first id whose LENS_FACING equals 0. An id with no reported
                // facing is skipped, and if none matches, str stays null.
                if (num != null && num.intValue() == 0) {
                    str = str2;
                    break;
                }
                i++;
            }
            // With no match, onError gets the no-front-camera string and openPending is never
            // raised, so destroy() quits the thread itself.
            if (str == null) {
                String string2 = this.context.getString(R.string.screen_recorder_no_front_camera);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                onError.invoke(string2);
            } else {
                // openPending is raised before the open request, so a destroy() that races the
                // open leaves the thread alive for the callback that must close the device.
                synchronized (this) {
                    this.openPending = true;
                }
                // Each StateCallback method first calls finishOpen. When destroy() has already
                // run, finishOpen closes the device and returns true, and the method stops.
                this.cameraManager.openCamera(str, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        try {
                            Intrinsics.checkNotNullParameter(camera, "camera");
                            if (FrontCameraOverlay.this.finishOpen(camera, true)) {
                                return;
                            }
                            // If the TextureView has no surface texture by now, the device stays
                            // open and stored, but no session is created.
                            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                            if (surfaceTexture == null) {
                                return;
                            }
                            // The preview buffer takes the view's current pixel size.
                            // onSurfaceTextureSizeChanged does nothing, so the buffer is not
                            // resized later.
                            surfaceTexture.setDefaultBufferSize(textureView.getWidth(), textureView.getHeight());
                            // This Surface is released in onConfigureFailed or onClosed.
                            final Surface surface = new Surface(surfaceTexture);
                            camera.createCaptureSession(CollectionsKt.listOf(surface), new CameraCaptureSession.StateCallback() {
                                @Override
                                public void onConfigured(CameraCaptureSession session) {
                                    try {
                                        Intrinsics.checkNotNullParameter(session, "session");
                                        // The session is stored before the request is built, so
                                        // releaseCamera can close it even if the steps below
                                        // throw.
                                        FrontCameraOverlay.this.captureSession = session;
                                        // Builds a request from template 1 that targets only the
                                        // overlay surface, with AF mode 3, and repeats it on
                                        // cameraHandler with no capture listener.
                                        CaptureRequest.Builder builderCreateCaptureRequest = camera.createCaptureRequest(1);
                                        builderCreateCaptureRequest.addTarget(surface);
                                        builderCreateCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, 3);
                                        CaptureRequest captureRequestBuild = builderCreateCaptureRequest.build();
                                        Intrinsics.checkNotNullExpressionValue(captureRequestBuild, "build(...)");
                                        session.setRepeatingRequest(captureRequestBuild, null, FrontCameraOverlay.this.cameraHandler);
                                    } catch (Throwable th) {
                                        // Camera exceptions are reported through onError.
                                        onError.invoke(FrontCameraOverlay.this.context.getString(R.string.screen_recorder_front_camera_failed));
                                    }
                                }

                                @Override
                                public void onConfigureFailed(CameraCaptureSession session) {
                                    Intrinsics.checkNotNullParameter(session, "session");
                                    // On a failed configuration, captureSession stays unset; the
                                    // surface is released and the failure string is reported.
                                    surface.release();
                                    Function1<? super String, Unit> function1 = onError;
                                    String string3 = FrontCameraOverlay.this.context.getString(R.string.screen_recorder_front_camera_failed);
                                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                                    function1.invoke(string3);
                                }

                                @Override
                                public void onClosed(CameraCaptureSession session) {
                                    surface.release();
                                }
                            }, FrontCameraOverlay.this.cameraHandler);
                        } catch (Throwable th) {
                            // A throw while setting up the session, including the checked
                            // CameraAccessException, propagates out of onOpened on the camera
                            // thread instead of reaching onError.
                            throw sneakyThrow(th);
                        }
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Intrinsics.checkNotNullParameter(camera, "camera");
                        // A disconnect that arrives after destroy() is handled by finishOpen.
                        // Otherwise, the stored session and device are closed and no error is
                        // reported.
                        if (FrontCameraOverlay.this.finishOpen(camera, false)) {
                            return;
                        }
                        FrontCameraOverlay.this.releaseCamera();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Intrinsics.checkNotNullParameter(camera, "camera");
                        if (FrontCameraOverlay.this.finishOpen(camera, false)) {
                            return;
                        }
                        // The error code is ignored: the camera is released and onError receives
                        // the camera-stopped string.
                        FrontCameraOverlay.this.releaseCamera();
                        Function1<? super String, Unit> function1 = onError;
                        String string3 = FrontCameraOverlay.this.context.getString(R.string.screen_recorder_front_camera_stopped);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        function1.invoke(string3);
                    }
                }, this.cameraHandler);
            }
        } catch (Throwable th) {
            // Clearing openPending here means that if destroy() runs after this failure, it quits
            // the thread itself.
            synchronized (this) {
                this.openPending = false;
            }
            onError.invoke(this.context.getString(R.string.screen_recorder_front_camera_failed));
        }
    }

    /**
     * Releases the camera, removes the window, then quits the camera thread, or leaves that to a
     * pending open callback. Callbacks posted after the quit are not run.
     */
    public final void destroy() {
        boolean pending;
        // Setting destroyed and reading openPending in one locked step pairs with finishOpen. If
        // this sees a pending open, finishOpen will see destroyed and do the quit. If finishOpen
        // ran first, this sees no pending open and quits here.
        synchronized (this) {
            this.destroyed = true;
            pending = this.openPending;
        }
        // releaseCamera closes a device that finishOpen already stored. A device still opening is
        // closed by finishOpen instead.
        releaseCamera();
        View view = this.overlayView;
        if (view != null) {
            try {
                // A failure removing the view is ignored, so the field is still cleared and the
                // thread can still be quit.
                this.windowManager.removeView(view);
            } catch (Throwable th) {
            }
        }
        this.overlayView = null;
        if (!pending) {
            this.cameraThread.quitSafely();
        }
    }

    // Ends a pending open; after destroy() it closes the camera and quits the thread.
    private boolean finishOpen(CameraDevice camera, boolean opened) {
        // The check runs under the same lock as destroy(). When not destroyed, an opened device is
        // stored and false is returned, so the callback carries on.
        synchronized (this) {
            this.openPending = false;
            if (!this.destroyed) {
                if (opened) {
                    this.cameraDevice = camera;
                }
                return false;
            }
        }
        // Runs outside the lock. The device is closed even when opened is false, and true tells
        // the caller to stop.
        camera.close();
        this.cameraThread.quitSafely();
        return true;
    }

    public final void show(final Function1<? super String, Unit> onError) {
        Intrinsics.checkNotNullParameter(onError, "onError");
        // When a window already exists, the call returns at once and its onError is never used.
        if (this.overlayView != null) {
            return;
        }
        // Side length of 132 dp converted to pixels, for example 264 px at density 2.0.
        final int size = MathKt.roundToInt(132 * this.context.getResources().getDisplayMetrics().density);
        final TextureView textureView = new TextureView(this.context);
        textureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                // The oval outline, together with setClipToOutline, clips the preview to a circle
                // inscribed in the view's bounds.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        textureView.setClipToOutline(true);
        final FrameLayout frameLayout = new FrameLayout(this.context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(-16777216);
        // The stroke is 3 dp scaled by density. setPadding below takes raw pixels, so its 6 is not
        // scaled.
        gradientDrawable.setStroke(MathKt.roundToInt(3 * frameLayout.getResources().getDisplayMetrics().density), -1);
        frameLayout.setBackground(gradientDrawable);
        frameLayout.setPadding(6, 6, 6, 6);
        frameLayout.addView(textureView, new FrameLayout.LayoutParams(-1, -1));
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(size, size, 2038, 520, -3);
        layoutParams.gravity = 8388661;
        // Starting offsets are 16 dp horizontally and 96 dp vertically from the anchored corner,
        // for example 32 px and 192 px at density 2.0.
        layoutParams.x = MathKt.roundToInt(16 * this.context.getResources().getDisplayMetrics().density);
        layoutParams.y = MathKt.roundToInt(96 * this.context.getResources().getDisplayMetrics().density);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Drag limits are the screen size minus the window size, floored at 0. For example, a
        // width of 1080 and a size of 264 give maxX 816.
        final int maxX = RangesKt.coerceAtLeast(displayMetrics.widthPixels - size, 0);
        final int maxY = RangesKt.coerceAtLeast(displayMetrics.heightPixels - size, 0);
        // These holders persist across touch events: the raw X and Y where the gesture began, and
        // the window's x and y at that moment.
        final Ref.FloatRef floatRef = new Ref.FloatRef();
        final Ref.FloatRef floatRef2 = new Ref.FloatRef();
        final Ref.IntRef intRef = new Ref.IntRef();
        final Ref.IntRef intRef2 = new Ref.IntRef();
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return FrontCameraOverlay.onOverlayTouch(floatRef, floatRef2, intRef, layoutParams, intRef2, maxX, maxY, FrontCameraOverlay.this, frameLayout, view, motionEvent);
            }
        });
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Intrinsics.checkNotNullParameter(surface, "surface");
                // openCamera runs each time a surface becomes available, so the camera reopens if
                // the surface is recreated after onSurfaceTextureDestroyed.
                FrontCameraOverlay.this.openCamera(textureView, onError);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Intrinsics.checkNotNullParameter(surface, "surface");
                // The camera is released before returning true, which lets the TextureView release
                // the SurfaceTexture itself.
                FrontCameraOverlay.this.releaseCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Intrinsics.checkNotNullParameter(surface, "surface");
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                Intrinsics.checkNotNullParameter(surface, "surface");
            }
        });
        // overlayView is assigned only after addView returns, so if addView throws, a later show()
        // call can try again.
        this.windowManager.addView(frameLayout, layoutParams);
        this.overlayView = frameLayout;
    }

    // Rethrows checked camera exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged. The
        // declared RuntimeException return only lets callers write throw.
        throw (T) thrown;
    }
}
