// Stand-in for the swipe-menu list fork's SwipeMenuListView, written from the app's calls.
package com.lib.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;

/**
 * A ListView whose adapter rows are wrapped in SwipeMenuLayouts; a horizontal swipe on a row opens or closes its
 * menu, except for swipes that start in the area set with setmAreaLeftTop/setmAreaRightButtom (screen
 * coordinates, e.g. a map header).
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);
        void onSwipeEnd(int position);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private Point mAreaLeftTop, mAreaRightButtom;
    private SwipeMenuLayout touchView, openView;
    private int touchPosition = INVALID_POSITION;
    private float downX, downY;
    private boolean canSwipe, swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setmAreaLeftTop(Point leftTop) {
        mAreaLeftTop = leftTop;
    }

    public void setmAreaRightButtom(Point rightBottom) {
        mAreaRightButtom = rightBottom;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) layout.smoothCloseMenu();
    }

    private boolean inExcludedArea(MotionEvent ev) {
        if (mAreaLeftTop == null || mAreaRightButtom == null) return false;
        float x = ev.getRawX(), y = ev.getRawY();
        return x > mAreaLeftTop.x && x < mAreaRightButtom.x && y > mAreaLeftTop.y && y < mAreaRightButtom.y;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(touchPosition - getFirstVisiblePosition());
        touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (openView != null && openView != touchView && openView.isOpen()) openView.smoothCloseMenu();
        canSwipe = touchView != null && touchView.hasMenu() && !inExcludedArea(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        return canSwipe && dx > touchSlop && dx > dy;
    }

    private void startSwipe() {
        swiping = true;
        if (swipeListener != null) swipeListener.onSwipeStart(touchPosition);
    }

    /**
     * Any leftward release opens the menu and anything else closes it, and the row stays still
     * while the finger moves; in the library the content follows the drag and the menu opens only
     * past half its width or on a fling.
     */
    private void endSwipe(MotionEvent ev) {
        swiping = false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX < 0) {
            touchView.smoothOpenMenu();
            openView = touchView;
        } else {
            touchView.smoothCloseMenu();
        }
        if (swipeListener != null) swipeListener.onSwipeEnd(touchPosition);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
            startSwipe();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
            startSwipe();
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) endSwipe(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout carrying the menu the creator builds. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (content.getParent() instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) content.getParent();
            } else if (layout == null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) menuCreator.create(menu);
                layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            } else {
                layout.setContentView(content);
            }
            if (layout.getPosition() != position) layout.closeMenu();
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
