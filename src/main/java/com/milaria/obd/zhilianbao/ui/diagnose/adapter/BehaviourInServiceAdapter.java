/*
 * Feeds an expandable list from a DiagnosisCarResponse.Status. Each entry in status.data becomes a
 * group showing its title and extent, with color and icon chosen by its level, and a single child
 * showing its suggest text. Entries whose level is "0" have no child and hide the expand arrow.
 * Every method reads status without a null check, so setStatus must be called before the list asks
 * for counts or views.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.util.Util;
import com.lanvevik.service.response.DiagnosisCarResponse;

public class BehaviourInServiceAdapter extends BaseExpandableListAdapter {

    Context mContext;
    /**
     * Set by setStatus, which does not notify the list, so the caller must refresh the view
     * itself.
     */
    DiagnosisCarResponse.Status status;

    public BehaviourInServiceAdapter(Context context) {
        this.mContext = context;
    }

    public void setStatus(DiagnosisCarResponse.Status status) {
        this.status = status;
    }

    @Override
    public int getGroupCount() {
        return status.data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Level "0" gives no children; any other level gives exactly one child, the suggest text.
        if (status.data.get(groupPosition).levle.equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return status.data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView reads its data straight from status by group position, so no child object
        // is needed here.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds returns false, so the list does not rely on ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fault_message_group, null);
        }
        DiagnosisCarResponse.Data data = status.data.get(groupPosition);

        ImageView levelImage = (ImageView) view.findViewById(R.id.level_image);
        ImageView focusImage = (ImageView) view.findViewById(R.id.focus_icon);
        TextView focusTest = (TextView) view.findViewById(R.id.fault_name);
        TextView levelText = (TextView) view.findViewById(R.id.level_text);
        // The level string is parsed as an integer for the Util lookups, so a non-numeric level
        // throws NumberFormatException. The color Util returns is a resource id and is resolved
        // through getResources before use.
        levelImage.setImageResource(Util.getLevelImage(new Integer(data.levle)));
        int levelColor = Util.getLevelColor(new Integer(data.levle));
        focusTest.setTextColor(mContext.getResources().getColor(levelColor));
        levelText.setTextColor(mContext.getResources().getColor(levelColor));
        focusTest.setText(data.title);
        levelText.setText(data.extent);
        // The arrow points up when the group is expanded and down when it is collapsed. It is
        // hidden for level "0" because such a group has no child to open.
        if (isExpanded) {
            focusImage.setImageResource(R.drawable.list_item_up);
        } else {
            focusImage.setImageResource(R.drawable.list_item_down);
        }

        if (data.levle.equals("0")) {
            focusImage.setVisibility(View.GONE);
        } else {
            focusImage.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.behaviour_in_service_list_item, null);
        }
        // Each group has only one child, so childPosition is not needed.
        DiagnosisCarResponse.Data data = status.data.get(groupPosition);
        TextView indicatorText = (TextView) view.findViewById(R.id.behaviour_text);
        indicatorText.setText(data.suggest);
        return view;
    }
}
