/*
 * Splash screen with a white background. When the splash ends, it opens MainActivity and closes
 * itself.
 */
package com.dallazo.sdk.plugin.qksdktest;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class QKSplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        /**
         * 开始进入游戏
         */
        try {
            // The class is resolved by name at runtime. If it cannot be found, the exception is
            // printed, finish is never reached, and the splash activity stays open.
            Class<?> clazz = Class.forName("com.dallazo.sdk.MainActivity");
            Intent intent = new Intent(this, clazz);
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
