/*
 * Inside the pull-to-refresh base, a vertical layout holds a hidden horizontal bar of type buttons
 * above a list that takes the rest of the height. A completed pull opens the bar instead of
 * reloading anything. While the bar is open, further pulls are blocked and pull states are not
 * reported. Tapping a type closes the bar, recolors the buttons and calls both listeners. barOpen
 * and selectedType are the state shared between the pull callbacks and the button clicks.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The usual-address list on the app's pull-to-refresh view: pulling the list down at its top opens
 * a row of address types above it; a tap on a type closes the row and selects that type (12 all).
 * The refresh listener hears the pull states: 1 pulling, 2 ready to release, 3 the type row open,
 * 0 closed again.
 */
public class PullRefreshLayout extends PullToRefreshBase<LinearLayout> {

    public interface OnAddressSelectedListener {
        void onAddressSelected(int type);
    }

    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    /**
     * Used by the "all" button in place of a real address type; that button gets no icon.
     */
    public static final int TYPE_ALL = 12;

    private ListView listView;
    private HorizontalScrollView typeBar;
    private LinearLayout typeRow;
    private int selectedType;
    private boolean barOpen;
    private OnAddressSelectedListener addressListener;
    private OnRefreshListener refreshListener;

    public PullRefreshLayout(Context context) {
        super(context, null);
        getLoadingLayoutProxy().setPullLabel("下拉选择地址类型");
        getLoadingLayoutProxy().setReleaseLabel("松开选择地址类型");
        getLoadingLayoutProxy().setRefreshingLabel("选择地址类型");
        typeBar = new HorizontalScrollView(context);
        // Hidden until a completed pull shows it.
        typeBar.setVisibility(GONE);
        typeBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        typeRow = new LinearLayout(context);
        typeBar.addView(typeRow);
        // Added first, so "all" is the leftmost button.
        addType(context, TYPE_ALL);
        for (int type : AddressType.TYPES) {
            addType(context, type);
        }
        listView = new ListView(context);
        getRefreshableView().addView(typeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the list take whatever height the bar leaves.
        getRefreshableView().addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Runs after every button exists, so the "all" button starts highlighted.
        selectType(TYPE_ALL);

        setOnPullEventListener(new OnPullEventListener<LinearLayout>() {
            @Override
            public void onPullEvent(PullToRefreshBase<LinearLayout> refreshView, State state, Mode direction) {
                if (!barOpen && refreshListener != null) {
                    // Sends the ordinal of the library's State enum, so the numbers listeners
                    // receive follow that enum's order.
                    refreshListener.onRefresh(state.ordinal());
                }
            }
        });
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LinearLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<LinearLayout> refreshView) {
                // Set before onRefreshComplete, so any pull events it raises are not passed to the
                // refresh listener while the bar shows.
                barOpen = true;
                typeBar.setVisibility(VISIBLE);
                // Ends the refreshing state at once; there is nothing to load, because opening the
                // bar is the whole result of the pull.
                onRefreshComplete();
            }
        });
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        return content;
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull may start only while the bar is closed and the list cannot scroll further up,
        // that is, its first row is at the top.
        return !barOpen && !listView.canScrollVertically(-1);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressListener = listener;
    }

    public void setOnRefreshStateListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    private void addType(Context context, final int type) {
        TextView item = new TextView(context);
        // The type is kept as the view's tag, so selectType can read it back from the child views.
        item.setTag(type);
        item.setText(type == TYPE_ALL ? "全部" : AddressType.getAddressName(type));
        item.setGravity(Gravity.CENTER);
        item.setPadding(24, 16, 24, 16);
        if (type != TYPE_ALL) {
            // Places the icon above the text, unlike the left-side icons in ChangeTypeWindow.
            item.setCompoundDrawablesWithIntrinsicBounds(0, AddressType.getAddressIcon(type), 0, 0);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barOpen = false;
                typeBar.setVisibility(GONE);
                selectType(type);
                if (addressListener != null) {
                    addressListener.onAddressSelected(type);
                }
                if (refreshListener != null) {
                    // Closing the bar is not a pull event, so the closed state is sent here by
                    // hand to let the listener reset.
                    refreshListener.onRefresh(State.RESET.ordinal());
                }
            }
        });
        typeRow.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void selectType(int type) {
        selectedType = type;
        for (int i = 0; i < typeRow.getChildCount(); i++) {
            TextView item = (TextView) typeRow.getChildAt(i);
            // Every child of typeRow is a TextView from addType with an Integer tag, so the cast
            // and the unboxing hold.
            item.setTextColor((Integer) item.getTag() == selectedType ? Color.parseColor("#F0A800") : Color.parseColor("#666666"));
        }
    }
}
