/*
 * Watches a motion sensor and reports shakes. The inner listener turns each reading into a force
 * in units of gravity. A reading above threshold counts as a shake unless it comes within
 * intervalMillis of the previous shake. The count restarts after a gap longer than windowMillis,
 * and onShake receives the running count. register must run before any readings arrive, and
 * disableFor mutes detection until resetRunnable, posted on handler, turns it back on.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeDetector {

    public final SensorManager sensorManager;
    public final Handler handler;
    public final Sensor sensor;
    public final float threshold;
    public final long intervalMillis;
    public final long windowMillis;
    public final Function1<Integer, Unit> onShake;
    /**
     * The listener checks this first; only disableFor clears it and only resetRunnable restores
     * it.
     */
    public boolean enabled;
    /**
     * Wall-clock millis of the last counted shake; starting at 0 lets the first strong reading
     * pass the debounce and reset the count.
     */
    public long lastShakeTime;
    public int shakeCount;
    public final Runnable resetRunnable;
    public final SensorListener listener;

    // Constructor
    public ShakeDetector(
            SensorManager sensorManager,
            Handler handler,
            Sensor sensor,
            float threshold,
            long intervalMillis,
            long windowMillis,
            Function1<Integer, Unit> onShake
    ) {

        Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(onShake, "onShake");

        this.sensorManager = sensorManager;
        this.handler = handler;
        // sensor is not null-checked; when it is null, register attaches nothing and no shakes are
        // reported.
        this.sensor = sensor;
        this.threshold = threshold;
        this.intervalMillis = intervalMillis;
        this.windowMillis = windowMillis;
        this.onShake = onShake;
        // Detection starts enabled, before register is ever called.
        this.enabled = true;

        // resetRunnable
        this.resetRunnable = () -> enable(this);

        // listener
        this.listener = new SensorListener();
    }

    // Overloaded constructor; bit 2 of defaultsMask selects the main-looper handler,
    // bit 4 the default accelerometer
    public ShakeDetector(
            SensorManager sensorManager,
            Handler handler,
            Sensor sensor,
            float threshold,
            long intervalMillis,
            long windowMillis,
            Function1<Integer, Unit> onShake,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Bits other than 2 and 4 are ignored here; getDefaultSensor returns null on devices
        // without an accelerometer, which leaves register inert.
        this(
                sensorManager,
                (defaultsMask & 2) != 0 ? new Handler(Looper.getMainLooper()) : handler,
                (defaultsMask & 4) != 0 ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : sensor,
                threshold,
                intervalMillis,
                windowMillis,
                onShake
        );
    }

    // Getters
    public static final boolean isEnabled(ShakeDetector shakeDetector) {
        return shakeDetector.enabled;
    }

    public static final long getLastShakeTime(ShakeDetector shakeDetector) {
        return shakeDetector.lastShakeTime;
    }

    public static final Function1<Integer, Unit> getOnShake(ShakeDetector shakeDetector) {
        return shakeDetector.onShake;
    }

    public static final long getWindowMillis(ShakeDetector shakeDetector) {
        return shakeDetector.windowMillis;
    }

    public static final int getShakeCount(ShakeDetector shakeDetector) {
        return shakeDetector.shakeCount;
    }

    public static final long getIntervalMillis(ShakeDetector shakeDetector) {
        return shakeDetector.intervalMillis;
    }

    public static final float getThreshold(ShakeDetector shakeDetector) {
        return shakeDetector.threshold;
    }

    // Setters
    public static final void setLastShakeTime(ShakeDetector shakeDetector, long time) {
        shakeDetector.lastShakeTime = time;
    }

    public static final void setShakeCount(ShakeDetector shakeDetector, int count) {
        shakeDetector.shakeCount = count;
    }

    // Re-enables detection after disableFor
    public static final void enable(ShakeDetector shakeDetector) {
        shakeDetector.enabled = true;
    }

    // Public functions
    public final void disableFor(long durationMillis) {
        enabled = false;
        // Removing first makes repeated calls restart the timer: disableFor(1000) followed by
        // disableFor(500) re-enables 500 ms after the second call.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, durationMillis);
    }

    public final void register() {
        if (sensor != null) {
            // Passing handler delivers onSensorChanged on its looper, the same thread that runs
            // resetRunnable.
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI, handler);
        }
    }

    public final void unregister() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(listener);
    }

    // Inner class
    private class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            if (!isEnabled(ShakeDetector.this)) return;

            // Dividing by standard gravity gives each axis in g, so a device lying still reads
            // about 1.0 overall.
            float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
            float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
            float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;

            // Vector magnitude: axis values 0, 0 and 19.6 m/s² give about 2.0 g, which passes a
            // threshold of 1.5.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            if (gForce > getThreshold(ShakeDetector.this)) {
                long now = System.currentTimeMillis();
                // Debounce: with intervalMillis 500, a reading 300 ms after the last shake is
                // dropped without moving lastShakeTime.
                if (getLastShakeTime(ShakeDetector.this) + getIntervalMillis(ShakeDetector.this) > now) return;

                // A gap longer than windowMillis starts a new series: with windowMillis 3000, a
                // shake 4000 ms after the previous one reports count 1.
                if (getLastShakeTime(ShakeDetector.this) + getWindowMillis(ShakeDetector.this) < now) {
                    setShakeCount(ShakeDetector.this, 0);
                }

                setLastShakeTime(ShakeDetector.this, now);
                setShakeCount(ShakeDetector.this, getShakeCount(ShakeDetector.this) + 1);
                // onShake runs synchronously on the listener's thread with the updated count.
                getOnShake(ShakeDetector.this).invoke(getShakeCount(ShakeDetector.this));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Intrinsics.checkNotNullParameter(sensor, "sensor");
        }
    }
}
