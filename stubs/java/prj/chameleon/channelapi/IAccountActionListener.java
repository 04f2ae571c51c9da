/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
