package b.c.b.a.e.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field ids 1–7 must match the ids i0 reads back. Renumbering or reusing one breaks reading of
 * parcels already written.
 */
public final class g0 extends b.c.b.a.b.e.b.a_2 {
    public static final Parcelable.Creator<g0> CREATOR = new i0();
    public final long a_5;
    public final long b;
    public final boolean c;
    public final String d;
    public final String e;
    public final String f;
    public final Bundle g;

    public g0(long firstValue, long secondValue, boolean flag, String firstText, String secondText, String thirdText, Bundle bundle) {
        this.a_5 = firstValue;
        this.b = secondValue;
        this.c = flag;
        this.d = firstText;
        this.e = secondText;
        this.f = thirdText;
        this.g = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = a.c.a.a_2.C(parcel, 20293);
        long firstValue = this.a_5;
        // The size arguments 8 and 4 match the bytes that writeLong and writeInt write right after
        // them.
        a.c.a.a_2.I(parcel, 1, 8);
        parcel.writeLong(firstValue);
        long secondValue = this.b;
        a.c.a.a_2.I(parcel, 2, 8);
        parcel.writeLong(secondValue);
        boolean flag = this.c;
        a.c.a.a_2.I(parcel, 3, 4);
        // The boolean goes out as int 1 or 0, and field 3 is read back through p.
        parcel.writeInt(flag ? 1 : 0);
        a.c.a.a_2.A(parcel, 4, this.d, false);
        a.c.a.a_2.A(parcel, 5, this.e, false);
        a.c.a.a_2.A(parcel, 6, this.f, false);
        a.c.a.a_2.x(parcel, 7, this.g, false);
        a.c.a.a_2.J(parcel, beginObjectHeader);
    }
}
