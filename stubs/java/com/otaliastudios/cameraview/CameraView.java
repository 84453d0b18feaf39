// Stand-in for the modified CameraView the app records with (no camera here): only the members the
// app calls. open() opens at once; takeVideo() writes the requested file as a plain MP4: an ftyp box, then
// an mdat box that grows at a steady rate; stopVideo() sets the mdat size and adds a moov box (a movie
// header with the duration), and the listeners are called as the camera would call them.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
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
    private FileOutputStream output;
    private File outputFile;
    private long startedAt;

    /** ftyp box: brand mp42, compatible with isom and mp42. */
    private static final byte[] FTYP = ByteBuffer.allocate(24).putInt(24).put(ascii("ftypmp42")).putInt(0)
            .put(ascii("isommp42")).array();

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

    private void start(FileOutputStream stream) {
        if (!opened) { fail(); return; }
        try {
            // The mdat header has a 64-bit size, left 0 (unknown) until the recording stops.
            stream.write(FTYP);
            stream.write(ByteBuffer.allocate(16).putInt(1).put(ascii("mdat")).putLong(0).array());
        } catch (IOException e) {
            fail();
            return;
        }
        output = stream;
        startedAt = SystemClock.uptimeMillis();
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
            long end = output.getChannel().position();
            output.getChannel().write(ByteBuffer.allocate(8).putLong(0, end - FTYP.length), FTYP.length + 8);
            output.write(moov(SystemClock.uptimeMillis() - startedAt));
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

    /** moov box holding only a movie header (mvhd, version 0): timescale 1000, the duration in ms. */
    private static byte[] moov(long durationMs) {
        return ByteBuffer.allocate(116).putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd"))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10])
                .putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(1).array();
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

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
