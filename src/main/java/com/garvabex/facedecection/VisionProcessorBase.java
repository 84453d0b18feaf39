package com.garvabex.facedecection;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base class for vision frame processors. Subclasses need to implement {@link
 * #onSuccess(Object, GraphicOverlay)} to define what they want to with the detection results and
 * {@link #detectInImage(InputImage)} to specify the detector object.
 *
 * @param <T> The type of the detected feature.
 */
public abstract class VisionProcessorBase<T> {
    /**
     * Wraps the main thread, so result callbacks and the latency fields below are updated there.
     */
    public final ScopedExecutor executor;

    // Whether this processor is already shut down
    public boolean isShutdown;

    // Used to calculate latency, running in the same thread, no sync needed.
    public int numRuns = 0;
    public long totalRunMs = 0;
    public long maxRunMs = 0;
    public long minRunMs = Long.MAX_VALUE;

    // Frame count that have been processed so far in an one second interval to calculate FPS.
    public int frameProcessedInOneSecondInterval = 0;
    public int framesPerSecond = 0;

    public final ActivityManager activityManager;
    /**
     * Every 1000 ms, starting at once, the timer copies the counter into framesPerSecond and
     * resets it. For example, 12 frames finished in one second show as 12 during the next second.
     */
    public final Timer fpsTimer = new Timer();

    // Processing images

    public ByteBuffer latestImage;

    public FrameMetadata latestImageMetaData;

    public VisionProcessorBase(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);

        fpsTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        executor.execute(
                                () -> {
                                    framesPerSecond = frameProcessedInOneSecondInterval;
                                    frameProcessedInOneSecondInterval = 0;
                                });
                    }
                },
                0,
                1000);
    }

    /** Called when the processor is discarded: no more frames are processed and the FPS timer ends. */
    public void stop() {
        isShutdown = true;
        fpsTimer.cancel();
    }

    public abstract Task<T> detectInImage(InputImage image);

    public abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    public abstract void onFailure(Exception e);

    /**
     * Keeps only the newest waiting frame. If frames A, B and C arrive while A is in flight, C
     * overwrites B, and C runs next. Processing starts here only when nothing is in flight.
     */
    public synchronized void processByteBuffer(
            ByteBuffer data,
            FrameMetadata frameMetadata,
            GraphicOverlay graphicOverlay) {
        latestImage = data;
        latestImageMetaData = frameMetadata;
        if (processingImage == null && processingMetaData == null) {
            processLatestImage(graphicOverlay);
        }
    }

    public ByteBuffer processingImage;

    public FrameMetadata processingMetaData;

    /**
     * Moves the waiting frame into the processing slot and empties the waiting slot. With nothing
     * waiting, both processing fields become null, so the next processByteBuffer starts at once.
     * After shutdown, frames are taken but not processed.
     */
    public final synchronized void processLatestImage(final GraphicOverlay graphicOverlay) {
        processingImage = latestImage;
        processingMetaData = latestImageMetaData;
        latestImage = null;
        latestImageMetaData = null;
        if (processingImage != null && processingMetaData != null && !isShutdown) {
            processImage(processingImage, processingMetaData, graphicOverlay);
        }
    }

    /**
     * The buffer is read as NV21 using the metadata's width, height and rotation. The next waiting
     * frame is pulled once detection succeeds or fails.
     */
    public final void processImage(
            ByteBuffer data,
            final FrameMetadata frameMetadata,
            final GraphicOverlay graphicOverlay) {
        Bitmap bitmap = BitmapUtils.getBitmap(data, frameMetadata);
        requestDetectInImage(
                InputImage.fromByteBuffer(
                        data,
                        frameMetadata.getWidth(),
                        frameMetadata.getHeight(),
                        frameMetadata.getRotation(),
                        ImageFormat.NV21),
                graphicOverlay,
                bitmap,
                /* shouldShowFps= */ true)
                .addOnSuccessListener(executor, results -> processLatestImage(null))
                .addOnFailureListener(executor, e -> processLatestImage(null));
    }
    // [End] Processing images


    public final Task requestDetectInImage(
            final InputImage image,
            final GraphicOverlay graphicOverlay,
            final Bitmap originalCameraImage,
            boolean shouldShowFps) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew latency.
        final long startMs = SystemClock.elapsedRealtime();
        return detectInImage(image)
                .addOnSuccessListener(
                        executor,
                        results -> {
                            long currentLatencyMs = SystemClock.elapsedRealtime() - startMs;
                            numRuns++;
                            frameProcessedInOneSecondInterval++;
                            totalRunMs += currentLatencyMs;
                            maxRunMs = Math.max(currentLatencyMs, maxRunMs);
                            minRunMs = Math.min(currentLatencyMs, minRunMs);

                            // Only log inference info once per second. When frameProcessedInOneSecondInterval is
                            // equal to 1, it means this is the first frame processed during the current second.
                            if (frameProcessedInOneSecondInterval == 1) {
                                Log.d("VisionProcessorBase", "Max latency is: " + maxRunMs);
                                Log.d("VisionProcessorBase", "Min latency is: " + minRunMs);
                                // numRuns is at least 1 here. The average uses integer division,
                                // so 250 ms over 3 runs logs 83.
                                Log.d("VisionProcessorBase", "Num of Runs: " + numRuns + ", Avg latency is: " + totalRunMs / numRuns);
                                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                                activityManager.getMemoryInfo(mi);
                                // 1048576 is 1024 * 1024, so available memory is logged in whole
                                // MiB.
                                long availableMegs = mi.availMem / 1048576L;
                                Log.d("VisionProcessorBase", "Memory available in system: " + availableMegs + " MB");
                            }

                            VisionProcessorBase.this.onSuccess(results, null);
                        })
                .addOnFailureListener(
                        executor,
                        e -> {
                            String error = "Failed to process. Error: " + e.getLocalizedMessage();
                            Log.d("VisionProcessorBase", error);
                            e.printStackTrace();
                            VisionProcessorBase.this.onFailure(e);
                        });
    }
}
