/*
 * Routes system and SDK broadcasts to push-service work, with the intent's action choosing the
 * branch. Package add and remove events are reported and passed to ServiceInterface. A rich-push
 * open starts a viewer activity, and an in-app trigger builds and dispatches an InAppEntity.
 * Message broadcasts either show a styled toast or are re-broadcast to the target package under a
 * permission. Connectivity changes update the shared ConnectionState.connected flag, resume
 * pending downloads and notify NetUtil. All action names, extra keys, log tags and toast texts
 * come from the strings table, which the static block fills when the class loads.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.JPushConfig;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.AppInfoStore;
import cn.jpush.android.data.InAppEntity;
import cn.jpush.android.data.PushEntity;
import cn.jpush.android.data.RichPushEntity;
import cn.jpush.android.helpers.InAppHelper;
import cn.jpush.android.helpers.PushStatHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetUtil;
import cn.jpush.android.util.ReceiverHelper;
import cn.jpush.android.util.StringUtils2;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Lookup table filled once by the static initialiser and then indexed by onReceive; each index
     * is fixed, so reordering entries changes which action, extra key or text a branch uses.
     */
    private static final String[] strings;
    /**
     * Shared across instances; the static initialiser sets it to null when the class loads.
     */
    public static PushEntity pendingData;

    // decodes the string table
    static {
        // Holds 52 slots, indices 0 to 51, which matches strings[51], the highest index onReceive
        // reads.
        String[] result = new String[52];
        String s = "";
        // c is the state that picks the next slot; starting at -1 sends the first decoded entry
        // through the default branch, which writes result[0] and moves on to c = 0, i = 1.
        int c = -1;
        int i = 0;
        // Each pass of the outer loop turns one source string into one table entry, then either
        // continues with the next source or leaves through case 50.
        outer:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            // Strings of length 0 or 1 enter the XOR step at once; longer ones first fail the
            // end-of-array test with pos = 0 and are switched into decode mode.
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    // k is the running character position; its value modulo 5 picks one of five
                    // XOR constants from the nested ternary, so positions 0, 5 and 10 share a key.
                    int k = pos;
                    while (true) {
                        char aChar = chars[pos];
                        int key = k % 5;
                        chars[pos] = (char) (aChar ^ (key != 0 ? key != 1 && key != 2 ? key != 3 ? 118 : 78 : 36 : 65));
                        k++;
                        // Leaves after a single character, so each trip through decode mode
                        // handles one char before control returns to the end-of-array test.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    // Advances pos past the char just processed and leaves decode mode; the next
                    // iteration either finishes the string or sets decode back to true for the
                    // next char.
                    pos = k;
                    decode = false;
                    continue;
                }
                // Once every char has been transformed, the result is interned and stored at index
                // i.
                if (length <= pos) {
                    String intern = new String(chars).intern();
                    // Each case stores the entry at i, then advances c and i by one. Trace: the
                    // default branch fills slot 0, case 0 fills slot 1, and case 50 fills slot 51
                    // and ends the loop, so 52 entries are written in order.
                    switch (c) {
                        case 0:
                            result[i] = intern;
                            c = 1;
                            i = 2;
                            s = "";
                            continue outer;
                        case 1:
                            result[i] = intern;
                            c = 2;
                            i = 3;
                            s = "";
                            continue outer;
                        case 2:
                            result[i] = intern;
                            c = 3;
                            i = 4;
                            s = "";
                            continue outer;
                        case 3:
                            result[i] = intern;
                            c = 4;
                            i = 5;
                            s = "";
                            continue outer;
                        case 4:
                            result[i] = intern;
                            c = 5;
                            i = 6;
                            s = "";
                            continue outer;
                        case 5:
                            result[i] = intern;
                            c = 6;
                            i = 7;
                            s = "";
                            continue outer;
                        case 6:
                            result[i] = intern;
                            c = 7;
                            i = 8;
                            s = "";
                            continue outer;
                        case 7:
                            result[i] = intern;
                            c = 8;
                            i = 9;
                            s = "";
                            continue outer;
                        case 8:
                            result[i] = intern;
                            c = 9;
                            i = 10;
                            s = "";
                            continue outer;
                        case 9:
                            result[i] = intern;
                            c = 10;
                            i = 11;
                            s = "";
                            continue outer;
                        case 10:
                            result[i] = intern;
                            c = 11;
                            i = 12;
                            s = "";
                            continue outer;
                        case 11:
                            result[i] = intern;
                            c = 12;
                            i = 13;
                            s = "";
                            continue outer;
                        case 12:
                            result[i] = intern;
                            c = 13;
                            i = 14;
                            s = "";
                            continue outer;
                        case 13:
                            result[i] = intern;
                            c = 14;
                            i = 15;
                            s = "";
                            continue outer;
                        case 14:
                            result[i] = intern;
                            c = 15;
                            i = 16;
                            s = "";
                            continue outer;
                        case 15:
                            result[i] = intern;
                            c = 16;
                            i = 17;
                            s = "";
                            continue outer;
                        case 16:
                            result[i] = intern;
                            c = 17;
                            i = 18;
                            s = "";
                            continue outer;
                        case 17:
                            result[i] = intern;
                            c = 18;
                            i = 19;
                            s = "";
                            continue outer;
                        case 18:
                            result[i] = intern;
                            c = 19;
                            i = 20;
                            s = "";
                            continue outer;
                        case 19:
                            result[i] = intern;
                            c = 20;
                            i = 21;
                            s = "";
                            continue outer;
                        case 20:
                            result[i] = intern;
                            c = 21;
                            i = 22;
                            s = "";
                            continue outer;
                        case 21:
                            result[i] = intern;
                            c = 22;
                            i = 23;
                            s = "";
                            continue outer;
                        case 22:
                            result[i] = intern;
                            c = 23;
                            i = 24;
                            s = "";
                            continue outer;
                        case 23:
                            result[i] = intern;
                            c = 24;
                            i = 25;
                            s = "";
                            continue outer;
                        case 24:
                            result[i] = intern;
                            c = 25;
                            i = 26;
                            s = "";
                            continue outer;
                        case 25:
                            result[i] = intern;
                            c = 26;
                            i = 27;
                            s = "";
                            continue outer;
                        case 26:
                            result[i] = intern;
                            c = 27;
                            i = 28;
                            s = "";
                            continue outer;
                        case 27:
                            result[i] = intern;
                            c = 28;
                            i = 29;
                            s = "";
                            continue outer;
                        case 28:
                            result[i] = intern;
                            c = 29;
                            i = 30;
                            s = "";
                            continue outer;
                        case 29:
                            result[i] = intern;
                            c = 30;
                            i = 31;
                            s = "";
                            continue outer;
                        case 30:
                            result[i] = intern;
                            c = 31;
                            i = 32;
                            s = "";
                            continue outer;
                        case 31:
                            result[i] = intern;
                            c = 32;
                            i = 33;
                            s = "";
                            continue outer;
                        case 32:
                            result[i] = intern;
                            c = 33;
                            i = 34;
                            s = "";
                            continue outer;
                        case 33:
                            result[i] = intern;
                            c = 34;
                            i = 35;
                            s = "";
                            continue outer;
                        case 34:
                            result[i] = intern;
                            c = 35;
                            i = 36;
                            s = "";
                            continue outer;
                        case 35:
                            result[i] = intern;
                            c = 36;
                            i = 37;
                            s = "";
                            continue outer;
                        case 36:
                            result[i] = intern;
                            c = 37;
                            i = 38;
                            s = "";
                            continue outer;
                        case 37:
                            result[i] = intern;
                            c = 38;
                            i = 39;
                            s = "";
                            continue outer;
                        case 38:
                            result[i] = intern;
                            c = 39;
                            i = 40;
                            s = "";
                            continue outer;
                        case 39:
                            result[i] = intern;
                            c = 40;
                            i = 41;
                            s = "";
                            continue outer;
                        case 40:
                            result[i] = intern;
                            c = 41;
                            i = 42;
                            s = "";
                            continue outer;
                        case 41:
                            result[i] = intern;
                            c = 42;
                            i = 43;
                            s = "";
                            continue outer;
                        case 42:
                            result[i] = intern;
                            c = 43;
                            i = 44;
                            s = "";
                            continue outer;
                        case 43:
                            result[i] = intern;
                            c = 44;
                            i = 45;
                            s = "";
                            continue outer;
                        case 44:
                            result[i] = intern;
                            c = 45;
                            i = 46;
                            s = "";
                            continue outer;
                        case 45:
                            result[i] = intern;
                            c = 46;
                            i = 47;
                            s = "";
                            continue outer;
                        case 46:
                            result[i] = intern;
                            c = 47;
                            i = 48;
                            s = "";
                            continue outer;
                        case 47:
                            result[i] = intern;
                            c = 48;
                            i = 49;
                            s = "";
                            continue outer;
                        case 48:
                            result[i] = intern;
                            c = 49;
                            i = 50;
                            s = "";
                            continue outer;
                        case 49:
                            result[i] = intern;
                            c = 50;
                            i = 51;
                            s = "";
                            continue outer;
                        case 50:
                            result[i] = intern;
                            break outer;
                        default:
                            result[i] = intern;
                            c = 0;
                            i = 1;
                            s = "";
                            continue outer;
                    }
                }
                decode = true;
            }
        }
        // Published only after every slot is filled; any code reading strings runs after class
        // initialisation completes.
        strings = result;
        pendingData = null;
    }

    /**
     * Runs on the main thread for each delivered broadcast. Every branch either returns early or
     * ends the method without a return value, so failures show up only in the log.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // A null intent is logged and ignored.
        if (null == intent) {
            Logger.warn(strings[48],
                    strings[46]);
            return;
        } else {
            // getAction is wrapped so a NullPointerException while reading or logging the action
            // ends handling with a warning.
            try {
                action = intent.getAction();
                Logger.info(strings[48], new StringBuilder().append(strings[41]).append(action).toString());
            } catch (NullPointerException e) {
                Logger.warn(strings[48],
                        strings[27]);
                return;
            }
        }

        // No action is handled while the service is disabled for this application context,
        // including connectivity and package events.
        if (!JPushConfig.isServiceEnabled(context.getApplicationContext())) {
            return;
        }

        if (action.equals(strings[34])) {
            // Runs the helper's handling first, then asks ServiceInterface to restart with a delay
            // argument of 500.
            ReceiverHelper.handle(context);
            ServiceInterface.restartDelayed(context, 500);
            return;
        } else if (action.equals(strings[38])) {
            {
                // Package broadcasts carry the affected package in the data URI string; without it
                // there is nothing to report.
                String string = intent.getDataString();
                if (string == null) {
                    Logger.warn(strings[48],
                            action + strings[15]);
                    return;
                }

                // The data must be more than 8 characters after trimming and start with the
                // strings[13] prefix. The substring(8) below drops the first eight characters,
                // which assumes that prefix is eight long.
                if (string.trim().length() <= 8 || !string.startsWith(strings[13])) {
                    Logger.warn(strings[48],
                            new StringBuilder().append(strings[30]).append(string).toString());
                    return;
                }

                // Although named appKey, this is the text after the prefix, and it is used both as
                // the lookup key and in the package events.
                String appKey = string.substring(8);
                // Stored info for this key; if it is empty, only the added-event report and
                // onPackageChanged run, and no notification is raised.
                String packageName = AppInfoStore.getPackageInfo(context, appKey);
                // The add event is reported and ServiceInterface is told before the stored info is
                // examined, so those two steps run even when parsing below fails.
                PushStatHelper.report(context, PackageEvents.added(appKey));

                ServiceInterface.onPackageChanged(context.getApplicationContext(), appKey);

                try {
                    if (!TextUtils.isEmpty(packageName)) {
                        // Fields by position: 0 is the package name, 1 an optional timestamp, 2 an
                        // optional notify value. Missing trailing fields stay as empty strings.
                        String packageInfos[] = packageName.split("");
                        if (packageInfos.length <= 0) {
                            return;
                        }
                        packageName = packageInfos[0];
                        // Reported with code 1002 as soon as the package name is known, before the
                        // timestamp check can reject it.
                        PushStatHelper.reportMessage(packageName, 1002, context);

                        String timeStamp = "";
                        String frontNotifyCfg = "";
                        if (packageInfos.length >= 2) {
                            timeStamp = packageInfos[1];
                        }

                        if (packageInfos.length >= 3) {
                            frontNotifyCfg = packageInfos[2];
                        }

                        Logger.error();
                        boolean dispatch = true;
                        // A timestamp equal to strings[20] bypasses validation; any other value,
                        // including an absent one, is checked against appKey by
                        // NetUtil.isTimestampValid.
                        if (!timeStamp.equals(strings[20])) {
                            dispatch = NetUtil.isTimestampValid(context, appKey, timeStamp);
                        }
                        // A rejected timestamp is reported with code 1100, and no notification is
                        // sent.
                        if (!dispatch) {
                            Logger.verbose();
                            PushStatHelper.reportMessage(packageName, 1100, context);
                            return;
                        }

                        // the third field, when present, replaces the package name
                        String notifyId = packageName;
                        // StringUtils2.isEmpty decides the override, so a present but empty third
                        // field keeps the package name.
                        if (!StringUtils2.isEmpty(frontNotifyCfg)) {
                            notifyId = frontNotifyCfg;
                        }
                        // notify
                        PushApi.notifyPackage(context, notifyId);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, reporting or notifying is swallowed here, so a
                    // bad stored entry cannot make the receiver throw.
                    e.getMessage();
                    Logger.error();
                    return;
                }

                return;
            }
        } else if (action.equals(strings[31])) {
            // The removal branch repeats the added branch's data-URI checks but skips the
            // stored-info lookup and notification.
            String string = intent.getDataString();
            if (string == null) {
                Logger.warn(strings[48],
                        action + strings[15]);
                return;
            }

            if (string.trim().length() <= 8
                    || !string.startsWith(strings[13])) {
                Logger.warn(strings[48],
                        new StringBuilder().append(strings[30]).append(string).toString());
                return;
            }
            String appKey = string.substring(8);
            // Reports the removal and then lets ServiceInterface react to the same key.
            PushStatHelper.report(context, PackageEvents.removed(appKey));
            ServiceInterface.onPackageChanged(context.getApplicationContext(), appKey);
            return;
        } else if (action.equals(strings[22])) {
            {
                // This action carries no data that is read here; all handling is delegated to
                // ServiceInterface.
                ServiceInterface.onServiceAction(context);
                return;
            }
        } else if (action.equals(strings[6])) {
            // Only rich pushes go on; a missing extra or a plain push returns silently.
            PushEntity data = (PushEntity) intent.getSerializableExtra(strings[1]);
            if (data == null || !data.isRichPush()) {
                return;
            }

            // The open is reported with code 1015 before the activity is started, so the report is
            // sent even if no activity can handle the intent.
            PushStatHelper.reportMessage(data.messageId, 1015, context);

            // The cast relies on isRichPush returning true only for RichPushEntity instances.
            RichPushEntity rich = (RichPushEntity) data;

            Intent it = new Intent();
            // A BroadcastReceiver context is not an Activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(strings[39]);
            // Points the viewer at the stored rich file through a file URI, typed with the MIME
            // string strings[29].
            Uri uri = Uri.fromFile(new File(rich.filePath));
            it.setDataAndType(uri, strings[29]);
            context.startActivity(it);
        } else if (action.startsWith(strings[26])) {
            // A missing extra defaults to 0. Only type 0 is gated on the push service running and
            // a network being available; other types skip both checks.
            int alarmType = intent.getIntExtra(strings[44], 0);
            new StringBuilder(strings[47]).append(alarmType);
            Logger.verbose();

            if (0 == alarmType) {
                if (ServiceInterface.isPushStopped(context)) {
                    Logger.debug();
                    return;
                } else {
                    if (!NetUtil.isNetworkAvailable(context)) {
                        Logger.debug();
                        return;
                    }
                }
            }

            // The token extra is required; without it no in-app entity is built.
            String token = intent.getStringExtra(strings[43]);
            if (StringUtils2.isEmpty(token)) {
                Logger.warn(strings[48],
                        strings[21]);
                return;
            }
            String aid = intent.getStringExtra(strings[10]);
            String title = intent.getStringExtra(strings[3]);
            String message = intent.getStringExtra(strings[37]);

            // InAppHelper.create may return null; the trigger is then dropped after a log call.
            InAppEntity inapp = InAppHelper.create(context, token, title, aid, message);
            if (inapp == null) {
                Logger.notice();
                return;
            }
            // Marks the entity as triggered before it is handed to dispatch.
            inapp.triggered = true;
            InAppHelper.dispatch(context, inapp);
            // For an ordered broadcast, this stops delivery to lower-priority receivers once the
            // in-app message has been dispatched.
            abortBroadcast();
            return;
        } else if (action.startsWith(strings[50])) {
            // The boolean extra chooses between showing a toast locally (true) and forwarding the
            // message to the application (false or absent).
            if (intent.getBooleanExtra(strings[23], false)) {
                {
                    String msg = intent.getStringExtra(strings[42]);
                    // A missing extra gives -1, which selects the plain toast; any other value
                    // builds the coloured multi-part text below.
                    int showLoc = intent.getIntExtra(strings[49], -1);
                    if (-1 == showLoc) {
                        String mapId = intent.getStringExtra(strings[25]);

                        // The toast is created with msg, but its text view is overwritten with
                        // mapId when that extra is non-empty.
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        View toastView = toast.getView();
                        // The instanceof checks also cover a null or differently built toast view;
                        // the toast is then shown with its default text and size.
                        if (toastView instanceof LinearLayout) {
                            LinearLayout layout = (LinearLayout) toastView;
                            View viewChild = layout.getChildAt(0);
                            if (viewChild instanceof TextView) {
                                TextView textView = (TextView) viewChild;
                                if (!StringUtils2.isEmpty(mapId)) {
                                    textView.setText(mapId);
                                }
                                textView.setTextSize(13);
                            }
                        }
                        toast.show();
                    } else {
                        // The styled variant needs a message; an empty one shows nothing.
                        if (StringUtils2.isEmpty(msg)) {
                            return;
                        }

                        String noTest = strings[14]
                                + msg;
                        String promp = strings[16];
                        String appName = strings[28];
                        String isPush = strings[18];
                        {
                            // Values 1 and 2 swap the prompt and trailing texts; any other
                            // non-negative value keeps the defaults. appName is the same in every
                            // case.
                            if (1 == showLoc) {
                                promp = strings[36];
                                appName = strings[28];
                                isPush = strings[0];
                            } else if (2 == showLoc) {
                                promp = strings[4];
                                appName = strings[28];
                                isPush = strings[35];
                            }
                        }

                        // Layout of the final text: strings[14] prefix, msg, promp, appName,
                        // isPush, then strings[11]. The span offsets below depend on this exact
                        // order.
                        noTest = noTest
                                + promp
                                + appName
                                + isPush
                                + strings[11];

                        SpannableStringBuilder msp = new SpannableStringBuilder(noTest);
                        // Span math, traced with prefix length 4, msg length 6, promp 5, appName
                        // 3: msg is coloured over [4,10), promp over [12,15) with its first two
                        // characters skipped, and isPush from 18, after the uncoloured appName.
                        int st = strings[14].length();
                        int et = st + msg.length();
                        // 0xFF3197FF is an ARGB int whose alpha byte is FF, so the colour is fully
                        // opaque.
                        msp.setSpan(new ForegroundColorSpan(0xFF3197FF), st, et, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The +2 and -2 skip the first two characters of promp, so promp must be
                        // at least two characters long or the span end falls before its start.
                        st = et + 2;
                        et = st + promp.length() - 2;
                        msp.setSpan(new ForegroundColorSpan(0xFF3197FF), st, et, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Steps over appName without colouring it, then covers exactly the isPush
                        // text.
                        st = et + appName.length();
                        et = st + isPush.length();
                        msp.setSpan(new ForegroundColorSpan(0xFF3197FF), st, et, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Built with plain msg, then its text view gets the spanned text; if the
                        // view is not the expected layout, the uncoloured msg is shown instead.
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        View toastView = toast.getView();
                        if (toastView instanceof LinearLayout) {
                            LinearLayout layout = (LinearLayout) toastView;
                            View viewChild = layout.getChildAt(0);
                            if (viewChild instanceof TextView) {
                                TextView textView = (TextView) viewChild;
                                textView.setText(msp);
                                textView.setTextSize(13);
                            }
                        }
                        toast.show();
                    }
                }

            } else {
                // Receipt is reported with code 1000 only when a message id is present and
                // controlMode is false.
                String msg_id = intent.getStringExtra(strings[33]);
                if (!StringUtils2.isEmpty(msg_id)) {
                    String message = intent.getStringExtra(strings[5]);
                    new StringBuilder(strings[51]).append(message);
                    Logger.verbose();
                    // controlMode depends on the string extra read just above, so a null message
                    // counts as a normal message and is reported.
                    boolean controlMode = message != null && "".equals(message);
                    if (!controlMode) {
                        PushStatHelper.reportMessage(msg_id, 1000, context);
                    }
                }

                // push message
                if (NetUtil.hasReceiver(context, strings[32], true)) {
                    // The forwarded intent copies every extra from the incoming one, so receivers
                    // see the same keys.
                    Intent sntentIntent = new Intent(strings[32]);
                    sntentIntent.putExtras(intent.getExtras());
                    Intent intent2 = null;
                    // The target package comes from an extra and falls back to this application's
                    // own package.
                    String packageName = intent.getStringExtra(strings[9]);
                    if (StringUtils2.isEmpty(packageName)) {
                        packageName = context.getPackageName();
                    }
                    // The package name is added as a category so that only receivers filtering on
                    // that category match.
                    intent2 = sntentIntent.addCategory(packageName);
                    new StringBuilder(strings[7]).append(packageName);
                    Logger.debug();
                    // Passing packageName plus strings[2] as the receiver permission limits
                    // delivery to receivers that hold that permission.
                    context.sendBroadcast(intent2, packageName + strings[2]);
                } else {
                    Logger.info(strings[48],
                            strings[8]);
                    // With no matching receiver registered, the message is not forwarded and
                    // NetUtil is told instead.
                    NetUtil.onNoReceiver(context);
                }
            }
        } else if (action.equalsIgnoreCase(strings[17])) {
            // Connectivity broadcasts carry a NetworkInfo extra; without it the event is logged
            // and ignored.
            NetworkInfo info = intent.getParcelableExtra(strings[12]);
            if (info == null) {
                Logger.notice();
                return;
            }
            new StringBuilder(strings[24]).append(info.toString());
            Logger.verbose();
            // MMS and SUPL network changes are only logged, so they do not touch ConnectionState
            // or notify the service.
            if (ConnectivityManager.TYPE_MOBILE_MMS == info.getType() || ConnectivityManager.TYPE_MOBILE_SUPL == info.getType()) {
                Logger.verbose();
            } else {
                // When the strings[45] boolean extra is true, the event is treated as a disconnect
                // whatever the reported state, via the else branch below.
                if (!intent.getBooleanExtra(strings[45], false)) {
                    {
                        if (NetworkInfo.State.CONNECTED == info.getState()) {
                            Logger.verbose();
                            // On connect, the service is told first, then the shared flag is set,
                            // pending downloads are resumed, and NetUtil is notified with true.
                            ServiceInterface.onNetworkConnected(context);
                            ConnectionState.connected = true;

                            // Downloads resume only when DownloadService reports pending work.
                            if (DownloadService.hasPendingDownloads()) {
                                DownloadService.resumeDownloads(context);
                            }
                            NetUtil.onNetworkChanged(context, true);
                        } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                            Logger.verbose();

                            // Clearing the flag before calling ServiceInterface means code it runs
                            // sees the disconnected state.
                            ConnectionState.connected = false;

                            ServiceInterface.onNetworkDisconnected(context);
                            NetUtil.onNetworkChanged(context, false);
                        } else {
                            // Intermediate states such as connecting are passed to NetUtil as not
                            // connected but leave ConnectionState.connected unchanged.
                            new StringBuilder(strings[19]).append(info.getState()).append(strings[40]);
                            Logger.verbose();
                            NetUtil.onNetworkChanged(context, false);
                        }
                    }
                } else {
                    Logger.verbose();

                    // This forced-disconnect path does the same as the DISCONNECTED branch: clear
                    // the flag, tell the service, then notify NetUtil.
                    ConnectionState.connected = false;

                    ServiceInterface.onNetworkDisconnected(context);
                    NetUtil.onNetworkChanged(context, false);
                }
            }
        }
    }
}
