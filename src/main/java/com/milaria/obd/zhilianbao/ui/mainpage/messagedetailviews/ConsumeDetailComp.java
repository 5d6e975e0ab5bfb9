/*
 * Shows one cost message and lets the user change where the cost took place. The constructor
 * requests the detail. A validated reply with head code "10000" fills the views and loads the
 * reply's point and address into mPoi. The button opens ChooseAddressActivity, seeded with mPoi.
 * The chosen place comes back through onActivityResult, the listener method registered with
 * HomeActivity2, which stores it and calls updateCost. A successful update then reloads the
 * detail.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.graphics.drawable.GradientDrawable;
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
import com.milaria.obd.zhilianbao.cost.Type;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.lanvevik.service.request.CostUpdateRequest;
import com.lanvevik.service.request.GetMessageDetailRequest;
import com.lanvevik.service.response.CostUpdateResponse;
import com.lanvevik.service.response.GetMessageDetailResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.CostUpdateService;
import com.lanvevik.service.service.GetMessageDetailService;

/**
 * 消费消息详情界面 各项的内容
 */
public class ConsumeDetailComp extends BasicComponent implements View.OnClickListener, HomeActivity2.OnActivityResultForConsumeDetailCompListener {

	
	TextView titleView;
	TextView messageText;
	TextView messageIconText;
	TextView messageRemarks;
	TextView messagePosition;
	Button btnDetailCustom;
	
	MessageItemDetailRootComp detailRootComp;
	
	/**
	 * 传过来的message类型的item
	 */
	GetMessageListResponse.List messageitem;

	public ConsumeDetailComp(BasicActivity activity, ViewGroup parent, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, parent);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		this.requestDate(messageitem.msg_id);

	}

	@Override
	public int onCreate() {
		return R.layout.fragment_consume_fragment;
	}

	@Override
	public void initComp() {
		titleView = (TextView) findViewById(R.id.msg_txt1);
		messageText = (TextView) findViewById(R.id.message_text);
		messageIconText = (TextView) findViewById(R.id.msg_icon_text);
		messageRemarks = (TextView) findViewById(R.id.msg_remarks);
		messagePosition = (TextView) findViewById(R.id.msg_position);
		btnDetailCustom = (Button)findViewById(R.id.btn_detail_custom);
	}

	@Override
	public void initData() {

	}

	GetMessageDetailResponse mResponse;

	/**
	 * Starts as an empty place. Each reply's point and address overwrite it, and so does each
	 * chosen place, and updateCost sends whatever it holds.
	 */
	PoiInfoSerializable mPoi = new PoiInfoSerializable();

	@Override
	public void initListener() {
		// Along with the click listener, the host is cast to HomeActivity2 and registered to pass
		// back the address result. This component must therefore run inside that activity.
		btnDetailCustom.setOnClickListener(this);
		((HomeActivity2) activity).setActivityResultForConsumeDetailCompListener(this);
	}

	private void requestDate(String msg_id) {
		GetMessageDetailRequest request = new GetMessageDetailRequest();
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
					// The reply is stored before validation. updateCost later reads cost_id from
					// it, so the latest reply decides which cost is updated.
					mResponse = (GetMessageDetailResponse) o;
					// service返回数据,如果是用户验证有问题.在此不做处理
					if (!((LanvevikActivity) activity).validationUser(mResponse.apipateo.head.code)) {
						return;
					}
					if (mResponse.apipateo.head.code.equals("10000")) {
						updateView(mResponse);
						// point is parsed as "longitude,latitude", so "121.47,31.23" gives
						// longitude 121.47 and latitude 31.23. A bad number or a missing comma is
						// caught and logged. With no comma, the longitude is already set but the
						// latitude keeps its old value.
						String[] temp = mResponse.apipateo.body.detail.point.split(",");
						try {
							mPoi.longitude = Double.parseDouble(temp[0]);
							mPoi.latitude = Double.parseDouble(temp[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mPoi.address = mResponse.apipateo.body.detail.address;
					}
				}
			}
		}, request, new GetMessageDetailService(), CacheType.DEFAULT_NET);
	}

	private void updateView(GetMessageDetailResponse o) {
		titleView.setText(o.apipateo.body.detail.message);
		// Each Type whose value equals the reply's type sets the label and colour. If no Type
		// matches, the icon text is left as it was.
		for (Type type : Type.values()) {
			if (type.value.equals(o.apipateo.body.detail.type)) {
				messageIconText.setText(type.name);
				GradientDrawable gradientDrawable=(GradientDrawable) messageIconText.getBackground();
				// If the view has no background, the drawable resource is applied first. The
				// background is then read again and cast to GradientDrawable.
				if (gradientDrawable == null) {
					messageIconText.setBackgroundResource(R.drawable.consume_main_icon_background);
				}
				gradientDrawable=(GradientDrawable) messageIconText.getBackground();
				// A radius of half the measured height gives pill-shaped ends. Before layout the
				// height is 0, so the corners stay square.
				gradientDrawable.setCornerRadius(messageIconText.getMeasuredHeight() / 2);
				// 刷新背景颜色值
				gradientDrawable.setColor(activity.getResources().getColor(type.color));
			}
		}
		// The cast happens before the math, so a 37.5px text size gives 37 * 2 / 3 = 24.
		messageText.setText(TextUtil.getTextViewString(o.apipateo.body.detail.value, (int) messageText.getTextSize() * 2 / 3, -1, "¥"));
		messageRemarks.setText(o.apipateo.body.detail.explain);
		messagePosition.setText(o.apipateo.body.detail.address);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_detail_custom) {
			// Opens the address picker for a result, with a fixed title and the current mPoi as
			// its starting place.
			activity.startActivityForResult(ChooseAddressActivity.requestIntent(activity, "费用发生地址",mPoi), ChooseAddressActivity.REQUEST_CODE);
		}

	}

	private void updateCost() {
		// The update runs only if a reply has arrived, it has a non-empty cost_id, and a place is
		// set. A skipped update shows no message.
		if (mResponse != null && !activity.isEmpty(mResponse.apipateo.body.detail.cost_id) && mPoi != null) {
			CostUpdateRequest request = new CostUpdateRequest();
			request.id = mResponse.apipateo.body.detail.cost_id;
			request.token = UserModule.getInstance().loginResponse.token;
			request.address = mPoi.address;
			// Coordinates are sent as text through string concatenation, so 31.23 becomes "31.23".
			// Every other field is set explicitly to null.
			request.lat = mPoi.latitude + "";
			request.lng = mPoi.longitude + "";
			request.big_type_code = null;
			request.cost_time = null;
			request.money = null;
			request.remark = null;
			request.small_type_name = null;
			request.value1 = null;
			request.value2 = null;
			detailRootComp.displayProgressBar();
			activity.async(new IBasicAsyncTask() {

				@Override
				public void callback(Object o) {
					detailRootComp.hiddenProgressBar();
					if (o == null) {
						return;
					} else {
						CostUpdateResponse response = (CostUpdateResponse) o;
						// service返回数据,如果是用户验证有问题.在此不做处理
						if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code)) {
							return;
						}
						if (("10000").equals(response.apipateo.head.code)) {
							activity.toast("操作完成");
							// Requests the detail again so the address on screen comes from the
							// server after the change.
							requestDate(messageitem.msg_id);
						} else {
							activity.toast(response.apipateo.head.msg);
						}
					}
				}
			}, request, new CostUpdateService());
		}
	}

	@Override
	public void onActivityResult(PoiInfoSerializable poi) {
		Lg.print("onActivityResult.poi=" + poi);
		// The chosen place replaces mPoi before updateCost runs. A null poi therefore makes
		// updateCost skip the request.
		mPoi = poi;
		updateCost();
	}

}
