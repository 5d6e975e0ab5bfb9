/*
 * Lists one calendar day as rows in a ListView: the day's plans first, then fixed rows for
 * mileage, fuel, violations, car diagnosis and weather. setItemDetail stores the record and the
 * day, then notifies the adapter. The adapter gets its row count from util and each row's type
 * from getShowItemIndex, then builds a fresh view for the row. Plan rows and the add icon open
 * FuturePlansActivity, and the other rows open their own screens. The title toggle and the "today"
 * tap move the shared RequestCalendarStatus between statuses 3 and 4, and onStatusChange shows the
 * caller's status in the title drawable.
 */
package com.milaria.obd.zhilianbao.ui.programme.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseFragment;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseResultActivity2;
import com.milaria.obd.zhilianbao.ui.future_plans.FuturePlansActivity;
import com.milaria.obd.zhilianbao.ui.programme.TravelCalendarResponseUtil;
import com.milaria.obd.zhilianbao.ui.programme.Weather;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarStatusChange;
import com.milaria.obd.zhilianbao.ui.programme.widget.RequestCalendarStatus;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.violation.QueryViolationListActivity;
import com.lanvevik.service.response.GetCalendarResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProgrammeDetailFragmentSe extends BaseFragment implements
		View.OnClickListener, CalendarStatusChange {

	/**
	 * Reads itemDetail and currentDay from the fragment on every call, so both must be updated
	 * before the adapter is notified.
	 */
	BaseAdapter adapter = new Adapter();

	ListView listView;

	GetCalendarResponse.List itemDetail;

	TravelCalendarResponseUtil util = new TravelCalendarResponseUtil();

	TextView todayText;

	ImageView bottomTitle;

	TextView addCalenderIcon;

	/**
	 * The day passed in with the record. The add icon hands it to FuturePlansActivity, and the
	 * diagnosis row hands it to DiagnoseResultActivity2.
	 */
	Calendar currentDay;

	/**
	 * The base row count passed to util.getShowItemCount. Five matches the fixed rows MILEAGE
	 * through WEATHER.
	 */
	public static final int DEFAULE_COUNT = 5;

	RequestCalendarStatus requestCaller;

	@Override
	protected int create() {
		return R.layout.programme_detail_list_layout;
	}

	public void setRequestCaller(RequestCalendarStatus requestCaller) {
		this.requestCaller = requestCaller;
	}

	public void setItemDetail(GetCalendarResponse.List itemDetail,
			final Calendar day) {
		currentDay = day;
		this.itemDetail = itemDetail;
		// The list rebuilds every visible row from the new record; nothing is kept per row between
		// calls.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initComp() {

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

	// Plans come first in the list, followed by the fixed detail rows
	private int getShowItemIndex(int position) {

		if (util.hasPlan(itemDetail)) {
			// Plan rows take the first remindList.size() positions. With two plans, positions 0
			// and 1 are PROCESS. Position 2 becomes 0 after the subtraction and is MILEAGE, and
			// position 6 becomes 4 and is WEATHER.
			if (position < itemDetail.remindList.size()) {
				return Adapter.PROCESS;
			}
			position = position - itemDetail.remindList.size();

			if (position == 0) {
				return Adapter.MILEAGE;
			}
			if (position == 1) {
				return Adapter.FUEL;
			}

			if (position == 2) {
				return Adapter.VIOLATION;
			}

			if (position == 3) {
				return Adapter.DIAGNOSE;
			}

			if (position == 4) {
				return Adapter.WEATHER;
			}
		} else {
			if (position == 0) {
				return Adapter.MILEAGE;
			}

			if (position == 1) {
				return Adapter.FUEL;
			}

			if (position == 2) {
				return Adapter.VIOLATION;
			}

			if (position == 3) {
				return Adapter.DIAGNOSE;
			}

			if (position == 4) {
				return Adapter.WEATHER;
			}
		}

		// Any position past the last fixed row falls back to a mileage row.
		return Adapter.MILEAGE;
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onStatusChange(int status) {
		// Both the caller and the title view are null-checked here. The status argument is ignored
		// in favour of getStatus().
		if (requestCaller != null) {
			switch (requestCaller.getStatus()) {
			case 3:
				if (bottomTitle != null)
					bottomTitle.setBackgroundResource(R.drawable.date_item_up);
				break;
			case 4:
				if (bottomTitle != null)
					bottomTitle.setBackgroundResource(R.drawable.date_item_down);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.today_text:
			// Asks for status 3 with the current time, while the toggle below passes no date.
			requestCaller.requestCalendar(3,
					Calendar.getInstance());
			break;

		case R.id.bottom_title:
			if (requestCaller != null) {
				// Status 4 requests 3 and shows date_item_up. Status 3 requests 4 and shows
				// date_item_down. Any other status does nothing.
				switch (requestCaller.getStatus()) {
				case 4:
					requestCaller.requestCalendar(
							3, null);
					bottomTitle.setBackgroundResource(R.drawable.date_item_up);
					break;
				case 3:
					requestCaller.requestCalendar(
							4, null);
					bottomTitle
							.setBackgroundResource(R.drawable.date_item_down);
					break;

				}

			}
			break;

		case R.id.add_calender_icon:
			// Opens FuturePlansActivity for the shown day with no id. A plan row does the reverse:
			// it passes a plan id and no day.
			pushActivity(FuturePlansActivity.getRequestIntent(getActivity(),
					currentDay, null));
			break;
		}
	}

	class Adapter extends BaseAdapter {

		public static final int MILEAGE = 0;

		public static final int FUEL = 1;

		public static final int VIOLATION = 2;

		public static final int DIAGNOSE = 3;

		public static final int WEATHER = 4;

		/**
		 * Plan rows use -1, the value of AdapterView.ITEM_VIEW_TYPE_IGNORE, so the ListView does
		 * not recycle them.
		 */
		public static final int PROCESS = -1;

		/**
		 * The view-type count reported to the list. getItemViewType returns the fixed types 0 to 4
		 * plus PROCESS.
		 */
		public static final int COUNT = 6;

		@Override
		public int getItemViewType(int position) {
			return getShowItemIndex(position);
		}

		@Override
		public int getCount() {
			return util.getShowItemCount(itemDetail, DEFAULE_COUNT);
		}

		@Override
		public Object getItem(int position) {
			// Items are just positions; the row content comes from itemDetail inside getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return COUNT;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = convertView;
			// Every branch inflates a new layout, so convertView is returned unchanged only when a
			// PROCESS row has no record.
			switch (getItemViewType(position)) {
			case PROCESS:
				if (itemDetail != null) {
					// The position indexes remindList directly because getShowItemIndex places all
					// plans before the fixed rows.
					final GetCalendarResponse.List.RemindList tag = itemDetail.remindList
							.get(position);

					view = inflater.inflate(R.layout.process_layout, null);
					GridView view1 = (GridView) view
							.findViewById(R.id.purpose_choose_view);
					// Shows each plan's tags in a grid. This adapter captures the plan tag, and
					// its own position parameter indexes tagList.
					view1.setAdapter(new BaseAdapter() {

						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							if (convertView == null) {
								convertView = LayoutInflater
										.from(getActivity())
										.inflate(
												R.layout.list_detail_purpose_choos_view,
												null);
							}
							GetCalendarResponse.List.TagList tl = tag.tagList.get(position);
							TextView textView = (TextView) convertView
									.findViewById(R.id.text_title);
							textView.setText(tl.matters);
							textView.setTag(tl.id);
							// Colour channels arrive as strings, so "255", "0", "0" gives red. If
							// any channel cannot be parsed, the layout's background stays and the
							// exception is only logged.
							try {
								textView.setBackgroundColor(Color.rgb(
										Integer.parseInt(tl.r),
										Integer.parseInt(tl.g),
										Integer.parseInt(tl.b)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return convertView;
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
					});

					TextView timeOfPlan = (TextView) view
							.findViewById(R.id.time_of_plan);
					SimpleDateFormat dd = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					// Turns the plan's full timestamp into hours and minutes, so a time part of
					// 08:30:00 shows 08:30. If parsing fails, the layout's default text stays.
					try {
						Date date = dd.parse(tag.date);
						Date tmDate = null;
						tmDate = new Date(date.getTime());
						SimpleDateFormat ff = new SimpleDateFormat("HH:mm");
						timeOfPlan.setText(ff.format(tmDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the plan by its id, with no day.
							pushActivity(FuturePlansActivity.getRequestIntent(
									getActivity(), null, tag.id));
						}
					});
				}
				break;
			case MILEAGE:
				view = inflater.inflate(R.layout.mileage_layout, null);
				TextView mi = (TextView) view.findViewById(R.id.today_mileage);
				if (util.hasUseCar(itemDetail)) {
					mi.setText(itemDetail.mileage + " KM");
				} else {
					mi.setText("- KM");
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (util.hasUseCar(itemDetail)) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									TravelingTrackActivity.class);
							intent.putExtra("date", itemDetail.day);
							pushActivity(intent);
						}
					}
				});

				break;
			case FUEL:
				view = inflater.inflate(R.layout.fuel_layout, null);
				TextView fu = (TextView) view
						.findViewById(R.id.today_fuel_consumption);
				// Fuel is judged by util.hasFuel here, not by testing for an empty string.
				if (!util.hasFuel(itemDetail)) {
					fu.setText("- L");
				} else {
					fu.setText(itemDetail.fuel + "L");
				}
				break;
			case VIOLATION:
				view = inflater.inflate(R.layout.violation_layout, null);

				TextView violationView = (TextView) view
						.findViewById(R.id.violation);

				if (util.hasBreakRules(itemDetail)) {
					violationView.setTextColor(Color.RED);
					violationView.setText("发现违章");
				} else {
					violationView.setTextColor(Color.rgb(182, 182, 182));
					violationView.setText("没有违章");
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent();
						in.setClass(getActivity(),
								QueryViolationListActivity.class);
						// This row always opens the violation list, adding the day only when a
						// record exists.
						if ( itemDetail != null ) {
							in.putExtra("day", itemDetail.day);
						}
						pushActivity(in);
					}
				});
				break;
			case DIAGNOSE:
				view = inflater.inflate(R.layout.diagnose_layout, null);
				TextView carStatus = (TextView) view
						.findViewById(R.id.car_status);
				if (util.hasDiagnose(itemDetail)) {
					carStatus.setTextColor(Color.RED);
					carStatus.setText("不健康");
				} else {
					carStatus.setTextColor(Color.rgb(182, 182, 182));
					carStatus.setText("健康");
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands the day to the diagnosis screen through its static setter before
						// the intent is pushed, with Mode set to MODE_FROM_PROGRAMME.
						DiagnoseResultActivity2.setCalendar(currentDay);
						Intent intent = new Intent(getActivity(), DiagnoseResultActivity2.class);
						intent.putExtra("Mode", DiagnoseResultActivity2.MODE_FROM_PROGRAMME);
						pushActivity(intent);
					}
				});
				break;
				
			case WEATHER:
				view = inflater.inflate(R.layout.weather_layout, null);
				
				// Without a record, the weather row stays as inflated. Otherwise it is filled from
				// the record, and the icon is hidden when weatherCode is -1.
				if ( itemDetail != null ) {
					Weather wc = new Weather(itemDetail.weather);
					
					TextView weatherStringTextView = (TextView) view.findViewById(R.id.weather_string_text_view);
			        
		            TextView  washCarStringTextView = (TextView) view.findViewById(R.id.wash_car_string_text_view);
		            
		            ImageView weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
					
					wc.setWeatherStringToTextView(weatherStringTextView);
					wc.setwashCarStringToTextView(washCarStringTextView);
					if ( wc.weatherCode != -1 ) {
						weatherIcon.setImageResource(wc.getWeatherIcon(wc.weatherCode));
						weatherIcon.setVisibility(View.VISIBLE);
					} else {
						weatherIcon.setVisibility(View.INVISIBLE);
					}
				}
				break;
			}

			return view;
		}
	}
}
