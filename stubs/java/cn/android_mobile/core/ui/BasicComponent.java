// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.android_mobile.core.BasicActivity;

/**
 * A piece of screen: the constructor inflates onCreate() (0 gives an empty frame), adds it to root
 * and runs initComp(), initListener(), initData().
 */
public abstract class BasicComponent {
    public BasicActivity activity;
    public ViewGroup root;
    public View view;

    public BasicComponent(BasicActivity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
        int layout = onCreate();
        view = layout == 0 ? new FrameLayout(activity) : LayoutInflater.from(activity).inflate(layout, root, false);
        if (root != null) {
            root.addView(view);
        }
        initComp();
        initListener();
        initData();
    }

    /** The container with this id in the activity's layout becomes root. */
    public BasicComponent(BasicActivity activity, int containerId) {
        this(activity, (ViewGroup) activity.findViewById(containerId));
    }

    public abstract int onCreate();

    public abstract void initComp();

    public abstract void initListener();

    public abstract void initData();

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void display() {
        view.setVisibility(View.VISIBLE);
    }

    public void hidden() {
        view.setVisibility(View.GONE);
    }

    public void bringToFront() {
        view.bringToFront();
    }
}
