/*
 * Feeds an expandable list from the Dtc handed to setDtc. The groups are the entries of dtc.data,
 * and the children are the details of any group that is not normal. getLevel takes the highest
 * numeric levle among a group's details, and Util turns it into the row's colour and icon. setDtc
 * only stores the reference, so the caller must refresh the list; until a Dtc is set, the list is
 * empty.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevik.service.response.DiagnosisCarResponse;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.util.Util;

/**
 * Fault list of a diagnosis report: one group per checked system (dtc.data), showing its name and
 * fault count ("value", "0" = normal) in the colour of its worst fault level; a group with faults
 * opens to one row per fault (title and suggestion).
 */
public class FaultMessageAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	/**
	 * Only getGroupCount checks for null; the other methods are reached only for positions below
	 * the count it returns.
	 */
	private DiagnosisCarResponse.Dtc dtc;

	public FaultMessageAdapter(Context context) {
		this.mContext = context;
	}

	public void setDtc(DiagnosisCarResponse.Dtc dtc) {
		this.dtc = dtc;
	}

	private boolean isNormal(DiagnosisCarResponse.DtcData data) {
		// null is tested first, so equals never runs on a missing value. Any other string, even
		// one that is not a number, counts as having faults.
		return data.value == null || data.value.equals("0") || data.value.isEmpty();
	}

	/** The highest detail level of the group, at least 1 when it has faults. */
	private int getLevel(DiagnosisCarResponse.DtcData data) {
		if (isNormal(data)) {
			return 0;
		}
		// Starting at 1 means a group with faults but no readable levels still gets the level-1
		// colour, not the normal green. For example, levels "2", "x" and "3" give 3.
		int level = 1;
		for (DiagnosisCarResponse.Detail d : data.detail) {
			try {
				// Integer.parseInt also throws NumberFormatException for a null levle, so a
				// missing level is skipped the same way.
				level = Math.max(level, Integer.parseInt(d.levle));
			} catch (NumberFormatException e) {
				// a detail without a numeric level keeps the level found so far
			}
		}
		return level;
	}

	@Override
	public int getGroupCount() {
		return dtc == null ? 0 : dtc.data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DiagnosisCarResponse.DtcData data = dtc.data.get(groupPosition);
		// A normal group has no children even when its detail list is filled, so it cannot be
		// opened.
		return isNormal(data) ? 0 : data.detail.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dtc.data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dtc.data.get(groupPosition).detail.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fault_message_group, null);
		}
		ImageView levelImage = (ImageView) convertView.findViewById(R.id.level_image);
		ImageView focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);
		TextView faultName = (TextView) convertView.findViewById(R.id.fault_name);
		TextView levelText = (TextView) convertView.findViewById(R.id.level_text);

		DiagnosisCarResponse.DtcData data = dtc.data.get(groupPosition);
		int level = getLevel(data);
		// Util.getLevelColor returns a resource id, which Resources.getColor turns into the actual
		// colour.
		int color = mContext.getResources().getColor(Util.getLevelColor(level));
		faultName.setTextColor(color);
		levelText.setTextColor(color);
		faultName.setText(data.name);
		// value is shown as it is, so "2" becomes 2个故障.
		levelText.setText(isNormal(data) ? "正常" : data.value + "个故障");
		levelImage.setImageResource(Util.getLevelImage(level));
		focusIcon.setImageResource(isExpanded ? R.drawable.list_item_up : R.drawable.list_item_down);
		// The arrow is hidden for groups that cannot open.
		focusIcon.setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.behaviour_in_service_list_item, null);
		}
		// This is reached only for groups with faults, where getChildrenCount equals the size of
		// detail.
		DiagnosisCarResponse.Detail detail = dtc.data.get(groupPosition).detail.get(childPosition);
		TextView text = (TextView) convertView.findViewById(R.id.behaviour_text);
		// The title and the suggestion are joined with a full-width colon.
		text.setText(detail.title + "：" + detail.suggest);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The rows are for display only; tapping one selects nothing.
		return false;
	}
}
