/*
 * Shows the user's expense records for one category over a date range, either as a text list or as
 * a histogram list, with the range total above it. The date switch view reports each range through
 * onDataChange, the check box picks the list form and the title popup picks the category. Each of
 * these stores its choice in a field and calls requestDate. requestDate sends the request that
 * matches the list form along with the login token. Its callback hands the response to updateView,
 * which fills the total and then either attaches the matching adapter or shows the empty layout.
 * Deleting a record and coming back to the screen both request the data again.
 */
package com.milaria.obd.zhilianbao.cost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.adapter.ChooseTypeAdapter;
import com.milaria.obd.zhilianbao.cost.adapter.ConsumeExcelAdapter;
import com.milaria.obd.zhilianbao.cost.adapter.ConsumeTextAdapter;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.cost.widget.DateSwitchView;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.CostDelRequest;
import com.lanvevik.service.request.CostHistogramRequest;
import com.lanvevik.service.request.CostTypelistRequest;
import com.lanvevik.service.response.CostDelResponse;
import com.lanvevik.service.response.CostHistogramResponse;
import com.lanvevik.service.response.CostTypelistResponse;
import com.lanvevik.service.service.CostDelService;
import com.lanvevik.service.service.CostHistogramService;
import com.lanvevik.service.service.CostTypelistService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity is its own listener for the type popup grid, the check box and the date switch
 * view, and it is passed to both list adapters, which can read the mode and type through
 * ConsumeDetail.
 */
public class ConsumeActivity extends LanvevikActivity implements ConsumeDetail,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		DateSwitchView.DateSwitchListener {

	public static final String DATE_FORMAT_STRING = "yyyy-MM-dd";
	/**
	 * Intent extra keys read by readIntent; the month extra holds a Calendar month counted from
	 * zero, so March is passed as 2.
	 */
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_MODE = "key_mode";
	public static final String KEY_DATE_YEAR = "key_date_year";
	public static final String KEY_DATE_MOUTH = "key_date_mouth";
	public static final String KEY_DATE_DAY = "key_date_DAY";
	/**
	 * Date range modes for the date switch view; MODE_MONTH is used when the launching intent
	 * carries none.
	 */
	public static final int MODE_DAY = 0;
	public static final int MODE_WEEK = 1;
	public static final int MODE_MONTH = 2;
	/**
	 * Values of cuttentListType; requestDate compares it against the literals 0 and 1, so these
	 * must stay 0 and 1.
	 */
	public static final int TEXT = 0;
	public static final int EXCEL = 1;

	int intentYear, intentMouth, intentDay;

	private int currentMode;
	// 消费记录的列表 点状列表和柱状列表
	private int cuttentListType = TEXT;

	// 列表和适配器
	ListView listView;
	ConsumeTextAdapter textAdapter;
	ConsumeExcelAdapter excelAdapter;
	// checkbox 选择列表形态
	CheckBox chooseCheckBox;
	// 时间空间
	DateSwitchView dateSwitchView;
	// 消费总额
	TextView totalText;
	// 顶部显示的分类papwindow
	private Type mCurrentType = Type.BY;
	PopupWindow typeWindow;
	private ChooseTypeAdapter chooseTypeAdapter;
	// 时间条件
	private String mStartDate, mEndDate;
	// 当前日期
	SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);

	private LinearLayout noDataLay;

	/**
	 * Builds the launch intent; mouth is a zero-based Calendar month and type travels as a
	 * serializable enum, read back by readIntent.
	 */
	public static Intent requestIntent(Context context, int mode, int year,
			int mouth, int day, Type type) {
		Intent intent = new Intent();
		intent.setClass(context, ConsumeActivity.class);
		intent.putExtra(KEY_MODE, mode);
		intent.putExtra(KEY_DATE_YEAR, year);
		intent.putExtra(KEY_DATE_MOUTH, mouth);
		intent.putExtra(KEY_DATE_DAY, day);
		// 第一层分类
		intent.putExtra(KEY_TYPE, type);
		return intent;
	}

	private void readIntent(Intent intent) {
		// A missing type extra falls back to BY, so later code can read mCurrentType.value and
		// name without a null check.
		mCurrentType = (Type) intent.getSerializableExtra(KEY_TYPE);
		if (mCurrentType == null) {
			mCurrentType = Type.BY;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// Each missing date part defaults to today's part on its own, so an intent with only a
		// year gets today's month and day.
		intentYear = intent.getIntExtra(KEY_DATE_YEAR,
				calendar.get(Calendar.YEAR));
		intentMouth = intent.getIntExtra(KEY_DATE_MOUTH,
				calendar.get(Calendar.MONTH));
		intentDay = intent.getIntExtra(KEY_DATE_DAY,
				calendar.get(Calendar.DATE));
		calendar.set(Calendar.YEAR, intentYear);
		calendar.set(Calendar.MONTH, intentMouth);
		calendar.set(Calendar.DATE, intentDay);
		currentMode = intent.getIntExtra(KEY_MODE, MODE_MONTH);
	}

	@Override
	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Sets the title to the type's name with its icon on the left and a down arrow on the right;
	 * tapping the title toggles the type popup and the right button opens the new-cost screen.
	 * Called on create and on every type change.
	 */
	private void updateTitleView(Type type) {
		navigationBar.titleText.setText(type.name);
		navigationBar.displayRightButton();
		navigationBar.titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTypeChoose();
			}

		});

		navigationBar.titleText.setCompoundDrawablePadding(20);
		setTextViewIcon(navigationBar.titleText, type.drawable, 0,
				R.drawable.title_down_icon, 0);
		navigationBar.rightBtn.setBackgroundResource(R.drawable.add_consume_icon);
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sets the shared static flag in CostModel to true before opening the new-cost
				// screen; nothing in this class resets it.
				CostModel.isDefaultDisplayNumkeyboard = true;
				intent.setClass(ConsumeActivity.this, NewCostActivity.class);
				pushActivity(intent);
			}
		});
	}

	// 请求消费分析，加载数据
	private void requestDate() {
		// The request depends on the list form: 0 asks for the record list, 1 for the histogram
		// data. Each branch shows the progress bar, and its callback hides it before doing
		// anything else.
		if (cuttentListType == 0) {
			CostTypelistRequest request = new CostTypelistRequest(mStartDate,
					mEndDate, mCurrentType.value, UserModule.getInstance().loginResponse.token);
			displayProgressBar();
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object object) {
					hiddenProgressBar();
					// A null result reattaches the text adapter with no response and the text
					// divider; the total and the empty layout keep their previous state.
					if (object == null) {
						textAdapter.setResponse(null);
						listView.setDivider(getResources().getDrawable(
								R.drawable.consume_list_divider_drawable));
						listView.setDividerHeight(2);
						listView.setAdapter(textAdapter);
					} else {
						CostTypelistResponse response = (CostTypelistResponse) object;
						// If validationUser rejects the head code, the callback returns and the
						// view keeps its old data.
						if (!validationUser(response.apipateo.head.code)) {
							return;
						}
						updateView(response, null);
					}
				}
			}, request, new CostTypelistService());
		} else if (cuttentListType == 1) {
			CostHistogramRequest request = new CostHistogramRequest(
					UserModule.getInstance().loginResponse.token, mStartDate, mEndDate,
					mCurrentType.value);
			displayProgressBar();
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object object) {
					hiddenProgressBar();
					if (object == null) {
						excelAdapter.setResponse(null);
						listView.setDivider(null);
						listView.setDividerHeight(0);
						listView.setAdapter(excelAdapter);
					} else {
						CostHistogramResponse response = (CostHistogramResponse) object;
						if (!validationUser(response.apipateo.head.code)) {
							return;
						}
						updateView(null, response);
					}
				}
			}, request, new CostHistogramService());
		}
	}

	/**
	 * Only a response that matches the current list form is applied. If the user toggles the check
	 * box while a text request is in flight, cuttentListType is EXCEL when updateView(response,
	 * null) runs, so neither branch fires.
	 */
	private void updateView(CostTypelistResponse response,
			CostHistogramResponse chart) {
		if (cuttentListType == TEXT && response != null) {
			// A null or empty total shows as 0.00; TextUtil gets half the total view's text size,
			// white and the ¥ sign.
			Spannable text = response.apipateo.body.total != null
					&& !response.apipateo.body.total.equals("") ? TextUtil
					.getTextViewString(response.apipateo.body.total,
							(int) totalText.getTextSize() / 2, Color.WHITE,
							"¥") : TextUtil.getTextViewString("0.00",
					(int) totalText.getTextSize() / 2, Color.WHITE, "¥");
			totalText.setText(text);
			// A non-empty list shows the list view and hides the empty layout; the adapter and
			// divider are set again because the other form may have been attached before.
			if (response.apipateo.body.list != null
					&& response.apipateo.body.list.size() > 0) {
				// 设置数据
				listView.setVisibility(View.VISIBLE);
				noDataLay.setVisibility(View.GONE);
				listView.setDivider(getResources().getDrawable(
						R.drawable.consume_list_divider_drawable));
				listView.setDividerHeight(2);
				listView.setAdapter(textAdapter);
				textAdapter.setResponse(response);
			} else {
				// 如果没有数据，控件可以显示
				listView.setVisibility(View.GONE);
				noDataLay.setVisibility(View.VISIBLE);
			}
		} else if (cuttentListType == EXCEL && chart != null) {
			Spannable text = chart.apipateo.body.total != null
					&& !chart.apipateo.body.total.equals("") ? TextUtil
					.getTextViewString(chart.apipateo.body.total,
							(int) totalText.getTextSize() / 2, Color.WHITE,
							"¥") : TextUtil.getTextViewString("0.00",
					(int) totalText.getTextSize() / 2, Color.WHITE, "¥");
			totalText.setText(text);
			if (chart.apipateo.body.list != null
					&& chart.apipateo.body.list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLay.setVisibility(View.GONE);
				listView.setDivider(null);
				listView.setDividerHeight(0);
				listView.setAdapter(excelAdapter);
				excelAdapter.setResponse(chart);
			} else {
				listView.setVisibility(View.GONE);
				noDataLay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * mCurrentType must be set before requestDate, which reads it to build the request.
	 */
	private void chooseType(Type type) {
		updateTitleView(type);
		mCurrentType = type;
		requestDate();
	}

	/**
	 * The popup is built once and reused. A call while it is showing dismisses it; otherwise the
	 * adapter is told the current type and the popup opens below layout_4. With layout_4 at screen
	 * y 50 and 96 px tall, the popup is placed at 50 + 96 + 10 = 156.
	 */
	private void showTypeChoose() {
		if (typeWindow == null) {
			GridView view = (GridView) inflater.inflate(
					R.layout.choose_type_window, null);
			view.setOnItemClickListener(this);
			chooseTypeAdapter = new ChooseTypeAdapter(this, mCurrentType);
			view.setAdapter(chooseTypeAdapter);
			typeWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			typeWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.type_view_background));
			typeWindow.setOutsideTouchable(true);
			typeWindow.setFocusable(true);
		}
		int[] xy = new int[2];
		navigationBar.layout_4.getLocationOnScreen(xy);
		if (typeWindow.isShowing()) {
			typeWindow.dismiss();
		} else {
			chooseTypeAdapter.setCurrentMode(mCurrentType);
			typeWindow.showAtLocation(navigationBar.titleText, Gravity.TOP,
					0, xy[1] + navigationBar.layout_4.getMeasuredHeight() + 10);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntent runs before super.onCreate so the type, date and mode fields are set before
		// any base-class setup.
		readIntent(getIntent());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_activity);
		updateTitleView(mCurrentType);
	}

	@Override
	protected void initComp() {
		super.initComp();
		listView = (ListView) findViewById(R.id.list_view);
		totalText = (TextView) findViewById(R.id.total_text);
		textAdapter = new ConsumeTextAdapter(this, this);
		excelAdapter = new ConsumeExcelAdapter(this, this);
		listView.setAdapter(textAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows of view type 0 in the text form are read as records from their row
				// tag; other rows, and any row in the histogram form, ignore taps.
				if (cuttentListType == TEXT
						&& textAdapter.getItemViewType(position) == 0) {
					CostTypelistResponse.List0 item = (CostTypelistResponse.List0) view
							.getTag();
					pushActivity(NewCostActivity.requestIntent(
							ConsumeActivity.this, 1,
							item.id));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (cuttentListType == TEXT
						&& textAdapter.getItemViewType(position) == 0) {
					final CostTypelistResponse.List0 item = (CostTypelistResponse.List0) view
							.getTag();
					// Confirming deletes the record by its id; the other button only closes the
					// dialog.
					showDialog("删除", "删除本条消费记录",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteItem(item.id);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, true);
				}
				// Returns true in every case so the long press is consumed and no click follows
				// it.
				return true;
			}
		});
		chooseCheckBox = (CheckBox) findViewById(R.id.choose_excel);
		chooseCheckBox.setOnCheckedChangeListener(this);
		dateSwitchView = (DateSwitchView) findViewById(R.id.date_switch_view);
		dateSwitchView.setListener(this);
		dateSwitchView.setDate(intentYear, intentMouth, intentDay, currentMode,
				null);

		noDataLay = (LinearLayout) findViewById(R.id.no_data_lay);
		noDataLay.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only grid cells tagged with a Type change the category, and the popup closes on any tap.
		if (view.getTag() != null && view.getTag() instanceof Type) {
			chooseType((Type) view.getTag());
		}
		typeWindow.dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle sends a new request; nothing is cached per form.
		if (isChecked) {
			cuttentListType = EXCEL;
		} else {
			cuttentListType = TEXT;
		}
		requestDate();
	}

	@Override
	public Type getCurremtType() {
		return mCurrentType;
	}

	@Override
	public void onDataChange(String startDate, String endDate, Calendar date,
			int mode) {
		mStartDate = startDate;
		mEndDate = endDate;
		Lg.print("hl_debug", "startDate :" + mStartDate + "   endDate : "
				+ mEndDate);
		requestDate();
	}

	private void deleteItem(String id) {
		CostDelRequest request = new CostDelRequest(UserModule.getInstance().loginResponse.token, id);
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				hiddenProgressBar();
				if (object == null) {
					toast("删除失败");
					return;
				}
				CostDelResponse response = (CostDelResponse) object;
				if (!validationUser(response.apipateo.head.code)) {
					return;
				}
				// Only head code "10000" counts as success and triggers a reload; other codes show
				// the server's message, and a null result shows a failure toast.
				if ("10000".equals(response.apipateo.head.code)) {
					toast("删除成功");
					requestDate();
				} else {
					toast(response.apipateo.head.msg);
				}
			}
		}, request, new CostDelService());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the screen comes back to the front, for example after a cost was added or
		// edited from here.
		requestDate();
	}
}
