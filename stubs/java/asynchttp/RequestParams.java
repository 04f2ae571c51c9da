/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package asynchttp;

/**
 * The framework's name for android-async-http's request parameters.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
