package com.raltelin.jyzt.dl;

import com.quicksdk.apiadapter.downjoy.ActivityAdapter;

public final class R {

    public static final class anim {
        public static final int dcn_left_in = ActivityAdapter.getResId("dcn_left_in", "anim");

        public static final int dcn_left_out = ActivityAdapter.getResId("dcn_left_out", "anim");

    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int dcn_animation_splash = ActivityAdapter.getResId("dcn_animation_splash", "drawable");
        /**
         * 闪屏UI的加载图片1
         */
        public static final int dcn_sdk_loading01 = ActivityAdapter.getResId("dcn_sdk_loading01", "drawable");
        /**
         * 闪屏UI的加载图片2
         */
        public static final int dcn_sdk_loading02 = ActivityAdapter.getResId("dcn_sdk_loading02", "drawable");
        /**
         * 闪屏UI的加载图片3
         */
        public static final int dcn_sdk_loading03 = ActivityAdapter.getResId("dcn_sdk_loading03", "drawable");
        /**
         * 闪屏UI的加载图片4
         */
        public static final int dcn_sdk_loading04 = ActivityAdapter.getResId("dcn_sdk_loading04", "drawable");
        /**
         * 闪屏UI的加载图片5
         */
        public static final int dcn_sdk_loading05 = ActivityAdapter.getResId("dcn_sdk_loading05", "drawable");

        public static final int dcn_sdk_splash = ActivityAdapter.getResId("dcn_sdk_splash", "drawable");

    }

    public static final class id {

        public static final int dcn_init_img = ActivityAdapter.getResId("dcn_init_img", "id");
        /**
         * 闪屏初始化信息Id
         */
        public static final int dcn_init_msg = ActivityAdapter.getResId("dcn_init_msg", "id");

        public static final int dcn_splash_img_frame = ActivityAdapter.getResId("dcn_splash_img_frame", "id");
        /**
         * 闪屏初始化信息Layout
         */
        public static final int dcn_splash_linear = ActivityAdapter.getResId("dcn_splash_linear", "id");

        public static final int dcn_version_tv = ActivityAdapter.getResId("dcn_version_tv", "id");

    }

    public static final class layout {
        /**
         * 闪屏页面布局
         */
        public static final int dcn_sdk_splash = ActivityAdapter.getResId("dcn_sdk_splash", "layout");

    }

    public static final class string {
        /**
         * SDK当前版本
         */
        public static final int dcn_frame_version_name = ActivityAdapter.getResId("dcn_frame_version_name", "string");

        public static final int dcn_full_version = ActivityAdapter.getResId("dcn_full_version", "string");
        /**
         * 闪屏初始化信息提示
         */
        public static final int dcn_init_msg = ActivityAdapter.getResId("dcn_init_msg", "string");

        public static final int dcn_update_plugin_failed = ActivityAdapter.getResId("dcn_update_plugin_failed", "string");

        public static final int dcn_update_plugin_finish = ActivityAdapter.getResId("dcn_update_plugin_finish", "string");

        public static final int dcn_update_plugin_md5_failed = ActivityAdapter.getResId("dcn_update_plugin_md5_failed", "string");

        public static final int dcn_update_plugin_progress = ActivityAdapter.getResId("dcn_update_plugin_progress", "string");

        public static final int dcn_update_plugin_sign_failed = ActivityAdapter.getResId("dcn_update_plugin_sign_failed", "string");

        public static final int dcn_version_name = ActivityAdapter.getResId("dcn_version_name", "string");

    }

    public static final class style {
        /**
         * dcn dialog动画
         */
        public static final int dcn_dialogWindowAnim = ActivityAdapter.getResId("dcn_dialogWindowAnim", "style");
        /**
         * dcn Dialog Activity 修饰
         */
        public static final int dcn_dialog_activity = ActivityAdapter.getResId("dcn_dialog_activity", "style");
        /**
         * dcn Float Activity 的修饰格式
         */
        public static final int dcn_float_activity = ActivityAdapter.getResId("dcn_float_activity", "style");
        /**
         * dcn 全屏 Dialog Activity 修饰
         */
        public static final int dcn_full_screen_activity = ActivityAdapter.getResId("dcn_full_screen_activity", "style");

    }

    public static final class xml {

        public static final int dcn_fileprovider_paths = ActivityAdapter.getResId("dcn_fileprovider_paths", "xml");

        public static final int network_security_config = ActivityAdapter.getResId("network_security_config", "xml");

    }

}
