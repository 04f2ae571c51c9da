/*
 * Abstract splash screen type that adds nothing to QuickSdkSplashActivity's behaviour.
 */
package com.dallazo.sdk.open;

import com.quicksdk.QuickSdkSplashActivity;

public abstract class ZMYXSplashActivity extends QuickSdkSplashActivity {}
