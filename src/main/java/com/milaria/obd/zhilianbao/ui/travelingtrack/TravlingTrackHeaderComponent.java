/*
 * Header view for the travelling-track screen: it inflates its layout, looks up its text and image
 * views, fills them from a TravelingTrackDetailModel and opens the details screen when tapped. The
 * views found in initComp must exist before refershData or clear is called, since both write to
 * them directly. refershData shows the header once filled; clear empties every field, removes the
 * map image and leaves the header invisible. The date passed to the details screen is whatever
 * setCurrentDate last stored, read at the moment of the tap.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.travelingtrack.global.TravelingTrackDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TravlingTrackHeaderComponent extends BasicComponent {
	/**
	 * Set in initComp by casting the host activity, so a host of any other type fails there with a
	 * ClassCastException.
	 */
	public TravelingTrackActivity act;
	private View contextView;
	public ImageView imageView;
	public TextView tv1,tv2,tv3;
	/**
	 * The _n views show each metric's name and the _u views the units for metrics 4 to 7; metrics
	 * 1 to 3 and 8 show value and unit together in one view.
	 */
	private TextView tv1_n,tv2_n,tv3_n,tv4,tv4_n,tv5,tv5_n,tv6,tv6_n,tv7,tv7_n,tv8,tv8_n,tv4_u,tv5_u,tv6_u,tv7_u;
	private DisplayImageOptions options;
	private String mCurrentDate;

	public TravlingTrackHeaderComponent(BasicActivity activity, ViewGroup viewToInflate) {
		super(activity, viewToInflate);
	}

	public TravlingTrackHeaderComponent(BasicActivity activity, int layoutResId) {
		super(activity, layoutResId);
	}

	@Override
	public int onCreate() {
		return R.layout.traveling_track_header_component;
	}

	@Override
	public void initComp() {
		act = (TravelingTrackActivity) activity;
		imageView= (ImageView) findViewById(R.id.mapview);
		contextView = findViewById(R.id.context_view);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv1_n = (TextView) findViewById(R.id._tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv2_n = (TextView) findViewById(R.id._tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv3_n = (TextView) findViewById(R.id._tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		// The name labels for metrics 4 to 7 use the _r_ ids rather than the _tv_ pattern used by
		// the others.
		tv4_n = (TextView) findViewById(R.id._r_12);
		tv4_u = (TextView) findViewById(R.id.tv_4_u);
		tv5 = (TextView) findViewById(R.id.tv_5);
		tv5_n = (TextView) findViewById(R.id._r_22);
		tv5_u = (TextView) findViewById(R.id.tv_5_u);
		tv6 = (TextView) findViewById(R.id.tv_6);
		tv6_n = (TextView) findViewById(R.id._r_32);
		tv6_u = (TextView) findViewById(R.id.tv_6_u);
		tv7 = (TextView) findViewById(R.id.tv_7);
		tv7_n = (TextView) findViewById(R.id._r_42);
		tv7_u = (TextView) findViewById(R.id.tv_7_u);
		tv8 = (TextView) findViewById(R.id.tv_8);
		tv8_n = (TextView) findViewById(R.id._tv_8);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

		contextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentDate is read on each tap, so a date set after initListener ran is
				// still the one sent; if none was set, null is passed.
				activity.pushActivity(TravelingTrackDetailsActivity.requestIntent(activity,getCurrentDate()));
			}
		});
	
	}
	

	/**
	 * Every metric getter on the model must be non-null, or the first missing one throws before
	 * the header is shown. Metrics 1 to 3 and 8 join value and unit into one string, e.g. value
	 * 12.5 with unit L shows "12.5L", while 4 to 7 put value and unit in separate views.
	 */
	public void refershData(TravelingTrackDetailModel model){
		tv1_n.setText(model.getLocus_alltime().getName());
		tv1.setText(model.getLocus_alltime().getValue()+model.getLocus_alltime().getUnit());
		
		tv2_n.setText(model.getFuel().getName());
		tv2.setText(model.getFuel().getValue()+model.getFuel().getUnit());
		tv3_n.setText(model.getMileage().getName());
		tv3.setText(model.getMileage().getValue()+model.getMileage().getUnit());
		tv4_n.setText(model.getMaxspeed().getName());
		tv4.setText(model.getMaxspeed().getValue());
		tv4_u.setText(model.getMaxspeed().getUnit());
		tv5_n.setText(model.getAvgspeed().getName());
		tv5.setText(model.getAvgspeed().getValue());
		tv5_u.setText(model.getAvgspeed().getUnit());
		tv6_n.setText(model.getSpeed_down().getName());
		tv6.setText(model.getSpeed_down().getValue());
		tv6_u.setText(model.getSpeed_down().getUnit());
		tv7_n.setText(model.getSpeed_up().getName());
		tv7.setText(model.getSpeed_up().getValue());
		tv7_u.setText(model.getSpeed_up().getUnit());
		tv8_n.setText(model.getAvgfuel().getName());
		tv8.setText(model.getAvgfuel().getValue()+model.getAvgfuel().getUnit());
		// Shown only after all fields are filled, so a failure partway leaves the header in
		// whatever visibility it had before.
		display();
	}
	public void clear(){
		tv1_n.setText("");
		tv1.setText("");		
		tv2_n.setText("");
		tv2.setText("");
		tv3_n.setText("");
		tv3.setText("");
		tv4_n.setText("");
		tv4.setText("");
		tv4_u.setText("");
		tv5_n.setText("");
		tv5.setText("");
		tv5_u.setText("");
		tv6_n.setText("");
		tv6.setText("");
		tv6_u.setText("");
		tv7_n.setText("");
		tv7.setText("");
		tv7_u.setText("");
		tv8_n.setText("");
		tv8.setText("");
		// Drops the map image as well as the text, so a later refresh does not show the previous
		// track's image.
		imageView.setImageBitmap(null);
		hidden();
	}
	@Override
	public void hidden() {
		// INVISIBLE keeps the header's layout space, whereas hiddenGone removes it from the
		// layout.
		view.setVisibility(View.INVISIBLE);
	}
	public void hiddenGone(){
		view.setVisibility(View.GONE);
	}
	@Override
	public void display() {
		view.setVisibility(View.VISIBLE);
	}
	public String getCurrentDate() {
		return mCurrentDate;
	}
	public void setCurrentDate(String mCurrentDate) {
		this.mCurrentDate = mCurrentDate;
	}
	
}
