package a.c.a;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Stand-in for the vendor library's parcel and log helpers (see README). An object or field starts
 * with an int header: the id in the low 16 bits and the size in the high 16 bits, or 0xFFFF there
 * and the size in the int that follows. An object has id 20293; its fields follow as its body.
 */
public final class a_2 {
    private static final String TAG = "a_2";
    private static final int OBJECT_ID = 20293;
    private static final int LONG_SIZE = 0xFFFF0000;

    private a_2() {
    }

    /** Begins an object or field whose size J fills in later; returns where its body starts. */
    public static int C(Parcel parcel, int id) {
        parcel.writeInt(LONG_SIZE | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes a field header for a body of the given size. */
    public static void I(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(LONG_SIZE | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    /** Fills in the size of the object or field that C began at start. */
    public static void J(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes a string field; a null one is left out unless allowNull. */
    public static void A(Parcel parcel, int id, String value, boolean allowNull) {
        write(parcel, id, value, allowNull, Parcel::writeString);
    }

    /** Writes a Bundle field; a null one is left out unless allowNull. */
    public static void x(Parcel parcel, int id, Bundle value, boolean allowNull) {
        write(parcel, id, value, allowNull, Parcel::writeBundle);
    }

    private static <T> void write(Parcel parcel, int id, T value, boolean allowNull, BiConsumer<Parcel, T> writer) {
        if (value == null) {
            if (allowNull) I(parcel, id, 0);
            return;
        }
        int start = C(parcel, id);
        writer.accept(parcel, value);
        J(parcel, start);
    }

    /** The size of the field whose header was just read. */
    private static int size(Parcel parcel, int header) {
        return (header & LONG_SIZE) == LONG_SIZE ? parcel.readInt() : header >>> 16;
    }

    /** Reads an object header; returns the position where the object ends. */
    public static int w(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_ID)
            throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        int end = start + size;
        if (end < start || end > parcel.dataSize())
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        return end;
    }

    /** Reads a long field. */
    public static long s(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readLong();
    }

    /** Reads a boolean field. */
    public static boolean p(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    /** Reads a string field. */
    public static String g(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readString);
    }

    /** Reads a Bundle field. */
    public static Bundle e(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readBundle);
    }

    private static <T> T read(Parcel parcel, int header, Function<Parcel, T> reader) {
        int size = size(parcel, header);
        if (size == 0) return null;
        int start = parcel.dataPosition();
        T value = reader.apply(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Skips a field. */
    public static void u(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Throws unless the read ended at the object's end. */
    public static void i(Parcel parcel, int end) {
        if (parcel.dataPosition() != end)
            throw new BadParcelableException("Overread allowed size end=" + end);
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
