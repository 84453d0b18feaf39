/*
 * Runs ML Kit face detection on each frame the base class hands over and passes every detected
 * face to an optional listener. detectInImage starts the detector on an image, and the base class
 * calls onSuccess or onFailure with the outcome. The listener can be set or removed at any time
 * and hears of each face one by one, or of a failure.
 */
package com.garvabex.facedecection;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;

/** Runs face detection on frames and reports detected faces to a listener. */
public class FaceDetectorProcessor extends VisionProcessorBase<List<Face>> {

  public FaceDetectionListener faceDetectionListener;

  public final FaceDetector detector;

  public FaceDetectorProcessor(Context context) {
    // By default all face contours are requested.
    this(context,
        new FaceDetectorOptions.Builder()
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .build());
  }

  public FaceDetectorProcessor(Context context, FaceDetectorOptions options) {
    super(context);
    Log.v("LogTagForTest", "Face detector options: " + options);
    // The client is built once and reused for every frame.
    detector = FaceDetection.getClient(options);
  }

  @Override
  public Task<List<Face>> detectInImage(InputImage image) {
    return detector.process(image);
  }

  @Override
  public void onSuccess(
          List<Face> results, GraphicOverlay graphicOverlay) {
    // An empty list makes no callback, so the listener hears nothing for frames without faces.
    for (Face face : results) {
      logExtrasForTesting(face);

      if(face != null && faceDetectionListener != null) {
        faceDetectionListener.onFaceDetected(face);
      }
    }
  }

  public static void logExtrasForTesting(Face face) {
    if (face != null) {
      Log.v("LogTagForTest", "face detected");
    }
  }

  @Override
  public void onFailure(Exception e) {
    Log.e("FaceDetectorProcessor", "Face detection failed " + e);
    // Only a signal reaches the listener; the exception itself is only logged.
    if(faceDetectionListener != null) {
      faceDetectionListener.onFailure();
    }
  }

  public void setFaceDetectionListener(FaceDetectionListener faceDetectionListener) {
    this.faceDetectionListener = faceDetectionListener;
  }

  public void removeFaceDetectionListener() {
    this.faceDetectionListener = null;
  }

  public interface FaceDetectionListener {
    void onFaceDetected(Face face);
    void onFailure();
  }
}
