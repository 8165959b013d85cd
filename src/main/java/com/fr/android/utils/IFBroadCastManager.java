/*
 * Registers, sends and unregisters broadcasts by action string, and keeps a static list of the
 * receivers registered through it. register adds a receiver to that list, and unregister acts only
 * on receivers it finds there, so a receiver must go through register before unregister will
 * release it. Sending sets the action on an intent and broadcasts it through the given context.
 */
package com.fr.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播的注册、发送与取消注册
 */
public class IFBroadCastManager {
	/**
	 * 标示关闭change
	 */
	public static final String CLOSE_CHANGE = "close change activity";
	/**
	 * Shared by all callers for the life of the process; unregister checks membership here before
	 * releasing a receiver.
	 */
	private static List<IFBroadcastReceiver> broadcastReceiverList = new ArrayList<IFBroadcastReceiver>();
	
	/**
	 * 注册广播
	 * @param context 上下文
	 * @param action action
	 * @param receiver receiver
	 */
	public static void register(Context context, String action, IFBroadcastReceiver receiver) {
		// A null context or receiver, or an empty action, registers nothing and adds nothing to
		// the list.
		if (context == null || IFStringUtils.isEmpty(action) || receiver == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		try {
			context.registerReceiver(receiver, intentFilter);
			receiver.register();
		}catch (Exception e) {
			IFLogger.error("Error in IFBroadCastManager.register(): " + e.getMessage());
		}
		// This runs after the try block, so the receiver is listed even when registerReceiver
		// threw.
		broadcastReceiverList.add(receiver);
	}

	/**
	 * 发送广播
	 * @param context 上下文
	 * @param action action
	 */
	public static void sendBroadCast(Context context, String action) {
		if (context == null) {
			return;
		}
		IFBroadCastManager.sendBroadCast(context, new Intent(), action);
	}

	/**
	 * 发送广播
	 * @param context 上下文
	 * @param intent Intent
	 * @param action action
	 */
	public static void sendBroadCast(Context context, Intent intent, String action) {
		if (context == null || intent == null) {
			return;
		}
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	/**
	 * 取消注册
	 * @param context 上下文
	 * @param receiver receiver
	 */
	public static void unregister(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null) {
			return;
		}
		// Receivers not in the list are ignored. For an IFBroadcastReceiver the system call is
		// made only when its own register flag is set, and unregister() resets that flag even when
		// the system call throws.
		if (broadcastReceiverList.contains(receiver)) {
			broadcastReceiverList.remove(receiver);

			if (receiver instanceof IFBroadcastReceiver) {
				IFBroadcastReceiver iFReceiver = (IFBroadcastReceiver) receiver;
				if (iFReceiver.isHasRegister()) {
					try {
						context.unregisterReceiver(receiver);
						iFReceiver.unregister();
					} catch (Exception e) {
						iFReceiver.unregister();
						IFLogger.error("Error in IFBroadCastManager.unregister(): " + e.getMessage());
					}
				}

			} else {
				try {
					context.unregisterReceiver(receiver);
				} catch (Exception e) {
					IFLogger.error("Error in IFBroadCastManager.unregister(): " + e.getMessage());
				}
			}
		}

	}
	
}
