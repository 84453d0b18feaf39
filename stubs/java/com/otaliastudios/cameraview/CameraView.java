// Stand-in for the modified CameraView the app records with (no camera here): only the members the
// app calls. open() opens at once; takeVideo() writes the requested file at a steady rate and the
// listeners are called as the camera would call them.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.ControlParser;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectorParser;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public enum StopAction { FINAL, REPEAT_NEXT }

    /** Bytes written per second of recording (about 2 Mbit/s). */
    public static final int BYTES_PER_SECOND = 256 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private final ControlParser controlParser = new ControlParser();
    private final SizeSelectorParser sizeSelectorParser = new SizeSelectorParser();
    private Facing facing = Facing.BACK;
    private Audio audio = Audio.ON;
    private Size videoSize = new Size(1920, 1080);
    private float zoom;
    private boolean opened;
    private OutputStream output;
    private File outputFile;

    private final Runnable writer = new Runnable() {
        @Override
        public void run() {
            if (output == null) return;
            try {
                output.write(new byte[BYTES_PER_SECOND]);
                output.flush();
            } catch (IOException e) {
                return;
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void open(boolean startRecordingWhenOpens) {
        handler.post(() -> {
            opened = true;
            for (CameraListener l : new ArrayList<>(listeners)) l.onCameraOpened(new CameraOptions(startRecordingWhenOpens));
        });
    }

    public void close() {
        if (output != null) stopVideo(StopAction.FINAL);
        if (!opened) return;
        opened = false;
        for (CameraListener l : new ArrayList<>(listeners)) l.onCameraClosed();
    }

    public boolean isOpened() { return opened; }

    public boolean isPreviewStarted() { return opened; }

    public boolean isTakingVideo() { return output != null; }

    public void takeVideo(File file, boolean longVideo, boolean overlay) {
        try {
            outputFile = file;
            start(new FileOutputStream(file));
        } catch (IOException e) {
            fail();
        }
    }

    public void takeVideo(FileDescriptor fd, boolean longVideo, boolean overlay) {
        outputFile = null;
        start(new FileOutputStream(fd));
    }

    private void start(OutputStream stream) {
        if (!opened) { fail(); return; }
        output = stream;
        for (CameraListener l : new ArrayList<>(listeners)) l.onVideoRecordingStart();
        writer.run();
    }

    private void fail() {
        for (CameraListener l : new ArrayList<>(listeners)) l.onCameraError(new CameraException(CameraException.REASON_VIDEO_FAILED));
    }

    public void stopVideo(StopAction action) {
        if (output == null) return;
        handler.removeCallbacks(writer);
        try {
            output.flush();
            // The descriptor belongs to the caller; only a stream opened on a File is closed here.
            if (outputFile != null) output.close();
        } catch (IOException ignored) {
        }
        output = null;
        File file = outputFile;
        outputFile = null;
        for (CameraListener l : new ArrayList<>(listeners)) l.onVideoRecordingEnd(action);
        for (CameraListener l : new ArrayList<>(listeners)) l.onVideoTaken(new VideoResult(file));
    }

    public ControlParser getControlParser() { return controlParser; }

    public SizeSelectorParser getSizeSelectorParser() { return sizeSelectorParser; }

    public Facing getFacing() { return facing; }

    public void setFacing(Facing facing) { this.facing = facing; }

    public Audio getAudio() { return audio; }

    public void setAudio(Audio audio) { this.audio = audio; }

    public Size getVideoSize() { return videoSize; }

    public void setVideoSize(SizeSelector selector) {
        List<Size> picked = selector.select(java.util.Collections.singletonList(videoSize));
        if (!picked.isEmpty()) videoSize = picked.get(0);
    }

    public float getZoom() { return zoom; }

    public void setZoom(float zoom) { this.zoom = zoom; }
}
