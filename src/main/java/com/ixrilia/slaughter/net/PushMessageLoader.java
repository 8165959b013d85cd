/*
 * Fetches the push messages for one id through the getInfoQueryStatus request and hands them to a
 * PushMessagesCallback. loadPushMessages rebuilds the messages field and then posts message 1 to a
 * Handler, which passes that same list to the callback. The Handler runs on the Looper of the
 * thread that built the loader.
 */
package com.ixrilia.slaughter.net;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.ixrilia.slaughter.bean.PushMessage;
import com.ixrilia.slaughter.callback.PushMessagesCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageLoader {

	private PushMessagesCallback listener;
	/**
	 * Replaced on each load and read later by the handler, which passes this same list to the
	 * callback.
	 */
	private ArrayList<PushMessage> messages;
	
	public PushMessageLoader(PushMessagesCallback l) {
		listener = l;
	}

	/**
	 * Runs the request on the calling thread. An empty or null response calls back with no
	 * messages. A JSON error or a flag other than "true" still calls back, with whatever was
	 * collected so far.
	 */
	@SuppressLint("DefaultLocale")
	public void loadPushMessages(String idKey) throws JSONException {
		messages = new ArrayList<PushMessage>();
		Map<String, String> values = new HashMap<String, String>();

		values.put("id_key", idKey);
		try {
			String json = RequestUtils.postRequest(
					"getInfoQueryStatus", values);
			if (json == null || "".equals(json)) {
				// The message must be sent even on this early return, or the callback would never
				// fire.
				handler.sendEmptyMessage(1);
				return;
			}
			JSONObject results = new JSONObject(json);
			if ("true".equals(results.getString("flag"))) { // 返回正确
				JSONArray tempArray = results.getJSONArray("info");
				DebugLog.log("results" + tempArray.length());
				if (tempArray.length() > 0) {
					for (int i = 0; i < tempArray.length(); i++) {
						JSONObject tempObj = tempArray.getJSONObject(i);
						// id_key is required and read as a number, so a missing or non-numeric id
						// throws, ends the loop and delivers only the earlier entries.
						String id = String.valueOf(tempObj.getLong("id_key"));
						String title = "";
						// title and ver_info are optional and default to an empty string.
						try {
							title = tempObj.getString("title");
						} catch (Exception e) {

						}
						String verInfo = "";
						try {
							verInfo = tempObj.getString("ver_info");
						} catch (Exception e) {

						}
						if (title == null) {
							title = "";
						}
						if (verInfo == null) {
							verInfo = "";
						}
						messages.add(
								new PushMessage(id, title, verInfo));
						DebugLog.log(messages.size());

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after success, after a flag other than "true", and after a caught JSON error.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Built with the default constructor, so it binds to the Looper of the thread that constructs
	 * the loader.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				listener.onMessages(messages);
			}
		}
	};



}
