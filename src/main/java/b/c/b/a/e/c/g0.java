/*
 * Holds seven final values (two longs, a boolean, three strings and a Bundle) and writes them into
 * a Parcel as one SafeParcel object. The field ids 1 to 7 follow declaration order, and i0 reads
 * the values back by the same ids.
 */
package b.c.b.a.e.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class g0 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<g0> CREATOR = new i0();
    public final long a;
    public final long b;
    public final boolean c;
    public final String d;
    public final String e;
    public final String f;
    public final Bundle g;

    public g0(long firstValue, long secondValue, boolean flag, String firstText, String secondText, String thirdText, Bundle bundle) {
        this.a = firstValue;
        this.b = secondValue;
        this.c = flag;
        this.d = firstText;
        this.e = secondText;
        this.f = thirdText;
        this.g = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position is kept so that finishObjectHeader can fill in the object's total
        // length once every field is written. The reader matches on the ids below, so renumbering
        // one breaks parcels that were already written.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.a);
        SafeParcelWriter.writeLong(parcel, 2, this.b);
        SafeParcelWriter.writeBoolean(parcel, 3, this.c);
        // Passing false means a null value writes no field at all, so the reader keeps its null
        // default for that id. This holds for the three strings and the Bundle.
        SafeParcelWriter.writeString(parcel, 4, this.d, false);
        SafeParcelWriter.writeString(parcel, 5, this.e, false);
        SafeParcelWriter.writeString(parcel, 6, this.f, false);
        SafeParcelWriter.writeBundle(parcel, 7, this.g, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
