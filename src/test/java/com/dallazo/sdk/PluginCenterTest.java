/*
 * Checks ZMYXPluginCenter's registry lookups and the error codes that ZMYXPluginExecutor reports.
 * Plugin lists are reduced to their simple class names so they can be compared with expected
 * lists.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;
import com.dallazo.sdk.plugin.qksdktest.QuickTestChannel;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PluginCenterTest extends SdkTestBase {

    private static List<String> names(List<ZMYXPlugin> plugins) {
        List<String> names = new ArrayList<String>();
        for (ZMYXPlugin plugin : plugins) {
            names.add(plugin.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void scanRegistersNamedPluginsAndLooksThemUp() {
        MainActivity activity = startGame();
        // With TestChannel disabled, the two plugins are QuickTestChannel and TestAnalytics. The
        // empty-named TestChannel is looked up as null.
        assertEquals(2, ZMYXPluginCenter.allPlugins(activity).size());
        assertTrue(ZMYXPluginCenter.pluginWithName("qksdktest") instanceof QuickTestChannel);
        assertTrue(ZMYXPluginCenter.pluginWithName("testanalytics") instanceof TestAnalytics);
        assertNull(ZMYXPluginCenter.pluginWithName("testchannel"));
        // Category lookup finds QuickTestChannel under DEF_Channel. It gives an empty list for
        // "channel" but null for an empty category.
        assertEquals(List.of("QuickTestChannel"), names(ZMYXPluginCenter.pluginsWithCategory(activity, "DEF_Channel")));
        assertEquals(List.of(), names(ZMYXPluginCenter.pluginsWithCategory(activity, "channel")));
        assertNull(ZMYXPluginCenter.pluginsWithCategory(activity, ""));
        // Action lookup needs the plugin to support the action, so login matches QuickTestChannel
        // and silenceLogin matches nothing.
        assertEquals(List.of("QuickTestChannel"), names(ZMYXPluginCenter.pluginsWithAction(activity, "login", "def_channel")));
        assertEquals(List.of(), names(ZMYXPluginCenter.pluginsWithAction(activity, "silenceLogin", "def_channel")));
    }

    @Test
    public void eitherLoadWithoutParamsStillRegistersThePlugins() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null params argument still registers both plugins.
        ZMYXPluginCenter.load(activity, null);
        assertEquals(2, ZMYXPluginCenter.allPlugins(activity).size());
        set(ZMYXPluginCenter.class, "sIsLoaded", false);
        ZMYXPluginCenter.load(activity, null, new ArrayList<String>(List.of("testanalytics")));
        assertEquals(List.of("TestAnalytics"), names(new ArrayList<ZMYXPlugin>(ZMYXPluginCenter.allPlugins(activity))));
    }

    @Test
    public void executorReportsEachFailure() {
        final List<String> errors = new ArrayList<String>();
        // Each failure is recorded as its code and context, and any success would also show up in
        // the list.
        ZMYXPluginExecutor.executeCallback callback = new ZMYXPluginExecutor.executeCallback() {
            public void onExecutionSuccess(Object obj) {
                errors.add("success");
            }

            public void onExecutionFailure(ZMYXPluginError error) {
                errors.add(error.code + " " + error.context);
            }
        };
        // These calls give a null context before the game starts, then an empty plugin name, an
        // empty action, an unknown plugin and an unsupported action. They map in order to 10004,
        // 10001 with the field's name, 10002 with the plugin name, and 10003 with the action.
        ZMYXPluginExecutor.execute(null, "qksdktest", "login", null, null, callback);
        MainActivity activity = startGame();
        ZMYXPluginExecutor.execute(activity, "", "login", null, null, callback);
        ZMYXPluginExecutor.execute(activity, "qksdktest", "", null, null, callback);
        ZMYXPluginExecutor.execute(activity, "nosuch", "login", null, null, callback);
        ZMYXPluginExecutor.execute(activity, "qksdktest", "silenceLogin", null, null, callback);
        assertEquals(List.of("10004 null", "10001 pluginName", "10001 action", "10002 nosuch", "10003 silenceLogin"),
                errors);
    }
}
