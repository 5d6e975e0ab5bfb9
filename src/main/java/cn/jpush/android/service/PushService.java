/*
 * Keeps a push connection alive from inside an Android Service and carries out the commands that
 * other components send it as intents. onCreate builds the handler, the request thread and a
 * repeating inexact alarm, and onStartCommand then dispatches each intent by its action string.
 * Each connection attempt runs a fresh ConnectRunnable on its own single-thread executor. The
 * static callbacks (onConnected, onDisconnected, onHeartbeatResponse, onHeartbeatTimeout) update
 * the shared fields connected, retryCount, failCount and lastConnectTime, and queue handler
 * messages 1005, 1011 and 1022. Liveness is read from the shared ConnectRunnable.connectionHandle,
 * where zero counts as no connection set up.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.JPushConfig;
import cn.jpush.android.PushServiceBinder;
import cn.jpush.android.PushSettings;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.PushBinderImpl;
import cn.jpush.android.helpers.PushStatHelper;
import cn.jpush.android.helpers.SequenceHelper;
import cn.jpush.android.util.AlarmUtil2;
import cn.jpush.android.util.CacheUtil2;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetUtil;
import cn.jpush.android.util.PowerHelper;
import cn.jpush.android.util.ProcessUtil;
import cn.jpush.android.util.StringUtils2;
import cn.jpush.protocol.core.builder.RequestBuilder;
import cn.jpush.protocol.core.request.PushRequest;
import cn.jpush.protocol.core.request.ReportRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService
extends Service
{
    /**
     * Table of 76 entries filled once by the static block. Log tags, intent actions and bundle
     * keys are all looked up here by index; for example, strings[0] is the tag of every
     * Logger.d/i/w/e call.
     */
    static final String[] strings;

    /**
     * Set once in the static block and passed only to PushStatHelper.sendStats; onCreate's key
     * check compares against JPushConfig.appKey instead.
     */
    public static String appKey;

    /**
     * Recorded in onCreate as the id of the thread that runs onCreate.
     */
    public static long mainThreadId;
    /**
     * Stays null until onCreate creates a PushBinderImpl; onBind hands out whatever is stored
     * here.
     */
    private PushServiceBinder binder;
    /**
     * Starts true and becomes false only when the configuration is valid but
     * NetUtil.isServiceAllowed refuses. While it is false, onStartCommand ignores every intent.
     * With an invalid configuration it stays true but pushThread stays null.
     */
    private boolean initialized = true;
    /**
     * Both flags start false in the static block and are forwarded unchanged to
     * PushStatHelper.sendStats.
     */
    public static boolean reportDetailFlag;
    public static boolean reportExtraFlag;
    /**
     * The latest attempt, replaced by each startConnection; stop() is called on it on heartbeat
     * failure, on the stop action and in onDestroy.
     */
    ConnectRunnable connectTask;
    /**
     * True from onConnected until onDisconnected; isConnectPending and checkAndConnect read it
     * together with connectionHandle.
     */
    boolean connected = false;
    ExecutorService executor;
    PushHandler handler;
    /**
     * Refreshed only by an accepted heartbeat response and read by sendHeartbeat's 30-second
     * throttle. Because it starts at 0, the first heartbeat is never throttled.
     */
    long lastConnectTime = 0;
    /**
     * Created in onCreate only when the configuration is valid and the service is allowed. Every
     * send path checks it for null and posts message 1003 instead of sending.
     */
    PushThread pushThread;
    /**
     * Exponent of the reconnect backoff in scheduleRetry: reset by onConnected and raised by one
     * after each onDisconnected.
     */
    int retryCount = 0;
    /**
     * Consecutive missed heartbeat replies, counted by onHeartbeatTimeout; two or more make
     * hasMultipleFailures true. Reset by connect, disconnect and each accepted response.
     */
    int failCount = 0;

    static {
        // Each entry is decoded once at class load, so the runtime lookups by index cost nothing
        // more.
        String[] arrayOfString = new String[76];
        arrayOfString[0] = decode("");
        arrayOfString[1] = decode("");
        arrayOfString[2] = decode("");
        arrayOfString[3] = decode("");
        arrayOfString[4] = decode("");
        arrayOfString[5] = decode("");
        arrayOfString[6] = decode("");
        arrayOfString[7] = decode("");
        arrayOfString[8] = decode("");
        arrayOfString[9] = decode("");
        arrayOfString[10] = decode("");
        arrayOfString[11] = decode("");
        arrayOfString[12] = decode("");
        arrayOfString[13] = decode("");
        arrayOfString[14] = decode("");
        arrayOfString[15] = decode("");
        arrayOfString[16] = decode("");
        arrayOfString[17] = decode("");
        arrayOfString[18] = decode("");
        arrayOfString[19] = decode("");
        arrayOfString[20] = decode("");
        arrayOfString[21] = decode("");
        arrayOfString[22] = decode("");
        arrayOfString[23] = decode("");
        arrayOfString[24] = decode("");
        arrayOfString[25] = decode("");
        arrayOfString[26] = decode("");
        arrayOfString[27] = decode("");
        arrayOfString[28] = decode("");
        arrayOfString[29] = decode("");
        arrayOfString[30] = decode("");
        arrayOfString[31] = decode("");
        arrayOfString[32] = decode("");
        arrayOfString[33] = decode("");
        arrayOfString[34] = decode("");
        arrayOfString[35] = decode("");
        arrayOfString[36] = decode("");
        arrayOfString[37] = decode("");
        arrayOfString[38] = decode("");
        arrayOfString[39] = decode("");
        arrayOfString[40] = decode("");
        arrayOfString[41] = decode("");
        arrayOfString[42] = decode("");
        arrayOfString[43] = decode("");
        arrayOfString[44] = decode("");
        arrayOfString[45] = decode("");
        arrayOfString[46] = decode("");
        arrayOfString[47] = decode("");
        arrayOfString[48] = decode("");
        arrayOfString[49] = decode("");
        arrayOfString[50] = decode("");
        arrayOfString[51] = decode("");
        arrayOfString[52] = decode("");
        arrayOfString[53] = decode("");
        arrayOfString[54] = decode("");
        arrayOfString[55] = decode("");
        arrayOfString[56] = decode("");
        arrayOfString[57] = decode("");
        arrayOfString[58] = decode("");
        arrayOfString[59] = decode("");
        arrayOfString[60] = decode("");
        arrayOfString[61] = decode("");
        arrayOfString[62] = decode("");
        arrayOfString[63] = decode("");
        arrayOfString[64] = decode("");
        arrayOfString[65] = decode("");
        arrayOfString[66] = decode("");
        arrayOfString[67] = decode("");
        arrayOfString[68] = decode("");
        arrayOfString[69] = decode("");
        arrayOfString[70] = decode("");
        arrayOfString[71] = decode("");
        arrayOfString[72] = decode("");
        arrayOfString[73] = decode("");
        arrayOfString[74] = decode("");
        arrayOfString[75] = decode("");
        strings = arrayOfString;
        PushService.appKey = decode("");
        reportDetailFlag = false;
        reportExtraFlag = false;
    }

    // Strings are stored XOR-encoded with a rotating five-value key.
    private static String decode(String s) {
        // The key cycles with the character index modulo 5, and XOR is its own inverse, so
        // decoding twice gives back the input and the length never changes.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so the action strings that onStartCommand
        // compares with equals share storage with equal literals.
        return new String(chars).intern();
    }
    
    public PushService() {
        this.binder = null;
    }

    /**
     * Starts a new attempt unless one is already pending (handle set, not yet connected) or a live
     * connection still counts as healthy (connected and failCount at most 1).
     */
    final void checkAndConnect() {
        Logger.v(PushService.strings[0], PushService.strings[73]);
        if (this.isConnectPending()) {
            Logger.d(PushService.strings[0], PushService.strings[71]);
            return;
        }
        if (this.connected && !this.hasMultipleFailures()) {
            Logger.d(PushService.strings[0], PushService.strings[72]);
            return;
        }
        // Drops a queued 1011 retry and 1005 first, so neither fires on top of the attempt that
        // starts next.
        this.handler.removeMessages(1011);
        this.handler.removeMessages(1005);
        this.startConnection();
    }

    /**
     * Runs DelayedConnectRunnable on a new thread with the given value. onCreate passes 0, and
     * onHeartbeatResponse passes 3600 when periodic connect is enabled.
     */
    private void startDelayedConnect(long l) {
        Logger.debug();
        new Thread(new DelayedConnectRunnable(this, l)).start();
    }

    /**
     * Receives the handle value of the new connection. Resetting both counters makes the next
     * backoff start again at 3000 ms and clears any heartbeat failures. The first 1005 is queued
     * 15 seconds later, and pushThread is told last, after the state is already set.
     */
    static void onConnected(PushService service, long l) {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[70]).append(l).toString());
        service.connected = true;
        service.retryCount = 0;
        service.failCount = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionStateEnum.a);
        service.handler.sendEmptyMessageDelayed(1005, 15000L);
        service.pushThread.onConnectionReady();
    }

    static void onConnectError(PushService service, long l, int code) {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[1]).append(l).append(PushService.strings[2]).append(code).toString());
    }

    static void stopExecutor(PushService service, ExecutorService executorService) {
        shutdownExecutor(executorService);
    }

    // Sends a heartbeat unless one went out less than 30 seconds ago; force skips that check.
    static void sendHeartbeat(PushService service, boolean force) {
        // Because lastConnectTime moves only on an accepted response, the window counts from the
        // last acknowledged heartbeat. Example: a reply at t and an unforced call at t+20 s skips
        // straight to the verbose log.
        if (force || System.currentTimeMillis() - service.lastConnectTime >= 30000L) {
            Logger.d(PushService.strings[0], PushService.strings[5]);
            // Any queued 1005 is dropped because a heartbeat goes out now; if not connected or
            // stopping, nothing is queued in its place.
            service.handler.removeMessages(1005);
            if (!ConnectRunnable.stopping.get() && service.connected) {
                Long uid = PushSettings.getUid();
                int sid = PushSettings.getSid();
                long rid = PushSettings.getRid();
                short imLoginFlag = ConnectingHelper.getIMLoginFlag();
                new StringBuilder(PushService.strings[4]).append(rid).append(PushService.strings[6]).append(imLoginFlag);
                Logger.debug();
                // Sends on whatever handle is current, with uid, sid and rid taken fresh from
                // PushSettings on each call.
                PushProtocol.HbJPush(ConnectRunnable.connectionHandle.get(), uid, sid, rid, imLoginFlag);
                // Arms the 10-second 1022 timer only if none is pending, so back-to-back
                // heartbeats keep the earlier deadline. onHeartbeatResponse cancels it when a
                // matching reply arrives.
                if (!service.handler.hasMessages(1022)) {
                    service.handler.sendEmptyMessageDelayed(1022, 10000L);
                }
                return;
            }
        }
        Logger.verbose();
    }

    /**
     * Used by the stop action with a bundle string and the configured app key. Whatever the
     * logging does, the finally block tears the connection down and stops the service.
     */
    private void handleFailure(String string, String string2) {
        try {
            new StringBuilder(PushService.strings[74]).append(string2);
            Logger.debug();
            if (StringUtils2.isEmpty(string) || StringUtils2.isEmpty(string2)) {
                String.format(PushService.strings[75], string, string2);
                Logger.error();
            }
        }
        catch (Exception e) {
            // ignored, the service is stopped below in any case
        }
        finally {
            // Teardown order: drop the pending 1005, broadcast ConnectionStateEnum.b, stop the
            // attempt, tell pushThread, then stopSelf. Every step except stopSelf checks for
            // missing objects first.
            if (this.handler.hasMessages(1005)) {
                Logger.verbose();
                this.handler.removeMessages(1005);
            }
            ConnectingHelper.sendConnectionChanged(this.getApplicationContext(), ConnectionStateEnum.b);
            if (this.connectTask == null) {
                Logger.warn();
            } else {
                this.connectTask.stop();
            }
            if (this.pushThread != null) {
                this.pushThread.onConnectionLost();
            }
            this.stopSelf();
        }
    }

    /**
     * Two-stage stop: a graceful shutdown, up to 100 ms of waiting, then shutdownNow with another
     * 100 ms, so a caller blocks for roughly 200 ms at most. A null executor is ignored.
     */
    private static void shutdownExecutor(ExecutorService executorService) {
        Logger.verbose();
        if (executorService == null) {
            return;
        }
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executorService.shutdownNow();
                if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    Logger.verbose();
                }
            }
        }
        catch (InterruptedException e) {
            // On interrupt, still forces the shutdown and restores the thread's interrupt flag so
            // callers further up can see it.
            executorService.shutdownNow();
            Logger.verbose();
            Thread.currentThread().interrupt();
        }

        Logger.verbose();
    }

    /**
     * Synchronized so that two callers, such as onStartCommand and checkAndConnect, cannot
     * interleave replacing executor and connectTask. Without network it returns with no retry
     * queued.
     */
    private synchronized void startConnection() {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[9]).append(Process.myPid()).toString());
        if (!NetUtil.isConnected(this.getApplicationContext())) {
            Logger.i(PushService.strings[0], PushService.strings[8]);
            return;
        }
        // The previous executor is shut down first, so at most one attempt started here is running
        // at a time.
        if (this.executor != null && !this.executor.isShutdown()) {
            Logger.debug();
            PushService.shutdownExecutor(this.executor);
        }
        this.executor = Executors.newSingleThreadExecutor();
        this.connectTask = new ConnectRunnable(this.getApplicationContext(), this.handler, false);
        this.executor.execute(this.connectTask);
    }

    static void onDisconnected(PushService service, long l) {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[7]).append(l).toString());
        boolean hasConnectState = PushSettings.getConnectState(service.getApplicationContext()) > 0;
        // A disconnect that arrives while the handle is already zero and PushSettings records a
        // connect state above 0 is ignored, leaving the fields and broadcasts untouched.
        if (ConnectRunnable.connectionHandle.get() == 0L && hasConnectState) {
            Logger.debug();
            return;
        }
        if (service.pushThread != null) {
            service.pushThread.onConnectionLost();
        }
        service.connected = false;
        service.failCount = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionStateEnum.b);
        shutdownExecutor(service.executor);
        // A retry is queued only while the network is up. Otherwise reconnecting waits for another
        // trigger, such as an onStartCommand action that reaches checkAndConnect.
        if (NetUtil.isConnected(service.getApplicationContext())) {
            service.scheduleRetry();
        }
        // Raised after scheduleRetry has run, so the first retry after a good connection uses
        // exponent 0 (3000 ms) and later ones double.
        service.retryCount++;
    }

    final void scheduleRetry() {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[62]).append(this.retryCount).toString());
        int networkType = NetUtil.getNetworkType(this.getApplicationContext());
        // The cap is half the heartbeat interval, in milliseconds. Example: an interval of 280 s
        // gives 140000 ms; retryCount 0 gives 3000, 3 gives 24000, and 6 gives 192000, which is
        // capped to 140000.
        int maxDelay = PushSettings.getHeartbeatInterval() * 1000 / 2;
        // A huge exponent makes the double exceed the int range; the cast then saturates at
        // Integer.MAX_VALUE, and the cap below still applies.
        int delay = (int)((double)(3000) * Math.pow((double)(2), (double)(this.retryCount)));
        if (delay > maxDelay) {
            delay = maxDelay;
        }
        // From the fifth retry on, a retry is queued only when NetUtil reports network type 1; any
        // other type gives up until another trigger arrives.
        if (this.retryCount >= 5) {
            if (networkType != 1) {
                Logger.debug();
                return;
            }
        }
        // An already queued 1011 is left as it is rather than rescheduled, so repeated failures
        // cannot stack retries.
        if (!this.handler.hasMessages(1011)) {
            Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[61]).append(delay).toString());
            this.handler.sendEmptyMessageDelayed(1011, delay);
            return;
        }
        Logger.debug();
    }

    /**
     * Only replies for the current handle count; a reply for an older handle changes nothing.
     */
    static void onHeartbeatResponse(PushService service, long l) {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[3]).append(l).toString());
        if (l != ConnectRunnable.connectionHandle.get()) {
            Logger.debug();
            return;
        }
        if (service.handler.hasMessages(1022)) {
            service.handler.removeMessages(1022);
        }
        // After the reply is accepted, the throttle time and failCount are refreshed, local
        // notifications are restored, and each report whose PushSettings check says it is due is
        // sent.
        service.lastConnectTime = System.currentTimeMillis();
        service.failCount = 0;
        LocalNotificationManager.getInstance(service.getApplicationContext()).restoreAll(service.getApplicationContext());
        if (PushSettings.isPowerReportDue()) {
            PowerHelper.report(service.getApplicationContext());
        }
        if (PushSettings.isProcessReportDue()) {
            ProcessUtil.report(service.getApplicationContext());
        }
        if (PushSettings.isStatEnabled(service.getApplicationContext()) && PushSettings.isStatReportDue()) {
            PushStatHelper.sendStats(service.getApplicationContext(), true, appKey, reportExtraFlag, reportDetailFlag);
        }
        if (PushSettings.isStatFlushDue()) {
            PushStatHelper.sendReport(service.getApplicationContext(), (String) null);
        }
        if (PushSettings.isAlarmReportDue(service.getApplicationContext())) {
            AlarmUtil2.report(service.getApplicationContext());
        }
        if (JPushConfig.periodicConnectEnabled) {
            service.startDelayedConnect(3600L);
        }
    }

    /**
     * Three outcomes. While an attempt is pending, 1005 is re-queued in 10 s. When not connected
     * or failCount has reached 2, the attempt is stopped and a retry is scheduled. On a first miss
     * while connected, 1005 comes back in 5 s. Example: two misses in a row while connected give 5
     * s, then stop and retry.
     */
    static void onHeartbeatTimeout(PushService service) {
        service.failCount++;
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[10]).append(service.failCount).toString());
        Logger.v(PushService.strings[0], PushService.strings[13]);
        long delay;
        if (service.isConnectPending()) {
            Logger.d(PushService.strings[0], PushService.strings[12]);
            delay = 10000L;
        } else {
            if (!service.connected || service.hasMultipleFailures()) {
                if (service.connectTask != null) {
                    service.connectTask.stop();
                }
                service.scheduleRetry();
                return;
            }
            Logger.d(PushService.strings[0], PushService.strings[11]);
            delay = 5000L;
        }
        service.handler.sendEmptyMessageDelayed(1005, delay);
    }

    /**
     * True exactly when a handle is set but onConnected has not yet marked the service connected.
     */
    final boolean isConnectPending() {
        if (ConnectRunnable.connectionHandle.get() == 0) {
            return false;
        }
        if (this.connected) return false;
        return true;
    }

    /**
     * True from the second consecutive missed reply until a connect, disconnect or accepted
     * response resets failCount.
     */
    final boolean hasMultipleFailures() {
        if (this.failCount > 1) return true;
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug();
        return this.binder;
    }

    @Override
    public void onCreate() {
        Logger.info();
        new StringBuilder(PushService.strings[67]).append(Thread.currentThread().getId());
        Logger.verbose();
        // The running flags are set before any other setup, so they read true even if the
        // configuration check below fails.
        JPushConfig.serviceRunning = true;
        this.binder = new PushBinderImpl(this);
        mainThreadId = Thread.currentThread().getId();
        ServiceInterface.setServiceRunning(this.getApplicationContext(), true);
        super.onCreate();
        // Created before any branch that might post to it; every later path assumes it is
        // non-null.
        this.handler = new PushHandler(this);
        Logger.d(PushService.strings[0], PushService.strings[66]);
        boolean valid = JPushConfig.isValid(this.getApplicationContext());
        if (valid) {
            this.initialized = NetUtil.isServiceAllowed(this.getApplicationContext());
            if (!this.initialized) {
                Logger.w(PushService.strings[0], PushService.strings[69]);
            } else {
                this.pushThread = new PushThread(this.getApplicationContext(), this.handler);
                Context context = this.getApplicationContext();
                String string = PushSettings.getSavedAppKey();
                // A saved key that is non-empty, differs from strings[68] and differs, ignoring
                // case, from the configured key clears the registration and cache, so state saved
                // under another key is not reused.
                if (!StringUtils2.isEmpty(string) && !PushService.strings[68].equals(string) && !JPushConfig.appKey.equalsIgnoreCase(string)) {
                    Logger.d(PushService.strings[65], PushService.strings[64]);
                    PushSettings.clearRegistration();
                    CacheUtil2.clear(context);
                }
                NetUtil.onServiceCreated(this.getApplicationContext());
            }
        }
        Logger.verbose();
        // The alarm repeats every heartbeat interval, with the first firing one interval from now.
        // Type 0 is AlarmManager.RTC, which uses wall-clock time and does not wake the device.
        long interval = (long)PushSettings.getHeartbeatInterval() * 1000;
        long triggerAt = System.currentTimeMillis() + interval;
        // Request code 0 and flags 0 give the same PendingIntent on every onCreate, so
        // AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager)this.getSystemService(PushService.strings[63]);
        alarmManager.setInexactRepeating(0, triggerAt, interval, pendingIntent);
        if (JPushConfig.periodicConnectEnabled) {
            this.startDelayedConnect(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder(PushService.strings[14]).append(Process.myPid());
        Logger.debug();
        JPushConfig.serviceRunning = false;
        if (this.handler != null) {
            // Clears every pending message, so no queued heartbeat, timeout or retry fires after
            // the service is gone.
            this.handler.removeCallbacksAndMessages(null);
        }
        NetUtil.onServiceDestroyed(this.getApplicationContext());
        if (this.pushThread != null) {
            // quitSafely, available from API 18, lets messages already due run before the looper
            // stops; quit on older releases drops them.
            if (Build.VERSION.SDK_INT >= 18) {
                this.pushThread.quitSafely();
            } else {
                this.pushThread.quit();
            }
        }
        // The attempt is stopped only when a handle is set; otherwise only the executor is shut
        // down below.
        if (this.connectTask != null && ConnectRunnable.connectionHandle.get() != 0) {
            this.connectTask.stop();
        }
        if (this.executor != null && !this.executor.isShutdown()) {
            PushService.shutdownExecutor(this.executor);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[33]).append(intent).append(PushService.strings[30]).append(JPushConfig.sdkVersionCode).append(PushService.strings[23]).append(ConnectRunnable.connectionHandle.get()).toString());
        // Returns 1, which is START_STICKY, on every path, so the system may restart the service
        // with a null intent; the null checks below cover that case.
        if (!this.initialized) {
            Logger.d(PushService.strings[0], PushService.strings[58]);
            this.handler.sendEmptyMessageDelayed(1003, 100);
            return 1;
        }
        String action = null;
        Bundle bundle = null;
        if (intent != null) {
            action = intent.getAction();
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            new StringBuilder(PushService.strings[15]).append(bundle.toString());
            Logger.verbose();
        }
        // Both an action and extras are required; an intent without extras is dropped even for an
        // action that reads no keys.
        if (action == null || bundle == null) {
            return 1;
        }
        Logger.d(PushService.strings[0], new StringBuilder(PushService.strings[46]).append(action).toString());
        if (PushService.strings[49].equals(action)) {
            String requestBody = bundle.getString(PushService.strings[19]);
            int requestType = bundle.getInt(PushService.strings[54]);
            // A missing type key reads as 0 and is rejected together with a null body.
            if (requestBody == null || requestType == 0) {
                Logger.e(PushService.strings[0], PushService.strings[56]);
                return 1;
            }
            PushRequest pushRequest = RequestBuilder.create(requestBody, requestType).build(JPushConfig.appKey);
            int timeout = 60000;
            // Types 3 and 4 get 300 s to complete, and all other request types get 60 s.
            if (requestType == 3 || requestType == 4) {
                timeout = 300000;
            }
            // Type 1 also switches push back on and starts a connection when ServiceInterface says
            // it can resume; otherwise it only marks push disabled. The request is still sent
            // either way.
            if (requestType == 1) {
                if (ServiceInterface.isPushResumable(this.getApplicationContext())) {
                    PushSettings.setEnabled(this.getApplicationContext(), true);
                    PushSettings.setStopFlag(this.getApplicationContext(), 0);
                    ServiceInterface.setServiceRunning(this.getApplicationContext(), true);
                    this.startConnection();
                } else {
                    PushSettings.setEnabled(this.getApplicationContext(), false);
                }
            }
            if (this.pushThread == null) {
                Logger.e(PushService.strings[0], PushService.strings[44]);
                this.handler.sendEmptyMessageDelayed(1003, 100);
                return 1;
            }
            this.pushThread.sendRequest(pushRequest, timeout);
            return 1;
        }
        if (PushService.strings[35].equals(action)) {
            // The wake lock is held only while the handler messages are queued and is released
            // before returning.
            NetUtil.acquireWakeLock(this);
            if (ConnectRunnable.connectionHandle.get() != 0) {
                int delay = bundle.getInt(PushService.strings[38], 0);
                // With a delay and a string under strings[28], any queued 1005 and 1004 are
                // replaced by one 1004 after the delay. With no delay, 1005 is sent at once unless
                // a 1004 is still pending. Without the string, 1005 is always sent.
                if (!StringUtils2.isEmpty(bundle.getString(PushService.strings[28]))) {
                    if (delay != 0) {
                        this.handler.removeMessages(1005);
                        this.handler.removeMessages(1004);
                        this.handler.sendEmptyMessageDelayed(1004, delay);
                    } else {
                        this.handler.removeMessages(1005);
                        if (!this.handler.hasMessages(1004)) {
                            this.handler.sendEmptyMessage(1005);
                        }
                    }
                } else {
                    this.handler.sendEmptyMessage(1005);
                }
            } else {
                this.checkAndConnect();
            }
            NetUtil.releaseWakeLock();
            return 1;
        }
        if (PushService.strings[17].equals(action)) {
            NetUtil.acquireWakeLock(this);
            String state = bundle.getString(PushService.strings[60]);
            if (!StringUtils2.isEmpty(state)) {
                // Only state a acts: without a handle it tries to connect, and with one it sends
                // 1006. Any other state is only logged.
                if (state.equals(ConnectionStateEnum.a.name())) {
                    Logger.debug();
                    if (ConnectRunnable.connectionHandle.get() == 0) {
                        this.checkAndConnect();
                    } else {
                        this.handler.sendEmptyMessage(1006);
                    }
                } else {
                    state.equals(ConnectionStateEnum.b.name());
                    Logger.debug();
                }
            } else {
                Logger.debug();
            }
            NetUtil.releaseWakeLock();
            return 1;
        }
        if (PushService.strings[57].equals(action)) {
            // Clears the stop flag and connects only when no handle is set; an existing connection
            // is left alone.
            PushSettings.setStopFlag(this.getApplicationContext(), 0);
            if (ConnectRunnable.connectionHandle.get() == 0) {
                this.startConnection();
                return 1;
            }
            Logger.debug();
            return 1;
        }
        if (PushService.strings[25].equals(action)) {
            // Sets the stop flag to 1 before handleFailure stops the service, unlike the actions
            // that reset it to 0.
            PushSettings.setStopFlag(this.getApplicationContext(), 1);
            this.handleFailure(bundle.getString(PushService.strings[18]), JPushConfig.appKey);
            return 1;
        }
        if (PushService.strings[47].equals(action)) {
            bundle.getString(PushService.strings[48]);
            return 1;
        }
        if (PushService.strings[32].equals(action)) {
            if (bundle.getInt(PushService.strings[43], -1) == -1) return 1;
            Logger.debug();
            return 1;
        }
        if (PushService.strings[29].equals(action)) {
            // A connection is started first when none exists, even if nothing is sent below.
            if (ConnectRunnable.connectionHandle.get() == 0) {
                this.startConnection();
            }
            String message = bundle.getString(PushService.strings[41]);
            String extras = bundle.getString(PushService.strings[31]);
            // A missing id key gives 0; the JSON body holds only the keys that were present, and
            // when both are absent nothing is sent.
            long messageId = bundle.getLong(PushService.strings[50], 0);
            if (message == null && extras == null) {
                return 1;
            }
            try {
                JSONObject jSONObject = new JSONObject();
                if (message != null) {
                    jSONObject.put(PushService.strings[41], message);
                }
                if (extras != null) {
                    jSONObject.put(PushService.strings[31], extras);
                }
                String body = jSONObject.toString();
                ReportRequest reportRequest = new ReportRequest(messageId, JPushConfig.appKey, body);
                if (this.pushThread == null) {
                    Logger.e(PushService.strings[0], PushService.strings[44]);
                    this.handler.sendEmptyMessageDelayed(1003, 100);
                    return 1;
                }
                // Reports get a 20-second timeout; a JSONException is only logged and the report
                // is dropped.
                this.pushThread.sendRequest(reportRequest, 20000);
                return 1;
            }
            catch (JSONException e) {
                new StringBuilder(PushService.strings[42]).append(e.getMessage());
                Logger.warn();
            }
            return 1;
        }
        if (PushService.strings[21].equals(action)) {
            PushSettings.setStopFlag(this.getApplicationContext(), 0);
            if (ConnectRunnable.connectionHandle.get() == 0) {
                this.startConnection();
                return 1;
            }
            Logger.debug();
            return 1;
        }
        if (PushService.strings[27].equals(action) || PushService.strings[51].equals(action)) {
            return 1;
        }
        // Any other action is logged and ignored; only strings[40] reaches the settings switch
        // below, where a missing type key reads as 0 and falls to the default case.
        if (!PushService.strings[40].equals(action)) {
            new StringBuilder(PushService.strings[34]).append(action);
            Logger.warn();
            return 1;
        }
        int actionType = bundle.getInt(PushService.strings[52]);
        new StringBuilder(PushService.strings[37]).append(actionType);
        Logger.verbose();
        switch (actionType) {
            case 1: {
                String first = bundle.getString(PushService.strings[36]);
                String second = bundle.getString(PushService.strings[55]);
                PushSettings.setAliasAndTags(this.getApplicationContext(), first, second);
                return 1;
            }
            case 2: {
                int maxCount = bundle.getInt(PushService.strings[45]);
                int currentCount = SequenceHelper.size();
                // Lowering the limit first cancels the oldest extras. Example: 5 tracked and a new
                // maximum of 3 give an excess of 2, both cancelled before 3 is stored.
                if (maxCount < currentCount) {
                    int excess = currentCount - maxCount;
                    new StringBuilder(PushService.strings[16]).append(excess);
                    Logger.verbose();
                    PushApi.cancelOldest(this.getApplicationContext(), excess);
                }
                PushSettings.setMaxNotificationCount(this.getApplicationContext(), maxCount);
                return 1;
            }
            case 3: {
                String string = bundle.getString(PushService.strings[22]);
                PushSettings.setPushTime(this.getApplicationContext(), string);
                return 1;
            }
            case 4: {
                String string = bundle.getString(PushService.strings[53]);
                PushSettings.setSilenceTime(this.getApplicationContext(), string);
                return 1;
            }
            case 5: {
                boolean enabled = bundle.getBoolean(PushService.strings[39]);
                PushSettings.setEnabled(this.getApplicationContext(), enabled);
                return 1;
            }
            case 6: {
                JPushLocalNotification jPushLocalNotification = (JPushLocalNotification)bundle.getSerializable(PushService.strings[20]);
                LocalNotificationManager.getInstance(this.getApplicationContext()).add(this.getApplicationContext(), jPushLocalNotification);
                return 1;
            }
            case 7: {
                long notificationId = bundle.getLong(PushService.strings[26]);
                LocalNotificationManager.getInstance(this.getApplicationContext()).remove(this.getApplicationContext(), notificationId);
                return 1;
            }
            case 8: {
                LocalNotificationManager.getInstance(this.getApplicationContext()).clearAll(this.getApplicationContext());
                return 1;
            }
            case 9: {
                int notificationId = bundle.getInt(PushService.strings[59]);
                // A duplicate id is not tracked twice. When the size then exceeds the maximum,
                // only one id is polled and cancelled per call. Example: maximum 3 with 10, 11 and
                // 12 tracked, adding 13 polls and cancels one id, and a polled 0 cancels nothing.
                if (!SequenceHelper.contains(notificationId)) {
                    SequenceHelper.add(notificationId);
                }
                if (SequenceHelper.size() <= PushSettings.getMaxNotificationCount(this.getApplicationContext())) return 1;
                int oldestId = SequenceHelper.poll();
                if (oldestId == 0) return 1;
                PushApi.cancelNotification(this.getApplicationContext(), oldestId);
                return 1;
            }
            case 10: {
                PushApi.cancelAll(this.getApplicationContext());
                return 1;
            }
            case 11: {
                String string = bundle.getString(PushService.strings[24]);
                PushStatHelper.sendReport(this.getApplicationContext(), string);
                return 1;
            }
            default:
                return 1;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.error();
        return super.onUnbind(intent);
    }

}
