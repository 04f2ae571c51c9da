/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * The framework's answer for one call: a result code and its data.
 */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
