/*
 * Binds a list of track entries to rows of a day's track list, choosing a stop layout or a drive
 * layout for each entry by its stop flag. Stop rows open a title details screen when their
 * subtitle is tapped. Drive rows open a per-trip sheet screen from the time text and a map details
 * screen when tapped, and a long press asks for confirmation before sending a request that hides
 * the trip. The adapter uses the activity's inflater and reports a successful hide by sending
 * message 222 to the handler given at construction, leaving what follows to that handler.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.ExcelActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForMapActivity2;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForTitleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanvevik.service.request.HiddenRouteInfoRequest;
import com.lanvevik.service.response.HiddenRouteInfoResponse;
import com.lanvevik.service.service.HiddenRouteInfoService;

import java.util.ArrayList;

public class TrackAdapter extends BaseAdapter {
    private TravelingTrackActivity travelingTrackActivity;
    private ArrayList<TravelingTrackItemStop> mTrackList;
    private LayoutInflater mInflater;
    private Handler reset_hand;

    /**
     * Only sets up the image options; the activity, list, inflater and handler stay null, so
     * getCount and getView need an adapter built with the other constructor.
     */
    public TrackAdapter() {
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * The list is held by reference, so entries added to it later show up once the list view
     * redraws; the handler is the one that receives message 222 after a hide.
     */
    public TrackAdapter(TravelingTrackActivity travelingTrackActivity, ArrayList<TravelingTrackItemStop> mTrackList, Handler header) {
        this.travelingTrackActivity = travelingTrackActivity;
        this.mTrackList = mTrackList;
        // Reads the activity's inflater field at construction, so that field must already be set
        // by then.
        mInflater = travelingTrackActivity.inflater;
        reset_hand = header;
    }

    @Override
    public int getCount() {
        return mTrackList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it carries no link to the trip id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelingTrackItemStop trackItemStop = mTrackList.get(position);
        String stop_flag
                = trackItemStop.getStop_flag();
        // A new holder and a freshly inflated row are made on every call and convertView is
        // replaced, so a recycled row is never reused whichever of the two layouts it had.
        ViewHolder holder = new ViewHolder();
        // Only the exact string "1" selects the stop layout; any other value, including null,
        // falls through to the drive layout.
        if ("1".equals(stop_flag)) {
            convertView = mInflater.inflate(R.layout.activity_traveling_track_item_stop, null);
        } else {
            convertView = mInflater.inflate(R.layout.activity_traveling_track_item_drive, null);
            // These five views exist only in the drive layout, so in a stop row they stay null and
            // must not be touched.
            holder.startName = (TextView) convertView.findViewById(R.id.start_name);
            holder.endName = (TextView) convertView.findViewById(R.id.end_name);
            holder.mileage = (TextView) convertView.findViewById(R.id.mileage);
            holder.fuel = (TextView) convertView.findViewById(R.id.fuel);
            holder.layout = convertView.findViewById(R.id.layout);
        }
        // These four ids are looked up in both layouts, so both row layouts must contain them.
        holder.titleView = (TextView) convertView.findViewById(R.id.track_item_info_tv);
        holder.timeView = (TextView) convertView.findViewById(R.id.track_item_time_tv);
        holder.dateView = (TextView) convertView.findViewById(R.id.track_item_info_sub_tv);
        holder.subTitleView = (TextView) convertView.findViewById(R.id.track_item_title_tv);
        if ("1".equals(stop_flag)) {
            holder.titleView.setText("停在这里");
            holder.timeView.setText("");
            // For example, a start of 08:00, an end of 09:30 and a length value of 1h30m give the
            // text 08:00-09:30 • 1h30m.
            holder.dateView.setText(trackItemStop.getStart_time() + "-"
                    + trackItemStop.getEnd_time()
                    + " • " + trackItemStop.getStop_time_len().getValue());
            holder.subTitleView.setText(trackItemStop.getPoi_name());

            holder.subTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(travelingTrackActivity,
                            TravelingTrackDetailsForTitleActivity.class);
                    // The whole entry goes along as an extra, which compiles only if the entry
                    // type is Serializable or Parcelable.
                    intent.putExtra("track_data", trackItemStop);
                    travelingTrackActivity.pushActivity(intent);

                }
            });
        } else {
            // A drive entry with no travel data keeps the drive layout but gets no texts from the
            // entry and no click handlers.
            if (trackItemStop.getTravel() != null) {
                holder.titleView.setText("车辆行驶 ");
                holder.timeView.setText("");
                // The time text is blank yet still clickable, and it opens the sheet screen for
                // this trip's id.
                holder.timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        travelingTrackActivity.pushActivity(ExcelActivity.requestIntent(travelingTrackActivity, trackItemStop.getTid()));
                    }
                });
                holder.dateView.setText(new StringBuilder().append(trackItemStop.getTravel().getStart_time())
                        .append("-")
                        .append(trackItemStop.getTravel().getEnd_time())
                        .append(" • ").append(trackItemStop.getTravel().getTravel_time_len()).toString());

                holder.startName.setText(trackItemStop.getTravel().getStart_name());
                holder.endName.setText(trackItemStop.getTravel().getEnd_name());

                // The leading empty string forces string concatenation; value and unit are joined
                // with no space, so 12.5 and km show as 12.5km.
                holder.mileage.setText("" + trackItemStop.getTravel().getMileage().getValue() + trackItemStop.getTravel().getMileage().getUnit());
                holder.fuel.setText("" + trackItemStop.getTravel().getFuel().getValue() + trackItemStop.getTravel().getFuel().getUnit());
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing when the trip id is null or empty; otherwise the id
                        // and the date shown on the activity travel inside a bundle stored under
                        // the key "intent".
                        if (!TextUtils.isEmpty(trackItemStop.getTid())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("track_id", trackItemStop.getTid());
                            bundle.putString("track_date", travelingTrackActivity.getShowDate());
                            Intent intent = new Intent(travelingTrackActivity, TravelingTrackDetailsForMapActivity2.class);
                            intent.putExtra("intent", bundle);
                            travelingTrackActivity.pushActivity(intent);
                        }
                    }
                });
                // Returning true consumes the long press, so the tap handler above does not also
                // fire.
                holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        travelingTrackActivity
                                .createDialog()
                                .setTitle("注意 ")
                                .setMessage("此操作会删除此行程的行程报告及停车位置等信息，可能会造成当日行程轨迹出错")
                                .setPositiveButton("取消", null)
                                .setNegativeButton("删除此行程", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HiddenRouteInfo(trackItemStop.getTid());
                                        Lg.print("确定删除车辆行驶路线吗？");
                                    }
                                }).setCancelable(true)
                                .show();
                        return true;
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Shows the progress bar, sends the current login token with the trip id, and handles the
     * reply in the callback; it needs a logged-in user, since the token is read straight from the
     * stored login response.
     */
    private void HiddenRouteInfo(String tid) {
        travelingTrackActivity.displayProgressBar();
        HiddenRouteInfoRequest hiddenRouteInfoRequest = new HiddenRouteInfoRequest();
        hiddenRouteInfoRequest.token = UserModule.getInstance()
                .loginResponse.token;
        hiddenRouteInfoRequest.tid = tid;
        travelingTrackActivity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValues) {
                // The progress bar is hidden first so that it goes away on every outcome,
                // including a null reply.
                travelingTrackActivity.hiddenProgressBar();
                // A null result is treated as a network failure and only shown as a toast.
                if (returnValues == null) {
                    travelingTrackActivity.toast("网络不行啊");
                } else {
                    HiddenRouteInfoResponse response = (HiddenRouteInfoResponse) returnValues;
                    // When the user check rejects the code, the callback stops here and shows no
                    // toast of its own.
                    if (!travelingTrackActivity.validationUser(response.apipateo.head.code)) {
                        return;
                    }
                    // Only code 10000 counts as success, and even then the body flag must be
                    // exactly the string true; a success code with any other flag shows a failure
                    // toast, and other codes show the server's message.
                    if (response.apipateo.head.code.equals("10000")) {
                        if ((response.apipateo.body.underCoverTravel).equals("true")) {
                            // tell the track screen that the route was hidden
                            reset_hand.sendEmptyMessage(222);
                        } else {
                            travelingTrackActivity.toast("删除失败");
                        }
                    } else {
                        travelingTrackActivity.toast(response.apipateo.head.msg);
                    }
                }
            }
        }, hiddenRouteInfoRequest, new HiddenRouteInfoService(), CacheType.DEFAULT_NET);
    }

    private DisplayImageOptions options;

    /**
     * Used only within a single getView call to hold the found views while the row is filled; it
     * is never stored on the row as a tag.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView dateView;
        private TextView subTitleView;
        private TextView startName;
        private TextView endName;
        private TextView mileage;
        private TextView fuel;
        private View layout;
    }
}
