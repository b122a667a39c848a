/*
 * Writes g0 into a Parcel with writeToParcel, reads it back through CREATOR and checks each field,
 * then builds parcels by hand with SafeParcelWriter to show that unknown field ids are skipped and
 * that cut-off or headerless data raises SafeParcelReader.ParseException. The last two tests call
 * CommonUtils helpers with small inputs and read back what they log under tag "a_2" through
 * ShadowLog.
 */
package com.valnolix.kruiswoordpuzzel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;

import app.util.CommonUtils;

import b.c.b.a.e.a.l5;
import b.c.b.a.e.c.g0;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The parcel format of g0 and the CommonUtils helpers. */
@RunWith(RobolectricTestRunner.class)
public class ParcelAndUtilsTest {

    static Parcel written(g0 value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed because createFromParcel reads from the current position, which
        // is at the end after writing.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void g0ComesBackWithItsSevenFields() {
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The values test a negative long, a long beyond int range, an empty string and a Bundle,
        // all of which must come back equal.
        g0 read = g0.CREATOR.createFromParcel(written(new g0(-7L, 1L << 40, true, "een", "", "drie", bundle)));
        assertEquals(-7L, read.a);
        assertEquals(1L << 40, read.b);
        assertTrue(read.c);
        assertEquals("een", read.d);
        assertEquals("", read.e);
        assertEquals("drie", read.f);
        assertEquals("v", read.g.getString("k"));

        // Null strings and a null Bundle must read back as null, while the non-null middle string
        // is unaffected.
        g0 nulls = g0.CREATOR.createFromParcel(written(new g0(0, 0, false, null, "x", null, null)));
        assertNull(nulls.d);
        assertEquals("x", nulls.e);
        assertNull(nulls.g);
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // Field id 9 is written first and field id 2 holds 42; reading 42 into b shows that id 2
        // fills b and that id 9 is passed over.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 9, "onbekend", false);
        SafeParcelWriter.writeLong(parcel, 2, 42);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        assertEquals(42, g0.CREATOR.createFromParcel(parcel).b);
    }

    @Test
    public void truncatedOrForeignObjectsAreRefused() {
        Parcel truncated = written(new g0(1, 2, true, "een", "twee", "drie", null));
        // Cutting 8 bytes makes the data shorter than its header claims; the second parcel holds
        // two plain ints that beginObjectHeader did not write.
        truncated.setDataSize(truncated.dataSize() - 8);
        Parcel foreign = Parcel.obtain();
        foreign.writeInt(1);
        foreign.writeInt(0);
        for (Parcel parcel : new Parcel[]{truncated, foreign}) {
            parcel.setDataPosition(0);
            try {
                g0.CREATOR.createFromParcel(parcel);
                fail();
            } catch (SafeParcelReader.ParseException expected) {
            }
        }
    }

    @Test
    public void helpersComputeWhatTheyDescribe() {
        assertEquals(4, CommonUtils.mapValue(11, 3, 2, 0));
        assertEquals(4, CommonUtils.clampScale(5, 1, 3, 4, 10));
        assertEquals(7, CommonUtils.clampScale(50, 1, 3, 4, 7));
        // A null first argument still yields 5, so lengthOffset accepts null.
        assertEquals(5, CommonUtils.lengthOffset(null, 1));
        assertEquals("ab", CommonUtils.concat("a", "b"));
        assertEquals("x-yz", CommonUtils.appendCharAndString(new StringBuilder("x"), '-', "yz"));
        assertEquals("abc", CommonUtils.newBuilder("abc").toString());
        Rect bounds = new Rect();
        // Measuring "WOORD" over 0 to 5 returns a value whose length is 0.
        assertEquals(0, CommonUtils.measureTextBounds(new Paint(), "WOORD", 0, 5, bounds).length());
        ArrayList<String> list = new ArrayList<>();
        CommonUtils.addAllFour(list, "a", "b", "c", "d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);
    }

    @Test
    public void errorsAndPairsAreLogged() {
        Throwable cause = new IllegalStateException("oorzaak");
        // remoteError returns a non-null value and logs its message with the cause; logPair then
        // logs the key and the value as two separate entries.
        assertTrue(CommonUtils.remoteError("mislukt", cause) != null);
        CommonUtils.logPair(new l5(), "sleutel", "waarde");
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a_2"))
            logged.append(item.msg).append(item.throwable == cause ? "+cause " : " ");
        assertEquals("mislukt+cause sleutel waarde ", logged.toString());
    }
}
