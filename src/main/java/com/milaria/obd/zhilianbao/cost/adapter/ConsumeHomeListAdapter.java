/*
 * Backs the cost home list with one of two data sets, chosen by dataMode. Mode 0 shows single day
 * records with an address and an amount; any other mode shows category totals with a proportional
 * ExcelView bar and a percentage. updateDayList and updateCostList switch the mode and, when given
 * a non-null list, replace that set and notify the list. getCount, getItem and getView all branch
 * on the same mode, so the mode and the list it names must change together. For both modes, the
 * two static helpers map a category code to an icon and a color through the Type enum.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.Type;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.cost.widget.ExcelView;
import com.lanvevik.service.response.CostDaylistResponse;
import com.lanvevik.service.response.CostPieReportResponse;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class ConsumeHomeListAdapter extends BaseAdapter {

    /**
     * 0 selects costDayList; every other value selects mCostList.
     */
    private int dataMode;
    private ArrayList<CostPieReportResponse.List> mCostList;
    private ArrayList<CostDaylistResponse.List> costDayList;
    private Context mContext;

    public ConsumeHomeListAdapter(Context context, int mode) {
        mContext = context;
        dataMode = mode;
        // Both lists start empty rather than null, so getCount is 0 before any update.
        mCostList = new ArrayList<>();
        costDayList = new ArrayList<>();
    }

    /**
     * The mode is stored even when costList is null. In that case there is no notify, and the next
     * redraw counts whichever list the new mode names.
     */
    public void updateCostList(ArrayList<CostPieReportResponse.List> costList, int mode) {
        this.dataMode = mode;
        if (costList != null) {
            this.mCostList = costList;
            notifyDataSetChanged();
        }
    }

    /**
     * Same contract as updateCostList, applied to the day list.
     */
    public void updateDayList(ArrayList<CostDaylistResponse.List> dayList, int mode) {
        this.dataMode = mode;
        if (dayList != null) {
            this.costDayList = dayList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (dataMode == 0) {
            return costDayList.size();
        }
        return mCostList.size();
    }

    @Override
    public Object getItem(int position) {
        // In mode 0 the row object is the day entry; otherwise it is the category entry.
        if (dataMode == 0) {
            return costDayList.get(position);
        }
        return mCostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are reused through a holder stored as the view's tag, so findViewById runs only
        // when a row is first inflated.
        ViewHodler viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.consume_home_list_item, null);
            viewHolder = new ViewHodler();
            viewHolder.icon = (ImageView) view.findViewById(R.id.consume_list_item_logo);
            viewHolder.iconLay = (LinearLayout) view.findViewById(R.id.consume_list_item_logo_lay);
            viewHolder.iconTxt = (TextView) view.findViewById(R.id.consume_list_item_name);
            viewHolder.itemImg = (ExcelView) view.findViewById(R.id.consume_list_item_value_img);
            viewHolder.itemName = (TextView) view.findViewById(R.id.consume_list_item_des);
            viewHolder.itemNameCost = (AutofitTextView) view.findViewById(R.id.consume_list_item_cost);
            viewHolder.itemAddress = (TextView) view.findViewById(R.id.consume_list_item_address);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) view.getTag();
        }
        // Both optional views are hidden first and each branch shows the one it uses, so a view
        // recycled from the other mode does not keep it visible.
        viewHolder.itemImg.setVisibility(View.GONE);
        viewHolder.itemAddress.setVisibility(View.GONE);
        if (dataMode == 0) {
            CostDaylistResponse.List responseList = costDayList.get(position);

            viewHolder.itemAddress.setVisibility(View.VISIBLE);
            viewHolder.itemImg.setVisibility(View.GONE);

            viewHolder.itemAddress.setText(responseList.address);
            viewHolder.icon.setImageResource(getIconType(responseList.big_type_code));
            viewHolder.iconLay.setBackgroundColor(getColorType(mContext, responseList.big_type_code));
            viewHolder.itemNameCost.setTextColor(getColorType(mContext, responseList.big_type_code));
            viewHolder.iconTxt.setText(responseList.big_type_name);

            viewHolder.itemName.setText(responseList.small_type_name);
            // The amount is passed with half the cost view's text size; the category branch uses
            // 0.6 of it instead.
            viewHolder.itemNameCost.setText(TextUtil.getTextViewString(responseList.money, (int) viewHolder.itemNameCost.getTextSize() / 2, -1, "¥"));


        } else {
            CostPieReportResponse.List responseList = mCostList.get(position);

            viewHolder.itemAddress.setVisibility(View.GONE);
            viewHolder.itemImg.setVisibility(View.VISIBLE);
            viewHolder.itemImg.setTextColor(getColorType(mContext, responseList.big_type_code));
            viewHolder.itemImg.setProgressBackColor(getColorType(mContext, responseList.big_type_code));
            // all_type_total and big_type_money must parse as floats, because a
            // NumberFormatException is not caught here and leaves getView. The bar compares the
            // category money with the overall total, and its label is the category percent.
            viewHolder.itemImg.setDate(Float.parseFloat(responseList.all_type_total), Float.parseFloat(responseList.big_type_money), TextUtil.getTextViewString(responseList.big_type_percent, (int) viewHolder.itemNameCost.getTextSize() / 2, -1, ""));
            viewHolder.icon.setImageResource(getIconType(responseList.big_type_code));
            viewHolder.iconLay.setBackgroundColor(getColorType(mContext, responseList.big_type_code));
            viewHolder.itemNameCost.setTextColor(getColorType(mContext, responseList.big_type_code));
            viewHolder.iconTxt.setText(responseList.big_type_name);
            // The category name fills both the icon label and the description line.
            viewHolder.itemName.setText(responseList.big_type_name);
            viewHolder.itemNameCost.setText(TextUtil.getTextViewString(responseList.big_type_money, (int) (viewHolder.itemNameCost.getTextSize() * 0.6), -1, "¥"));
        }
        return view;
    }

    /**
     * Holds a row's child views so that rebinding skips the lookups.
     */
    public class ViewHodler {
        TextView itemName;
        AutofitTextView itemNameCost;
        TextView itemAddress;
        ImageView icon;
        TextView iconTxt;
        ExcelView itemImg;
        LinearLayout iconLay;
    }

    /**
     * Scans every Type without stopping, so if several share the code the last one wins, and it
     * returns -1 when none match. A null code matches nothing, because the comparison is
     * value.equals(typeNum).
     */
    public static int getIconType(String typeNum) {
        int type = -1;
        for (Type temp : Type.values()) {
            if (temp.value.equals(typeNum)) {
                type = temp.drawableBall;
            }
        }
        return type;
    }

    /**
     * Stops at the first Type whose value matches and resolves its color resource. The code is
     * expected to match one, since otherwise -1 is passed to getColor.
     */
    public static int getColorType(Context context, String typeNum) {
        int color = -1;
        for (Type temp : Type.values()) {
            if (temp.value.equals(typeNum)) {
                color = temp.color;
                break;
            }
        }
        return context.getResources().getColor(color);
    }
}
