/*
 * Hooks an SDK component can implement to follow host activity lifecycle events, results, new
 * intents and back presses.
 */
package com.dallazo.sdk.open;

import android.content.Intent;

public interface IActivityCallback {
	public void onStart();

	public void onResume();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent paramIntent);

	public void onRestart();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onBackPressed();

	public void onCreate();
}
