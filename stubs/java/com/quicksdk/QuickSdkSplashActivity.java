/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows one full-screen view in getBackgroundColor(), then calls onSplashStop() after SPLASH_MILLIS.
 */
public abstract class QuickSdkSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 1500;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
