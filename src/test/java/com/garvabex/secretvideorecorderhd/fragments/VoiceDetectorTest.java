package com.garvabex.secretvideorecorderhd.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int voices;

    private VoiceDetector startDetector() {
        VoiceDetector.StateListener listener = new VoiceDetector.StateListener() {
            public void onDetectionStarted() { }
            public void onDetectionStopped() { }
            public void onVoiceDetected() { voices++; }
        };
        VoiceDetector.ProgressCallback callback = new VoiceDetector.ProgressCallback() {
            public void onListeningStopped() { }
            public void onListeningStarted() { }
        };
        VoiceDetector detector = new VoiceDetector(context, new RecognitionProgressView(context),
                new TextView(context), listener, callback);
        detector.register();
        detector.start();
        return detector;
    }

    private void sample(float level) {
        Intent intent = new Intent("VOICE_DETECTION_ACTION")
                .putExtra("ACTION_TYPE", "VOICE_DETECTION_SPEACH_FREQUENCY").putExtra("MESSAGE", level);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loudSamplesCloseTogetherReportAVoice() {
        startDetector();
        sample(9f);
        sample(10f);
        assertEquals(0, voices);
        sample(8f);
        assertEquals(1, voices);
    }

    @Test
    public void quietOrScatteredSamplesReportNone() throws InterruptedException {
        startDetector();
        for (int i = 0; i < 5; i++) sample(7.9f);
        sample(9f);
        Thread.sleep(1300);
        sample(9f);
        Thread.sleep(1300);
        sample(9f);
        assertEquals(0, voices);
    }
}
