/*
 * Callback interface that reports a single int index to its implementer.
 */
package com.ixrilia.slaughter.callback;

public interface IndexCallback {
	public void onIndex(int index);
}
