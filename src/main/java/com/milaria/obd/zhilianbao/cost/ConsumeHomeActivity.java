/*
 * Shows the user's cost records for a day, week or month and lets them be added, edited and
 * deleted. The date switch view reports each chosen range through onDataChange. That method stores
 * the range, date and mode, requests the category pie report and, in day mode only, also the day's
 * item list. Each reply goes to updateDataForViews, which toggles the empty state, rebuilds the
 * bubble chart from the pie data and refreshes the list and total. currentMode, ymd and the two
 * reply lists are shared with the click handlers, so taps act on the replies that arrived last;
 * NewCostActivity's OK result is read back with readIntent and applied again to the date switch
 * view.
 */
package com.milaria.obd.zhilianbao.cost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.adapter.ChooseDateTypeAdapter;
import com.milaria.obd.zhilianbao.cost.adapter.ConsumeHomeListAdapter;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.cost.widget.DateSwitchView;
import com.milaria.obd.zhilianbao.cost.widget.airball.AirBall;
import com.milaria.obd.zhilianbao.cost.widget.airball.AirBubbleView;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.CostDaylistRequest;
import com.lanvevik.service.request.CostDelRequest;
import com.lanvevik.service.request.CostPieReportRequest;
import com.lanvevik.service.response.CostDaylistResponse;
import com.lanvevik.service.response.CostDelResponse;
import com.lanvevik.service.response.CostPieReportResponse;
import com.lanvevik.service.service.CostDaylistService;
import com.lanvevik.service.service.CostDelService;
import com.lanvevik.service.service.CostPieReportService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConsumeHomeActivity extends NoteActivity implements DateSwitchView.DateSwitchListener,AirBubbleView.OnBallClickListner {
    public static final String DATE_FORMAT_STRING = "yyyy-MM-dd";
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_DATE_YEAR = "key_date_year";
    public static final String KEY_DATE_MOUTH = "key_date_mouth";
    public static final String KEY_DATE_DAY = "key_date_DAY";
    /**
     * Request code for every NewCostActivity launch; onActivityResult reloads the date only for
     * this code.
     */
    public static final int REQUESTCODE_TO_NEWCOSTACTIVITY = 33333;

    
    /**
     * Mode values line up with the type popup's rows: row 0 is day, row 1 week, row 2 month, which
     * is why MODE_WEEK is 1 and MODE_MONTH is 2.
     */
    public static final int MODE_DAY = 0;
    public static final int MODE_MONTH = 2;
    public static final int MODE_WEEK = 1;

    private View headerViewChart;
    private View headerViewTotal;
    private TextView headerViewTotalTxt;

    private DateSwitchView dateSwitchView;
    private LinearLayout noDataLay;

    private ListView mListView;

    /**
     * Per-category entries from the pie report; they drive the bubbles, the empty state in every
     * mode, and the list outside day mode.
     */
    private ArrayList<CostPieReportResponse.List> costList;
    /**
     * Single cost items of one day, used by the list and by the edit and delete actions in day
     * mode only.
     */
    private ArrayList<CostDaylistResponse.List> costDayList;
    protected CostDaylistResponse costDaylistResponse;

    private ConsumeHomeListAdapter consumeHomeListAdapter;
    /**
     * Clone of the moment readIntent or onDataChange last ran, passed to NewCostActivity when
     * adding in day mode.
     */
    private Calendar mIncomgCalendar;
    private ChooseDateTypeAdapter chooseDateTypeAdapter;

    /**
     * Holds MODE_DAY, MODE_WEEK or MODE_MONTH; every mode-dependent branch also treats 0 as day
     * mode.
     */
    private int currentMode = 0;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String mStartDate, mEndDate;

    private PopupWindow typeWindow;
    private AlertDialog alertDialog = null;

    /**
     * Row index chosen by the last bubble tap; it is not reset between taps and starts at -1.
     */
    private int moveToTopItemIndex = -1;

    private CostPieReportResponse costPieReportResponse;
    /**
     * Year, zero-based month as in Calendar.MONTH, and day of month; filled by readIntent and
     * overwritten by onDataChange.
     */
    private int[] ymd;

    private RelativeLayout topLay;
    
    
    private AirBubbleView airBubbleView;
    private ArrayList<AirBall> mAirBalls = new ArrayList<AirBall>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the parent's setup runs, so ymd and currentMode already hold
		// values when onStart and the listeners index them.
		readIntent(getIntent());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_home_activity);
	}

	@Override
	protected void init() {
		super.init();
		navigationBar.setBackground(R.color.black);
		navigationBar.titleText.setTextColor(getResources().getColor(R.color.white));
		setTextViewIcon(navigationBar.titleText, -1, -1, R.drawable.consume_home_title_next, -1);
		navigationBar.displayRightButton();
		navigationBar.rightBtn.setBackgroundResource(R.drawable.add_consume_icon);
	}

	@Override
	protected void initData() {
	}

	/**
	 * 初始化界面组件
	 */
	@Override
	protected void initComp() {
		dateSwitchView = (DateSwitchView) findViewById(R.id.consume_home_date_switch_view);
		topLay = (RelativeLayout)findViewById(R.id.top_lay);
		headerViewChart = new LinearLayout(this);
        // The chart header spans the full width and 30 percent of the screen height, for example
        // 576 px on a 1920 px tall screen.
        headerViewChart.setLayoutParams(new AbsListView.LayoutParams((int)SCREEN_WIDTH, (int)(SCREEN_HEIGHT*0.3)));
		topLay.addView(headerViewChart);
		
		headerViewTotal = findViewById(R.id.consume_home_list_header_total);
		headerViewTotalTxt = (TextView) findViewById(R.id.consume_total);
		mListView = (ListView) findViewById(R.id.consume_list);

		// The adapter gets the starting mode here; later modes are passed on each update call.
		consumeHomeListAdapter = new ConsumeHomeListAdapter(this,currentMode);
		mListView.setAdapter(consumeHomeListAdapter);
		mListView.setVisibility(View.GONE);
		
		noDataLay = (LinearLayout)findViewById(R.id.no_data_lay);
		noDataLay.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		// 设置类型
		navigationBar.titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTypeChoose();
			}
		});

		// Outside day mode a row opens the category detail for the selected range; in day mode it
		// opens the item for editing, passing 1 and the item's id, where the add button passes 0
		// and null.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CostModel.isDefaultDisplayNumkeyboard = false;
				if (currentMode != 0 && position >= 0) {
					pushActivity(ConsumeActivity.requestIntent(ConsumeHomeActivity.this, currentMode, ymd[0],
							ymd[1], ymd[2], getType(costList.get(position))));
				}
				else if (currentMode == 0 && position >= 0) {
					startActivityForResult(NewCostActivity.requestIntentWithTime(ConsumeHomeActivity.this,
							1,costDayList.get(position).id,null,0),REQUESTCODE_TO_NEWCOSTACTIVITY);
				}
			}
		});

		// Only day-mode rows get the edit/delete dialog. Returning true consumes the long press in
		// every mode, so no ordinary click follows it.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				CostModel.isDefaultDisplayNumkeyboard = false;
				if (currentMode == 0 && position >= 0) {
					final ListView list = new ListView(ConsumeHomeActivity.this);
					list.setAdapter(new ListAdapter(ConsumeHomeActivity.this));

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
							// Index 0 and 1 of the dialog list map to the two entries of
							// ListAdapter.DATA in the same order.
							if (position >= 0) {
								switch (_position) {
								case 0:
									/*
									 * 点击修改
									 */
									startActivityForResult(NewCostActivity.requestIntentWithTime(ConsumeHomeActivity.this,
											1,costDayList.get(position).id,null,0),REQUESTCODE_TO_NEWCOSTACTIVITY);
									break;
								case 1:
									/*
									 * 点击删除
									 */
									Log.i(TAG, "position=" + position);
									delConsumeDataFromNet(costDayList.get(position).id);
									break;
								default:
									break;
								}
							}
							// The dialog closes after any choice, including one outside the two
							// known rows.
							dismissDialog();
						}

					});
					alertDialog = new AlertDialog.Builder(ConsumeHomeActivity.this).setTitle("功能选项")
							.setView(list).create();
					alertDialog.show();
				}
				return true;
			}

		});


		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Only day mode hands over the stored calendar, so a new item starts on the shown
				// day; other modes pass null.
				if (currentMode == 0) {
					startActivityForResult(NewCostActivity.requestIntentWithTime(ConsumeHomeActivity.this,
							0, null, mIncomgCalendar,0),REQUESTCODE_TO_NEWCOSTACTIVITY);
				}
				else{
					startActivityForResult(NewCostActivity.requestIntentWithTime(ConsumeHomeActivity.this,
							0, null, null,0),REQUESTCODE_TO_NEWCOSTACTIVITY);
				}
				
			};
		});
		
		dateSwitchView.setListener(this);
	}
	
	/**
	 * Clearing the field lets a later long press build a fresh dialog and keeps dismiss from
	 * running twice.
	 */
	private void dismissDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "requestCode=" + requestCode + ";resultCode=" + resultCode);
		// The switch is on resultCode, so a cancelled NewCostActivity leaves the date and mode
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if(requestCode == REQUESTCODE_TO_NEWCOSTACTIVITY){
				// On a successful return from NewCostActivity, ymd and the mode are reloaded from
				// the returned intent, and the returned day is shown.
				readIntent(data); 
				navigationBar.titleText.setText(ChooseDateTypeAdapter.getDateType(currentMode));
				dateSwitchView.setDate(ymd[0], ymd[1], ymd[2], currentMode, null);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adapter for the two-row action dialog; rows are plain TextViews styled white on black.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context mContext;
		public final String[] DATA = new String[] { "修改", "删除" };

		public ListAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return DATA.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 *  设置AlertDialog内容
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			TextView textView;
			// A recycled row is reused, and all styling is applied again so it matches a new one.
			if (contentView == null) {
				textView = new TextView(mContext);
			}
			else {
				textView = (TextView) contentView;
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
			textView.setText(DATA[position]);
			textView.setPadding(80,10,10,10);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setBackgroundColor(getResources().getColor(R.color.black));
			textView.setGravity(Gravity.LEFT);
			return textView;
		}
	}

	/**
	 * Maps a pie entry to the Type whose value equals its big_type_code. The loop does not stop
	 * early, so the last match wins, and null comes back when none matches.
	 */
	private Type getType(CostPieReportResponse.List list) {
		Type[] _types = Type.values();
		Type type = null;
		for (Type _type : _types) {
			if (_type.value.equals(list.big_type_code)) {
				type = _type;
			}
		}
		return type;
	}

	/**
	 * Builds the mode popup once and keeps it; later calls only toggle it open or closed.
	 */
	private void showTypeChoose() {
		if (typeWindow == null) {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(1);
			gridView.setSelector(getResources().getDrawable(R.drawable.choose_type_item_background));
			gridView.setGravity(Gravity.CENTER);
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					typeWindow.dismiss();
					// A position outside 0 to 2 leaves type at -1, which differs from every mode
					// and is then stored as currentMode.
					int type = -1;
					switch (position) {
					case 0:
						type = MODE_DAY;
						break;
					case 1:
						type = MODE_WEEK;
						break;
					case 2:
						type = MODE_MONTH;
						break;
					default:
						break;
					}
					// Choosing the mode already shown does nothing; a new mode is applied to the
					// date switch view with the current ymd, and data is fetched only through
					// onDataChange.
					if (currentMode != type) {
						currentMode = type;
						if(dateSwitchView != null){
							dateSwitchView.setDate(ymd[0], ymd[1], ymd[2], currentMode, null);
						};
						navigationBar.titleText.setText(ChooseDateTypeAdapter.getDateType(currentMode));
					}
				}
			});

			chooseDateTypeAdapter = new ChooseDateTypeAdapter(this,currentMode); 
			gridView.setAdapter(chooseDateTypeAdapter);
			// The popup is half the screen wide and focusable, so a touch outside closes it.
			typeWindow = new PopupWindow(gridView, (int) SCREEN_WIDTH / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			typeWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.type_view_background));
			typeWindow.setOutsideTouchable(true);
			typeWindow.setFocusable(true);
		}

		int[] location = new int[2];// [0] X轴坐标，[1]Y轴坐标
		navigationBar.layout_4.getLocationOnScreen(location);
		// A second tap on the title while the popup is open closes it instead of opening it again.
		if (typeWindow.isShowing()) {
			typeWindow.dismiss();
		}
		else {
			// The adapter is told the current mode before showing, since the mode can change
			// through onDataChange or a returned result while the popup is hidden.
			chooseDateTypeAdapter.setCurrentMode(currentMode);
			// The popup sits 10 px below the bottom of navigationBar.layout_4, measured in screen
			// coordinates.
			typeWindow.showAtLocation(navigationBar.titleText, Gravity.TOP, 0, location[1]
					+ navigationBar.layout_4.getMeasuredHeight() +10);
		}
	}

	@Override
	protected void onStart() {
		// Runs on every return to the foreground, so the title and date are pushed to the date
		// switch view again, for example after coming back from ConsumeActivity.
		navigationBar.titleText.setText(ChooseDateTypeAdapter.getDateType(currentMode));
		dateSwitchView.setDate(ymd[0], ymd[1], ymd[2], currentMode, null);

		super.onStart();
	}

	/**
	 * Builds the launch intent; mouth must be zero-based like Calendar.MONTH, since readIntent
	 * stores it as is.
	 */
	public static Intent requestIntent(Context context, int mode, int year, int mouth, int day) {
		Intent intent = new Intent();
		intent.setClass(context, ConsumeHomeActivity.class);
		intent.putExtra(KEY_MODE, mode);
		intent.putExtra(KEY_DATE_YEAR, year);
		intent.putExtra(KEY_DATE_MOUTH, mouth);
		intent.putExtra(KEY_DATE_DAY, day);
		return intent;
	}

	private void readIntent(Intent intent) {
		Calendar tempCalendar = Calendar.getInstance();
		// The week start is set on the calendar, but only its year, month, day and a clone are
		// used below.
		tempCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
		if(ymd == null){
			ymd = new int[3];
		}
		// Each missing extra falls back to the current date, so an intent without extras opens
		// today in day mode.
		ymd[0] = intent.getIntExtra(KEY_DATE_YEAR, tempCalendar.get(Calendar.YEAR));
		ymd[1] = intent.getIntExtra(KEY_DATE_MOUTH, tempCalendar.get(Calendar.MONTH));
		ymd[2] = intent.getIntExtra(KEY_DATE_DAY, tempCalendar.get(Calendar.DAY_OF_MONTH));
		// The clone is taken from the current time, not from the date read out of the intent.
		mIncomgCalendar = (Calendar) tempCalendar.clone();
		currentMode = intent.getIntExtra(KEY_MODE, 0);
	}

	/**
	 * Reads mStartDate and mEndDate, so it must run after onDataChange has stored them.
	 */
	private void getConsumeDataFromNet() {
		CostPieReportRequest request = new CostPieReportRequest();
		UserModule userModule = UserModule.getInstance();
		request.token = userModule.loginResponse.token;
		request.start_date = mStartDate;
		request.end_date = mEndDate;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				// The progress bar is hidden before the null check, so a failed request still
				// clears it and leaves the views as they were.
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				costPieReportResponse = (CostPieReportResponse) response; 
				costList = costPieReportResponse.apipateo.body.list;
				updateDataForViews(WHERE_PIE);
			}
		}, request, new CostPieReportService());
	}
	
	/**
	 * The day is taken from ymd through getFormatDate, so ymd must be updated before this call.
	 */
	private void getDayConsumeDataFromNet(){
		CostDaylistRequest request = new CostDaylistRequest();
		UserModule userModule = UserModule.getInstance();
		request.token = userModule.loginResponse.token;
		request.day = getFormatDate();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				costDaylistResponse = (CostDaylistResponse) response; 
				costDayList = costDaylistResponse.apipateo.body.list;
				updateDataForViews(WHERE_DAY);
			}
		}, request, new CostDaylistService());
	}
	
	/**
	 * Deletes one day item by id; a reply whose head code is not 10000 changes nothing on screen.
	 */
	private void delConsumeDataFromNet(String params){
		CostDelRequest request = new CostDelRequest();
		UserModule userModule = UserModule.getInstance();
		request.token = userModule.loginResponse.token;
		request.id = params;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				CostDelResponse costDelResponse = (CostDelResponse) response; 
				if("10000".equals(costDelResponse.apipateo.head.code)){
					//删除了当天的某一项消费，当前就是刷新当天
					if(dateSwitchView != null){
						// Setting the same date again refreshes the shown day.
						dateSwitchView.setDate(ymd[0], ymd[1], ymd[2], currentMode, null);
					};
				}
			}
		}, request, new CostDelService());
	}

	/**
	 * Tells updateDataForViews which reply arrived: the day item list or the pie report.
	 */
	public static final int WHERE_DAY = 1;
	public static final int WHERE_PIE = 2;
	/**
	 * Called after each reply is stored. With two requests in day mode it runs once per reply,
	 * each time with whatever both lists hold at that moment.
	 */
	protected void updateDataForViews(int where) {
		// Visibility depends on costList in every mode, so a day with an empty pie report shows
		// the empty layout even if costDayList has items.
		if(costList == null || costList.size() <= 0){
			noDataLay.setVisibility(View.VISIBLE);
			topLay.setVisibility(View.GONE);
			if(headerViewTotal != null){
				headerViewTotal.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.GONE);
			return;
		}
		else{
			mListView.setVisibility(View.VISIBLE);
			if(headerViewTotal != null){
				headerViewTotal.setVisibility(View.VISIBLE);
			}
			topLay.setVisibility(View.VISIBLE);
			noDataLay.setVisibility(View.GONE);
		}
		
		// The bubbles are built from costList, so they are rebuilt whenever the pie reply arrives,
		// in every mode and whichever reply comes first.
		if(where == WHERE_PIE){//更新饼状气泡数据
			updateAirBallView();
		}
		
		// List and total are refreshed for both replies, from the fields that match the current
		// mode.
		updateListView();
		updateTotalView();
	}

	private void updateTotalView() {
		// Day mode takes the total from the day list reply; other modes from the pie report. A
		// missing reply leaves the text as it was.
		if(currentMode == MODE_DAY){
			if(headerViewTotalTxt != null && costDaylistResponse != null){
				String totalStr = costDaylistResponse.apipateo.body.total;
				// The ¥ sign and text are passed with 60 percent of the view's text size, for
				// example 24 px when the text size is 40 px.
				headerViewTotalTxt.setText(TextUtil.getTextViewString(totalStr,
						(int)(headerViewTotalTxt.getTextSize()*0.6), Color.WHITE, "¥"));
			}
		}
		else if(headerViewTotalTxt != null && costPieReportResponse != null){
			String totalStr = costPieReportResponse.apipateo.body.total;
			headerViewTotalTxt.setText(TextUtil.getTextViewString(totalStr,
					(int)(headerViewTotalTxt.getTextSize()*0.6), Color.WHITE, "¥"));
		}
	}

	private void updateListView() {
		try {
			if (consumeHomeListAdapter == null){
				consumeHomeListAdapter = new ConsumeHomeListAdapter(ConsumeHomeActivity.this,currentMode);
			}
			// Day mode lists the single items; week and month list the category entries.
			if (currentMode == 0) {
				consumeHomeListAdapter.updateDayList(costDayList, currentMode);
			}
			else {
				consumeHomeListAdapter.updateCostList(costList, currentMode);
			}
			// Scrolls back to the first row after each refresh.
			mListView.setSelection(0);
		} 
		catch (Exception e) {
			// Any exception thrown by the adapter update is printed and the screen keeps its
			// previous state.
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the bubble list from costList and puts a new AirBubbleView into the chart header,
	 * replacing any previous child.
	 */
	private void updateAirBallView(){
		clearAirBallData();
		for(int i=0;i<costList.size();i++){
			// Drops the last character of the percent text, so "25%" becomes "25"; each value must
			// be at least one character long.
			String percent = costList.get(i).big_type_percent.substring(0, costList.get(i).big_type_percent.length()-1);
			int iconResId = ConsumeHomeListAdapter.getIconType(costList.get(i).big_type_code);
			int iconColorResId = ConsumeHomeListAdapter.getColorType(ConsumeHomeActivity.this, costList.get(i).big_type_code);
			// The icon resource must be a BitmapDrawable for this cast; the bubble keeps the type
			// code so a tap can find its row.
			AirBall airBall = new AirBall(percent,((BitmapDrawable)getResources().getDrawable(iconResId)).getBitmap(),iconColorResId,costList.get(i).big_type_code);
			mAirBalls.add(airBall);
		}
		
		// The old bubble view is destroyed only while its animation is running; otherwise it is
		// just replaced.
		clearAirBallView();
		
		Log.i(TAG, "mAirBalls.size="+mAirBalls.size());
		airBubbleView = new AirBubbleView(ConsumeHomeActivity.this, mAirBalls);
		if(headerViewChart != null){
			((LinearLayout)headerViewChart).removeAllViews();
			((LinearLayout)headerViewChart).addView(airBubbleView);
		}
		airBubbleView.setOnBallClickListner(this);
	}
	
	/**
	 * Each icon reference is cleared before the list is emptied, then a garbage collection is
	 * requested.
	 */
	private void clearAirBallData() {
		if (mAirBalls != null && mAirBalls.size() > 0) {
			for (int i = 0; i < mAirBalls.size(); i++) {
				if (mAirBalls.get(i).getIcon() != null) {
					mAirBalls.get(i).setIcon(null);
				}
			}
			mAirBalls.clear();
			System.gc();
		}
	}
	
	
	/**
	 * Called by the date switch view for each chosen range. Fields are stored first because both
	 * fetches read them: the pie request uses start and end, the day request formats ymd.
	 */
	@Override
	public void onDataChange(String start, String end, Calendar calendar, int mode) {
		mStartDate = start;
		mEndDate = end;
		currentMode = mode;
		ymd[0] = calendar.get(Calendar.YEAR);
		ymd[1] = calendar.get(Calendar.MONTH);
		ymd[2] = calendar.get(Calendar.DAY_OF_MONTH);
		mIncomgCalendar = (Calendar) calendar.clone();
		getConsumeDataFromNet();
		// Week and month use only the pie report; day mode also loads the item list for the chosen
		// day.
		if(currentMode == MODE_DAY) getDayConsumeDataFromNet();
	}

	/**
	 * Scrolls the list to the first row whose type code matches the tapped bubble, searching
	 * costDayList in day mode and costList otherwise.
	 */
	@Override
	public void OnBallClick(AirBall ball) {
		if(currentMode == MODE_DAY && costDayList != null){
			// On no match the index from the previous tap is used, or -1 before any tap.
			for(int i=0;i<costDayList.size();i++){
				if(costDayList.get(i).big_type_code.equals(ball.getTypeCode())){
					moveToTopItemIndex = i;
					break;
				}
			}
			// Both branches select moveToTopItemIndex; the last-row case selects that same row.
			if(moveToTopItemIndex == costDayList.size() - 1){
				mListView.setSelection(costDayList.size()-1);
			}
			else{
				mListView.setSelection(moveToTopItemIndex);
			}
		}
		else if(currentMode != MODE_DAY && costList != null){
			for(int i=0;i<costList.size();i++){
				if(costList.get(i).big_type_code.equals(ball.getTypeCode())){
					moveToTopItemIndex = i;
					break;
				}
			}
			if(moveToTopItemIndex == costList.size() - 1){
				mListView.setSelection(costList.size()-1);
			}
			else{
				mListView.setSelection(moveToTopItemIndex);
			}
		}
		else{
			// Reached when the list for the current mode has not arrived yet; the tap is ignored.
			Lg.print("OnBallClick,error");
			return ;
		}
	}

	

	/**
	 * Formats ymd as yyyy-MM-dd; a zero-based month of 0 with day 5 gives "-01-05" after the year.
	 */
	private String getFormatDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, ymd[0]);
		calendar.set(Calendar.MONTH, ymd[1]);
		calendar.set(Calendar.DAY_OF_MONTH, ymd[2]);
		// The calendar starts from the current time, so only year, month and day come from ymd.
		return sdf.format(calendar.getTime());
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is closed first so it is not left attached to the closing activity.
		dismissDialog();
		clearAirBallView();
		clearAirBallData();
		if(headerViewChart != null){
			((LinearLayout)headerViewChart).removeAllViews();
			headerViewChart = null;
		}
		if(headerViewTotal != null){
			headerViewTotal = null;
		}
		if(dateSwitchView != null){
			dateSwitchView.removeAllViews();
			dateSwitchView = null;
		}

		if(mIncomgCalendar != null){
			mIncomgCalendar.clear();
			mIncomgCalendar = null;
		}
		if(costList != null){
			costList.clear();
			costList = null;
		}
		// References are dropped so the finished activity no longer holds lists, adapters or the
		// formatter.
		sdf = null;
		chooseDateTypeAdapter = null;
		consumeHomeListAdapter = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Only the animation is stopped here; the bubble view itself is kept and can be shown
		// again when the activity returns.
		stopAirBallView();
		super.onStop();
	}
	
	private void stopAirBallView() {
		if(airBubbleView != null && airBubbleView.isAnimationStart()){
			airBubbleView.cancelAnimation();
		}
	}
	
	/**
	 * Destroys the bubble view only if its animation has started; otherwise the field keeps the
	 * view.
	 */
	private void clearAirBallView(){
		if(airBubbleView != null && airBubbleView.isAnimationStart()){
			airBubbleView.destory();
			airBubbleView = null;
		}
	}
}
