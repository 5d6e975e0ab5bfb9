/*
 * Carries out actions that a push-message screen asks for on the Android activity that hosts it.
 * These actions launch apps, links, named activities or category-filtered intents, show toasts,
 * debug tips, pop-up text and notifications, report statistics, and finish the screen. Each method
 * reads the activity through a weak reference and, apart from the statistics report, skips its
 * work when the activity has been collected. The held PushMessage is shared state: updateAndLaunch
 * may fill its empty content, and the report calls pass it or its id to the statistics and action
 * reports. handleDismissAndOpen chains dismissByCode, updateAndLaunch, an action report and
 * finish, in that order.
 */
package cn.jpush.android.pushaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.JPushConfig;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.CustomMessage;
import cn.jpush.android.data.NotificationMessage;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.helpers.DebugTipHelper;
import cn.jpush.android.helpers.PushStatHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetUtil;
import cn.jpush.android.util.StringUtils2;

import java.lang.ref.WeakReference;

public final class ActivityActionHandler {
	/**
	 * A 20-entry lookup table, filled once by the static initializer and read by index for log
	 * text and intent extra keys below.
	 */
	private static final String[] strings;
	/**
	 * Held weakly so this handler does not keep the screen from being collected, which is why
	 * nearly every method checks get() before touching it.
	 */
	private final WeakReference<Activity> activityRef;
	/**
	 * The message shown on this screen; updateAndLaunch may write its content field, and the
	 * report calls pass it or its messageId.
	 */
	private final PushMessage pushMessage;

	// Decodes the obfuscated string table
	static {
		String[] decoded = new String[20];
		String encoded = "";
		int stage = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int size = length = chars.length;
			int pos = 0;
			int pending;
			if (size <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int keyPos = pos;
					while (true) {
						char ch = chars[pos];
						int keyIndex = keyPos % 5;
						chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 25 : 61 : 36 : 122 : 107));
						keyPos++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyPos;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
						case 0:
							decoded[index] = value;
							encoded = "";
							stage = 1;
							index = 2;
							continue outer;
						case 1:
							decoded[index] = value;
							encoded = "";
							stage = 2;
							index = 3;
							continue outer;
						case 2:
							decoded[index] = value;
							encoded = "";
							stage = 3;
							index = 4;
							continue outer;
						case 3:
							decoded[index] = value;
							encoded = "";
							stage = 4;
							index = 5;
							continue outer;
						case 4:
							decoded[index] = value;
							encoded = "";
							stage = 5;
							index = 6;
							continue outer;
						case 5:
							decoded[index] = value;
							encoded = "";
							stage = 6;
							index = 7;
							continue outer;
						case 6:
							decoded[index] = value;
							encoded = "";
							stage = 7;
							index = 8;
							continue outer;
						case 7:
							decoded[index] = value;
							encoded = "";
							stage = 8;
							index = 9;
							continue outer;
						case 8:
							decoded[index] = value;
							encoded = "";
							stage = 9;
							index = 10;
							continue outer;
						case 9:
							decoded[index] = value;
							encoded = "";
							stage = 10;
							index = 11;
							continue outer;
						case 10:
							decoded[index] = value;
							encoded = "";
							stage = 11;
							index = 12;
							continue outer;
						case 11:
							decoded[index] = value;
							encoded = "";
							stage = 12;
							index = 13;
							continue outer;
						case 12:
							decoded[index] = value;
							encoded = "";
							stage = 13;
							index = 14;
							continue outer;
						case 13:
							decoded[index] = value;
							encoded = "";
							stage = 14;
							index = 15;
							continue outer;
						case 14:
							decoded[index] = value;
							encoded = "";
							stage = 15;
							index = 16;
							continue outer;
						case 15:
							decoded[index] = value;
							encoded = "";
							stage = 16;
							index = 17;
							continue outer;
						case 16:
							decoded[index] = value;
							encoded = "";
							stage = 17;
							index = 18;
							continue outer;
						case 17:
							decoded[index] = value;
							index = 19;
							encoded = "";
							stage = 18;
							continue outer;
						case 18:
							decoded[index] = value;
							break outer;
						default:
							decoded[index] = value;
							encoded = "";
							stage = 0;
							index = 1;
							continue outer;
					}
				}
				pending = 1;
			}
		}
		strings = decoded;
	}

	public ActivityActionHandler(Context context, PushMessage pushMessage) {
		// The cast throws ClassCastException for any context that is not an Activity, so callers
		// must pass the hosting activity itself.
		this.activityRef = new WeakReference<Activity>((Activity) context);
		this.pushMessage = pushMessage;
	}

	public final void finishActivity() {
		if (null != activityRef.get()) {
			Logger.info();
			activityRef.get().finish();
		}

	}

	public final void launchAndFinish(String packageName) {
		Context context = activityRef.get();
		if (context == null) {
			return;
		}

		// finish runs only after NetUtil.launchApp returns normally; any exception is logged and
		// the screen stays open.
		try {
			NetUtil.launchApp(context, packageName);

			((Activity) context).finish();
		} catch (Exception e) {
			Logger.e(strings[7], strings[8]);
		}
	}

	public final void openLink(String link2Launch) {
		Context context = activityRef.get();
		if (context == null) {
			return;
		}

		NetUtil.openUrl(context, strings[16], link2Launch);
	}

	public final void showToast(String content) {
		if (null != activityRef.get()) {
			new StringBuilder(strings[2]).append(content);
			Logger.info();

			// The toast is shown on the activity itself, so it is skipped once the screen has been
			// collected.
			Toast.makeText(activityRef.get(), content, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public final void dismissPushActivity() {
		// Only a PushActivity host has a dismiss step; any other activity type is left alone.
		if (null != activityRef.get()
				&& activityRef.get() instanceof PushActivity) {
			((PushActivity) activityRef.get()).dismiss();
		}
	}

	public final void sendIntentAction(String action, String params) {
		Context context = activityRef.get();
		if (context == null) {
			return;
		}

		try {
			Intent i = new Intent(action);
			// Adding the app's package name as a category means only components that declare that
			// category match this action.
			i.addCategory(context.getPackageName());
			i.putExtra(strings[19], params);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If nothing matches, startActivity throws ActivityNotFoundException, which the catch
			// logs together with the action name.
			context.startActivity(i);
		} catch (Exception e) {
			Logger.e(strings[7],
					new StringBuilder(strings[18]).append(action).toString());
		}
	}

	private void dismissByCode(String code) {
		// Falls back to 1100 when the code is not an integer: "1002" reports 1002, while "abc" or
		// null reports 1100.
		int code_int = 1100;
		try {
			code_int = Integer.parseInt(code);
		} catch (Exception e) {
			new StringBuilder(strings[15]).append(code);
			Logger.e();
		}

		PushStatHelper.report(pushMessage.messageId, code_int, activityRef.get());
	}

	public final void showDebugTip(String content) {
		// With debugging off, nothing is logged or shown, even when the activity is still alive.
		if (JPushConfig.debugEnabled) {
			new StringBuilder(strings[17]).append(content);
			Logger.info();
			if (activityRef.get() == null) {
				return;
			}

			DebugTipHelper.show(activityRef.get(), content);
		}
	}

	public final void startActivityByName(String className, String intentData) {
		new StringBuilder(strings[4]).append(className);
		Logger.info();

		// An empty name is only logged here; Class.forName then throws for "" or null and the
		// catch below returns.
		if (StringUtils2.isEmpty(className)) {
			Logger.e(strings[7], strings[3]);
		}

		Context context = activityRef.get();
		if (context == null) {
			return;
		}

		Class<?> clazz = null;
		try {
			// Class.forName needs a fully qualified name that this class's loader can load, for
			// example a class packaged in the same app.
			clazz = Class.forName(className);
		} catch (Exception e) {
			Logger.e(strings[7], strings[5]);

			return;
		}

		if (clazz != null) {
			Intent intent = new Intent(context, clazz);
			// The caller's data travels as one string extra under a key from the lookup table.
			intent.putExtra(strings[6], intentData);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public final void handleDismissAndOpen(String messageId, String content) {
		if (activityRef.get() == null) {
			return;
		}

		// messageId doubles as the numeric statistics code, so "1002" is reported as 1002. The
		// screen is finished only after updateAndLaunch and the action report have run with it.
		dismissByCode(messageId);
		updateAndLaunch(content);

		cn.jpush.android.api.PushApi.reportAction(activityRef.get(), pushMessage, 0);

		activityRef.get().finish();
	}

	public final void updateAndLaunch(String content) {
		if (activityRef.get() == null) {
			return;
		}

		new StringBuilder(strings[0]).append(content);
		Logger.info();

		Context context = activityRef.get();
		PushMessage message = this.pushMessage;

		// For a notification, content is filled only when empty. With no actionUri the message
		// goes to ServiceInterface.processMessage; otherwise the URI is opened and actions 0 and 1
		// are reported.
		if (message.isNotification()) {
			NotificationMessage notificationMessage = (NotificationMessage) message;
			if (TextUtils.isEmpty(notificationMessage.content)) {
				notificationMessage.content = content;
			}
			if (TextUtils.isEmpty(notificationMessage.actionUri)) {
				ServiceInterface.processMessage(context, message);
			} else {
				NetUtil.handleActionUri(context, notificationMessage.actionUri);

				PushApi.reportAction(context, notificationMessage, 0);

				cn.jpush.android.api.PushApi.reportAction(context,
						notificationMessage, 1);
			}
		} else if (message.isCustom()) {
			// A custom message follows the same pattern: fill empty content, then process it when
			// intentUri is empty, or start the intent that NetUtil.buildIntent builds from the
			// message.
			CustomMessage customMessage = (CustomMessage) message;
			if (TextUtils.isEmpty(customMessage.content)) {
				customMessage.content = content;
			}
			if (TextUtils.isEmpty(customMessage.intentUri)) {
				ServiceInterface.processMessage(context, message);
			} else {
				context.startActivity(NetUtil.buildIntent(context, message,
						false));
			}
		} else {
			// Any other message type is only logged with its type; nothing is launched.
			new StringBuilder(strings[1]).append(message.messageType);
			Logger.d();
		}
	}

	public final void handleActionButton(String messageId, String finishString,
			String dismissString) {
		if (activityRef.get() == null) {
			return;
		}

		new StringBuilder(strings[9]).append(messageId).append(strings[11])
				.append(finishString).append(strings[10]).append(dismissString);
		Logger.info();

		// Statistics are reported before the flags are read, so they are sent whatever the flags
		// say.
		dismissByCode(messageId);

		boolean finish = false;
		boolean dismiss = false;

		try {
			// Boolean.parseBoolean is true only for "true" in any case, so "TRUE" finishes the
			// screen while "yes", "1" or null do not.
			finish = Boolean.parseBoolean(finishString);
			dismiss = Boolean.parseBoolean(dismissString);
		} catch (Exception e) {
		}

		// The two flags are independent: "true","true" reports action 0 and then finishes, while
		// "false","true" only reports.
		if (dismiss) {
			PushApi.reportAction(activityRef.get(), pushMessage, 0);
		}
		if (finish) {
			activityRef.get().finish();
		}

	}

	public final void setPopWinContent(String content) {
		// Only a PopWinActivity host accepts new content; other hosts are ignored.
		if (activityRef.get() == null || !(activityRef.get() instanceof PopWinActivity)) {
			return;
		}

		((PopWinActivity) activityRef.get()).updateContent(content);
	}

	public final void showNotification(String title, String content,
			String flag_s) {
		// A flag that is not an integer, such as "x" or null, falls back to 0 before
		// PushApi.buildOptions turns it into options.
		int flag_i = 0;

		try {
			flag_i = Integer.parseInt(flag_s);
		} catch (Exception ex) {
			new StringBuilder(strings[12]).append(flag_s);
			Logger.info();
			flag_i = 0;
		}

		// Parsing runs before this check, so a bad flag is logged even when the screen is already
		// gone.
		if (activityRef.get() == null) {
			return;
		}

		new StringBuilder(strings[14]).append(title).append(strings[13])
				.append(content);
		Logger.info();

		NetUtil.showNotification(activityRef.get(), title, content, PushApi.buildOptions(flag_i));
	}
}
