package b.c.b.a.e.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class i0 implements Parcelable.Creator<g0> {
    @Override // android.os.Parcelable.Creator
    public final g0 createFromParcel(Parcel parcel) {
        // end is taken before any field is read, and the loop stops when the position reaches it.
        int end = a.c.a.a_2.w(parcel);
        long firstValue = 0;
        long secondValue = 0;
        boolean flag = false;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        Bundle bundle = null;
        // Fields may arrive in any order and any may be absent. Absent ones stay 0, false or null,
        // and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = readInt & 65535;
            if (fieldId == 1) {
                firstValue = a.c.a.a_2.s(parcel, readInt);
            } else if (fieldId == 2) {
                secondValue = a.c.a.a_2.s(parcel, readInt);
            } else if (fieldId == 3) {
                flag = a.c.a.a_2.p(parcel, readInt);
            } else if (fieldId == 4) {
                firstText = a.c.a.a_2.g(parcel, readInt);
            } else if (fieldId == 5) {
                secondText = a.c.a.a_2.g(parcel, readInt);
            } else if (fieldId == 6) {
                thirdText = a.c.a.a_2.g(parcel, readInt);
            } else if (fieldId != 7) {
                // Ids other than 1–7 go to u instead of ending the loop.
                a.c.a.a_2.u(parcel, readInt);
            } else {
                bundle = a.c.a.a_2.e(parcel, readInt);
            }
        }
        a.c.a.a_2.i(parcel, end);
        return new g0(firstValue, secondValue, flag, firstText, secondText, thirdText, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final g0[] newArray(int size) {
        return new g0[size];
    }
}
