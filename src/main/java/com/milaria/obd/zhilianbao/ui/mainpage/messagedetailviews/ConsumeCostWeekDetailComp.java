/*
 * Shows a weekly cost report message. The constructor requests the report. A validated reply with
 * head code "10000" reaches updateView, which fills the title, amount and cost item and parses the
 * report's dates into the static YEAR, MOUTH and DATE_DAY. The button opens ConsumeHomeActivity at
 * that date, so it uses whatever date the latest reply from any instance wrote.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.ConsumeHomeActivity;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.GetMessageDetailCostWeeklyRequest;
import com.lanvevik.service.response.GetMessageDetailCostWeeklyResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailCostWeeklyService;

/**
 * 消耗周月报界面 各项的内容
 */
public class ConsumeCostWeekDetailComp extends BasicComponent implements View.OnClickListener {

	public static final String KEY_MODE = "key_mode";

	TextView titleView;
	TextView messageText;
	TextView messageIconText;
	TextView messageRemarks;
	TextView messagePosition;
	Button btnDetailCustom;

	MessageItemDetailRootComp detailRootComp;

	// 传过来的message类型的item
	GetMessageListResponse.List messageitem;
	/**
	 * These are static, so every instance shares them. They hold 2014, 12 and 20 until a reply
	 * overwrites them, and onClick reads whatever they hold at that moment.
	 */
	public static int YEAR = 2014, MOUTH = 12, DATE_DAY = 20;

	public ConsumeCostWeekDetailComp(BasicActivity activity,
			ViewGroup parent, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, parent);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		// The request starts during construction. The views from initComp must already be bound
		// when the callback runs.
		this.requestDate(messageitem.msg_id);

	}

	@Override
	public int onCreate() {
		return R.layout.fragment_consume_castweek_fragment;
	}

	@Override
	public void initComp() {
		titleView = (TextView) findViewById(R.id.msg_txt1);
		messageText = (TextView) findViewById(R.id.message_text);
		messageIconText = (TextView) findViewById(R.id.msg_icon_text);
		messageRemarks = (TextView) findViewById(R.id.msg_remarks);
		messagePosition = (TextView) findViewById(R.id.msg_position);
		btnDetailCustom = (Button) findViewById(R.id.btn_detail_custom);
		// The click listener is attached here, and initListener is left empty.
		btnDetailCustom.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	GetMessageDetailCostWeeklyResponse mResponse;

	PoiInfoSerializable mPoi = new PoiInfoSerializable();

	private void requestDate(String msg_id) {
		GetMessageDetailCostWeeklyRequest request = new GetMessageDetailCostWeeklyRequest();
		request.msg_id = messageitem.msg_id;
		request.msg_type = messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;

		detailRootComp.displayProgressBar();
		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object o) {
				detailRootComp.hiddenProgressBar();
				if (o == null) {
					activity.toast("网络不行啊");
				} else {
					// The reply is stored in mResponse before validation, so a rejected reply
					// still replaces the previous one.
					mResponse = (GetMessageDetailCostWeeklyResponse) o;
					// service返回数据,如果是用户验证有问题.在此不做处理
					if (!((LanvevikActivity) activity).validationUser(mResponse.apipateo.head.code)) {
						return;
					}
					if (mResponse.apipateo.head.code.equals("10000")) {
						updateView(mResponse);
					}
				}
			}
		}, request, new GetMessageDetailCostWeeklyService(), CacheType.DEFAULT_NET);
	}

	private void updateView(GetMessageDetailCostWeeklyResponse o) {
		titleView.setText(o.apipateo.body.detail.message);
		String text = o.apipateo.body.detail.value;
		// The first character of the value is dropped, so "x80" becomes "80". The length guard
		// keeps an empty string empty instead of letting substring throw.
		if (text.length() > 0) {
			text = text.substring(1);
		}
		// The size argument truncates before the integer math. A 37.5px text size gives 37, then
		// 37 * 2 / 3 = 24.
		messageText.setText(TextUtil.getTextViewString(
				text, (int) messageText.getTextSize() * 2 / 3, -1,
				"¥"));
		messagePosition.setText(o.apipateo.body.detail.cost_item);
		// end_date is read as month then day after removing dots, for example "12.20" becomes
		// "1220", month 12 and day 20; the year comes from the first four characters of
		// start_date, plus one when the week ends in the next year.
		String s = o.apipateo.body.detail.end_date.replace(".", "");
		MOUTH = Integer.parseInt(s.substring(0, 2));
		DATE_DAY = Integer.parseInt(s.substring(2, 4));
		YEAR = Integer.parseInt(o.apipateo.body.detail.start_date.substring(0,
				4));
		// Non-digits are stripped, so characters 4 to 6 hold the start month. For example,
		// "2014.12.29" becomes "20141229", giving month 12. With an end month of 1, 12 > 1 holds
		// and YEAR becomes 2015.
		String start = o.apipateo.body.detail.start_date.replaceAll("\\D", "");
		if (Integer.parseInt(start.substring(4, 6)) > MOUTH) {
			YEAR++;
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_detail_custom) {
			// The month is passed minus one, so a parsed 12 is sent as 11. It goes with a leading
			// argument of 1, YEAR and DATE_DAY.
			activity.pushActivity(ConsumeHomeActivity.requestIntent(activity, 1,
					YEAR, MOUTH - 1, DATE_DAY));
		}
	
	}

}
