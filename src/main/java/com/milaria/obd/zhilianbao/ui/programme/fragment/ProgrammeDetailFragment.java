/*
 * Shows one calendar day's record in fixed views for mileage, fuel, violations, car health and
 * weather, and sends taps on those views to the matching screens. setItemDetail stores the record
 * and redraws through updateView. updateView does nothing until the fragment is added and a record
 * exists. The RequestCalendarStatus given through setRequestCaller is used by the "today" tap, the
 * title toggle and onStatusChange. Together these keep the title's drawable in step with the
 * caller's status, pairing status 3 with date_item_up and status 4 with date_item_down.
 */
package com.milaria.obd.zhilianbao.ui.programme.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseFragment;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.FuturePlansActivity;
import com.milaria.obd.zhilianbao.ui.programme.TravelCalendarResponseUtil;
import com.milaria.obd.zhilianbao.ui.programme.Weather;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarStatusChange;
import com.milaria.obd.zhilianbao.ui.programme.widget.RequestCalendarStatus;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.violation.QueryViolationListActivity;
import com.lanvevik.service.response.GetCalendarResponse;

import java.util.Calendar;

public class ProgrammeDetailFragment extends BaseFragment implements View.OnClickListener,
		CalendarStatusChange {
	
	TextView addFuturePlans;
	
	//当日
	View todayText;
	
	//下拉
	View title;
	
	//公里数
	TextView mileageView;
	
	//油量
	TextView consumptionView;
	
	//违章
	TextView violationView;
	
	//车安状况
	TextView carStatusView;
	
	//当日总里程
	View todayMileageLayout;
	
	//天气的icon
    ImageView weatherIcon;
    
    //天气说明
    TextView weatherStringTextView;
    
    //洗车说明
    TextView washCarStringTextView;
    
    //违章信息布局
    View breakRulesLayout;
    
    //车安状况布局
    View carDiagnoseLayout;
	
	/**
	 * Checks a record for car use, violations and a diagnosis. The redraw and the click handlers
	 * both ask it, so what the views show matches what a tap opens.
	 */
	TravelCalendarResponseUtil util = new TravelCalendarResponseUtil();
	
	/**
	 * Set from outside. It is read on the "today" and title taps and in onStatusChange.
	 */
	RequestCalendarStatus requestCaller;

	@Override
	protected int create() {
		return R.layout.programme_detail_layout;
	}
	
	/**
	 * The day currently shown. It is null until setItemDetail is first called, and until then
	 * updateView draws nothing.
	 */
	GetCalendarResponse.List itemDetail;
	
	public void setItemDetail(GetCalendarResponse.List itemDetail) {
		this.itemDetail = itemDetail;
		// Redraws at once. If the fragment is not yet added, this call is a no-op, and the values
		// appear only when setItemDetail is called again.
		updateView();
	}

	@Override
	protected void initData() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initComp() {
		addFuturePlans = (TextView) findViewById(R.id.add_future_plans);
		addFuturePlans.setOnClickListener(this);
		
		todayText = findViewById(R.id.today_text);
		title = findViewById(R.id.bottom_title);
		mileageView = (TextView) findViewById(R.id.today_mileage);
		consumptionView = (TextView) findViewById(R.id.today_fuel_consumption);
		violationView = (TextView) findViewById(R.id.violation);
		carStatusView = (TextView) findViewById(R.id.car_status);
		todayMileageLayout = findViewById(R.id.today_mileage_layout);
		
		weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherStringTextView = (TextView) findViewById(R.id.weather_string_text_view);
        washCarStringTextView = (TextView) findViewById(R.id.wash_car_string_text_view);
        
        breakRulesLayout = findViewById(R.id.break_rules_layout);
        carDiagnoseLayout = findViewById(R.id.car_diagnose_layout);
        
        // All six tappable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        breakRulesLayout.setOnClickListener(this);
        carDiagnoseLayout.setOnClickListener(this);
		title.setOnClickListener(this);
		todayText.setOnClickListener(this);
		todayMileageLayout.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}
	
	void updateView() {

        // Keeps the code from touching views before the fragment is attached, for example when
        // setItemDetail is called early.
        if (!isAdded()) {
            return;
        }
        
        if (itemDetail == null) {
            return;
        }

        // Mileage shows only when the car was used that day; a mileage of 12 renders "12 KM".
        // Otherwise a dash placeholder is shown.
        if (util.hasUseCar(itemDetail)) {
        	mileageView.setText(itemDetail.mileage + " KM");
        } else {
        	mileageView.setText("- KM");
        }

        // Only an empty string counts as missing fuel. Any other value gets an "L" suffix, so
        // "3.5" becomes "3.5L".
        if ("".equals(itemDetail.fuel)) {
        	consumptionView.setText("- L");
        } else {
        	consumptionView.setText(itemDetail.fuel + "L");
        }

        // Violations and an unhealthy diagnosis are shown in red, and the clear states in light
        // grey (182, 182, 182).
        if (util.hasBreakRules(itemDetail)) {
            violationView.setTextColor(Color.RED);
            violationView.setText("发现违章");
        } else {
            violationView.setTextColor(Color.rgb(182, 182, 182));
            violationView.setText("没有违章");
        }

        if (util.hasDiagnose(itemDetail)) {
            carStatusView.setTextColor(Color.RED);
            carStatusView.setText("不健康");
        } else {
            carStatusView.setTextColor(Color.rgb(182, 182, 182));
            carStatusView.setText("健康");
        }
        
        //天气
        Weather wc = new Weather(itemDetail.weather);
		wc.setWeatherStringToTextView(weatherStringTextView);
		wc.setwashCarStringToTextView(washCarStringTextView);
		// A weatherCode of -1 means there is no icon. INVISIBLE hides the image but keeps its
		// space, so the weather text does not shift.
		if ( wc.weatherCode != -1 ) {
			weatherIcon.setImageResource(wc.getWeatherIcon(wc.weatherCode));
			weatherIcon.setVisibility(View.VISIBLE);
		} else {
			weatherIcon.setVisibility(View.INVISIBLE);
		}
    
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//违章
		case R.id.break_rules_layout:
			// The violation list opens only when there are violations, and it receives the day
			// under the "day" key.
			if ( util.hasBreakRules(itemDetail) ) {
				Intent in = new Intent();
				in.setClass(getActivity(), QueryViolationListActivity.class);
				in.putExtra("day", itemDetail.day);
				pushActivity(in);
			}
			break;
		//车况
		case R.id.car_diagnose_layout:
			pushActivity(DiagnoseActivity.class);
			break;
		//查查当日历程
		case R.id.today_mileage_layout:
			// The track screen opens only for days the car was used. Here the day goes under the
			// "date" key rather than "day".
			if ( util.hasUseCar(itemDetail) ) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelingTrackActivity.class);
				intent.putExtra("date", itemDetail.day);
				pushActivity(intent);
			}
			break;
		case R.id.add_future_plans:
			pushActivity(FuturePlansActivity.class);
			break;
		case R.id.today_text:
			// Asks for status 3 with the current time, while the title toggle below passes no
			// date.
			requestCaller.requestCalendar(3,Calendar.getInstance());
			break;
		case R.id.bottom_title:
			
			if ( requestCaller != null ) {
				// Toggles between statuses 4 and 3 with no date and switches the drawable at once.
				// Any other status leaves both unchanged.
				switch ( requestCaller.getStatus() )
					{
						case 4:
							requestCaller.requestCalendar(3,null);
							title.setBackgroundResource(R.drawable.date_item_up);
							break;
						case 3:
							requestCaller.requestCalendar(4,null);
							title.setBackgroundResource(R.drawable.date_item_down);
							break;
					}
			}
			break;
		}
	}

	@Override
	public void onStatusChange(int status) {
		// Reads the caller's current status instead of the status argument. Values other than 3
		// and 4 leave the background as it is.
		switch ( requestCaller.getStatus() )
		{
			case 3:
				title.setBackgroundResource(R.drawable.date_item_up);
				break;
			case 4:
				title.setBackgroundResource(R.drawable.date_item_down);
				break;
		}
	}

	public void setRequestCaller(RequestCalendarStatus requestCaller) {
		this.requestCaller = requestCaller;
	}

}
