/*
 * Fetches the detail of a stop-here reminder, fills its text views and keeps the address and point
 * string. The button then opens SecurityActivity with these values as extras. initComp starts the
 * request and the async callback fills the views. The button handler sends whatever the callback
 * has stored so far.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailStopRequest;
import com.lanvevik.service.response.GetMessageDetailStopResponse;
import com.lanvevik.service.service.GetMessageDetailStopService;

/**
 * @Description: 停在这里的提醒内容
 */
public class StopFragment extends CoreMessageDetailFragment implements View.OnClickListener{
	TextView txtItem1,txtItem2,txtItem3,txtItem4,txtItem5;// 停在这里
	Button btn;
	/**
	 * Filled by the callback on head code "10000" and read by onClick. Before that they are null,
	 * so the intent extras carry null.
	 */
	String addresss,point,level;

	@Override
	protected void initListener() {
		// btn must already be assigned by initComp when this runs, or this call throws
		// NullPointerException.
		btn.setOnClickListener(this);
	}
	@Override
	protected void initComp() {
		Lg.print("停在这里 ");
		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
		txtItem3 = (TextView) v.findViewById(R.id.msg_txt3);
		txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		
		displayProgressBar();
		GetMessageDetailStopRequest req = new GetMessageDetailStopRequest();
		
		// The cast requires the host activity to be a MessageDetailActivity.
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
					GetMessageDetailStopResponse ret = (GetMessageDetailStopResponse) result;
					// When validationUser returns false, the callback stops and nothing is shown
					// or stored.
					if (!validationUser(ret.apipateo.head.code)) return;
					// valido user
					if (ret.apipateo.head.code.equals("10000")) {
						// Only code "10000" fills the views and stores the address and points;
						// txtItem4 is bound but never set here.
						txtItem1.setText(ret.apipateo.body.detail.message);
						txtItem2.setText(ret.apipateo.body.detail.value);
						txtItem3.setText(ret.apipateo.body.detail.explain);
						txtItem5.setText(ret.apipateo.body.detail.address);
						addresss = ret.apipateo.body.detail.address;
						point = ret.apipateo.body.detail.points;
						// The "lev" extra sent by onClick is therefore always null.
						level = null;
					}
				}
			}

		}, req, new GetMessageDetailStopService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_detail_custom){
			Intent intent = new Intent(activity,SecurityActivity.class);
			// SecurityActivity receives tabId 0, togo false, and the stored address, level and
			// point string.
			intent.putExtra("tabId", 0);
			intent.putExtra("togo", false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev", level);
			intent.putExtra("point", point);
			activity.pushActivity(intent);
			// The custom transition is applied right after the push, so it replaces the default
			// animation for this launch.
			getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
		}
	}

	@Override
	protected int create() {
		return R.layout.fragment_stop_fragment;
	}

}
