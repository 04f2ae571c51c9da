/*
 * Checks how ZLog filters by level: the level is a bit mask, setLogLevel only adds bits, and
 * setLogOn switches debug and verbose output independently of the mask. Each step logs once at
 * every level under the tag "t" and compares the messages written.
 */
package com.dallazo.common;

import static org.junit.Assert.assertEquals;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZLogTest {

    /**
     * Restores logging after each test, because the switch is static and would otherwise leak into
     * other tests.
     */
    @After
    public void logOn() {
        ZLog.setLogOn(true);
    }

    /**
     * Reads the messages for tag "t" and then clears the log, so each check sees only the output
     * of its own step.
     */
    private static List<String> written() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("t")) {
            out.add(item.msg);
        }
        ShadowLog.clear();
        return out;
    }

    private static void all() {
        ZLog.e("t", "e");
        ZLog.i("t", "i");
        ZLog.d("t", "d");
        ZLog.v("t", "v");
    }

    @Test
    public void levelsAreAMaskThatOnlyGrowsAndLogOnGatesDebugAndVerbose() throws Exception {
        // The private mask is set directly, because setLogLevel cannot remove bits.
        SdkTestBase.set(ZLog.class, "sLogLevel", ZLog.LOG_ERROR | ZLog.LOG_INFO);
        all();
        assertEquals(List.of("e", "i"), written());

        ZLog.setLogLevel(ZLog.LOG_DEBUG);
        // Setting level 0 adds nothing and removes nothing, so debug stays on.
        ZLog.setLogLevel(0);
        all();
        assertEquals(List.of("e", "i", "d"), written());

        ZLog.setLogLevel(ZLog.LOG_EVENT);
        // Even with the level raised further, turning logging off silences debug and verbose
        // output.
        ZLog.setLogOn(false);
        all();
        assertEquals(List.of("e", "i"), written());
        ZLog.setLogOn(true);
        // With logging back on, all four levels are written.
        all();
        assertEquals(List.of("e", "i", "d", "v"), written());
    }
}
