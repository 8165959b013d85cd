/*
 * Callback interface that delivers a whole list of PushMessage objects in one call.
 */
package com.ixrilia.slaughter.callback;

import com.ixrilia.slaughter.bean.PushMessage;

import java.util.ArrayList;

public interface PushMessagesCallback {
	public void onMessages(ArrayList<PushMessage> messages);
}
