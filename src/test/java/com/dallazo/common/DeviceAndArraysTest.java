/*
 * Robolectric checks of two helpers. The first test checks the device facts map from
 * ZMYXInformation: its exact key set, its fixed values, and the effect of losing the phone-state
 * permission on imei. The second checks Arrays.contain against null arrays, empty arrays and items
 * of different types.
 */
package com.dallazo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dallazo.common.utils.Arrays;
import com.dallazo.common.utils.ZMYXInformation;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndArraysTest {

    @Test
    public void deviceMapHoldsTheDeviceFacts() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> map = ZMYXInformation.getInstance(app).getMapData();
        // The comparison is of the whole key set, so adding or dropping a key in the map fails
        // this test.
        assertEquals(Set.of("iccid", "imsi", "imei", "sdkver", "model", "netype", "isp", "dpi"), map.keySet());
        // Under Robolectric both of these come back as "0".
        assertEquals("0", map.get("imsi"));
        assertEquals("0", map.get("iccid"));
        assertEquals("35", map.get("sdkver"));
        assertEquals(android.os.Build.MODEL, map.get("model"));
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // The dpi entry holds the pixel size in the same "width*height" form that
        // SystemUtils.getDisplaySize produces.
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, map.get("dpi"));

        // Once READ_PHONE_STATE is revoked, a fresh getMapData leaves imei null instead of
        // throwing.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertNull(ZMYXInformation.getInstance(app).getMapData().get("imei"));
    }

    @Test
    public void containFindsEqualItemsOnly() {
        // A null array and an empty array are both simply not found.
        assertFalse(Arrays.contain(null, "a"));
        assertFalse(Arrays.contain(new Object[0], "a"));
        assertTrue(Arrays.contain(new Object[] {"a", 2}, 2));
        // Matching uses equality, not text form, so the Integer 2 does not match the String "2".
        assertFalse(Arrays.contain(new Object[] {"a", 2}, "2"));
    }
}
