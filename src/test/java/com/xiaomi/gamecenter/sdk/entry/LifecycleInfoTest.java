/*
 * Robolectric tests of LifecycleInfo's Parcelable form and its static ChangeQuickRedirect hook.
 * The tests cover a full write-and-read round trip, a hand-built parcel whose type ordinal lies
 * past the enum's end, and a redirect that takes over toString. The hand-built parcel follows the
 * order package, activity, bundle, type ordinal and then an int flag. The redirect is static, so
 * it is reset after every test.
 */
package com.xiaomi.gamecenter.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleInfoTest {

    @After
    public void tearDown() {
        LifecycleInfo.changeQuickRedirect = null;
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        LifecycleInfo info = new LifecycleInfo();
        info.setPackageName("com.game");
        info.setActivity("com.game.Main");
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        info.setBundle(bundle);
        info.setType(LifecycleInfo.LifecycleType.onActivityStopped);
        info.setIsMainAcitivity(true);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel is rewound before reading. Without this, reading would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        LifecycleInfo read = LifecycleInfo.CREATOR.createFromParcel(parcel);
        assertEquals("com.game", read.getPackageName());
        assertEquals("com.game.Main", read.getActivity());
        assertEquals("v", read.getBundle().getString("k"));
        assertEquals(LifecycleInfo.LifecycleType.onActivityStopped, read.getType());
        assertTrue(read.isMainAcitivity());
    }

    @Test
    public void outOfRangeTypeOrdinalIsRefused() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("com.game");
        parcel.writeString("com.game.Main");
        parcel.writeBundle(null);
        // values().length is one past the last valid ordinal. For example, with 5 constants the
        // valid range is 0 to 4 and this writes 5, which the test expects to throw while reading.
        parcel.writeInt(LifecycleInfo.LifecycleType.values().length);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> LifecycleInfo.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void redirectThatTakesTheMethodReplacesItsBody() {
        LifecycleInfo info = new LifecycleInfo();
        assertTrue(info.toString().startsWith("LifecycleInfo{"));
        LifecycleInfo.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(int methodNumber, Object current, Object[] params) {
                // Only method number 537 is taken over, and it is the one toString reaches, since
                // toString then returns the patched text.
                return methodNumber == 537;
            }

            @Override
            public Object accessDispatch(int methodNumber, Object current, Object[] params) {
                // current is the instance the call was made on, so the text ends in true.
                return "patched " + (current == info);
            }
        };
        assertEquals("patched true", info.toString());
        info.setType(LifecycleInfo.LifecycleType.onActivityCreated);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // writeToParcel still writes data, so methods the redirect declines keep running their own
        // bodies.
        assertTrue(parcel.dataSize() > 0);
    }
}
