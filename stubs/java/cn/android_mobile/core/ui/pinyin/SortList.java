// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.pinyin;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The list behind both sort widgets: entries ordered by index letter ("#" last), a letter header over each group. */
class SortList extends BaseAdapter {
    interface Callback {
        void onClick(SortModel model);

        void onScroll();
    }

    final ListView listView;
    private final Context context;
    private final float density;
    private List<SortModel> data = new ArrayList<SortModel>();
    private boolean icons = true;
    private Callback callback;

    SortList(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onClick(data.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_TOUCH_SCROLL && callback != null) {
                    callback.onScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setIcons(boolean icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    void setData(List<SortModel> models) {
        List<SortModel> sorted = new ArrayList<SortModel>(models);
        Collections.sort(sorted, (a, b) -> letter(a).compareTo(letter(b)));
        data = sorted;
        notifyDataSetChanged();
    }

    /** "#" and missing letters sort after A-Z. */
    private static String letter(SortModel m) {
        return m.sortLetters == null || "#".equals(m.sortLetters) ? "\uffff" : m.sortLetters;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        SortModel m = data.get(position);
        if (position == 0 || !letter(m).equals(letter(data.get(position - 1)))) {
            TextView header = new TextView(context);
            header.setText(m.sortLetters == null ? "#" : m.sortLetters);
            header.setBackgroundColor(Color.parseColor("#eeeeee"));
            header.setTextColor(Color.GRAY);
            header.setPadding(px(12), px(2), px(12), px(2));
            item.addView(header);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(px(48));
        row.setPadding(px(12), 0, px(12), 0);
        if (icons) {
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px(36), px(36));
            lp.rightMargin = px(10);
            row.addView(icon, lp);
            if (m.img != null && m.img.length() > 0 && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(m.img, icon);
            }
        }
        TextView name = new TextView(context);
        name.setText(m.name);
        name.setTextColor(Color.BLACK);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(name);
        item.addView(row);
        return item;
    }

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
