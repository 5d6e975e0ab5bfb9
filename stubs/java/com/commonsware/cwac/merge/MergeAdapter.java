// Stand-in for cwac-merge's MergeAdapter, written from the app's calls.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter over a sequence of pieces (single views and adapters), each of which can be switched off with
 * setActive.
 */
public class MergeAdapter extends BaseAdapter {
    private static class Piece {
        final View view;
        final ListAdapter adapter;
        final boolean enabled;
        boolean active = true;

        Piece(View view, ListAdapter adapter, boolean enabled) {
            this.view = view;
            this.adapter = adapter;
            this.enabled = enabled;
        }

        int count() {
            return !active ? 0 : view != null ? 1 : adapter.getCount();
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private final DataSetObserver pieceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(new Piece(null, adapter, true));
        adapter.registerDataSetObserver(pieceObserver);
        notifyDataSetChanged();
    }

    /** Adds a single row that is not clickable. */
    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        pieces.add(new Piece(view, null, enabled));
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean active) {
        for (Piece p : pieces) if (p.view == view) p.active = active;
        notifyDataSetChanged();
    }

    public void setActive(ListAdapter adapter, boolean active) {
        for (Piece p : pieces) if (p.adapter == adapter) p.active = active;
        notifyDataSetChanged();
    }

    /** The active piece holding the merged position, with the position inside it in offset[0]. */
    private Piece pieceAt(int position, int[] offset) {
        for (Piece p : pieces) {
            int n = p.count();
            if (position < n) {
                offset[0] = position;
                return p;
            }
            position -= n;
        }
        // A merged position past the last row throws here, so getItem, getItemId, getView,
        // getItemViewType and isEnabled all throw, whereas cwac-merge's MergeAdapter falls through
        // and returns a fallback such as null, -1 or false.
        throw new IndexOutOfBoundsException("No row at merged position");
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Piece p : pieces) total += p.count();
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        Piece p = pieceAt(position, local);
        return p.view != null ? p.view : p.adapter.getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        Piece p = pieceAt(position, local);
        return p.view != null ? position : p.adapter.getItemId(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        Piece p = pieceAt(position, local);
        return p.view != null ? p.view : p.adapter.getView(local[0], convertView, parent);
    }

    /** Each adapter piece gets its own range of view types; single views are never recycled. */
    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (Piece p : pieces) if (p.adapter != null) total += p.adapter.getViewTypeCount();
        return Math.max(1, total);
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        Piece piece = pieceAt(position, local);
        if (piece.view != null) return IGNORE_ITEM_VIEW_TYPE;
        int base = 0;
        for (Piece p : pieces) {
            if (p == piece) break;
            if (p.adapter != null) base += p.adapter.getViewTypeCount();
        }
        int type = piece.adapter.getItemViewType(local[0]);
        return type < 0 ? type : base + type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        Piece p = pieceAt(position, local);
        return p.view != null ? p.enabled : p.adapter.isEnabled(local[0]);
    }
}
