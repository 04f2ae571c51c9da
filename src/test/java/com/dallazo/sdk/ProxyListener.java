/*
 * Records each application proxy callback as a word in the static events list, so a test can check
 * which ones ran and in what order.
 */
package com.dallazo.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.dallazo.sdk.open.IApplicationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An application listener named by the meta-data ZMYX_APPLICATION_PROXY_NAME.
 */
public class ProxyListener implements IApplicationListener {

    /**
     * Static and never cleared here, so it collects events from every instance.
     */
    public static final List<String> events = new ArrayList<String>();

    public void onProxyAttachBaseContext(Context context) {
        events.add("attach");
    }

    public void onProxyCreate() {
        events.add("create");
    }

    public void onProxyConfigurationChanged(Configuration configuration) {
        events.add("configuration");
    }
}
