// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter over a List; subclasses only write getView. */
public abstract class BasicAdapter extends BaseAdapter {
    public Context cxt;
    public List<?> list;
    public LayoutInflater mInflater;

    public BasicAdapter(Context cxt, List<?> list) {
        this.cxt = cxt;
        this.list = list;
        this.mInflater = LayoutInflater.from(cxt);
    }

    public void setList(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
