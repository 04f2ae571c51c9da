/*
 * Static helpers for the SDK. They read an encoded settings asset and decode it with
 * SecurityUtils, find a channel number stamped into the installed APK as a META-INF entry name,
 * and turn an object's instance fields into a name-to-value map. None of them keeps state between
 * calls. The two readers log failures and return "" instead of throwing.
 */
package com.dallazo.common.utils;

import android.app.Application;
import android.content.Context;

import com.dallazo.common.log.ZLog;
import com.dallazo.libs.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    public static final String TAG = "SDKTools";

    /**
     * Reads the asset fileName and decodes it with key. Gives "" when the asset cannot be read or
     * decoded.
     */
    public static String getAssetConfigs(Context context, String fileName, String key) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The whole asset is buffered before decoding, because the decoder needs the complete
            // hex text at once.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // securityDecodeStr throws IOException on odd-length text, a non-hex digit or an empty
            // key. The catch below maps each of these to "", so callers cannot tell a bad key from
            // a missing file.
            return SecurityUtils.securityDecodeStr(out.toString("UTF-8"), key);
        } catch (IOException e) {
            ZLog.e(TAG, "read assets " + fileName + " error", e);
            return "";
        } finally {
            // Closing happens in finally so the stream is released on both the return paths and
            // the error paths. A close failure is only printed, because the result has already
            // been decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The channel number stamped into the APK as the entry META-INF/&lt;prefix&gt;&lt;number&gt;,
     * or "" when the APK holds no such entry.
     */
    public static String getLogicChannel(Application application, String prefix) {
        String start = "META-INF/" + prefix;
        ZipFile zip = null;
        try {
            // sourceDir is the path of the installed APK, which is an ordinary zip file, so its
            // entry names can be listed directly.
            zip = new ZipFile(application.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first entry that matches wins; any later entries with the same prefix are
                // ignored.
                if (name.startsWith(start)) {
                    // With prefix "zmyxchannel_" and an entry named "META-INF/zmyxchannel_42", the
                    // result is "42". The text is returned unparsed.
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            ZLog.e(TAG, "read logic channel error", e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The object's own instance fields by field name.
     */
    public static HashMap<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only fields declared by the runtime class itself are read, not inherited ones. The field
        // names become the map keys, so renaming a field renames its key.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Needed for private fields; without it field.get throws IllegalAccessException.
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        }
        return map;
    }
}
