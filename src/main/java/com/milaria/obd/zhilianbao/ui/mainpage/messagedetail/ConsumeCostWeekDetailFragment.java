/*
 * Shows a weekly cost summary message and lets the user jump to the cost calendar at the week's
 * end date. initComp looks up the views, wires the button and starts requestDate. The async
 * callback stores the reply in mResponse and, on code 10000, updateView fills the title and amount
 * and parses the dates into YEAR, MOUTH and DATE_DAY. Those three are static, so every instance
 * shares them and they keep the last parsed week.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.ConsumeHomeActivity;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.GetMessageDetailCostWeeklyRequest;
import com.lanvevik.service.response.GetMessageDetailCostWeeklyResponse;
import com.lanvevik.service.service.GetMessageDetailCostWeeklyService;

public class ConsumeCostWeekDetailFragment extends CoreMessageDetailFragment implements View.OnClickListener {
	public static final String KEY_MODE = "key_mode";
//点击以后保存在日历上的值
	public static int YEAR = 2014;
	public static int MOUTH = 12;
	public static int DATE_DAY = 20;
	
	TextView titleView;
	TextView messageText;
	TextView messageIconText;
	TextView messageRemarks;
	TextView messagePosition;
	Button btnDetailCustom;
	PoiInfoSerializable mPoi = new PoiInfoSerializable();
	@Override
	protected void initComp() {
		super.initComp();
		titleView = (TextView) findViewById(R.id.msg_txt1);
		messageText = (TextView) findViewById(R.id.message_text);
		messageIconText = (TextView) findViewById(R.id.msg_icon_text);
		messageRemarks = (TextView) findViewById(R.id.msg_remarks);
		messagePosition = (TextView) findViewById(R.id.msg_position);
		btnDetailCustom = (Button) findViewById(R.id.btn_detail_custom);
		btnDetailCustom.setOnClickListener(this);
		
		requestDate(((MessageDetailActivity)activity).messageitem.msg_id);
	}

	private void requestDate(String id) {
		GetMessageDetailCostWeeklyRequest request = new GetMessageDetailCostWeeklyRequest();
		// Message id and type are read from the hosting MessageDetailActivity, so the cast
		// requires that host.
		request.msg_id = ((MessageDetailActivity)activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity)activity).messageitem.msg_type;
		request.token =  UserModule.getInstance().loginResponse.token;
		
		displayProgressBar();
		async(new IBasicAsyncTask() {
			

			@Override
			public void callback(Object data) {
				hiddenProgressBar();

				if(data == null){
					toast("网络不行啊");
					return;
				}
				mResponse = (GetMessageDetailCostWeeklyResponse) data;
				if(!validationUser(mResponse.apipateo.head.code))return;
				if(mResponse.apipateo.head.code.equals("10000")){
					updateView(mResponse);
				}
			}
		},request , new GetMessageDetailCostWeeklyService(),CacheType.DEFAULT_NET);
	}
	
	GetMessageDetailCostWeeklyResponse mResponse;
	private void updateView(GetMessageDetailCostWeeklyResponse response) {
		titleView.setText(response.apipateo.body.detail.message);
		// The cast binds before the arithmetic: a text size of 31.5 becomes 31, then 31 * 2 / 3 =
		// 20 in integer math.
		messageText.setText(TextUtil.getTextViewString(
				response.apipateo.body.detail.value,
				(int) messageText.getTextSize() * 2 / 3, -1, ""));
		messagePosition.setText(response.apipateo.body.detail.cost_item);
		
		// Dots are dropped and the first four characters are read as month, then day: an end_date
		// of 01.03 gives 0103, so MOUTH = 1 and DATE_DAY = 3.
		String s = response.apipateo.body.detail.end_date.replace(".", "");
		MOUTH = Integer.parseInt(s.substring(0, 2));
		DATE_DAY = Integer.parseInt(s.substring(2, 4));
		// The year comes from the first four characters of start_date, plus one when the week ends in the next year.
		YEAR = Integer.parseInt(response.apipateo.body.detail.start_date.substring(0, 4));
		// Worked case: start_date 2014.12.29 keeps the digits 20141229. Its month, 12, is greater
		// than MOUTH 1, so YEAR becomes 2015.
		String start = response.apipateo.body.detail.start_date.replaceAll("\\D", "");
		if (Integer.parseInt(start.substring(4, 6)) > MOUTH) {
			YEAR++;
		}
	}

	
	@Override
	protected int create() {
		return R.layout.fragment_consume_castweek_fragment;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_detail_custom){
			// The month is passed minus one, so a MOUTH of 12 goes as 11.
			pushActivity(ConsumeHomeActivity.requestIntent(getActivity(), 1,
					YEAR, MOUTH - 1, DATE_DAY));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A matching result replaces mPoi with the serializable key_result extra. Other request
		// codes, or a result that is not OK, leave it as it was.
		if(resultCode == Activity.RESULT_OK && requestCode == 10086){
			mPoi = (PoiInfoSerializable) data.getSerializableExtra("key_result");
		}
	}
}
