/*
 * Fetches the detail of an off-work road-status reminder and shows up to three route rows, each a
 * road name with a state image, or a single message when no routes come back. initComp binds the
 * views, wires the detail button and starts the request. The async callback stores the successful
 * response in the response field and fills the layout. The button later reads that stored response
 * for the start, end and middle coordinates and opens RoadConditionActivity with them, so it does
 * nothing until a successful reply has arrived.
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
import com.lanvevik.service.request.GetMessageDetailRoadstatus_c2hRequest;
import com.lanvevik.service.response.GetMessageDetailRoadstatus_c2hResponse;
import com.lanvevik.service.service.GetMessageDetailRoadstatus_c2hService;

/**
 * @Description: 下班提醒内容
 */
public class Roadstatus_c2hFragment extends CoreMessageDetailFragment {
	/**
	 * txtItem2 to txtItem4 take the road names of routes 1 to 3, txtItem5 to txtItem7 their state
	 * images in the same order, and txtItem9 the message shown when the route list is null or
	 * empty.
	 */
	TextView txtItem1,txtItem2,txtItem3,txtItem4,txtItem5,txtItem6,txtItem7,txtItem8,txtItem9;
	Button btn;
	/**
	 * Assigned only when the head code is "10000"; while it is null the detail button click is
	 * ignored.
	 */
	GetMessageDetailRoadstatus_c2hResponse response;
	RelativeLayout hasContent,noHasContent;
	@Override
	protected void initComp() {
		Lg.print("下班提醒  路况提醒");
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
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		// Reads the response stored by the callback, so a click before a successful reply opens
		// nothing.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(response != null){
					PoiInfoSerializable mStartPoint = new PoiInfoSerializable();
					PoiInfoSerializable mEndPoint = new PoiInfoSerializable();
					PoiInfoSerializable mMiddlePoint = new PoiInfoSerializable();

					try {
						// Each point is "longitude,latitude": for example "121.47,31.23" gives
						// longitude 121.47 and latitude 31.23. For points, only the first two
						// entries are read.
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
						// A failed parse is only printed; the activity below still opens with
						// whatever coordinates were set before the exception.
						e.printStackTrace();
					}

					pushActivity(RoadConditionActivity.requestIntent(getActivity(),
							mStartPoint,
							mEndPoint,
							mMiddlePoint));

				}
			}
		});

		// Hidden again at the top of the callback, whatever the outcome.
		displayProgressBar();
		GetMessageDetailRoadstatus_c2hRequest req = new GetMessageDetailRoadstatus_c2hRequest();

		// The cast requires the host activity to be a MessageDetailActivity, or it throws
		// ClassCastException.
		req.msg_id = ((MessageDetailActivity)activity).messageitem.msg_id;
		req.msg_type = ((MessageDetailActivity)activity).messageitem.msg_type;
		req.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result means the request gave nothing back; only a toast is shown and the
				// layout keeps its initial state.
				if (result == null) {
					toast("网络不行啊");
				} else {
					GetMessageDetailRoadstatus_c2hResponse ret = (GetMessageDetailRoadstatus_c2hResponse) result;
					// When validationUser returns false, the callback stops before reading the
					// body.
					if (!validationUser(ret.apipateo.head.code)) return;
					// valido user
					if (ret.apipateo.head.code.equals("10000")) {
						// Only a head code of "10000" reaches this point; any other code that
						// passed validationUser leaves the screen unchanged.
						response = ret;

						// Row visibility follows the list size: with two roads, rows 1 and 2 are
						// filled and txtItem4 and txtItem7 are hidden. Entries past the third are
						// ignored.
						if(response.apipateo.body.detail.value!=null&&response.apipateo.body.detail.value.size()>0){
							hasContent.setVisibility(View.VISIBLE);
							noHasContent.setVisibility(View.GONE);
							txtItem1.setText(response.apipateo.body.detail.message);
							txtItem8.setText(response.apipateo.body.detail.explain);
							if(response.apipateo.body.detail.value.size()>=1){
								// The row label joins id and roadName with a dot; id 2 and
								// roadName R give "2.R".
								txtItem2.setText(response.apipateo.body.detail.value.get(0).id+"."+response.apipateo.body.detail.value.get(0).roadName);
								// An unknown status yields 0 from getImageForState, and that 0 is
								// passed here as the background resource.
								txtItem5.setBackgroundResource(getImageForState(response.apipateo.body.detail.value.get(0).status));
								txtItem2.setVisibility(View.VISIBLE);
								txtItem5.setVisibility(View.VISIBLE);
							}else{
								txtItem2.setVisibility(View.GONE);
								txtItem5.setVisibility(View.GONE);
							}
							if(response.apipateo.body.detail.value.size()>=2){
								txtItem3.setText(response.apipateo.body.detail.value.get(1).id+"."+response.apipateo.body.detail.value.get(1).roadName);
								txtItem6.setBackgroundResource(getImageForState(response.apipateo.body.detail.value.get(1).status));
								txtItem3.setVisibility(View.VISIBLE);
								txtItem6.setVisibility(View.VISIBLE);
							}else{
								txtItem3.setVisibility(View.GONE);
								txtItem6.setVisibility(View.GONE);
							}
							if(response.apipateo.body.detail.value.size()>=3){
								txtItem4.setText(response.apipateo.body.detail.value.get(2).id+"."+response.apipateo.body.detail.value.get(2).roadName);
								txtItem7.setBackgroundResource(getImageForState(response.apipateo.body.detail.value.get(2).status));
								txtItem4.setVisibility(View.VISIBLE);
								txtItem7.setVisibility(View.VISIBLE);
							}else{
								txtItem4.setVisibility(View.GONE);
								txtItem7.setVisibility(View.GONE);
							}
						}else{
							hasContent.setVisibility(View.GONE);
							noHasContent.setVisibility(View.VISIBLE);
							txtItem9.setText(response.apipateo.body.detail.message);
						}

					}
				}
			}

		}, req, new GetMessageDetailRoadstatus_c2hService(), CacheType.DEFAULT_NET);
	}
	/**
	 * Maps a road state string to its drawable; an unknown or null state returns 0, which
	 * leaves the row without a state image.
	 */
	int getImageForState(String str){
		if("缓行".equals(str)){
			return R.drawable.msgdetail_moving_state3;
		}else if("畅通".equals(str)){
			return R.drawable.msgdetail_moving_state2;
		}else if("拥堵".equals(str)){
			return R.drawable.msgdetail_moving_state1;
		}
		return 0;
	}
	@Override
	protected int create() {
		return R.layout.fragment_roadstatus_c2h_fragment;
	}


	
}
