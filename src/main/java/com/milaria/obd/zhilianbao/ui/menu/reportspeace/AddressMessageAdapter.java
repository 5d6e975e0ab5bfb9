/*
 * Binds fence entries into numbered rows, highlighting the badge of the selected index, and makes
 * each row's update button open CreateAddressBookActivity to edit that entry. When the entry has
 * both coordinates, the button passes a PoiInfo built from its name, address and parsed lat and
 * lng; otherwise it passes null in that slot. setChooseIndex and updateDataList each call
 * notifyDataSetChanged so the list redraws.
 */
package com.milaria.obd.zhilianbao.ui.menu.reportspeace;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.future_plans.AddressMode;
import com.milaria.obd.zhilianbao.ui.future_plans.CreateAddressBookActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.response.QueryFenceResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressMessageAdapter extends BaseAdapter {

    /**
     * Zero-based selected position; it defaults to 0, so the first row starts highlighted.
     */
    private int chooseIndex;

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

    public AddressMessageAdapter(LanvevikActivity context) {
        this.mContext = context;
        dataList = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null input is ignored and the old list is kept; otherwise the given list replaces the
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The holder is local here; for a recycled convertView it is read back from the view's
        // tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.say_peace_address_list_item, null);
            holder = new ViewHolder();

            holder.icon = (TextView) convertView
                    .findViewById(R.id.say_peace_left_icon);
            holder.name = (TextView) convertView.findViewById(R.id.say_peace_name);
            holder.address = (TextView) convertView.findViewById(R.id.say_peace_address);
            holder.updateButton = (TextView) convertView.findViewById(R.id.update_buttom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QueryFenceResponse.List list = dataList.get(i);

        // Only the row at chooseIndex gets the yellow badge, and every other row is set back to
        // gray, because a recycled view keeps its old background.
        if (chooseIndex == i) {
            holder.icon.setBackgroundResource(R.drawable.yellow_circle_background);
        } else {
            holder.icon.setBackgroundResource(R.drawable.gray_circle_background);
        }
        // The number is one-based, so position 2 shows 3.
        holder.icon.setText(""+(i+1));
        holder.name.setText(list.name);
        holder.address.setText(list.address);
        // Each bind sets a new listener that captures this row's entry, replacing any listener
        // left on a recycled view.
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lat and lng must be non-empty before they are parsed with Double.valueOf;
                // if either is empty, the edit screen opens without a location.
                if(!TextUtils.isEmpty(list.lat) && !TextUtils.isEmpty(list.lng)){
                    try {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.address = (list.address);
                        poiInfo.name = (list.name);
                        poiInfo.location = (new LatLng(Double.valueOf(list.lat), Double.valueOf(list.lng)));
                        PoiInfoSerializable poiInfoSerializable = new PoiInfoSerializable(poiInfo);
                        // Both branches pass the same AddressMode and the argument 1; only the
                        // location argument differs.
                        mContext.pushActivity(CreateAddressBookActivity.requestIntent(mContext, new AddressMode(list), 1, poiInfoSerializable));
                    }catch (NumberFormatException ne){

                    }
                }else {
                    mContext.pushActivity(CreateAddressBookActivity.requestIntent(mContext, new AddressMode(list), 1, null));
                }
            }
        });
        return convertView;
    }
}
