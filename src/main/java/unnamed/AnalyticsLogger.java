/*
 * Sends named events to Firebase Analytics, either with no parameters, with a ready Bundle, with
 * one string pair, or with key/value pairs that are turned into Bundle entries by their runtime
 * type. Each sender looks up the analytics instance from the application companion at call time.
 * When that instance is null, the sender does nothing, so events sent before it exists are dropped
 * without error. A helper also maps a duration in milliseconds to a bucket label.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import kotlin.Pair;

import com.garvabex.secretvideorecorderhd.MySplitCompatApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    public static final void logEvent(String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "event");
        FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
        if (analytics != null) {
            analytics.logEvent(eventName, null);
        }
    }

    public static final void logEventWithParams(String eventName, Bundle bundle) {
        Intrinsics.checkNotNullParameter(eventName, "event");
        Intrinsics.checkNotNullParameter(bundle, "params");
        FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }

    public static final void logEventWithParam(String eventName, String paramName, String paramValue) {
        Intrinsics.checkNotNullParameter(eventName, "event");
        Intrinsics.checkNotNullParameter(paramName, "key");
        Intrinsics.checkNotNullParameter(paramValue, "value");
        // The Bundle is built before the analytics check, so it is discarded when no instance
        // exists.
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Limits are checked from the smallest up, and the first limit the value falls below wins. For
     * example, 9999 gives "under_10s", and anything from 900000 (15 minutes) upward,
     * Long.MAX_VALUE included, gives "over_15m". Negative durations fall into the first bucket.
     */
    public static final String durationBucket(long durationMs) {
        if (durationMs < 10000L) {
            return "under_10s";
        }
        if (durationMs < 30000L) {
            return "";
        }
        if (durationMs < 60000L) {
            return "";
        }
        if (durationMs < 300000L) {
            return "";
        }
        if (durationMs < 900000L) {
            return "";
        }
        return "over_15m";
    }

    public static final void logEventWithPairs(String eventName, Pair<String, ?>... pairs) {
        Intrinsics.checkNotNullParameter(eventName, "event");
        Intrinsics.checkNotNullParameter(pairs, "params");
        Bundle bundle = new Bundle();
        // A key repeated among the pairs keeps its last value, because each Bundle put replaces
        // the previous entry.
        for (Pair<String, ?> pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A pair with a null value adds no key at all, rather than a null entry.
            if (value != null) {
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    // Integers are widened and stored as long, so readers must use getLong for
                    // them.
                    bundle.putLong(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Double) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Float) {
                    // Floats are widened to double, so 0.1f is stored as about 0.10000000149
                    // rather than 0.1.
                    bundle.putDouble(key, ((Number) value).floatValue());
                } else if (value instanceof Boolean) {
                    // Booleans go in as the strings "true" or "false", not as Bundle booleans.
                    bundle.putString(key, ((Boolean) value).booleanValue() ? "true" : "false");
                } else {
                    // Any other type falls back to its toString text.
                    bundle.putString(key, value.toString());
                }
            }
        }
        FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }
}
