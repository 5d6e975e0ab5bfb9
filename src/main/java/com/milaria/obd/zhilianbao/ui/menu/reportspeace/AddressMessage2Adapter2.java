/*
 * Binds fence entries from QueryFenceResponse into numbered rows, highlighting the badge of the
 * selected index, and gives each row an update button that toggles the swipe menu of its own row.
 * The adapter holds the list and the selected index, and setChooseIndex and updateDataList both
 * call notifyDataSetChanged so the list redraws. The click handler keeps the last touched
 * SwipeMenuLayout in mTouchView, so it can close that menu before acting on another row.
 */
package com.milaria.obd.zhilianbao.ui.menu.reportspeace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.lib.swipemenulistview.SwipeMenuLayout;
import com.lanvevik.service.response.QueryFenceResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressMessage2Adapter2 extends BaseAdapter {

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it holds no
     * per-row state between calls.
     */
    ViewHolder viewHolder = null;
    /**
     * Zero-based position whose badge gets the yellow background; it starts at 0, so the first row
     * is highlighted until another index is set.
     */
    private int chooseIndex;
    /**
     * Last row layout the update button acted on; it stays set across clicks so a later click can
     * close its menu.
     */
    private SwipeMenuLayout mTouchView;
    private int mTouchPosition;


    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView icon;
        TextView name;
        TextView address;
        TextView updateButton;
    }

    private LanvevikActivity mContext;
    private List<QueryFenceResponse.List> dataList;
    private LayoutInflater mLayoutInflater;

    public AddressMessage2Adapter2(LanvevikActivity context) {
        this.mContext = context;
        dataList = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the previous rows stay; otherwise the given list replaces the
     * current one.
     */
    public void updateDataList(List<QueryFenceResponse.List> data) {
        if (data == null)
            return;
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow an entry when the data changes.
        return i;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent) {
        // Inflates the layout and looks up the four views only when there is no recycled row; a
        // recycled row gets its holder back from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(
                    R.layout.say_peace_address_list2_item2, null);
            viewHolder = new ViewHolder();

            viewHolder.icon = (TextView) view
                    .findViewById(R.id.say_peace_left_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.say_peace_name);
            viewHolder.address = (TextView) view.findViewById(R.id.say_peace_address);
            viewHolder.updateButton = (TextView) view.findViewById(R.id.update_buttom);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final QueryFenceResponse.List list = dataList.get(position);

        if (chooseIndex == position) {
            viewHolder.icon.setBackgroundResource(R.drawable.yellow_circle_background);
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.gray_circle_background);
        }
        // The badge shows the one-based number, so position 0 shows 1.
        viewHolder.icon.setText(""+(position+1));
        viewHolder.name.setText(list.name);
        viewHolder.address.setText(list.address);
        viewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the swipe menu of the row this button belongs to
                int firstVisible = parent instanceof AdapterView
                        ? ((AdapterView<?>) parent).getFirstVisiblePosition() : 0;
                // The child index is one past the row's offset from the first visible position:
                // with position 5 and firstVisible 3, child 3 is taken. If that child is missing
                // or not a SwipeMenuLayout, mTouchView keeps its old value.
                View parentV = parent.getChildAt(position + 1 - firstVisible);
                if (parentV instanceof SwipeMenuLayout) {
                    mTouchPosition = position;
                    if (mTouchView != null && mTouchView.isOpen()) {
                        mTouchView.smoothCloseMenu();
                    }
                    mTouchView = (SwipeMenuLayout) parentV;
                }

                // Runs whether or not a new row was found, so a click with no matching child
                // toggles the menu remembered from an earlier click, if there is one.
                if (mTouchView != null && mTouchView.isOpen()) {
                    mTouchView.smoothCloseMenu();
                } else if (mTouchView != null) {
                    mTouchView.smoothOpenMenu();
                }
            }
        });
        return view;
    }

}
