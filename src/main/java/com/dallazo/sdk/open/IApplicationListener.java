/*
 * Application-level callbacks for attaching the base context, creation and configuration changes,
 * delivered through a proxy application.
 */
package com.dallazo.sdk.open;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	public void onProxyAttachBaseContext(Context paramContext);

	public void onProxyCreate();

	public void onProxyConfigurationChanged(Configuration paramConfiguration);
}
