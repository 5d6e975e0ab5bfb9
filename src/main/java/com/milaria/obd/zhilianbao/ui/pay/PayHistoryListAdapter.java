/*
 * Turns the payment records from the pay-history response into list rows. Views are recycled
 * through a ViewHolder stored as the row's tag, so findViewById runs only when a row is first
 * inflated. Each getView call rebinds order number, renewal years, amount, pay type and order time
 * from the record at that position, adding the fixed Chinese labels.
 */
package com.milaria.obd.zhilianbao.ui.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.GetPayListResponse;

import java.util.List;

public class PayHistoryListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference rather than copied; count and items are read from it on each call, so the
     * list must not change while the ListView shows it.
     */
    private List<GetPayListResponse.ListBean> historyBeans;

    public PayHistoryListAdapter(Context context, List<GetPayListResponse.ListBean> historyBeans) {
        this.context = context;
        this.historyBeans = historyBeans;
    }

    @Override
    public int getCount() {
        return historyBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return historyBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle: one is inflated and its TextViews are
        // cached in a new holder. Otherwise the holder stored in the tag is reused and only the
        // texts are reset.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pay_history_item, null);
            holder.orderNum = (TextView) view.findViewById(R.id.tv_pay_order_num);
            holder.useYear = (TextView) view.findViewById(R.id.tv_pay_year);
            holder.payMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            holder.payType = (TextView) view.findViewById(R.id.tv_pay_type);
            holder.orderTime = (TextView) view.findViewById(R.id.tv_pay_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GetPayListResponse.ListBean bean = historyBeans.get(i);
        holder.orderNum.setText("订单号码：" + bean.getOrderNumber());
        // Years are wrapped in the renewal text, e.g. effectYear 2 shows "续费2年".
        holder.useYear.setText("续费" + bean.getEffectYear() + "年");
        holder.payMoney.setText("金额：" + bean.getAmount());

        // Pay type code "1" shows 支付宝 and "2" shows 微信. Any other value, null included, leaves the
        // label empty, e.g. "3" gives just "支付方式：".
        String payType = "";
        if (TextUtils.equals("1", bean.getPayType())) {
            payType = "支付宝";
        } else if (TextUtils.equals("2", bean.getPayType())) {
            payType = "微信";
        }
        holder.payType.setText("支付方式：" + payType);

        // Order time is shown as the raw string from the response, with no label or formatting.
        holder.orderTime.setText(bean.getOrderTime());


        return view;
    }

    private static class ViewHolder {
        private TextView orderNum;
        private TextView useYear;
        private TextView payMoney;
        private TextView payType;
        private TextView orderTime;
    }
}
