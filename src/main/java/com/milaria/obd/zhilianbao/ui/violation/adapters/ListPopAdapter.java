/*
 * Adapts a list of strings for a popup list, highlighting the row at currentIndex and giving each
 * row a button that reports its position to a registered OnClickListener. The four-field
 * constructor supplies the context, inflater, list and selected index that getView and getCount
 * read. Callers move the highlight by writing the public currentIndex field, and the change shows
 * on the next getView. Each row is inflated fresh, so no state carries over between rows.
 */
package com.milaria.obd.zhilianbao.ui.violation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

import java.util.List;

public class ListPopAdapter extends BaseAdapter {
    private List<String> messageTypeList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Position of the highlighted row; public so the owner can move the highlight before the list
     * is redrawn.
     */
    public int currentIndex = 0;

    public ListPopAdapter() {
        initPoPListData();
    }

    public ListPopAdapter(Context context, int currentIndex, List<String> messageTypeList) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messageTypeList = messageTypeList;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return messageTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: a new row is inflated on every call, so no background or
        // label from an earlier row can carry over.
        convertView = mInflater.inflate(R.layout.content_msgtype_poplay_listitem2, null);
        TextView itemText = (TextView) convertView.findViewById(R.id.item_text);
        Button editData = (Button) convertView.findViewById(R.id.iv_edit_data);
        // Only the row matching currentIndex gets the pl_violation_bg colour; every other row has
        // its background resource cleared.
        if (currentIndex == position) {
            itemText.setBackgroundColor(mContext.getResources().getColor(R.color.pl_violation_bg));
        } else {
            itemText.setBackgroundResource(0);
        }
        editData.setVisibility(View.VISIBLE);
        itemText.setText(messageTypeList.get(position));

        // The first row's button gets the fixed label 我的车辆 in place of its layout text and is
        // marked not clickable.
        if (position == 0) {
            editData.setText("我的车辆");
            editData.setClickable(false);
        }


        // Captures the final position so the callback reports which row's button was pressed;
        // nothing happens while no listener is registered.
        editData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Listener != null) {
                    Listener.OnClick(position);
                }

            }
        });
        return convertView;
    }

    private void initPoPListData() {
    }



    /**
     * A single listener slot; a later setOnClickListener call replaces the earlier listener.
     */
    private OnClickListener Listener;

    public void setOnClickListener(OnClickListener listener){
        this.Listener = listener;
    }

    /**
     * Callback that receives the row position of a pressed edit button.
     */
    public interface OnClickListener{
        public void OnClick(int position);
    }

}
