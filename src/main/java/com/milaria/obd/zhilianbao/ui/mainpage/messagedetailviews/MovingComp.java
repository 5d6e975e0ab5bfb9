/*
 * Detail view for a Moving message. On construction it asks the server for the trip's details,
 * fills eight text views with the returned figures and addresses, and keeps the ids needed to open
 * the trip's track on a map. The request starts in the constructor, and its callback writes to the
 * views found in initComp. The button opens the map screen only after a successful response has
 * carried both an OBD id and a track id.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForMapActivity2;
import com.lanvevik.service.request.GetMessageDetailMovingRequest;
import com.lanvevik.service.response.GetMessageDetailMovingResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailMovingService;

public class MovingComp extends BasicComponent implements View.OnClickListener{
		
		GetMessageListResponse.List messageitem; 
		
		TextView txtItem1;
		TextView txtItem2;
		TextView txtItem3;
		TextView txtItem4;
		TextView txtItem5;
		TextView txtItem6;
		TextView txtItem7;
		TextView txtItem8;
		/**
		 * Stays null until a response with code 10000 and non-empty obd_id and track_id arrives;
		 * onClick reads null as "no track to open".
		 */
		Bundle iBundle =null;
		Button btn;
		MessageItemDetailRootComp detailRootComp;
		
		public MovingComp(BasicActivity activity, ViewGroup rootView, GetMessageListResponse.List value, MessageItemDetailRootComp detailRootComp) {
			super(activity, rootView);
			// Both fields must be set before getInfoByHttp, which reads them right away.
			this.detailRootComp = detailRootComp;
			this.messageitem = value;
			getInfoByHttp();
		}
		
		private void getInfoByHttp(){
			// The callback hides this bar on every path, including a null result.
			detailRootComp.displayProgressBar();
			GetMessageDetailMovingRequest getotdetailRequest = new GetMessageDetailMovingRequest();
			getotdetailRequest.msg_id = messageitem.msg_id;
			getotdetailRequest.msg_type = messageitem.msg_type;
			// Needs a logged-in user: loginResponse must be set on UserModule, or this line
			// throws.
			getotdetailRequest.token = UserModule.getInstance().loginResponse.token;
			activity.async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					detailRootComp.hiddenProgressBar();
					if (null == result) {
						activity.toast("网络不行啊");
						return;
					}
					GetMessageDetailMovingResponse movingresponse = (GetMessageDetailMovingResponse) result;
					// validationUser decides from the response code whether to go on; when it
					// returns false, nothing else is done here.
					if(!((LanvevikActivity) activity).validationUser(movingresponse.apipateo.head.code)) {
						return;
					}
					if (movingresponse.apipateo.head.code.equals("10000")) {
						txtItem1.setText(movingresponse.apipateo.body.detail.mileage);
						txtItem2.setText(movingresponse.apipateo.body.detail.avgspeed);
						txtItem3.setText(movingresponse.apipateo.body.detail.locus_alltime);
						txtItem4.setText(movingresponse.apipateo.body.detail.maxspeed);
						txtItem5.setText(movingresponse.apipateo.body.detail.speed_up);
						txtItem6.setText(movingresponse.apipateo.body.detail.speed_down);
						txtItem7.setText(movingresponse.apipateo.body.detail.start_address);
						txtItem8.setText(movingresponse.apipateo.body.detail.end_address);
						if(!TextUtils.isEmpty(movingresponse.apipateo.body.detail.obd_id) && !TextUtils.isEmpty(movingresponse.apipateo.body.detail.track_id)){
							iBundle = new Bundle();
							iBundle.putString("obd_id", movingresponse.apipateo.body.detail.obd_id);
							iBundle.putString("track_id", movingresponse.apipateo.body.detail.track_id);
							// Keeps the first ten characters of the message time; time must have
							// at least ten characters, or substring throws.
							iBundle.putString("track_date", messageitem.time.substring(0,10));
						}
					}
				}
			}, getotdetailRequest, new GetMessageDetailMovingService(), CacheType.DEFAULT_NET);
		}

		@Override
		public int onCreate() {
			return R.layout.fragment_moving_fragment;
		}

		@Override
		public void initComp() {
			Lg.print("在路上详细页");
			txtItem1 = (TextView) findViewById(R.id.mile2);
			txtItem2 = (TextView) findViewById(R.id.speed2);
			txtItem3 = (TextView) findViewById(R.id.time2);
			txtItem4 = (TextView) findViewById(R.id.speedMax2);
			txtItem5 = (TextView) findViewById(R.id.gospeed2);
			txtItem6 = (TextView) findViewById(R.id.downspeed2);
			txtItem7 = (TextView) findViewById(R.id.msg_txt6);
			txtItem8 = (TextView) findViewById(R.id.msg_txt7);
			
			btn=(Button) findViewById(R.id.btn_detail_custom);
		}

		@Override
		public void initListener() {
			btn.setOnClickListener(this);
		}

		@Override
		public void initData() {
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_detail_custom:
				// A click does nothing while the request is pending, after it failed, or when no
				// track ids came back.
				if(iBundle != null){
					Intent iIntent =new Intent (activity,TravelingTrackDetailsForMapActivity2.class);
					// The target screen receives the whole bundle as one extra under the key
					// "intent".
					iIntent.putExtra("intent", iBundle);
					activity.pushActivity(iIntent);
				}
				break;

			default:
				break;
			}
			
		}
	}
