// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.ui.NavigationBar;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;

/**
 * Base fragment of a BasicActivity: onCreateView inflates create() into v and runs init() =
 * initComp(), initListener(), initData(); the helpers delegate to the host activity.
 */
public abstract class BasicFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    public BasicActivity activity;
    public NavigationBar navigationBar;
    public View v;

    /** Layout of the fragment; 0 gives an empty frame. */
    protected abstract int create();

    protected void init() {
        initComp();
        initListener();
        initData();
    }

    protected void initComp() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BasicActivity) {
            activity = (BasicActivity) context;
            navigationBar = activity.navigationBar;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = create();
        v = layout == 0 ? new FrameLayout(getActivity()) : inflater.inflate(layout, container, false);
        init();
        return v;
    }

    @Override
    public void onDestroy() {
        BasicEventDispatcher.removeOwner(this);
        super.onDestroy();
    }

    public boolean isAlive() {
        return activity != null && isAdded() && getView() != null && !activity.isFinishing();
    }

    public View findViewById(int id) {
        return v == null ? null : v.findViewById(id);
    }

    public void toast(String text) {
        activity.toast(text);
    }

    public void toast(int resId) {
        activity.toast(resId);
    }

    public boolean isEmpty(String s) {
        return activity.isEmpty(s);
    }

    public boolean isEmpty(TextView textView) {
        return activity.isEmpty(textView);
    }

    public boolean isEmpty(Object o) {
        return activity.isEmpty(o);
    }

    public int dip2px(float dip) {
        return activity.dip2px(dip);
    }

    public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
        activity.async(task, request, service);
    }

    public void async(IBasicAsyncTask task, ServiceRequest request, Service service, CacheType cacheType) {
        activity.async(task, request, service, cacheType);
    }

    public void isDisplayProgressByHttpRequest(boolean display) {
        activity.isDisplayProgressByHttpRequest(display);
    }

    public void displayProgressBar() {
        activity.displayProgressBar();
    }

    public void hiddenProgressBar() {
        activity.hiddenProgressBar();
    }

    public void pushActivity(Class<?> cls) {
        activity.pushActivity(cls);
    }

    public void pushActivity(Class<?> cls, boolean finishSelf) {
        activity.pushActivity(cls, finishSelf);
    }

    public void pushActivity(Intent intent) {
        activity.pushActivity(intent);
    }

    public void popActivity() {
        activity.popActivity();
    }

    public void pushFragment(BasicFragment fragment) {
        activity.pushFragment(fragment);
    }

    public void initModalFragment(BasicFragment fragment) {
        activity.initModalFragment(fragment);
    }

    public void pushModalFragment(ModalDirection direction, int size, BasicFragment fragment) {
        activity.pushModalFragment(direction, size, fragment);
    }

    public void popModalFragment() {
        activity.popModalFragment();
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener ok,
                           DialogInterface.OnClickListener cancel, boolean cancelable) {
        activity.showDialog(title, message, ok, cancel, cancelable);
    }

    public void setEditViewClearButton(EditText editText, View clearButton, boolean onlyWhenFocused) {
        activity.setEditViewClearButton(editText, clearButton, onlyWhenFocused);
    }

    public void closeSoftInput() {
        activity.closeSoftInput();
    }

    /** Listens for a named event until this fragment is destroyed (or removeBasicEvent). */
    public void addBasicEventListener(String name, BasicEventDispatcher.IBasicListener listener) {
        BasicEventDispatcher.addEventListener(name, listener, this);
    }

    public void removeBasicEvent() {
        BasicEventDispatcher.removeOwner(this);
    }

    public void dispatchBasicEvent(BasicEvent event) {
        BasicEventDispatcher.dispatcher(event);
    }

    public void startBarcodeScanner(Intent intent) {
        activity.startBarcodeScanner(intent);
    }

    public void addMediaScannerListener(IMediaScannerListener listener) {
        activity.addMediaScannerListener(listener);
    }
}
