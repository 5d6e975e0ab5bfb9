/*
 * Shows one cost record from a message and lets the user change the place where the cost happened.
 * requestDate fetches the detail, and on code 10000 updateView fills the views while the reply's
 * point and address seed mPoi. The button opens ChooseAddressActivity with mPoi. A confirmed pick
 * replaces mPoi, and updateCost then sends the new address and coordinates for the record's
 * cost_id. After a successful update requestDate runs again, so the screen shows what the server
 * now holds.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.Type;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.CostUpdateRequest;
import com.lanvevik.service.request.GetMessageDetailRequest;
import com.lanvevik.service.response.CostUpdateResponse;
import com.lanvevik.service.response.GetMessageDetailResponse;
import com.lanvevik.service.service.CostUpdateService;
import com.lanvevik.service.service.GetMessageDetailService;

public class ConsumeDetailFragment extends CoreMessageDetailFragment implements View.OnClickListener {
	TextView titleView;
	TextView messageText;
	TextView messageIconText;
	TextView messageRemarks;
	TextView messagePosition;
	Button btnDetailCustom;
	/**
	 * Starts as a new PoiInfoSerializable, is filled from the reply's point and address, and is
	 * then replaced by the address picker's result.
	 */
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
		GetMessageDetailRequest request = new GetMessageDetailRequest();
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
				mResponse = (GetMessageDetailResponse) data;
				if(!validationUser(mResponse.apipateo.head.code))return;
				if(mResponse.apipateo.head.code.equals("10000")){
					updateView(mResponse);
					// point is split on a comma as longitude, then latitude: 121.47,31.23 gives
					// longitude 121.47 and latitude 31.23.
					String[] cor = mResponse.apipateo.body.detail.point.split(",");
					// A point with no comma or a non-numeric part throws inside the try. The error
					// is printed and mPoi keeps its previous coordinates, but the address below is
					// still copied.
					try{
						mPoi.longitude = Double.parseDouble(cor[0]);
						mPoi.latitude = Double.parseDouble(cor[1]);
					}catch(Exception e){
						e.printStackTrace();
					}
					mPoi.address = mResponse.apipateo.body.detail.address;
				}
			}
		},request , new GetMessageDetailService(),CacheType.DEFAULT_NET);
	}
	
	GetMessageDetailResponse mResponse;
	private void updateView(GetMessageDetailResponse response) {
		titleView.setText(response.apipateo.body.detail.message);
		// Each Type whose value equals the reply's type sets the badge text and colour. When none
		// matches, the badge keeps its layout state.
		for(Type type : Type.values()){
			if(type.value.equals(response.apipateo.body.detail.type)){
				messageIconText.setText(type.name);
				GradientDrawable drawable = (GradientDrawable) messageIconText.getBackground();
				// A view without a background gets the badge drawable first, and the background is
				// read again after that.
				if(drawable == null){
					messageIconText.setBackgroundResource(R.drawable.consume_main_icon_background);
				}
				drawable = (GradientDrawable) messageIconText.getBackground();
				// Using half the measured height as the corner radius rounds the ends fully: a 40
				// px tall badge gets radius 20.
				drawable.setCornerRadius(messageIconText.getMeasuredHeight()/2);
				drawable.setColor(getResources().getColor(type.color));
			}
		}
		// Integer math after the cast: a text size of 31.5 becomes 31, then 31 * 2 / 3 = 20. The ¥
		// sign is passed as the last argument.
		messageText.setText(TextUtil.getTextViewString(response.apipateo.body.detail.value, (int)messageText.getTextSize() * 2/3, -1, "¥"));
		messageRemarks.setText(response.apipateo.body.detail.explain);
		messagePosition.setText(response.apipateo.body.detail.address);
	}
	
	@Override
	protected int create() {
		return R.layout.fragment_consume_fragment;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_detail_custom){
			
			Intent data = ChooseAddressActivity.requestIntent(activity,  "费用发生地址",mPoi);
			startActivityForResult(data,ChooseAddressActivity.REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the address picker triggers an update. Cancelling leaves
		// mPoi and the record unchanged.
		if(resultCode == Activity.RESULT_OK && requestCode == ChooseAddressActivity.REQUEST_CODE){
			mPoi = (PoiInfoSerializable) data.getSerializableExtra("key_result");
			updateCost();
		}
	}
	
	private void updateCost() {
		// Nothing is sent when no detail reply exists yet, when the record has no cost_id, or when
		// the picker returned no PoiInfoSerializable.
		if( mResponse==null || isEmpty(mResponse.apipateo.body.detail.cost_id) || mPoi == null)return;
		CostUpdateRequest request = new CostUpdateRequest();
		request.id = mResponse.apipateo.body.detail.cost_id;
		request.token = UserModule.getInstance().loginResponse.token;
		request.address = mPoi.address;
		request.lat =""+ mPoi.latitude;
		request.lng = ""+mPoi.longitude;
		
		// Every field other than id, token, address and coordinates is set to null, so only the
		// location carries new values in this request.
		request.big_type_code = null;
		request.cost_time = null;
		request.money = null;
		request.remark=null;
		request.small_type_name = null;
		request.value1 = null;
		request.value2=null;
		
		displayProgressBar();
		async(new IBasicAsyncTask() {
			

			@Override
			public void callback(Object data) {

				hiddenProgressBar();

				// A null reply only hides the progress bar, with no toast, unlike the detail
				// fetch.
				if(data == null){
					return;
				}
				final CostUpdateResponse response = (CostUpdateResponse) data;
				if(!validationUser(response.apipateo.head.code))return;
				if("10000".equals(response.apipateo.head.code)){
					toast("操作完成");
					requestDate(((MessageDetailActivity)activity).messageitem.msg_id);
					
				}else{
					toast(response.apipateo.head.msg);
				}
			}
		},request , new CostUpdateService());
	}
}
