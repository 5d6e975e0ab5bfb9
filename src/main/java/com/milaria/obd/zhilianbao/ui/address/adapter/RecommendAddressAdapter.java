/*
 * Fills each recommended-address row with a type-coloured side bar and icon, the name and address,
 * and up to three nearby place names. On the right it shows either a distance in km or today's
 * weather icon and temperature. getView inflates a row only when no recycled view is given and
 * keeps its child views in a ViewHolder tag. It then binds data from the
 * QueryRecommendAddrlistResponse.Address at that position, reading the list and cxt fields
 * inherited from BasicAdapter.
 */
package com.milaria.obd.zhilianbao.ui.address.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.address.vo.BitmapUtil;
import com.milaria.obd.zhilianbao.ui.address.vo.WeatherUtil;
import com.lanvevik.service.response.QueryRecommendAddrlistResponse;

import java.util.List;

/** 搜索-推荐地址 */
public class RecommendAddressAdapter extends BasicAdapter {
    private static final String TAG = "RecommendAddressAdapter";
    
    public RecommendAddressAdapter(Context context, List<QueryRecommendAddrlistResponse.Address> list) {
        super(context, list);
        
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = null;
        // A new row looks up its child views once, while a recycled row reuses the holder from its
        // tag. Any field that getView does not set below keeps its value from the row's earlier
        // use.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(cxt).inflate(R.layout.view_address_recommend_listview_item, null);
            holder.lineTv = view.findViewById(R.id.address_recommend_left_line);
            Log.e("holder.line", "" + holder.lineTv);
            holder.iconIv = (ImageView) view.findViewById(R.id.address_recommend_logo);
            holder.nameTv = (TextView) view.findViewById(R.id.address_recommend_name);
            holder.addressTv = (TextView) view.findViewById(R.id.address_recommend_address);
            holder.aroundTv = (TextView) view.findViewById(R.id.address_recommend_around);
            holder.distanceTv = (TextView) view.findViewById(R.id.address_recommend_distance);
            holder.temperatureTv = (TextView) view.findViewById(R.id.address_recommend_distance_unit);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        QueryRecommendAddrlistResponse.Address ad = (QueryRecommendAddrlistResponse.Address) list.get(position);
        Lg.print("RecommendAddressAdapter-addressType", "--" + ad.addressType + "--");
        holder.lineTv.setVisibility(View.VISIBLE);
        // addressType must be a decimal string, since Integer.parseInt throws
        // NumberFormatException on empty or non-numeric text. Codes 0, 1 and 3 share the same pink
        // bar, and 10 and 11 take their colours from resources. Any other code leaves the bar
        // colour and icon as they were.
        switch (Integer.parseInt(ad.addressType)) {
        // 住所
            case 0:
                holder.lineTv.setBackgroundColor(Color.parseColor("#e44f9a"));
                holder.iconIv.setImageResource(R.drawable.icon_home_gray);
                break;
            // 公司
            case 1:
                holder.lineTv.setBackgroundColor(Color.parseColor("#e44f9a"));
                holder.iconIv.setImageResource(R.drawable.icon_company_gray);
                break;
            // 娱乐
            case 7:
                holder.lineTv.setBackgroundColor(Color.parseColor("#f15348"));
                holder.iconIv.setImageResource(R.drawable.icon_usual_life_color);
                break;
            // 公共
            case 8:
                holder.lineTv.setBackgroundColor(Color.parseColor("#51b146"));
                holder.iconIv.setImageResource(R.drawable.icon_usual_public_color);
                break;
            // 加油站
            case 9:
                holder.lineTv.setBackgroundColor(Color.parseColor("#f79f36"));
                holder.iconIv.setImageResource(R.drawable.icon_usual_gas_station_color);
                break;
            // 社交
            case 6:
                holder.lineTv.setBackgroundColor(Color.parseColor("#985da6"));
                holder.iconIv.setImageResource(R.drawable.icon_usual_social_color);
                break;
            // 其他
            case 3:
                holder.lineTv.setBackgroundColor(Color.parseColor("#e44f9a"));
                holder.iconIv.setImageResource(R.drawable.icon_usual_other_color);
                break;
            // 拓展
            case 10:
                holder.lineTv.setBackgroundColor(cxt.getResources().getColor(R.color.consume_wx));
                holder.iconIv.setImageResource(R.drawable.icon_usual_fix_color);
                break;
            // 车位
            case 11:
                Log.e("holder.line", "---1---");
                holder.lineTv.setBackgroundColor(cxt.getResources().getColor(R.color.consume_xc));
                Log.e("holder.line", "---2---");
                holder.iconIv.setImageResource(R.drawable.icon_usual_car_color);
                break;
            default:
                break;
        }
        holder.nameTv.setText(ad.name);
        holder.addressTv.setText(ad.address);
        // 周围建筑
        if (ad.poi.size() > 3) {
            holder.aroundTv.setText(ad
                .poi.get(0).poiName
                + "、"
                + ad
                    .poi.get(1).poiName
                + "、"
                + ad
                    .poi.get(2).poiName);
        }
        else {
            // Two places A and B build "A、B、", and the last separator is cut to show "A、B". With
            // no places the string stays empty and setText is not called.
            String around = "";
            for (QueryRecommendAddrlistResponse.Poi poi : ad.poi) {
                around += poi.poiName + "、";
            }
            if (!around.equals("")) {
                holder.aroundTv.setText(around.substring(0, around.length() - 1));
            }
        }
        // 判断是距离还是天气
        if (!ad.locationType.equals("0")) {
            holder.distanceTv.setText("");
            // Only the first entry named 今天 is used because the loop breaks after it. If no entry
            // matches, the icon and temperature are not touched.
            for (QueryRecommendAddrlistResponse.Wearther wearther : ad.wearther) {
                if (wearther.name.equals("今天")) {
                    int icon;
                    // An empty icon code maps to -1, meaning no icon. Otherwise one leading zero
                    // is dropped before parsing, so "07" becomes 7.
                    if (wearther.icon.equals("")) {
                        icon = -1;
                    }
                    else {
                        if (wearther.icon.startsWith("0")) {
                            icon = Integer.parseInt(wearther.icon.substring(1));
                        }
                        else {
                            icon = Integer.parseInt(wearther.icon);
                        }
                    }

                    if (icon == -1) {
                        holder.distanceTv.setText("");
                    }
                    else {
                        // WeatherUtil.getIcon maps the number to a drawable resource id, and the
                        // bitmap decoded from it goes through BitmapUtil.scaleBitmap with factors
                        // 1 and 1. The result becomes distanceTv's background.
                        Bitmap temp_bmp = BitmapFactory.decodeResource(cxt.getResources(), WeatherUtil.getIcon(icon));
                        holder.distanceTv.setBackgroundDrawable(BitmapUtil.scaleBitmap(temp_bmp, 1, 1));
                    }
                    holder.temperatureTv.setText(wearther.temperature);
                    break;
                }
            }
        }
        else {
            // Distance mode clears any weather background and puts the unit text "km" where the
            // temperature would go.
            holder.distanceTv.setText(ad.distance);
            holder.distanceTv.setBackgroundDrawable(null);
            holder.temperatureTv.setText("km");
        }
        return view;
    }
    
    /**
     * Caches the row's child views so recycled rows skip findViewById. lineTv is the coloured side
     * bar and is a plain View, not a TextView.
     */
    private class ViewHolder {
        public View lineTv;
        public ImageView iconIv;
        public TextView nameTv;
        public TextView addressTv;
        public TextView aroundTv;
        public TextView distanceTv;
        public TextView temperatureTv;
        public RelativeLayout rl;
    }
}
