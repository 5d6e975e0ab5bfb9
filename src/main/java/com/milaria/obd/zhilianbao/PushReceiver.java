/*
 * Splits the three push action strings into two reactions: either "received" action calls the
 * single static listener, and the "opened" action starts the app's launcher screen. The listener
 * is a public static field, so whichever screen set it last gets every callback until it is
 * replaced or set to null.
 */
package com.milaria.obd.zhilianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push SDK's broadcasts. A custom message or a notification means new messages on the
 * server, so the registered home screen reloads its list; opening a notification brings the app
 * to the front.
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** The screen showing the message list (set by the home fragments), or null. */
	public static IPushReceiver receiverListener;

	public interface IPushReceiver {
		void receiverSuccess();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A custom message and a shown notification lead to the same reload. With no listener set,
		// the broadcast is simply dropped.
		if (ACTION_MESSAGE_RECEIVED.equals(action) || ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			if (receiverListener != null) {
				receiverListener.receiverSuccess();
			}
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			// getLaunchIntentForPackage gives the launcher activity, or null when there is none,
			// hence the check. NEW_TASK is required because a receiver's context is not an
			// activity, and RESET_TASK_IF_NEEDED lets a running task come to the front instead of
			// a second one starting.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch != null) {
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launch);
			}
		}
	}
}
