/*
 * Callback interface that reports a result object together with a String tag.
 */
package com.ixrilia.slaughter.callback;

public interface ResultCallback {
	public void onResult(Object o, String tag);
}
