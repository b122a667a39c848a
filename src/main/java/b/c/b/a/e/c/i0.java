/*
 * Rebuilds g0 instances from a Parcel. It validates the object header to learn where the object
 * ends, then reads field headers one at a time. It dispatches on each field id to overwrite a
 * local default, and finally passes whatever was found to the g0 constructor in declaration order.
 */
package b.c.b.a.e.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class i0 implements Parcelable.Creator<g0> {
    @Override // android.os.Parcelable.Creator
    public final g0 createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults survive for any id absent from the parcel. An omitted string or Bundle
        // comes back as null, and an absent number or flag as 0 or false.
        long firstValue = 0;
        long secondValue = 0;
        boolean flag = false;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        Bundle bundle = null;
        // Each read advances dataPosition past one field, so the loop ends exactly at the recorded
        // end when the lengths are consistent.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 2) {
                secondValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 4) {
                firstText = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 5) {
                secondText = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 6) {
                thirdText = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 7) {
                // Ids other than 1–7 are skipped instead of ending the loop.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        // Throws if reading stopped anywhere other than the end taken from the header, so a length
        // mismatch is reported rather than silently ignored.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new g0(firstValue, secondValue, flag, firstText, secondText, thirdText, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final g0[] newArray(int size) {
        return new g0[size];
    }
}
