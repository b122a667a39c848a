package a.c.a;

import android.util.Log;

/**
 * Stand-in for the vendor library's log helpers that CommonUtils calls (see README).
 */
public final class a_2 {
    private static final String TAG = "a_2";

    private a_2() {
    }

    /** Logs a message and its cause. */
    public static void K(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    /** Logs a key. */
    public static void b(String key) {
        Log.i(TAG, key);
    }

    /** Logs a value. */
    public static void N(String value) {
        Log.i(TAG, value);
    }
}
