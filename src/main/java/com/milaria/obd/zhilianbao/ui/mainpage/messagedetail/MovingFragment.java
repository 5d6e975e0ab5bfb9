/*
 * Shows the detail page for a "Moving" message. While setting up its views, it requests the
 * message detail from the server. The request uses the host MessageDetailActivity's current item's
 * msg_id and msg_type plus the logged-in user's token. A successful reply fills eight text fields.
 * When the reply also carries an obd_id and a track_id, they are kept in a bundle with the item's
 * track date, and the detail button opens the map track page with that bundle. The host must be a
 * MessageDetailActivity, because the fragment casts its activity to read the item.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForMapActivity2;
import com.lanvevik.service.request.GetMessageDetailMovingRequest;
import com.lanvevik.service.response.GetMessageDetailMovingResponse;
import com.lanvevik.service.service.GetMessageDetailMovingService;

public class MovingFragment extends CoreMessageDetailFragment implements
		View.OnClickListener {

	TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5, txtItem6,
			txtItem7, txtItem8;
	Button btn;

	@Override
	protected int create() {
		return R.layout.fragment_moving_fragment;
	}

	@Override
	protected void initListener() {
		// btn is assigned only in initComp, so this must run after it.
		btn.setOnClickListener(this);
	}

	@Override
	protected void initComp() {

		Lg.print("在路上详细页");
		txtItem1 = (TextView) v.findViewById(R.id.mile2);
		txtItem2 = (TextView) v.findViewById(R.id.speed2);
		txtItem3 = (TextView) v.findViewById(R.id.time2);
		txtItem4 = (TextView) v.findViewById(R.id.speedMax2);
		txtItem5 = (TextView) v.findViewById(R.id.gospeed2);
		txtItem6 = (TextView) v.findViewById(R.id.downspeed2);
		txtItem7 = (TextView) v.findViewById(R.id.msg_txt6);
		txtItem8 = (TextView) v.findViewById(R.id.msg_txt7);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		// The callback hides the progress bar first on every outcome, including a null result.
		displayProgressBar();
		GetMessageDetailMovingRequest request = new GetMessageDetailMovingRequest();
		request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				// A null result is treated as a network failure; the fields stay empty and iBundle
				// stays null.
				if (obj == null) {
					toast("网络不行啊");
					return;
				}
				GetMessageDetailMovingResponse response = (GetMessageDetailMovingResponse) obj;
				// When validationUser returns false, the callback stops here before any field is
				// touched.
				if (validationUser(response.apipateo.head.code) == false) {
					return;
				}
				// Only code "10000" fills the page; other codes that pass validation leave it
				// blank with no message.
				if (response.apipateo.head.code
						.equals("10000")) {
					txtItem1.setText(response.apipateo.body.detail.mileage);
					txtItem2.setText(response.apipateo.body.detail.avgspeed);
					txtItem3.setText(response.apipateo.body.detail.locus_alltime);
					txtItem4.setText(response.apipateo.body.detail.maxspeed);
					txtItem5.setText(response.apipateo.body.detail.speed_up);
					txtItem6.setText(response.apipateo.body.detail.speed_down);
					txtItem7.setText(response.apipateo.body.detail.start_address);
					txtItem8.setText(response.apipateo.body.detail.end_address);
					// Both ids must be non-empty. Otherwise iBundle stays null and the button does
					// nothing.
					if(!TextUtils.isEmpty(response.apipateo.body.detail.obd_id) && !TextUtils.isEmpty(response.apipateo.body.detail.track_id)){
						iBundle = new Bundle();
						iBundle.putString("obd_id", response.apipateo.body.detail.obd_id);
						iBundle.putString("track_id", response.apipateo.body.detail.track_id);
						// The track date is the first ten characters of the list item's time
						// string.
						iBundle.putString("track_date", ((MessageDetailActivity) activity).messageitem.time.substring(0,10));
					}
				}
			}
		}, request, new GetMessageDetailMovingService(),
				CacheType.DEFAULT_NET);
	}
	/**
	 * Stays null until a successful reply with both ids arrives; onClick checks it before opening
	 * the track page.
	 */
	Bundle iBundle = null;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_detail_custom:
			if(iBundle != null){
				Intent intent = new Intent(getActivity(), TravelingTrackDetailsForMapActivity2.class);
				// The whole bundle travels under the single extra key "intent", so the target
				// reads obd_id, track_id and track_date from inside it.
				intent.putExtra("intent", iBundle);
				pushActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
