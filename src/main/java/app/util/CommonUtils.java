/*
 * Small static helpers for integer arithmetic, string building, text measuring and adding to
 * lists.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.RemoteException;

import b.c.b.a.e.a.l5;

import java.util.ArrayList;

public class CommonUtils {
    /**
     * Integer division truncates toward zero: (9 - 3) / 2 + 0 = 3, while (2 - 3) / 2 + 0 = 0, not
     * -1.
     */
    public static int mapValue(int value, int base, int divisor, int offset) {
        return (value - base) / divisor + offset;
    }

    /**
     * Multiplies before dividing to keep precision: value 10, offset 2, factor 3, divisor 4, max 8
     * gives 36 / 4 = 9, capped to 8. Large inputs can overflow int.
     */
    public static int clampScale(int value, int offset, int factor, int divisor, int max) {
        return Math.min(max, (value + offset) * factor / divisor);
    }

    public static int lengthOffset(String text, int offset) {
        // A null text becomes "null" through String.valueOf(Object), so it counts as length 4.
        return String.valueOf(text).length() + offset;
    }

    /**
     * Returns rather than throws, so the caller must throw the result; message and cause go only
     * to the K call, and the new RemoteException carries neither.
     */
    public static RemoteException remoteError(String message, Throwable cause) {
        a.c.a.a_2.K(message, cause);
        return new RemoteException();
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    /**
     * Changes the caller's builder and returns its whole content, not just the appended part.
     */
    public static String appendCharAndString(StringBuilder builder, char ch, String text) {
        builder.append(ch);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Fills bounds with the pixel box of text from start up to end, and returns a new empty
     * builder unrelated to the measurement.
     */
    public static StringBuilder measureTextBounds(Paint paint, String text, int start, int end, Rect bounds) {
        paint.getTextBounds(text, start, end, bounds);
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static void logPair(l5 logger, String key, String value) {
        // getClass throws NullPointerException on a null logger before either call below runs.
        logger.getClass();
        a.c.a.a_2.b(key);
        a.c.a.a_2.N(value);
    }

    /**
     * Appends in the order given, keeping nulls and duplicates.
     */
    public static void addAllFour(ArrayList<String> list, String first, String second, String third, String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }
}
