/*
 * Plays the part of the Android system for Robolectric tests: it keeps its own stack of
 * ActivityControllers and services, creates and stacks each activity the app starts, tears down
 * finished ones and passes their results back to the screen that asked. settle is the core loop:
 * it idles the main looper, takes one started or stopped service or one started activity per
 * round, removes finished activities, and stops only after twelve quiet rounds with no background
 * request running. later moves the looper clock forward in 100 ms steps, waitFor repeats settle
 * until a condition holds, and the remaining helpers find, read and tap views on whichever
 * activity is on top. A test must start or launch a screen first, since the view helpers all work
 * on the top one.
 */
package com.milaria.obd.zhilianbao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.zxing.client.android.CaptureActivity;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.pinyin.SortModel;

/**
 * The host's part under Robolectric, as Android would do it: permissions granted as a user would,
 * the running task known, activities the app starts are created and stacked, a finished one is
 * destroyed and hands its result to the one that asked for it; started services are created and
 * stopped ones destroyed. Intents for other apps (browser,
 * phone, share) are kept in {@link #external}.
 */
public class Host {

    /**
     * One stacked activity: its controller, the entry that started it, and the request code, which
     * is -1 when no result is wanted.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Entry requester;
        int requestCode = -1;
    }

    /** Where the app's requests run (the framework's async tasks). */
    private static final java.util.concurrent.ThreadPoolExecutor REQUESTS =
            (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    private final List<Entry> stack = new ArrayList<>();
    private final java.util.Map<String, ServiceController<?>> services = new java.util.HashMap<>();
    public final List<Intent> external = new ArrayList<>();
    /**
     * Started activities as intent and request code, waiting to be pushed; startNew pushes one per
     * call, so each is set up before the next is created.
     */
    private final java.util.ArrayDeque<Object[]> pending = new java.util.ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    public Host() {
        // Grants these permissions up front so the app's runtime permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
        // Registers one running task with id 1, so the app's queries for running tasks find one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and lets it settle. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Uses the first activity that answers MAIN/LAUNCHER in the app's package; with none,
        // get(0) throws.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(new Intent(main).setClassName(app, name));
    }

    /** Starts an activity as if another app or the launcher had started it. */
    public Activity start(Intent intent) {
        // Pushed with no requester and code -1, so this activity's result is never delivered
        // anywhere.
        push(intent, null, -1);
        settle();
        return top();
    }

    public Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app, cls));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> expected) {
        Activity a = top();
        // Fails with the class that is actually on top, or "nothing" when the stack is empty.
        if (!expected.isInstance(a)) {
            throw new AssertionError("expected " + expected.getSimpleName() + " on top, found "
                    + (a == null ? "nothing" : a.getClass().getSimpleName()));
        }
        return (T) a;
    }

    /** Runs what is due on the main thread, waits for the app's requests, and follows started activities. */
    public void settle() {
        int quiet = 0;
        // Runs at most 1000 rounds; quiet counts rounds in a row where nothing was started or
        // finished and no request was running, and twelve of them end the loop.
        for (int round = 0; round < 1000 && quiet < 12; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // what a screen starts goes on top before the screen under a finished one is resumed
            boolean busy = startNew() | finishDone();
            // Non-short-circuit | so that finishDone runs even in a round where something was
            // started.
            quiet = busy || REQUESTS.getActiveCount() > 0 || requestsRunning() ? 0 : quiet + 1;
            // Sleeps only in idle rounds, giving background request threads real time to finish
            // while the main looper is paused.
            if (!busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Whether a screen still waits for a background request (the framework keeps each until its callback). */
    private boolean requestsRunning() {
        try {
            // Reads BasicActivity's private tasks list on every stacked screen through reflection;
            // a renamed field turns into an AssertionError.
            java.lang.reflect.Field tasks = BasicActivity.class.getDeclaredField("tasks");
            tasks.setAccessible(true);
            for (Entry e : stack) {
                if (e.controller.get() instanceof BasicActivity && !((List<?>) tasks.get(e.controller.get())).isEmpty()) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the top screen shows the framework's progress layer (which blocks the screen). */
    public boolean progressShown() {
        try {
            java.lang.reflect.Field layer = BasicActivity.class.getDeclaredField("progressLayer");
            layer.setAccessible(true);
            // Reads the private progressLayer field of the top screen through reflection.
            return ((View) layer.get(top())).getVisibility() == View.VISIBLE;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Settles until the condition holds (background threads may sleep real time), or fails after 10 s. */
    public void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Settles once before the first check, even when the condition already holds.
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top screen:\n" + (top() == null ? "none" : screen()));
            }
            settle();
        }
    }

    /** Lets the given time pass (timers and delayed messages run), then settles. */
    public void later(double seconds) {
        // One step per 100 ms, rounded and at least one: 61 s is 610 steps and 0.1 s is one.
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each step starts or finishes at most one item, so when many screens start within a
            // few steps the closing settle pushes the rest.
            startNew();
            finishDone();
        }
        settle();
    }

    private boolean startNew() {
        // A started service is created only once per class name and its controller reused, with
        // startCommand sent for every start.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            String name = service.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name)
                            .asSubclass(android.app.Service.class), service).create());
                }
                services.get(name).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            return true;
        }
        Intent stopped = shadowOf(app).getNextStoppedService();
        if (stopped != null) {
            // A stop for a service that was never created is still consumed and counts as work.
            ServiceController<?> c = services.remove(stopped.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
            return true;
        }
        // Robolectric hands out the newest start first; Android stacks them in the order they were made.
        List<Object[]> batch = new ArrayList<>();
        // Reversed while drained, so pending holds the activities in the order they were started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
            int code = -1;
            // A for-result start is matched to the plain start by filterEquals, and only then is
            // its request code kept and the for-result record consumed.
            if (forResult != null && forResult.intent.filterEquals(i)) {
                shadowOf(app).getNextStartedActivityForResult();
                code = forResult.requestCode;
            }
            batch.add(0, new Object[] {i, code});
        }
        pending.addAll(batch);
        Object[] started = pending.poll();
        if (started == null) {
            return false;
        }
        Intent next = (Intent) started[0];
        int requestCode = (Integer) started[1];
        // Intents without a component or for another package go to external instead of the stack.
        if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
            external.add(next);
            return true;
        }
        // Whatever is on top when the start is handled becomes the requester that gets the result
        // later.
        Entry requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        push(next, requester, requestCode);
        return true;
    }

    private void push(Intent intent, Entry requester, int requestCode) {
        if (!stack.isEmpty()) {
            Entry under = stack.get(stack.size() - 1);
            // A screen that is already finishing is not paused or stopped again; finishDone
            // handles its teardown.
            if (!under.controller.get().isFinishing()) {
                under.controller.pause().stop();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Entry e = new Entry();
            e.requester = requester;
            e.requestCode = requestCode;
            e.controller = Robolectric.buildActivity(cls, intent);
            stack.add(e);
            // setup takes the activity through create, start and resume, so it is fully shown once
            // push returns.
            e.controller.setup();
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    private boolean finishDone() {
        boolean any = false;
        // Walks from the top down, so several finished screens are removed in one pass.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            any = true;
            stack.remove(i);
            // Compared after the removal: the entry was on top exactly when its index now equals
            // the new size.
            boolean wasTop = i == stack.size();
            if (!a.isDestroyed()) {
                e.controller.pause().stop().destroy();
            }
            // A result is delivered only for a for-result start whose requester is still on the
            // stack.
            if (e.requester != null && e.requestCode >= 0 && stack.contains(e.requester)) {
                ShadowActivity s = shadowOf(a);
                shadowOf(e.requester.controller.get()).callOnActivityResult(e.requestCode, s.getResultCode(),
                        s.getResultIntent());
            }
            // Only when the removed screen was on top is the one now on top restarted and resumed,
            // unless it is itself finishing.
            if (wasTop && !stack.isEmpty()) {
                Entry newTop = stack.get(stack.size() - 1);
                if (!newTop.controller.get().isFinishing()) {
                    newTop.controller.restart().resume();
                }
            }
        }
        return any;
    }

    /** Presses back on the top activity. */
    public void back() {
        // Calls onBackPressed directly, not a key event, then settles.
        top().onBackPressed();
        settle();
    }

    // ---- the framework's pinyin sort lists (cities, provinces, car types) ----

    /** The shown pinyin list (the screen's own or its modal panel's) that holds the name, once loaded. */
    public ListView sortList(String name) {
        // One-element array so the lambda can hand the list back; when several shown lists hold
        // the name, the last one scanned wins.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            List<ListView> all = new ArrayList<>();
            lists(top().getWindow().getDecorView(), all);
            for (ListView l : all) {
                for (int i = 0; i < l.getAdapter().getCount(); i++) {
                    Object o = l.getAdapter().getItem(i);
                    if (o instanceof SortModel && name.equals(((SortModel) o).name)) {
                        found[0] = l;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void lists(View v, List<ListView> into) {
        // Hidden subtrees are skipped, and a ListView's own rows are not searched further.
        if (v.isShown() && v instanceof ListView) {
            into.add((ListView) v);
        } else if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** A sort list's entries as "letter:name", in shown order. */
    public static String entries(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Every item must be a SortModel or the cast throws.
            SortModel m = (SortModel) l.getAdapter().getItem(i);
            sb.append(m.sortLetters).append(':').append(m.name).append(' ');
        }
        return sb.toString().trim();
    }

    /** Taps the named entry of the shown sort list that holds it; returns that list's entries. */
    public String pick(String name) {
        ListView l = sortList(name);
        // The entries are read before the tap, since the click may replace the list.
        String entries = entries(l);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (name.equals(((SortModel) l.getAdapter().getItem(i)).name)) {
                // The click passes a null view and goes to every entry with that name, not only
                // the first.
                l.performItemClick(null, i, i);
            }
        }
        settle();
        return entries;
    }

    // ---- reading and using the screen ----

    public <T extends View> T view(int id) {
        T v = top().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on "
                    + top().getClass().getSimpleName());
        }
        return v;
    }

    public void click(int id) {
        View v = view(id);
        // performClick returns false when the view has no click listener, which is reported as a
        // failure.
        if (!v.performClick()) {
            throw new AssertionError("view " + app.getResources().getResourceEntryName(id) + " took no click");
        }
        settle();
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** The first view of the type in the tree, or null. */
    public static <T> T first(View v, Class<T> type) {
        // Checks the view itself before its children, depth first, and stops descending as soon as
        // the view has the type.
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** The shown, non-empty texts in the tree, each followed by a space (hidden parts left out). */
    public static String texts(View v) {
        // A hidden view gives nothing for its whole subtree, and a TextView, including buttons and
        // edit fields, is not searched further.
        if (v.getVisibility() != View.VISIBLE || v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0 ? ((TextView) v).getText() + " " : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The first text view in the tree that shows exactly this text, or null. */
    public static View withText(View v, String text) {
        // Matches the exact text, hidden views included.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A text on one page of a pager of support fragments ("" before the page has its view). */
    public String pagerText(int pagerId, int page, int id) {
        ViewPager pager = view(pagerId);
        // instantiateItem hands back the adapter's fragment for that page; before the fragment has
        // created its view the result is "".
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        return f.getView() == null ? "" : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** In the scanner stand-in (no camera): types the code if given, then taps the button with that text. */
    public void scanner(String code, String button) {
        // Works on the first child of the content view; a code is typed into every edit field
        // found.
        ViewGroup root = (ViewGroup) ((ViewGroup) top(CaptureActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof EditText && code != null) {
                ((EditText) v).setText(code);
            } else if (v instanceof Button && ((Button) v).getText().toString().equals(button)) {
                // Children are visited in order, so a code reaches the button's click only if the
                // edit field comes before the button; no settle follows, so callers settle.
                v.performClick();
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title, visible texts and buttons of the top screen, one line each. */
    public String screen() {
        Activity a = top();
        StringBuilder sb = new StringBuilder("activity: ").append(a.getClass().getName()).append('\n');
        // The title line is written only for BasicActivity screens that have a navigation bar.
        if (a instanceof BasicActivity && ((BasicActivity) a).navigationBar != null) {
            sb.append("title: ").append(((BasicActivity) a).navigationBar.titleText.getText()).append('\n');
        }
        List<String> texts = new ArrayList<>(), buttons = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts, buttons);
        sb.append("texts: ").append(texts).append('\n').append("buttons: ").append(buttons).append('\n');
        return sb.toString();
    }

    private static void collect(View v, List<String> texts, List<String> buttons) {
        // A hidden view and everything under it is left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                (v instanceof Button || v.isClickable() ? buttons : texts).add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts, buttons);
            }
        }
    }
}
