/*
 * Shows the usual-address list. When isAll is true, positions 0 and 1 are special home and company
 * rows built from their own layouts, and the rest are ordinary rows with a type icon and colour
 * bar. Each row forwards a touch to an OnMyItemClickListener with its position and
 * OPERATION_TO_DETAIL. The caller sets the listener, then passes the data and the isAll flag
 * together through setList, so the first two entries are treated as home and company only when the
 * flag says so.
 */
package com.milaria.obd.zhilianbao.ui.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.QueryAddrResponse;

import java.util.List;

/** 搜索-常用地址 */
public class UsualAddressAdapter extends BasicAdapter {
    /**
     * Set through setOnMyItemClickListener; touches are ignored while it is null.
     */
    private OnMyItemClickListener mListener;
    private String TAG = "UsualAddressAdapter";
    /**
     * Defaults to true, so a list given only to the constructor has its first two entries shown as
     * home and company.
     */
    private boolean isAll = true;// 是否有住所，公司数据
    
    public UsualAddressAdapter(Context context, List<QueryAddrResponse.Address> list) {
        super(context, list);
    }
    
    public void setOnMyItemClickListener(OnMyItemClickListener l) {
        this.mListener = l;
    }
    
    /**
     * Replaces the data through BasicAdapter and records whether the first two entries are home
     * and company. Both must change together, or ordinary addresses would be drawn with the home
     * and company layouts, or the reverse.
     */
    public void setList(List<?> list, boolean isAll) {
        super.setList(list);
        this.isAll = isAll;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Lg.print("position=" + position + ";isAll=" + isAll);
        // The home row is inflated anew on each call, never reuses convertView and carries no tag.
        if (position == 0 && isAll) {
            // return住所条目
            View homeView = mInflater.inflate(R.layout.view_home, null);
            View view = homeView.findViewById(R.id.address_usual_home_ll);
             ((TextView) homeView.findViewById(R.id.address_usual_home_address)).setText(((QueryAddrResponse.Address) list
                .get(position)).address);
             ((TextView) homeView.findViewById(R.id.address_usual_home_name)).setText(((QueryAddrResponse.Address) list
                .get(position)).name);
             // The listener fires on ACTION_DOWN and returns true, consuming the whole gesture.
             // The row reports position 0 with OPERATION_TO_DETAIL as soon as it is touched.
             view.setOnTouchListener(new View.OnTouchListener() {
                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                      if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                          mListener.onMyItemClick(0, OnMyItemClickListener.OPERATION_TO_DETAIL);
                      }
                      return true;
                  }
              });
            return homeView;
        }
        else if (position == 1 && isAll) {
            // return公司条目
            Lg.print("position=" + position + ";address=" + ((QueryAddrResponse.Address) list.get(position)).address);
            Lg.print("position=" + position + ";name=" + ((QueryAddrResponse.Address) list.get(position)).name);
            View companyView = mInflater.inflate(R.layout.view_company, null);
            View view = companyView.findViewById(R.id.address_usual_company_ll);
            ((TextView) companyView.findViewById(R.id.address_usual_company_address)).setText(((QueryAddrResponse.Address) list
                .get(position)).address);
            ((TextView) companyView.findViewById(R.id.address_usual_company_name)).setText(((QueryAddrResponse.Address) list
                .get(position)).name);
            // Works like the home row but always reports position 1.
            view.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                         mListener.onMyItemClick(1, OnMyItemClickListener.OPERATION_TO_DETAIL);
                     }
                     return true;
                 }
             });
            return companyView;
        }
        else {
            // return列表中的条目
            final ViewHolder holder;
            View view = null;
            // The tag check is needed besides the null check. A recycled home or company row has
            // no tag, so it is not reused here and a fresh list row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                Lg.print(TAG, position);
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.view_address_usual_listview_item, null);
                holder.line = view.findViewById(R.id.address_usual_left_line);
                holder.nameTv = (TextView) view.findViewById(R.id.address_usual_name);
                holder.addressTv = (TextView) view.findViewById(R.id.address_usual_address);
                holder.iconIv = (ImageView) view.findViewById(R.id.address_usual_logo);
                holder.dots = view.findViewById(R.id.address_usual_ll);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            
            // 点击条目跳转到详情
            holder.dots.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        mListener.onMyItemClick(position, OnMyItemClickListener.OPERATION_TO_DETAIL);
                    }
                    return true;
                }
            });
            
            // 条目数据，显示名称和详细信息
            QueryAddrResponse.Address	address = (QueryAddrResponse.Address) list.get(position);
            // An empty addressType skips the switch and leaves the icon and bar as they were. Any
            // other value must parse as an integer, or parseInt throws.
            if (!address.addressType.equals("")) {
                // Codes 0 and 1 change only the icon, not the bar colour, and unknown codes change
                // neither.
                switch (Integer.parseInt(address.addressType)) {
                // 住所
                    case 0:
                        holder.iconIv.setImageResource(R.drawable.icon_home_gray);
                        break;
                        
                    // 公司
                    case 1:
                        holder.iconIv.setImageResource(R.drawable.icon_company_gray);
                        break;
                        
                    // 娱乐
                    case 7:
                        holder.line.setBackgroundColor(Color.parseColor("#f15348"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_life_color);
                        break;
                        
                    // 公共
                    case 8:
                        holder.line.setBackgroundColor(Color.parseColor("#51b146"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_public_color);
                        break;
                        
                    // 加油站
                    case 9:
                        holder.line.setBackgroundColor(Color.parseColor("#f79f36"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_gas_station_color);
                        break;
                        
                    // 社交
                    case 6:
                        holder.line.setBackgroundColor(Color.parseColor("#985da6"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_social_color);
                        break;
                        
                    // 其他
                    case 3:
                        holder.line.setBackgroundColor(Color.parseColor("#e44f9a"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_other_color);
                        break;
                    // 拓展
                    case 10:
                        holder.line.setBackgroundColor(Color.parseColor("#6aa7db"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_fix_color);
                        break;
                    // 车位
                    case 11:
                        holder.line.setBackgroundColor(Color.parseColor("#8ad1ce"));
                        holder.iconIv.setImageResource(R.drawable.icon_usual_car_color);
                        break;
                        
                    default:
                        break;
                }
            }
            holder.nameTv.setText(address.name);
            holder.addressTv.setText(address.address);
            return view;
        }
    }
    
    /**
     * Caches the row's views. dots is the area whose touch opens the detail view, and line is the
     * coloured side bar.
     */
    class ViewHolder {
        public View line;
        public ImageView iconIv;
        public TextView nameTv;
        public TextView addressTv;
        public View dots;
    }
}
