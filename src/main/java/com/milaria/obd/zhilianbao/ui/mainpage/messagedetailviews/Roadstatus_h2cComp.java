/*
 * Shows the morning commute road-condition message detail by fetching the message from the server
 * and filling a panel with up to three routes and their traffic-state images. The constructor
 * sends the request and the callback stores a successful response in a shared field, which the
 * detail button later reads to open the road-condition map. The callback writes to views that
 * initComp binds, so those must be bound before the response arrives. The enclosing
 * MessageItemDetailRootComp shows its progress bar while the request is pending.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.RoadConditionActivity;
import com.lanvevik.service.request.GetMessageDetailRoadstatus_h2cRequest;
import com.lanvevik.service.response.GetMessageDetailRoadstatus_h2cResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailRoadstatus_h2cService;

/**
 * 上班提醒	路况提醒
 */
public class Roadstatus_h2cComp extends BasicComponent
{
	/**
	 * Set only when the head code is "10000"; until then the detail button ignores clicks.
	 */
	GetMessageDetailRoadstatus_h2cResponse response;
	/**
	 * Supplies the message id and type sent in the request.
	 */
	GetMessageListResponse.List messageitem;

    /**
     * Row containers; rows two and three are shown or hidden as whole units depending on how many
     * routes came back.
     */
    View layout1;
    View layout2;
    View layout3;

    /**
     * txtItem1 shows the message, txtItem2 to txtItem4 the route names, txtItem5 to txtItem7 the
     * route state images as backgrounds, txtItem8 the explanation and txtItem9 the no-values text.
     */
    TextView txtItem1;
	TextView txtItem2;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	TextView txtItem6;
	TextView txtItem7;
	TextView txtItem8;
	TextView txtItem9;
	RelativeLayout hasContent;
	RelativeLayout noHasContent;
	Button btn;

	MessageItemDetailRootComp detailRootComp;

	public Roadstatus_h2cComp(BasicActivity activity, ViewGroup componentView, GetMessageListResponse.List message, MessageItemDetailRootComp component)
	{
		super(activity, componentView);
		detailRootComp = component;
		messageitem = message;

		// Fetching starts as soon as the component is constructed.
		getInfoByHttp();
	}

	private void getInfoByHttp()
	{
		// This is paired with hiddenProgressBar, called first in the callback, so the bar is
		// cleared whatever the result.
		detailRootComp.displayProgressBar();

		GetMessageDetailRoadstatus_h2cRequest request = new GetMessageDetailRoadstatus_h2cRequest();
		request.msg_id = messageitem.msg_id;
		request.msg_type = messageitem.msg_type;
		// Needs an existing login response for the token.
		request.token = UserModule.getInstance().loginResponse.token;

		GetMessageDetailRoadstatus_h2cService service = new GetMessageDetailRoadstatus_h2cService();


		IBasicAsyncTask task = new IBasicAsyncTask()
		{
			@Override
			public void callback(Object o)
			{
				detailRootComp.hiddenProgressBar();

				if (o == null)
				{
					// A null result keeps the current view and only shows a toast.
					activity.toast("网络不行啊");
					return;
				}

				GetMessageDetailRoadstatus_h2cResponse response1 = (GetMessageDetailRoadstatus_h2cResponse) o;


				LanvevikActivity pate = (LanvevikActivity) activity;

				// The activity validates the head code first; if validation fails, nothing further
				// is done.
				if (!pate.validationUser(response1.apipateo.head.code))
				{
					return;
				}

				// Any other code that passes validation leaves the view and the stored response
				// unchanged.
				if (response1.apipateo.head.code.equals("10000"))
				{
					response = response1;
					// A response with no value list is shown the same way as an empty one.
					if (response.apipateo.body.detail.value != null && response.apipateo.body.detail.value.size() > 0)
					{
						hasContent.setVisibility(View.VISIBLE);
						noHasContent.setVisibility(View.GONE);

						txtItem1.setText(response.apipateo.body.detail.message);
						txtItem8.setText(response.apipateo.body.detail.explain);

                        // The first row is always filled once the list is non-empty;
                        // "id.roadName", so id 2 and road name "B" gives "2.B".
                        String text1 = response.apipateo.body.detail.value.get(0).id + "." + response.apipateo.body.detail.value.get(0).roadName;

						txtItem2.setText(text1);
						txtItem5.setBackgroundDrawable(activity.getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(0).status)));

						// With exactly two routes, row two is shown and row three hidden; with
						// three or more, only the first three are displayed.
						if (response.apipateo.body.detail.value.size() >= 2)
						{
                            layout2.setVisibility(View.VISIBLE);
							String text2 = response.apipateo.body.detail.value.get(1).id + "." + response.apipateo.body.detail.value.get(1).roadName;
							txtItem3.setText(text2);
							txtItem6.setBackgroundDrawable(activity.getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(1).status)));
						}
						else
                        {
                            layout2.setVisibility(View.GONE);
                        }

						if (response.apipateo.body.detail.value.size() >= 3)
						{
                            layout3.setVisibility(View.VISIBLE);
							String text3 = response.apipateo.body.detail.value.get(2).id + "." + response.apipateo.body.detail.value.get(2).roadName;
							txtItem4.setText(text3);
							txtItem7.setBackgroundDrawable(activity.getResources().getDrawable(getImageForState(response.apipateo.body.detail.value.get(2).status)));
						}
						else
                        {
                            layout3.setVisibility(View.GONE);
                        }
					} else
					{

						hasContent.setVisibility(View.GONE);
						noHasContent.setVisibility(View.VISIBLE);


						// When there are no routes, the message is shown in the no-values panel
						// rather than the main one.
						txtItem9.setText(response.apipateo.body.detail.message);

					}
				}
			}
        };

		// Sends the request through the activity's async helper using the DEFAULT_NET cache type.
		activity.async(task, request, service, CacheType.DEFAULT_NET);
	}

	@Override
	public void initComp()
	{
		Lg.print("上班提醒  路况提醒");
		// Bound views are later filled by the response callback.
		hasContent = (RelativeLayout) findViewById(R.id.has_content);
		noHasContent = (RelativeLayout) findViewById(R.id.has_content2);
		txtItem1 = (TextView) findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) findViewById(R.id.route1_name);
		txtItem3 = (TextView) findViewById(R.id.route2_name);
		txtItem4 = (TextView) findViewById(R.id.route3_name);
		txtItem5 = (TextView) findViewById(R.id.route1_state);
		txtItem6 = (TextView) findViewById(R.id.route2_state);
		txtItem7 = (TextView) findViewById(R.id.route3_state);
		txtItem8 = (TextView) findViewById(R.id.msg_txt5);
		txtItem9 = (TextView) findViewById(R.id.novalues);

        layout1 = findViewById(R.id.layout_1);
        layout2 = findViewById(R.id.layout_2);
        layout3 = findViewById(R.id.layout_3);


        btn = (Button) findViewById(R.id.btn_detail_custom);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing happens until a successful response has been stored.
				if(response!=null)
				{
					PoiInfoSerializable poiTo = new PoiInfoSerializable();
					PoiInfoSerializable poiFrom = new PoiInfoSerializable();
					PoiInfoSerializable poiMid = new PoiInfoSerializable();

                    try {
                        // Points arrive as "longitude,latitude"; "121.5,31.2" yields longitude
                        // 121.5 and latitude 31.2. Only the first pair in points is used for the
                        // mid point.
                        String[] start_pos = response.apipateo.body.detail.start_point.split(",");
                        poiFrom.latitude = new Double(start_pos[1]);
                        poiFrom.longitude = new Double(start_pos[0]);

                        String[] end_pos = response.apipateo.body.detail.end_point.split(",");
                        poiTo.latitude = new Double(end_pos[1]);
                        poiTo.longitude = new Double(end_pos[0]);

                        String[] mid_pos = response.apipateo.body.detail.points.split(",");
                        poiMid.latitude = new Double(mid_pos[1]);
                        poiMid.longitude = new Double(mid_pos[0]);
                    } catch (Exception e) {
                        // A parse failure is printed and then ignored, so the remaining points
                        // keep their new-object values and navigation still proceeds.
                        e.printStackTrace();
                    }

					// Passes start, end and mid points to the road-condition screen.
					activity.pushActivity(RoadConditionActivity.requestIntent(activity, poiFrom, poiTo, poiMid));

				}
			}
		});
	}


	/**
	 * Maps the status word to a state image. Comparing against the literal means a null state
	 * cannot throw, and any unmatched word falls through to the same image as "畅通".
	 */
	int getImageForState(String state){
		if("缓行".equals(state))
		{
			return R.drawable.msgdetail_moving_state3;
		}
		else if("畅通".equals(state))
		{
			return R.drawable.msgdetail_moving_state2;
		}
		else if("拥堵".equals(state))
		{
			return R.drawable.msgdetail_moving_state1;
		}

        return R.drawable.msgdetail_moving_state2;
	}

	/**
	 * No extra listeners or data loading; the click listener is set in initComp.
	 */
	@Override
	public void initListener()
	{

	}

	@Override
	public void initData()
	{

	}



	@Override
	public int onCreate()
	{
		// Layout for this component; every id used in initComp must exist in it.
		return R.layout.fragment_roadstatus_h2c_fragment;
	}
}
