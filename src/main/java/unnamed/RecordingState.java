package unnamed;

import android.os.ParcelFileDescriptor;

import com.otaliastudios.cameraview.CameraOptions;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingState {
    public DetectionMode detectionMode;
    public Screen screen;
    public Focus focus;
    public RecordingStatus recordingStatus;
    public boolean isRecordingVideo;
    public boolean isCapturingPhoto;
    public boolean isRunning;
    public boolean isVideoMode;
    public final int cameraId;
    public CameraOptions cameraOptions;
    public int rotation;
    public int maxDurationMinutes;
    public int maxDurationSeconds;
    public int frameRate;
    public ParcelFileDescriptor outputFile;
    public int sequenceNumber;
    public int segmentIndex;
    public long startTime;
    public TriggerReason triggerReason;
    public String filePath;
    public String outputName;
    public int audioBitrate;
    public int videoHeight;
    public boolean aborted;
    // Presses of the power, volume-up and volume-down keys that start or stop recording.
    public int powerMaxPress = 3;
    public int volumeUpMaxPress = 3;
    public int volumeDownMaxPress = 3;

    public RecordingState(boolean isRecordingVideo, boolean isCapturingPhoto, boolean isRunning, boolean isVideoMode, DetectionMode currentDetectionMode, Screen currentScreen, Focus currentFocus, RecordingStatus currentRecordingStatus, CameraOptions cameraOptions, int frameRate, int videoHeight, int audioBitrate, int maxDurationMinutes, int cameraId, int maxDurationSeconds, String filePath, String outputName, TriggerReason triggerReason, long startTime, int rotation, ParcelFileDescriptor outputFile, int sequenceNumber, int segmentIndex, boolean aborted) {
        Intrinsics.checkNotNullParameter(currentDetectionMode, "currentDetectionMode");
        Intrinsics.checkNotNullParameter(currentScreen, "currentScreen");
        Intrinsics.checkNotNullParameter(currentFocus, "currentFocus");
        Intrinsics.checkNotNullParameter(currentRecordingStatus, "currentRecordingStatus");
        Intrinsics.checkNotNullParameter(triggerReason, "triggerReason");
        this.isRecordingVideo = isRecordingVideo;
        this.isCapturingPhoto = isCapturingPhoto;
        this.isRunning = isRunning;
        this.isVideoMode = isVideoMode;
        this.detectionMode = currentDetectionMode;
        this.screen = currentScreen;
        this.focus = currentFocus;
        this.recordingStatus = currentRecordingStatus;
        this.cameraOptions = cameraOptions;
        this.frameRate = frameRate;
        this.videoHeight = videoHeight;
        this.audioBitrate = audioBitrate;
        this.maxDurationMinutes = maxDurationMinutes;
        this.cameraId = cameraId;
        this.maxDurationSeconds = maxDurationSeconds;
        this.filePath = filePath;
        this.outputName = outputName;
        this.triggerReason = triggerReason;
        this.startTime = startTime;
        this.rotation = rotation;
        this.outputFile = outputFile;
        this.sequenceNumber = sequenceNumber;
        this.segmentIndex = segmentIndex;
        this.aborted = aborted;
    }

    // Default-arguments constructor: each set bit in mask selects the default for that parameter.
    public RecordingState(boolean isRecordingVideo, boolean isCapturingPhoto, boolean isRunning, boolean isVideoMode, DetectionMode detectionMode, Screen screen, Focus focus, RecordingStatus recordingStatus, CameraOptions cameraOptions, int frameRate, int videoHeight, int audioBitrate, int maxDurationMinutes, int cameraId, int maxDurationSeconds, String filePath, String outputName, TriggerReason triggerReason, long startTime, int rotation, ParcelFileDescriptor outputFile, int sequenceNumber, int segmentIndex, boolean aborted, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : isRecordingVideo, (mask & 2) != 0 ? false : isCapturingPhoto, (mask & 4) != 0 ? false : isRunning, (mask & 8) != 0 ? false : isVideoMode, (mask & 16) != 0 ? DetectionMode.Default.INSTANCE : detectionMode, (mask & 32) != 0 ? Screen.Default.INSTANCE : screen, (mask & 64) != 0 ? Focus.Default.INSTANCE : focus, (mask & 128) != 0 ? RecordingStatus.Default.INSTANCE : recordingStatus, (mask & 256) != 0 ? null : cameraOptions, (mask & 512) != 0 ? 3 : frameRate, (mask & 1024) != 0 ? 3 : videoHeight, (mask & 2048) != 0 ? 3 : audioBitrate, (mask & 4096) != 0 ? 30 : maxDurationMinutes, (mask & 8192) != 0 ? 3072 : cameraId, (mask & 16384) != 0 ? 0 : maxDurationSeconds, (mask & 32768) != 0 ? null : filePath, (mask & 65536) != 0 ? null : outputName, (mask & 131072) != 0 ? TriggerReason.MANUAL : triggerReason, (mask & 262144) != 0 ? System.currentTimeMillis() : startTime, (mask & 524288) != 0 ? 100 : rotation, (mask & 1048576) != 0 ? null : outputFile, (mask & 2097152) != 0 ? 0 : sequenceNumber, (mask & 4194304) != 0 ? 0 : segmentIndex, (mask & 8388608) != 0 ? false : aborted);
    }

    public final boolean isAborted() {
        return this.aborted;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final DetectionMode getDetectionMode() {
        return this.detectionMode;
    }

    public final Focus getFocus() {
        return this.focus;
    }

    public final RecordingStatus getRecordingStatus() {
        return this.recordingStatus;
    }

    public final Screen getScreen() {
        return this.screen;
    }

    public final long getElapsedTime() {
        return System.currentTimeMillis() - this.startTime;
    }

    public final boolean isCapturingPhoto() {
        return this.isCapturingPhoto;
    }

    public final boolean isRecordingVideo() {
        return this.isRecordingVideo;
    }

    public final int getCameraId() {
        return this.cameraId;
    }

    // Seconds take precedence over minutes when set. In milliseconds.
    public final long getMaxDuration() {
        if (this.maxDurationSeconds > 0) {
            return TimeUnit.SECONDS.toMillis(this.maxDurationSeconds);
        }
        return TimeUnit.MINUTES.toMillis(this.maxDurationMinutes);
    }

    public final int getMaxDurationSeconds() {
        return this.maxDurationSeconds;
    }

    public final int getFrameRate() {
        return this.frameRate;
    }

    public final ParcelFileDescriptor getOutputFile() {
        return this.outputFile;
    }

    public final int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public final int getSegmentIndex() {
        return this.segmentIndex;
    }

    public final TriggerReason getTriggerReason() {
        return this.triggerReason;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getOutputName() {
        return this.outputName;
    }

    public final int getAudioBitrate() {
        return this.audioBitrate;
    }

    public final int getVideoHeight() {
        return this.videoHeight;
    }

    public final boolean isIdle() {
        return Intrinsics.areEqual(this.recordingStatus, RecordingStatus.Idle.INSTANCE);
    }

    public final boolean isRecording() {
        return this.isRecordingVideo;
    }

    public final int getPowerMaxPress() {
        return this.powerMaxPress;
    }

    public final int getVolumeUpMaxPress() {
        return this.volumeUpMaxPress;
    }

    public final int getVolumeDownMaxPress() {
        return this.volumeDownMaxPress;
    }

    public final boolean isVideoMode() {
        return this.isVideoMode;
    }

    public final boolean isRunning() {
        return this.isRunning;
    }

    public final void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public final void setCapturingPhoto(boolean capturingPhoto) {
        this.isCapturingPhoto = capturingPhoto;
    }

    public final void setRecordingVideo(boolean recordingVideo) {
        this.isRecordingVideo = recordingVideo;
    }

    public final void setVideoMode(boolean videoMode) {
        this.isVideoMode = videoMode;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setMaxDurationMinutes(int maxDurationMinutes) {
        this.maxDurationMinutes = maxDurationMinutes;
    }

    public final void setMaxDurationSeconds(int maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public final void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public final void setOutputFile(ParcelFileDescriptor parcelFileDescriptor) {
        this.outputFile = parcelFileDescriptor;
    }

    public final void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public final void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setTriggerReason(TriggerReason triggerReason) {
        Intrinsics.checkNotNullParameter(triggerReason, "<set-?>");
        this.triggerReason = triggerReason;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public final void setDetectionMode(DetectionMode detectionMode) {
        Intrinsics.checkNotNullParameter(detectionMode, "<set-?>");
        this.detectionMode = detectionMode;
    }

    public final void setFocus(Focus focus) {
        Intrinsics.checkNotNullParameter(focus, "<set-?>");
        this.focus = focus;
    }

    public final void setRecordingStatus(RecordingStatus recordingStatus) {
        Intrinsics.checkNotNullParameter(recordingStatus, "<set-?>");
        this.recordingStatus = recordingStatus;
    }

    public final void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public final void setScreen(Screen screen) {
        Intrinsics.checkNotNullParameter(screen, "<set-?>");
        this.screen = screen;
    }

    public final void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public final void setRunning(boolean running) {
        this.isRunning = running;
    }

    public final void closeOutputFile() {
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.outputFile;
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (Throwable ignored) {
        }
        this.outputFile = null;
    }
}
