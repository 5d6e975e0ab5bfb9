/*
 * Shows a calendar pager, a month title and a list of details for the selected day, and loads each
 * month's data from the calendar service. Every date change ends in requestDate: page swipes, the
 * date picker, the pager's date-change callback and onStart. requestDate stores the day in
 * currentCalendar and fetches that month. Its callback keeps the response, hands it to the visible
 * page and picks the entry for currentCalendar into itemDetail, which rebuilds the list. It also
 * turns every reminder into a system alarm. currentCalendar survives recreation through
 * onSaveInstanceState and onCreate, and showDetailByCalendar lets a caller preset it before
 * onStart.
 */
package com.milaria.obd.zhilianbao.ui.programme;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.AlarmObject;
import com.milaria.obd.zhilianbao.ui.future_plans.FuturePlansActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.util.AlarmUtil;
import com.milaria.obd.zhilianbao.ui.programme.adapter.CalenderPagerAdapter;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarBottom;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarStatusChange;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarView;
import com.milaria.obd.zhilianbao.ui.programme.widget.InfiniteCalenderViewPager;
import com.milaria.obd.zhilianbao.ui.programme.widget.OnCalenderItemClickListener;
import com.milaria.obd.zhilianbao.ui.programme.widget.OnDateChangeListener;
import com.milaria.obd.zhilianbao.ui.programme.widget.PlansCalendarView;
import com.milaria.obd.zhilianbao.ui.programme.widget.ProgrammeDatePickerDialog;
import com.milaria.obd.zhilianbao.ui.travelingtrack.StringUtils;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.lanvevik.service.request.GetCalendarRequest;
import com.lanvevik.service.response.GetCalendarResponse;
import com.lanvevik.service.service.GetCalendarService;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgrammeFragment extends LanvevikFragment implements DatePickerDialog.OnDateSetListener, OnCalenderItemClickListener, View.OnClickListener, CalendarStatusChange, ViewPager.OnPageChangeListener, OnDateChangeListener{
	/**
	 * Number of fixed rows shown after any reminder rows, matching the four positions
	 * getShowItemIndex maps to mileage, fuel, diagnose and weather.
	 */
	public static final int DEFAULE_COUNT=4;
	CalenderPagerAdapter pagerAdapter;
	InfiniteCalenderViewPager viewPage;
	TextView titleChooseDateText;
	ImageView leftButton,rightButton;
	GetCalendarResponse response;
	ListView listView;
	BaseAdapter adapter = new Adapter();
	GetCalendarResponse.List itemDetail;
	TravelCalendarResponseUtil util = new TravelCalendarResponseUtil();
	TextView addCalenderIcon;
	/**
	 * Selected day. requestDate stores the caller's object itself, while onItemClick and
	 * showDetailByCalendar store clones; the add-plan intent and the mileage fallback date read
	 * it.
	 */
	private Calendar currentCalendar=Calendar.getInstance();
	ImageView bottomTitle;
	TextView todayText;
	/**
	 * Pager status the load callback switches back to after each reply; it starts at 3 and only
	 * showDetailByCalendar changes it.
	 */
	private int currentDetailStatus = 3;
	/**
	 * Title pattern: the month is not zero-padded here, unlike the request pattern df.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only year, month and day are kept; onCreate restores these three fields onto a fresh
		// calendar that still holds the current time of day.
		outState.putInt("YEAR",currentCalendar.get(Calendar.YEAR));
		outState.putInt("MONTH", currentCalendar.get(Calendar.MONTH));
		outState.putInt("DATE", currentCalendar.get(Calendar.DATE));
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void initComp() {
		this.initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			int year = savedInstanceState.getInt("YEAR");
			int month = savedInstanceState.getInt("MONTH");
			int date =savedInstanceState.getInt("DATE");
			Lg.print("hl_debug", "--onCreate-- year:"+year+"  month :"+month+"  date :"+date);
			// getInt gives 0 for a missing key, so a bundle without these entries leaves
			// currentCalendar at the present moment.
			if(year!=0){
				currentCalendar.set(Calendar.YEAR,year);
				currentCalendar.set(Calendar.MONTH,month);
				currentCalendar.set(Calendar.DATE,date);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment becomes visible, so the title and the month's data are
		// refreshed for currentCalendar even after returning from a pushed screen.
		updateCalendarTitle(currentCalendar);
		requestDate(currentCalendar);
	}

	void updateCalendarTitle(Calendar calendar){
		titleChooseDateText.setText(getResources().getString(R.string.calender_title_text,format.format(calendar.getTime())));
	}
	void initView(){
		titleChooseDateText = (TextView) findViewById(R.id.calendar_mouth_text);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		viewPage=(InfiniteCalenderViewPager)findViewById(R.id.calendar_view);
		// The pager adapter starts from currentCalendar, so a restored or preset day is the first
		// page shown.
		pagerAdapter = new CalenderPagerAdapter(activity,currentCalendar,viewPage,this);
		viewPage.setAdapter(pagerAdapter);
		viewPage.setOnPageChangeListener(this);
		CalendarBottom bottom = (CalendarBottom) findViewById(R.id.calendar_bottom);
		// The bottom widget and the pager are wired both ways: the widget can ask the pager for a
		// status change, and the pager uses the widget to build its animation.
		bottom.setRequestCalendarStatus(viewPage);
		viewPage.setAnimatorBuilder(bottom);
		viewPage.addCalendarStatusChangeListener(this);
		viewPage.setDateChangeListener(this);
		titleChooseDateText.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		todayText = (TextView) findViewById(R.id.today_text);
		bottomTitle = (ImageView) findViewById(R.id.bottom_title);
		addCalenderIcon = (TextView) findViewById(R.id.add_calender_icon);
		
		addCalenderIcon.setOnClickListener(this);
		todayText = (TextView) findViewById(R.id.today_text);
		bottomTitle.setOnClickListener(this);
		todayText.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	private void requestDateIfChangeMonth( Calendar cal ){
		// Must run before requestDate, which overwrites currentCalendar. For example, with day 5
		// of a month selected, picking day 20 of the same month sends nothing, while picking any
		// day of the next month fetches it.
		if( currentCalendar != null && ( currentCalendar.get( Calendar.YEAR ) != cal.get(Calendar.YEAR)
				|| currentCalendar.get( Calendar.MONTH ) != cal.get( Calendar.MONTH ) ) ){
			requestDate( cal );
		} 
	}
	
	/**
	 * Month key sent to the service, with the month zero-padded (month 3 becomes 03).
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
	private void requestDate( Calendar cal ) {
		GetCalendarRequest req = new GetCalendarRequest();
		// Assumes a completed login: loginResponse and its user are read without null checks.
		req.token = UserModule.getInstance().loginResponse.token;
		Lg.print("hl_debug", "req.token set :"+(req.token!=null));
		req.month = df.format( cal.getTime() );
		req.userId = UserModule.getInstance().loginResponse.user.userId;
		req.obdId = UserModule.getInstance().loginResponse.user.obdId;
		// Set before the async call so the callback matches the reply against this day, or against
		// a later tap if onItemClick changed it meanwhile.
		currentCalendar = cal;
		Lg.print("hl_debug", "req.month :"+req.month);
		displayProgressBar();
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object data) {
				// The progress bar is hidden on every path, including empty data and a detached
				// fragment.
				hiddenProgressBar();
				if (data==null) {
					return ;
				}
				// The reply can arrive after the fragment has left its activity; views and
				// resources are touched only while it is added.
				if (isAdded()) {
					response = (GetCalendarResponse) data;
					if(!validationUser(response.apipateo.head.code)){
						return;
					}
					// A reply without a body has no days; it is not kept, so no view reads its list.
					if (response.apipateo.body == null) {
						response = null;
						return;
					}
					// The visible page receives the whole month so it can draw it; no page may
					// exist yet, hence the null check.
					PlansCalendarView planView = viewPage.getCurrentPageView();
					if(planView!=null)planView.setmTravelCalendarResponse(response);
					// Chooses the entry whose day matches currentCalendar; if none matches, the
					// list shows only what util allows for a missing detail.
					setItemDetail(util.findTravelCalendarItemByDate(response.apipateo.body.list,currentCalendar));
					// Restores the status chosen through showDetailByCalendar, or 3 by default,
					// after the month is loaded.
					if (viewPage.getStatus()!=currentDetailStatus) {
						viewPage.requestCalendar(currentDetailStatus,null);
					}
					// Flattens every reminder of every day of the month into alarm objects,
					// copying each field one to one.
					List<AlarmObject> objects = new ArrayList<AlarmObject>();
					if (response.apipateo.body!=null&&response.apipateo.body.list!=null) {
						for(int i = 0;i<response.apipateo.body.list.size();i++){
							GetCalendarResponse.List l = response.apipateo.body.list.get(i);
							if (l.remindList!=null) {
								for(int j=0;j<l.remindList.size();j++){
									GetCalendarResponse.List.RemindList remindList = l.remindList.get(j);
									AlarmObject alarm = new AlarmObject();
									alarm.address = remindList.address;
									alarm.remark = remindList.remark;
									alarm.lng = remindList.lng;
									alarm.date = remindList.date;
									alarm.id = remindList.id;
									alarm.lat = remindList.lat;
									alarm.week = remindList.week;
									alarm.remindMessage = remindList.remindMessage;
									objects.add(alarm);
									Lg.print("hl_debug", "add date :"+alarm.date);
								}
							}
						}
						// Saving and registering happen once per loaded month, and only when the
						// body has a list.
						AlarmUtil.getInstance().saveAlarm(objects);
						AlarmUtil.getInstance().addAlarmToSystem(getActivity());
					}
				}
			}
		}, req, new GetCalendarService() , CacheType.DEFAULT_CACHE_NET);
		
	}
	
	@Override
	protected int create() {
		return R.layout.programme_fragment;
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// Calendar.getInstance keeps the present time of day; only year, month and day come from
		// the picker.
		cal.set(year, monthOfYear, dayOfMonth);
		// The pager moves to the picked day in status 3 before any load, so the calendar updates
		// even when no request follows.
		viewPage.requestCalendar(3,cal);
		requestDateIfChangeMonth( cal );
	}


	@Override
	public void onStop() {
		super.onStop();
		// Cancelling the activity's tasks stops pending loads from calling back while the screen
		// is hidden.
		activity.cancelAllTask();
		hiddenProgressBar();
	}


	@Override
	public void onItemClick(Calendar select) {
		// Cloned so currentCalendar does not share the listener's object.
		currentCalendar = (Calendar) select.clone();
		// response is null before the first reply and after a reply without a body; the list then
		// keeps its previous detail.
		if (response!=null) {
			setItemDetail(util.findTravelCalendarItemByDate(response.apipateo.body.list,select));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.calendar_mouth_text:
			// The pager is switched to status 3 before its calendar is read, and that day seeds
			// the picker dialog.
			viewPage.requestCalendar(3,null);
			Calendar cal = viewPage.getCurrentCalendar();
			DatePickerDialog mDialog = new ProgrammeDatePickerDialog(activity, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
			mDialog.show();
			break;
		case R.id.left_button:
			// Moves one page back with animation; onPageSelected then loads the new page's day.
			viewPage.setCurrentItem(viewPage.getCurrentItem()-1, true);
			break;
		case R.id.right_button:
			viewPage.setCurrentItem(viewPage.getCurrentItem()+1, true);
			break;
		case R.id.add_calender_icon:
			// Opens plan creation for the selected day, with no plan id.
			pushActivity(FuturePlansActivity.getRequestIntent(getActivity(),currentCalendar,null));
			break;
		case R.id.today_text:
			// Jumps the pager to today in status 3.
			viewPage.requestCalendar(3,Calendar.getInstance());
			break;
		case R.id.bottom_title:
			buildBottomTitle();
			if (viewPage!=null) {
				switch(viewPage.getStatus()){
				// Toggles between statuses 3 and 4; any other status is left as it is.
				case 3:
					viewPage.requestCalendar(4,null);
					break;
				case 4:
					viewPage.requestCalendar(3,null);
					break;
				}	
			}
			break;
		}
		
	}
	
	private int getShowItemIndex(int position){
		// When the day has plans, the first remindList.size() positions are reminder rows and the
		// fixed rows follow. For example, with 2 reminders, position 3 becomes 3 - 2 = 1, which is
		// FUEL.
		if (util.hasPlan(itemDetail)) {
			if(position>=itemDetail.remindList.size()){
				position-=itemDetail.remindList.size();
				if (position==0) {
					return Adapter.MILEAGE;
				}
				if (position==1) {
					return Adapter.FUEL;
				}
				if (position==2) {
					return Adapter.DIAGNOSE;
				}
				if (position==3) {
					return Adapter.WEATHER;
				}
			}else{
				  return Adapter.PROCESS;
			}
		}else{
			if (position==0) {
				return Adapter.MILEAGE;
			}
			if (position==1) {
				return Adapter.FUEL;
			}
			if (position==2) {
				return Adapter.DIAGNOSE;
			}
			if (position==3) {
				return Adapter.WEATHER;
			}
		}
		// Positions past the four fixed rows fall back to mileage.
		return Adapter.MILEAGE;
	}
	
	class Adapter extends BaseAdapter{
		public static final int PROCESS=-1;
		public static final int MILEAGE=0;
		public static final int FUEL=1;
		public static final int DIAGNOSE=2;
		public static final int WEATHER=3;
		/**
		 * Number of distinct row kinds reported to the list.
		 */
		public static final int COUNT=5;
		@Override
		public int getItemViewType(int position) {
			return ProgrammeFragment.this.getShowItemIndex(position);
		}
		@Override
		public int getViewTypeCount(){
			return COUNT;
		}
		
		@Override
		public int getCount() {
			// Row count comes from util using the day's detail and the four fixed rows.
			return util.getShowItemCount(itemDetail,DEFAULE_COUNT);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Each listed kind inflates a fresh layout; the one exception is a reminder row with
			// no detail, where convertView is returned unchanged.
			switch(getItemViewType( position)){
			case MILEAGE:
				v=inflater.inflate(R.layout.mileage_layout,null);
				TextView mileageText = (TextView) v.findViewById(R.id.today_mileage);;
				// A day without car use shows a dash rather than a distance.
				if (!util.hasUseCar(itemDetail)) {
					mileageText.setText("- KM");
				}else{
					mileageText.setText(itemDetail.mileage+" KM");
				}
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TravelingTrackActivity.class);
						// The track screen opens for the detail's own day string, or for
						// currentCalendar formatted by StringUtils when no detail was loaded.
						if(itemDetail!=null ){
							intent.putExtra("date", itemDetail.day);
						}else{
							intent.putExtra("date", StringUtils.getStringTimeShort(currentCalendar));
						}
						pushActivity(intent);
					}
				});
				break;
			case DIAGNOSE:
				v = inflater.inflate(R.layout.diagnose_layout,null);
				TextView carStatusText = (TextView) v.findViewById(R.id.car_status);
				// Any diagnosis for the day marks the car red as unhealthy; otherwise it shows
				// grey as healthy.
				if (util.hasDiagnose(itemDetail)) {
					carStatusText.setTextColor( Color.RED );
					carStatusText.setText("不健康");
				}else{
					carStatusText.setTextColor( Color.rgb(182,182,182) );
					carStatusText.setText("健康");
				}
				break;
			case FUEL:
				v = inflater.inflate(R.layout.fuel_layout,null);
				TextView fuelText = (TextView) v.findViewById(R.id.today_fuel_consumption);
				// Same dash rule as mileage when the day has no fuel value.
				if (!util.hasFuel(itemDetail)) {
					fuelText.setText("- L");
				}else{
					fuelText.setText(itemDetail.fuel+"L");
				}
				break;
			case PROCESS:
				if (itemDetail!=null) {
					// Reminder rows come first, so the list position indexes remindList directly.
					final GetCalendarResponse.List.RemindList tag = itemDetail.remindList.get(position);
					v = inflater.inflate(R.layout.process_layout,null);
					GridView myPurposeChooseSelectedView = (GridView)v.findViewById(R.id.purpose_choose_view);
					// Grid of the reminder's tags; it reuses recycled cells and lists every entry
					// of tagList.
					BaseAdapter myAdapter = new BaseAdapter() {
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View v = convertView;
							if (v==null) {
								v = LayoutInflater.from(getActivity()).inflate(R.layout.list_detail_purpose_choos_view, null);
							} 
							GetCalendarResponse.List.TagList tagItem = tag.tagList.get(position); 
							TextView titleView = (TextView) v.findViewById(R.id.text_title);
							titleView.setText(tagItem.matters);
							titleView.setTag(tagItem.id);
							try{
								// Colour channels arrive as strings; a value that does not parse
								// leaves the layout's background and only logs the error.
								titleView.setBackgroundColor(Color.rgb(Integer.parseInt(tagItem.r),Integer.parseInt(tagItem.g),Integer.parseInt(tagItem.b)));
							}catch(Exception e){
								e.printStackTrace();
							}
							return v;
						}
						
						@Override
						public long getItemId(int position) {
							return 0;
						}
						
						@Override
						public Object getItem(int position) {
							return tag.tagList.get(position);
						}
						
						@Override
						public int getCount() {
							return tag.tagList.size();
						}
					};
					myPurposeChooseSelectedView.setAdapter(myAdapter);
					TextView planTimeText = (TextView) v.findViewById(R.id.time_of_plan);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						// The reminder time is read as a full timestamp and shown as hours and
						// minutes; if it does not parse, the layout's text stays.
						Date date = new Date(simpleDateFormat.parse(tag.date).getTime());
						Format shortFormat = new SimpleDateFormat("HH:mm");
						planTimeText.setText(shortFormat.format(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Opens the existing plan by its id, with no calendar.
							pushActivity(FuturePlansActivity.getRequestIntent(getActivity(),null,tag.id));
						}
					});
				}
				break;
			case WEATHER:
				v = inflater.inflate(R.layout.weather_layout, null);
				if (itemDetail!=null) {
					// Weather builds its text from the day's weather string; a code of -1 hides
					// the icon but keeps its space.
					Weather	weather = new Weather(itemDetail.weather);
					TextView weatherString = (TextView) v.findViewById(R.id.weather_string_text_view);
					TextView washCarString = (TextView) v.findViewById(R.id.wash_car_string_text_view);
					ImageView weatherIcon = (ImageView) v.findViewById(R.id.weather_icon);
					weather.setWeatherStringToTextView(weatherString);
					weather.setwashCarStringToTextView(washCarString);
					if (weather.weatherCode!=-1) {
						weatherIcon.setImageResource(weather.getWeatherIcon( weather.weatherCode));
						weatherIcon.setVisibility(View.VISIBLE);
					}else{
						weatherIcon.setVisibility(View.INVISIBLE);
					}
				}
			}
			return v;
		}
		
	}

	public void setItemDetail(GetCalendarResponse.List itemDetail) {
		this.itemDetail = itemDetail;
		// Every call rebuilds the list, so the row count and the row kinds follow the new detail.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStatusChange(int status) {
		// The pager reports each status change here, and the arrow image is redrawn to match.
		buildBottomTitle();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The page is looked up by its position tag; if no view exists yet, nothing is loaded.
		CalendarView cal = viewPage.findViewByTag(position);
		if(cal!=null ){
			Calendar date=cal.getCurrentDay();
			// Unlike onDateSet, every page change fetches, even within the same month.
			requestDate( date ); 
			updateCalendarTitle( date );
			viewPage.requestDevelop();
		}
	}
	private void buildBottomTitle(){
		if (viewPage!=null) {
			switch(viewPage.getStatus()){
			case 3:
				// Status 3 shows the up arrow and status 4 the down arrow; other statuses keep the
				// current image.
				bottomTitle.setBackgroundResource(R.drawable.date_item_up);
				break;
			case 4:
				bottomTitle.setBackgroundResource(R.drawable.date_item_down);
				break;
			}	
		}
	}

	@Override
	public void dateChange(Calendar select) {
		updateCalendarTitle( select );
		// Fetches on every change from the pager, without the month comparison used for the
		// picker.
		requestDate( select );
	}
	
	public void showDetailByCalendar( Calendar cal , int type ){
		// Only stores the day and the status; onStart's request and its callback apply them later.
		currentCalendar = (Calendar) cal.clone();
		currentDetailStatus = type;
	}
	
	public void showDtailByCalendar( String dateStr , int type ){
		Lg.print("hl_debug", "date :"+dateStr);
		Calendar cal = StringUtils.formatStringToDate(dateStr);
		// A string that StringUtils cannot turn into a calendar is ignored.
		if( cal != null )showDetailByCalendar(cal, type);
	}

}
