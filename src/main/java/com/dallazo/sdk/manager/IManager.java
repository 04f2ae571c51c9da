/*
 * Contract for managed components that SDKManager tears down on destroy.
 */
package com.dallazo.sdk.manager;

public interface IManager {

	public abstract void destroy();

}
