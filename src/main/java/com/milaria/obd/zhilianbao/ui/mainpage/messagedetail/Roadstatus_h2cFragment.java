/*
 * Fetches the detail of an on-work road-status reminder and shows up to three route rows, or a
 * single message when no routes come back. initComp binds the views and row containers, wires the
 * detail button and starts the request. The async callback keeps a successful response in the
 * response field and fills the rows. The button later parses that stored response into start, end
 * and middle coordinates and opens RoadConditionActivity, so it has no effect before a successful
 * reply.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.GetMessageDetailRoadstatus_h2cRequest;
import com.lanvevik.service.response.GetMessageDetailRoadstatus_h2cResponse;
import com.lanvevik.service.service.GetMessageDetailRoadstatus_h2cService;

/**
 * @Description: 上班提醒内容
 */
public class Roadstatus_h2cFragment extends CoreMessageDetailFragment {
	TextView txtItem1,txtItem2,txtItem3,txtItem4,txtItem5,txtItem6,txtItem7,txtItem8,txtItem9;
	Button btn;
	GetMessageDetailRoadstatus_h2cResponse response;
	RelativeLayout hasContent,noHasContent;
	@Override
	protected void initComp() {
		Lg.print("上班提醒  路况提醒");
		hasContent = (RelativeLayout) v.findViewById(R.id.has_content);
		noHasContent = (RelativeLayout) v.findViewById(R.id.has_content2);
		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.route1_name);
		txtItem3 = (TextView) v.findViewById(R.id.route2_name);
		txtItem4 = (TextView) v.findViewById(R.id.route3_name);
		txtItem5 = (TextView) v.findViewById(R.id.route1_state);
		txtItem6 = (TextView) v.findViewById(R.id.route2_state);
		txtItem7 = (TextView) v.findViewById(R.id.route3_state);
		txtItem8 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem9 = (TextView) v.findViewById(R.id.novalues);
		// layout2 and layout3 wrap the second and third route rows and are shown or hidden as
		// whole units. layout1 is bound here, but the callback does not toggle it.
		layout1 = findViewById(R.id.layout_1);
		layout2 = findViewById(R.id.layout_2);
		layout3 = findViewById(R.id.layout_3);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until the callback has stored a successful response.
				if (response != null) {
					PoiInfoSerializable mStartPoint = new PoiInfoSerializable();
					PoiInfoSerializable mEndPoint = new PoiInfoSerializable();
					PoiInfoSerializable mMiddlePoint = new PoiInfoSerializable();

					try {

						// Coordinates arrive as "longitude,latitude": for example "121.47,31.23"
						// sets longitude 121.47 and latitude 31.23. For points, only the first
						// pair is used.
						String[] startAll = response.apipateo.body.detail.start_point.split(",");
						mStartPoint.latitude = new Double(startAll[1]);
						mStartPoint.longitude = new Double(startAll[0]);

						String[] endAll = response.apipateo.body.detail.end_point.split(",");
						mEndPoint.latitude = new Double(endAll[1]);
						mEndPoint.longitude = new Double(endAll[0]);

						String[] middleAll = response.apipateo.body.detail.points.split(",");
						mMiddlePoint.latitude = new Double(middleAll[1]);
						mMiddlePoint.longitude = new Double(middleAll[0]);
					} catch (Exception e) {
						// A parse failure is only printed; the route screen below still opens with
						// any coordinates set before the exception.
						e.printStackTrace();
					}
						pushActivity(RoadConditionActivity.requestIntent(getActivity(),
							mStartPoint,
							mEndPoint,
							mMiddlePoint));

				}
			}
		});

		// Hidden again first thing in the callback, on every outcome.
		displayProgressBar();
		GetMessageDetailRoadstatus_h2cRequest req = new GetMessageDetailRoadstatus_h2cRequest();

		// The cast requires the host activity to be a MessageDetailActivity; any other host throws
		// ClassCastException.
		req.msg_id = ((MessageDetailActivity)activity).messageitem.msg_id;
		req.msg_type = ((MessageDetailActivity)activity).messageitem.msg_type;
		req.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("网络不行啊");
				} else {
					GetMessageDetailRoadstatus_h2cResponse ret = (GetMessageDetailRoadstatus_h2cResponse) result;
					// A false result from validationUser ends the callback before the body is
					// touched.
					if (!validationUser(ret.apipateo.head.code)) return;
					// valido user
					if (ret.apipateo.head.code.equals("10000")) {
						// Stored only for head code "10000"; other codes that pass validation
						// leave the screen as it was.
						response = ret;

						// A null or empty value list shows the no-content layout.
						if(response.apipateo.body.detail.value!=null && response.apipateo.body.detail.value.size()>0){
							hasContent.setVisibility(View.VISIBLE);
							noHasContent.setVisibility(View.GONE);
							txtItem1.setText(response.apipateo.body.detail.message);
							txtItem8.setText(response.apipateo.body.detail.explain);
							// The list is known to be non-empty here, so the first row is always
							// filled. Its label joins id and roadName with a dot, so id 1 and
							// roadName R give "1.R".
							String str = response.apipateo.body.detail.value.get(0).id+"."+response.apipateo.body.detail.value.get(0).roadName;
							txtItem2.setText(str);
							// getDrawable relies on getImageForState always returning an existing
							// drawable id.
							txtItem5.setBackgroundDrawable(getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(0).status)));
							// With a size of 2, layout2 is shown and layout3 is hidden; entries
							// past the third are never displayed.
							if(response.apipateo.body.detail.value.size()>=2){
								layout2.setVisibility(View.VISIBLE);
								String str2 = response.apipateo.body.detail.value.get(1).id+"."+response.apipateo.body.detail.value.get(1).roadName;
								txtItem3.setText(str2);
								txtItem6.setBackgroundDrawable(getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(1).status)));
							}else{
								layout2.setVisibility(View.GONE);
							}
							if(response.apipateo.body.detail.value.size()>=3){
								layout3.setVisibility(View.VISIBLE);
								String str3 = response.apipateo.body.detail.value.get(2).id+"."+response.apipateo.body.detail.value.get(2).roadName;
								txtItem4.setText(str3);
								txtItem7.setBackgroundDrawable(getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(2).status)));
							}else{
								layout3.setVisibility(View.GONE);
							}
						}else{
							hasContent.setVisibility(View.GONE);
							noHasContent.setVisibility(View.VISIBLE);
							txtItem9.setText(response.apipateo.body.detail.message);
						}

					}
				}
			}

		}, req, new GetMessageDetailRoadstatus_h2cService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected int create() {
		return R.layout.fragment_roadstatus_h2c_fragment;
	}
	View layout1,layout2,layout3;

	/**
	 * Maps the three known state strings to their drawables. Any other or null status falls back
	 * to the same drawable as "畅通", so a row always gets an image.
	 */
	int getImageForState(String str){
		if("缓行".equals(str)){
			return R.drawable.msgdetail_moving_state3;
		}else if("畅通".equals(str)){
			return R.drawable.msgdetail_moving_state2;
		}else if("拥堵".equals(str)){
			return R.drawable.msgdetail_moving_state1;
		}
		return R.drawable.msgdetail_moving_state2;
	}

	
}
