/*
 * Receives the outcome of an exit request: exit, cancel or error.
 */
package com.dallazo.sdk.open;

public abstract interface IGameExitListener {
	public abstract void onExit();

	public abstract void onCancel();

	public abstract void onExitError(int errorCode, String errorMsg);
}
