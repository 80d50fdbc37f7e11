/*
 * Logs failures at error level under the Failures tag, with or without the exception's stack
 * trace.
 */
package util;

import android.util.Log;

/**
 * Only logs; neither method throws, since both callers go on to return.
 */
public final class Failures {
    private static final String TAG = "Failures";

    public static void report(Exception ex) {
        Log.e(TAG, "Operation failed", ex);
    }

    public static void fail() {
        Log.e(TAG, "Operation failed");
    }

    private Failures() {}
}
