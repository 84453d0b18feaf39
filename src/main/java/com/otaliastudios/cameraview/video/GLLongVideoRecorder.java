/*
 * Records video by encoding the renderer's output texture. onStart registers this object as a
 * frame callback and only raises the desired state. The next onRendererFrame then settles size,
 * rates and encoders, and starts a MediaEncoderEngine with the EGL context current on that thread.
 * Each later frame is handed to the texture encoder. A stop request is applied on the following
 * frame, or at once when the camera shuts down. The engine reports back through onEncodingStop and
 * onEncodingEnd, which record the end reason or error, unregister from the preview and release the
 * overlay drawer before dispatching the result. Every read or write of mEncoderEngine happens
 * under mEncoderEngineLock, because the frame, filter, stop and end paths all touch it.
 */
package com.otaliastudios.cameraview.video;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGL14;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.internal.DeviceEncoders;
import com.otaliastudios.cameraview.overlay.Overlay;
import com.otaliastudios.cameraview.overlay.OverlayDrawer;
import com.otaliastudios.cameraview.preview.RendererCameraPreview;
import com.otaliastudios.cameraview.preview.RendererFrameCallback;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.video.encoding.AudioConfig;
import com.otaliastudios.cameraview.video.encoding.AudioMediaEncoder;
import com.otaliastudios.cameraview.video.encoding.MediaEncoderEngine;
import com.otaliastudios.cameraview.video.encoding.TextureConfig;
import com.otaliastudios.cameraview.video.encoding.TextureMediaEncoder;

/**
 * Implements video recording using MediaCodec, MediaMuxer and OpenGL, fed by
 * the {@link RendererCameraPreview} rendering pipeline.
 * <p>
 * Supports {@link Filter}s that change while recording.
 */
public class GLLongVideoRecorder extends VideoRecorder implements
        RendererFrameCallback,
        MediaEncoderEngine.Listener {

    private static final String TAG = GLLongVideoRecorder.class.getSimpleName();
    private static final CameraLogger LOG = CameraLogger.create(TAG);

    /**
     * Bits per pixel per frame, used by estimateVideoBitRate when no bitrate was requested.
     */
    private final static float BITRATE_FACTOR = 0.095F;
    private static final int VIDEO_BITRATE_FLOOR = 4_500_000;
    private static final int VIDEO_BITRATE_CEIL = 8_000_000;
    private static final int DEFAULT_AUDIO_BITRATE = 128_000;
    private static final int DEFAULT_VIDEO_FRAMERATE = 24;
    /**
     * The resolution cap that fitInside applies before any encoder query.
     */
    private static final int TARGET_MAX_WIDTH = 1920;
    private static final int TARGET_MAX_HEIGHT = 1080;

    /**
     * mCurrentState says whether the engine is running. mDesiredState is what onStart and onStop
     * ask for. onRendererFrame reconciles the two.
     */
    private static final int STATE_RECORDING = 0;
    private static final int STATE_NOT_RECORDING = 1;

    private MediaEncoderEngine mEncoderEngine;
    private final Object mEncoderEngineLock = new Object();
    private int mCurrentState = STATE_NOT_RECORDING;
    private int mDesiredState = STATE_NOT_RECORDING;
    /**
     * The renderer's output texture, set in onRendererTextureCreated and handed to the encoder
     * config when encoding starts.
     */
    private int mTextureId = 0;
    private Filter mCurrentFilter;
    private RendererCameraPreview mPreview;
    private Overlay mOverlay;
    private boolean mHasOverlay;
    private OverlayDrawer mOverlayDrawer;

    public GLLongVideoRecorder(@NonNull CameraEngine engine,
                               @NonNull RendererCameraPreview preview,
                               @Nullable Overlay overlay) {
        super(engine);
        mPreview = preview;
        mOverlay = overlay;
        // Decided once here. Only overlays that draw on the VIDEO_SNAPSHOT target get an
        // OverlayDrawer.
        mHasOverlay = overlay != null && overlay.drawsOn(Overlay.Target.VIDEO_SNAPSHOT);
    }

    @Override
    public void onEncodingStart() {}

    @Override
    public void onEncodingStop() {
        dispatchVideoRecordingEnd();
    }

    @Override
    public void onEncodingEnd(int state, @Nullable Exception e) {
        // On error the result is dropped and the exception kept for dispatch. Otherwise state 1 or
        // 2 sets the max-duration or max-size reason, and any other value keeps the existing
        // endReason as a user stop.
        if (e != null) {
            LOG.e("Error onEncodingEnd", e);
            mResult = null;
            mError = e;
        } else {
            // Compute the state.
            if (state == 1) { // max duration reached
                LOG.i("onEncodingEnd because of max duration.");
                mResult.endReason = VideoResult.REASON_MAX_DURATION_REACHED;
            } else if (state == 2) { // max size reached
                LOG.i("onEncodingEnd because of max size.");
                mResult.endReason = VideoResult.REASON_MAX_SIZE_REACHED;
            } else {
                LOG.i("onEncodingEnd because of user.");
            }
        }

        // Reset the state.
        mCurrentState = STATE_NOT_RECORDING;
        mDesiredState = STATE_NOT_RECORDING;

        // Release.
        mPreview.removeRendererFrameCallback(this);
        mPreview = null;
        if (mOverlayDrawer != null) {
            mOverlayDrawer.release();
            mOverlayDrawer = null;
        }
        synchronized (mEncoderEngineLock) {
            mEncoderEngine = null;
        }

        // Dispatch the result.
        dispatchResult();
    }

    @WorkerThread
    @Override
    public void onStart() {
        mPreview.addRendererFrameCallback(this);
        mDesiredState = STATE_RECORDING; // mCurrentState will be at STATE_NOT_RECORDING until a frame is received.
        dispatchVideoRecordingStart();
    }

    /**
     * Stopping means setting the desired state, which will be picked up in the next frame,
     * or, when the camera is shutting down, stopping the engine right away.
     */
    @WorkerThread
    @Override
    public void onStop(boolean isCameraShutdown) {
        // On shutdown the engine is stopped right here instead of waiting for a frame to pick up
        // the desired state.
        if (isCameraShutdown) {
            LOG.i("Stopping the encoder engine from isCameraShutdown.");
            mDesiredState = STATE_NOT_RECORDING;
            mCurrentState = STATE_NOT_RECORDING;
            synchronized (mEncoderEngineLock) {
                if (mEncoderEngine != null) {
                    mEncoderEngine.stop();
                    mEncoderEngine = null;
                }
            }
        } else {
            mDesiredState = STATE_NOT_RECORDING;
        }
    }

    @WorkerThread
    @Override
    public void onRendererFilterChanged(@NonNull Filter filter) {
        // The recorder keeps its own copy, sized to the output. If the engine is not running yet,
        // the copy is stored and applied when the engine starts, where it is resized to the final
        // aligned size.
        mCurrentFilter = filter.copy();
        mCurrentFilter.setSize(mResult.size.getWidth(), mResult.size.getHeight());
        synchronized (mEncoderEngineLock) {
            if (mEncoderEngine != null) {
                mEncoderEngine.notify("filter", mCurrentFilter);
            }
        }
    }

    @WorkerThread
    @Override
    public void onRendererTextureCreated(int outputTextureId) {
        mTextureId = outputTextureId;
        if (mHasOverlay) {
            // The drawer uses mResult.size as it is now, before the fitting and alignment done at
            // engine start.
            mOverlayDrawer = new OverlayDrawer(mOverlay, mResult.size);
        }
    }

    /**
     * Process each preview frame.
     */
    @WorkerThread
    @SuppressWarnings("IfCanBeSwitch")
    @Override
    public void onRendererFrame(@NonNull SurfaceTexture surfaceTexture, int textureRotation, float scaleX, float scaleY) {
        //***//
        // 1. Start or stop the engine if needed.
        //***//
        if (mCurrentState == STATE_NOT_RECORDING && mDesiredState == STATE_RECORDING) {
            // This branch runs once per start: on the first frame after onStart, while no engine
            // is running.
            LOG.i("Starting the encoder engine.");

            // Apply video options, ensuring we don't exceed the specified limit.
            mResult.size = fitInside(mResult.size, TARGET_MAX_WIDTH, TARGET_MAX_HEIGHT);
            // Align to a multiple of 16.
            mResult.size = alignTo16(mResult.size);
            // Non-positive values mean unset. The bitrate estimate uses the size after fitting and
            // alignment.
            if (mResult.videoFrameRate <= 0) mResult.videoFrameRate = DEFAULT_VIDEO_FRAMERATE;
            if (mResult.videoBitRate <= 0) mResult.videoBitRate = estimateVideoBitRate(mResult.size, mResult.videoFrameRate);
            if (mResult.audioBitRate <= 0) mResult.audioBitRate = DEFAULT_AUDIO_BITRATE;

            // Differentiate between audio and no audio.
            int audioChannels = 0;
            // Codecs that are not listed leave the mime strings empty.
            String videoMime = "";
            switch (mResult.videoCodec) {
                case H_264:
                case DEVICE_DEFAULT:
                    videoMime = MediaFormat.MIMETYPE_VIDEO_AVC; break;
                case H_263:
                    videoMime = MediaFormat.MIMETYPE_VIDEO_H263; break;
            }
            String audioMime = "";
            switch (mResult.audioCodec) {
                case AAC_ELD:
                case HE_AAC:
                case AAC:
                case DEVICE_DEFAULT:
                    audioMime = MediaFormat.MIMETYPE_AUDIO_AAC; break;
            }
            TextureConfig videoConfig = new TextureConfig();
            AudioConfig audioConfig = new AudioConfig();
            // Audio.ON uses AudioConfig's default channel count. Any other setting leaves 0
            // channels, so no audio encoder is made.
            if (mResult.audio == Audio.ON) {
                audioChannels = audioConfig.channels; // default
            } else if (mResult.audio == Audio.MONO) {
                audioChannels = 1;
            } else if (mResult.audio == Audio.STEREO) {
                audioChannels = 2;
            }
            boolean hasAudio = audioChannels > 0;

            // Cycle through the video and audio encoder offsets until we find
            // a combination that the device encoders support.
            boolean tryAgain = false;
            DeviceEncoders encoders = null;
            Size outputSize = null;
            int outputVideoBitRate = 0;
            int outputAudioBitRate = 0;
            int outputVideoFrameRate = 0;
            int videoEncoderOffset = 0;
            int audioEncoderOffset = 0;
            while (!tryAgain) {
                LOG.i("Checking DeviceEncoders...", "videoOffset:", videoEncoderOffset, "audioOffset:", audioEncoderOffset);
                try {
                    encoders = new DeviceEncoders(1,
                            videoMime,
                            audioMime,
                            videoEncoderOffset,
                            audioEncoderOffset,
                            true);
                } catch (RuntimeException e) {
                    // The likely case for this exception is that those codecs are not available.
                    // Do not even try anymore.
                    LOG.w("Could not respect encoders parameters.",
                            "Going on again without checking encoders, possibly failing.");
                    // If the encoder list cannot be built, the loop breaks and the requested
                    // values are used unchecked.
                    outputSize = mResult.size;
                    outputVideoBitRate = mResult.videoBitRate;
                    outputVideoFrameRate = mResult.videoFrameRate;
                    outputAudioBitRate = mResult.audioBitRate;
                    break;
                }
                // Try and catch DeviceEncoder exceptions.
                try {
                    outputSize = encoders.getSupportedVideoSize(mResult.size);
                    // The size the encoder supports is aligned to 16 again, so the value
                    // configured and used afterwards is a multiple of 16.
                    outputSize = alignTo16(outputSize);
                    outputVideoBitRate = encoders.getSupportedVideoBitRate(mResult.videoBitRate);
                    // The frame rate is queried for the already adjusted output size, not the
                    // requested one.
                    outputVideoFrameRate = encoders.getSupportedVideoFrameRate(outputSize, mResult.videoFrameRate);
                    encoders.tryConfigureVideo(videoMime, outputSize, outputVideoFrameRate, outputVideoBitRate);
                    if (hasAudio) {
                        outputAudioBitRate = encoders.getSupportedAudioBitRate(mResult.audioBitRate);
                        encoders.tryConfigureAudio(audioMime, outputAudioBitRate, audioConfig.samplingFrequency, audioChannels);
                    }
                    // At this point, everything is supported and configured.
                    tryAgain = true;
                } catch (DeviceEncoders.VideoException noVideo) {
                    // This video encoder doesn't support the configuration. Try the next one.
                    LOG.i("Got VideoException:", noVideo.getMessage());
                    videoEncoderOffset++;
                } catch (DeviceEncoders.AudioException noAudio) {
                    LOG.i("Got AudioException:", noAudio.getMessage());
                    audioEncoderOffset++;
                }
            }

            // Create the VideoMediaEncoder and set it to MediaEncoderEngine.
            mResult.size = outputSize;
            mResult.videoBitRate = outputVideoBitRate;
            mResult.audioBitRate = outputAudioBitRate;
            mResult.videoFrameRate = outputVideoFrameRate;
            videoConfig.width = outputSize.getWidth();
            videoConfig.height = mResult.size.getHeight();
            videoConfig.bitRate = mResult.videoBitRate;
            videoConfig.frameRate = mResult.videoFrameRate;
            //noinspection ConstantConditions
            videoConfig.rotation = textureRotation + mResult.rotation;
            videoConfig.mimeType = videoMime;
            if (encoders != null) {
                videoConfig.encoder = encoders.getVideoEncoder();
            }
            videoConfig.textureId = mTextureId;
            videoConfig.scaleX = 1F;
            videoConfig.scaleY = 1F;
            // The encoder shares this thread's current EGL context to read mTextureId, so this
            // callback must run on the renderer's GL thread.
            videoConfig.eglContext = EGL14.eglGetCurrentContext();
            if (mHasOverlay) {
                videoConfig.overlayTarget = Overlay.Target.VIDEO_SNAPSHOT;
                videoConfig.overlayDrawer = mOverlayDrawer;
                // overlayRotation reads mResult.rotation before it is reset to 0 on the next
                // lines, so this order matters.
                videoConfig.overlayRotation = mResult.rotation;
            }
            TextureMediaEncoder encoder = new TextureMediaEncoder(videoConfig);
            // The rotation has already been handed to the encoder, so the result reports 0.
            mResult.rotation = 0;
            if (mCurrentFilter != null) {
                // Apply last configured filter if needed.
                mCurrentFilter.setSize(mResult.size.getWidth(), mResult.size.getHeight());
            }

            // Create the audio encoder if needed.
            AudioMediaEncoder audioEncoder = null;
            if (hasAudio) {
                audioConfig.bitRate = mResult.audioBitRate;
                audioConfig.channels = audioChannels;
                if (encoders != null) {
                    audioConfig.encoder = encoders.getAudioEncoder();
                }
                audioEncoder = new AudioMediaEncoder(audioConfig);
            }

            // Start the MediaEncoderEngine.
            synchronized (mEncoderEngineLock) {
                // A construction failure is rethrown as a CameraException out of the frame
                // callback. mCurrentState stays not-recording.
                try {
                    mEncoderEngine = new MediaEncoderEngine(mResult.file, mResult.fileDescriptor,
                            encoder, audioEncoder, mResult.maxDuration, mResult.maxSize, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new CameraException(e, 0);
                }
                // The last filter received before start is delivered before the engine starts, so
                // the first frames already use it.
                if (mCurrentFilter != null) {
                    mEncoderEngine.notify("filter", mCurrentFilter);
                }
                mEncoderEngine.start();
            }
            mCurrentState = STATE_RECORDING;
        }

        //***//
        // 2. Schedule the frame while recording.
        //***//
        if (mCurrentState == STATE_RECORDING) {
            // Each frame takes a pooled Frame from the texture encoder and stamps it with the
            // SurfaceTexture timestamp in nanoseconds and the wall clock in milliseconds. It then
            // copies the texture transform and queues the frame to the engine.
            LOG.i("scheduling frame.");
            synchronized (mEncoderEngineLock) {
                if (mEncoderEngine != null) {
                    LOG.i("dispatching frame.");
                    //noinspection ConstantConditions
                    TextureMediaEncoder.Frame frame = ((TextureMediaEncoder) mEncoderEngine.getVideoEncoder()).acquireFrame();
                    frame.timestampNanos = surfaceTexture.getTimestamp();
                    frame.timestampMillis = System.currentTimeMillis();
                    surfaceTexture.getTransformMatrix(frame.transform);
                    mEncoderEngine.notify("frame", frame);
                }
            }
        }

        //***//
        // 3. Stop if needed.
        //***//
        if (mCurrentState == STATE_RECORDING && mDesiredState == STATE_NOT_RECORDING) {
            // The frame that triggers the stop is still scheduled above, so it is encoded before
            // the engine stops. The result is dispatched later from onEncodingEnd.
            LOG.i("Stopping the encoder engine.");
            mCurrentState = STATE_NOT_RECORDING;
            synchronized (mEncoderEngineLock) {
                if (mEncoderEngine != null) {
                    mEncoderEngine.stop();
                    mEncoderEngine = null;
                }
            }
        }
    }

    @NonNull
    private static Size fitInside(@NonNull Size base, int maxWidth, int maxHeight) {
        int width = base.getWidth();
        int height = base.getHeight();
        if (width > maxWidth || height > maxHeight) {
            float ratio = width / (float) height;
            width = Math.round(maxWidth);
            height = Math.round(width / ratio);
            if (height > maxHeight) {
                height = Math.round(maxHeight);
                width = Math.round(height * ratio);
            }
            return new Size(width, height);
        }
        return base;
    }

    @NonNull
    private static Size alignTo16(@NonNull Size base) {
        int baseW = base.getWidth();
        int baseH = base.getHeight();

        // First, closest multiple of 16 without resizing.
        int w = Math.max(16, baseW / 16 * 16);
        int h = Math.max(16, baseH / 16 * 16);

        // Safety measure for later.
        if (w == 0) w = 16;
        if (h == 0) h = 16;

        float ratio = baseW / (float) baseH;
        int w1, h1;
        w1 = Math.round(w / ratio);
        // w1 / 16 is integer division, so these derived sides round down, not to the nearest
        // multiple.
        h1 = Math.round(w1 / 16) * 16;
        h1 = Math.max(16, h1);

        w1 = Math.round(h * ratio);
        w1 = Math.round(w1 / 16) * 16;
        w1 = Math.max(16, w1);

        // Compare with what we got for w, h.
        long area = (long) baseW * baseH;
        long sol1 = ((long) w) * h1;
        long sol2 = ((long) w1) * h;
        long delta1 = Math.abs(area - sol1);
        long delta2 = Math.abs(area - sol2);
        if (delta1 <= delta2) {
            return new Size(w, h1);
        } else {
            return new Size(w1, h);
        }
    }

    /**
     * The bitrate is width × height × factor × frame rate, clamped to the floor and ceiling. For
     * 1920x1080 at 24 fps, this gives 4,727,808, which lies between the limits and is kept as it
     * is.
     */
    private static int estimateVideoBitRate(@NonNull Size size, int frameRate) {
        long bitRate = (long) ((long) size.getWidth() * size.getHeight() * BITRATE_FACTOR * frameRate);
        //noinspection ConstantConditions
        if (bitRate < VIDEO_BITRATE_FLOOR) bitRate = VIDEO_BITRATE_FLOOR;
        if (bitRate > VIDEO_BITRATE_CEIL) bitRate = VIDEO_BITRATE_CEIL;
        return (int) bitRate;
    }
}
