/*
 * Checks core values derived from the settings and the APK: the app key, the logic channel taken
 * from a META-INF entry name, and the encoded form of a string. The channel test points the
 * application's sourceDir at small zip files built on the fly.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;

import com.dallazo.libs.SecurityUtils;
import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.open.ZMYXSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreTest extends SdkTestBase {

    @Test
    public void appKeyComesFromTheSettings() {
        // The value comes from the settings asset.
        assertEquals("3ffe9d1a21fc9752", ZMYXSDK.getAppKey());
    }

    @Test
    public void logicChannelIsTheNumberStampedIntoTheApk() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk("META-INF/CERT.SF");
        // An APK that has META-INF entries but none with the channel prefix gives channel 0.
        assertEquals(0, ZMYXCore.getLogicChannel());
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk("META-INF/zmyxchannel_42");
        // The text after the prefix is parsed as a number, so the entry name yields 42.
        assertEquals(42, ZMYXCore.getLogicChannel());
    }

    @Test
    public void zmyxStrIsTheKeyEncodingOfTheText() throws Exception {
        // Non-ASCII text is included to show that the UTF-8 bytes survive the round trip.
        String encoded = ZMYXCore.getZMYXStr("{\"orderID\":\"单-1\"}");
        // Decoding the result with this key gives back the original text.
        assertEquals("{\"orderID\":\"单-1\"}", SecurityUtils.securityDecodeStr(encoded, "zmyx%xdek"));
        // The encoding is deterministic: the same input always produces the same output.
        assertEquals(encoded, ZMYXCore.getZMYXStr("{\"orderID\":\"单-1\"}"));
    }

    /**
     * Only entry names matter for the channel lookup, so the entries are written empty; the file
     * is removed when the JVM exits.
     */
    private static String apk(String entry) throws Exception {
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.putNextEntry(new ZipEntry(entry));
        }
        return file.getPath();
    }
}
