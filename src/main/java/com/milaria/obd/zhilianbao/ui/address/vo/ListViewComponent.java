/*
 * A component that fills its root view with a PullRefreshLayout and forwards calls to it. Adapter,
 * click, scroll and selection calls go straight to the inner ListView, while the type-selection
 * and pull-state listeners go to the layout itself. initComp must run before any setter, because
 * layout and listView are null until then and the setters would throw NullPointerException.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

/** The usual-address list, filling its container: a list inside a PullRefreshLayout. */
public class ListViewComponent extends BasicComponent {
    private PullRefreshLayout layout;
    private ListView listView;

    public ListViewComponent(BasicActivity activity, ViewGroup root) {
        super(activity, root);
    }

    @Override
    public int onCreate() {
        return 0;
    }

    @Override
    public void initComp() {
        // Stretches the component's view to fill its parent in both directions, but only when it
        // already has layout parameters; otherwise the size is left alone.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The next line casts the component's view to FrameLayout, so any other root type throws
        // ClassCastException here.
        layout = new PullRefreshLayout(activity);
        ((FrameLayout) view).addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The list is owned by the layout, so every setter below acts on the list inside the pull
        // container.
        listView = layout.getListView();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /**
     * Moves the list to the given adapter position.
     */
    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setOnAddressSelectedListener(PullRefreshLayout.OnAddressSelectedListener listener) {
        layout.setOnAddressSelectedListener(listener);
    }

    public void setOnRefreshListener(PullRefreshLayout.OnRefreshListener listener) {
        // Despite its name, this sets the listener for pull states and the type row, not for
        // reloading data.
        layout.setOnRefreshStateListener(listener);
    }
}
