/*
 * Holds the state all wheels share and turns a touch into item changes. A drag calls scrollBy,
 * which adds the motion to scrollOffset and makes the next item current each time half an item is
 * passed; setCurrentItem then tells the listeners. The subclass draws the items around
 * currentItem, shifted by scrollOffset. Item views are fetched from the adapter once per index and
 * cached, and the item size is measured once; both are dropped when the adapter reports a change.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's spinner wheels. It holds an antistatic.spinnerwheel adapter, the current item
 * and the changing listeners, and turns a drag along the wheel's axis into item steps; the
 * subclass measures and draws the items along its axis.
 */
public abstract class AbstractWheel extends View {
    protected WheelViewAdapter viewAdapter;
    protected int currentItem;
    /** How far the items are dragged from their rest place, in pixels along the axis. */
    protected float scrollOffset;
    /**
     * 0 means not measured yet; getItemSize measures it when first needed.
     */
    private int itemSize;
    /**
     * The last touch position along the axis; each move is measured from it.
     */
    private float lastPos;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final SparseArray<View> itemViews = new SparseArray<>();

    /**
     * Both callbacks do the same full reset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter's observer is removed, so changes in that adapter no longer reset this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // This also runs for a null adapter: the cache is emptied, and currentItem stays as it
        // was.
        onDataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to the item; an index outside the adapter's items is ignored. The changing
     * listeners hear of every change, whether made here or by a drag.
     */
    public void setCurrentItem(int index) {
        // Setting the same index again tells no one, and with an empty adapter every index is
        // ignored.
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Looping over a copy lets a listener add listeners while it is being told without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The adapter's view for the item, built once until the data changes; null outside the items. */
    protected View getItemView(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = itemViews.get(index);
        if (view == null) {
            // Nothing is passed for reuse, and the result is cached by index, so each index keeps
            // its own view.
            view = viewAdapter.getItem(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    /** The size of one item along the axis. */
    protected int getItemSize() {
        if (itemSize <= 0) {
            itemSize = measureItemSize();
        }
        return itemSize;
    }

    protected abstract int measureItemSize();

    /** The touch position along the wheel's axis. */
    protected abstract float getMotionPosition(MotionEvent event);

    /** New or changed data: the item views are rebuilt, and a current item past the end moves to the last. */
    private void onDataChanged() {
        itemViews.clear();
        itemSize = 0;
        int count = getItemsCount();
        // When the data shrinks, a current item past the end moves to the last one; with no items,
        // currentItem is left unchanged.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the touch to View's own handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float pos = getMotionPosition(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos;
                if (getParent() != null) {
                    // This stops a parent such as a scroll view from taking over the drag once it
                    // has started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(pos - lastPos);
                lastPos = pos;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The item nearest the middle is already current; it settles into the middle.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Drags the items by delta pixels; a positive delta brings earlier items towards the middle.
     * Each half item passed makes the next item current; at either end the items stop half an
     * item out.
     */
    private void scrollBy(float delta) {
        int size = getItemSize();
        if (size <= 0) {
            return;
        }
        scrollOffset += delta;
        // With a size of 40 and currentItem 5, an offset of 50 rounds 1.25 to 1, giving target 4;
        // the offset becomes 50 - 40 = 10. At item 0 the same drag clamps the target to 0, the
        // offset stays 50 and is then clamped to 20.
        int target = currentItem - Math.round(scrollOffset / size);
        target = Math.max(0, Math.min(getItemsCount() - 1, target));
        scrollOffset -= (currentItem - target) * size;
        setCurrentItem(target);
        // The clamp matters only at the ends; in between, the step above already keeps the offset
        // within half an item.
        scrollOffset = Math.max(-size / 2f, Math.min(size / 2f, scrollOffset));
        invalidate();
    }
}
