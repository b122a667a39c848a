package b.c.b.a.b.e.b;

import android.os.Parcelable;

/**
 * Stand-in for the vendor library's abstract Parcelable base (see README).
 */
public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
