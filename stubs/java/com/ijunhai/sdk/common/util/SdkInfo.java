/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings in the framework, read from the keys "chameleon.*" of the class path
 * resource standin.properties (where the stand-in server's address is set too).
 */
public class SdkInfo {

    private static final SdkInfo INSTANCE = new SdkInfo();
    private static Properties sSettings;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public static synchronized String setting(String key) {
        if (sSettings == null) {
            Properties p = new Properties();
            try (InputStream in = SdkInfo.class.getClassLoader().getResourceAsStream("standin.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("standin.properties not readable", e);
            }
            sSettings = p;
        }
        return sSettings.getProperty("chameleon." + key);
    }

    public String getGameId() {
        return setting("game_id");
    }

    public String getPaySign() {
        return setting("pay_sign");
    }
}
