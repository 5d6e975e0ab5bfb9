/*
 * Renders each saved DiagnosisCarResponse as a row showing its report time, score and conclusion,
 * each after a label. Items are cast to DiagnosisCarResponse, so the list must hold only that
 * type, and row views are reused through a ViewHolder kept in the tag.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.List;

/**
 * 诊断历史列表适配器。
 *
 */
public class DiagnoseHistoryListAdapter extends BasicAdapter {

    public DiagnoseHistoryListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once when a row is inflated; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_diagnose_history_list_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.view_history_list_item_time);
            holder.score = (TextView) convertView.findViewById(R.id.view_history_list_item_score);
            holder.msg = (TextView) convertView.findViewById(R.id.view_history_list_item_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiagnosisCarResponse res = (DiagnosisCarResponse) list.get(position);
        // The labels mean time, score and conclusion, each ending in a full-width colon. The
        // values come from body.total, the same fields the report screen shows at its top.
        holder.time.setText("时间：" + res.body.total.score_date);
        holder.score.setText("得分：" + res.body.total.score);
        holder.msg.setText("结论：" + res.body.total.scoremsg);

        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView score;
        TextView msg;
    }

}
