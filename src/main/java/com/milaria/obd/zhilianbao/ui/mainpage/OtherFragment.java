/*
 * Shows a profile header (nickname, phone label and cropped head picture) above a nine-item
 * feature grid. setGridViewData builds the GridViewItem list, and initData hands it to
 * MainpageOtherGridViewAdapter. onItemClick maps each grid position to a screen: positions 0 to 7
 * pass through checkUserState, which opens the screen only when the bind status is "2", while
 * position 8 opens settings directly. The header is filled from UserModule's login response in
 * initData and again on every "refresh_headView" event.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.ui.listener.ImageListener;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.borrowcar.BorrowCarActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.AddressBookActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.adapter.MainpageOtherGridViewAdapter;
import com.milaria.obd.zhilianbao.ui.mainpage.adapter.MainpageOtherGridViewAdapter.GridViewItem;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeaceActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingUserInfoActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.violation.ViolationActivity;
import com.milaria.obd.zhilianbao.util.Utility;
import com.google.zxing.client.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevik.service.UrlMgr;

import java.util.ArrayList;

public class OtherFragment extends LanvevikFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	@Override
	protected int create() {
		return R.layout.fragment_mainpage_other;
	}

	/**
	 * The order in which setGridViewData adds items fixes the positions that onItemClick and
	 * checkUserState switch on.
	 */
	private ArrayList<GridViewItem> mList = new ArrayList<GridViewItem>();
	private MainpageOtherGridViewAdapter mAdapter;

	private GridView mGvMyCar;
	private ImageView headView;
	private ImageView rightToView;
	private TextView nickName;
	private TextView phoneNum;

	@Override
	protected void initComp() {
		mGvMyCar = (GridView) v.findViewById(R.id.other_setting);
		headView = (ImageView) v.findViewById(R.id.other_head_image);
		rightToView = (ImageView) v.findViewById(R.id.other_click_btn);
		nickName = (TextView) v.findViewById(R.id.other_user_name);
		phoneNum = (TextView) v.findViewById(R.id.other_user_phone);
	}

	@Override
	protected void initListener() {
		mGvMyCar.setOnItemClickListener(this);
		headView.setOnClickListener(this);
		rightToView.setOnClickListener(this);
		// Unlike the side menu, this handler refreshes even when the fragment is not resumed; it
		// writes the header views set up in initComp.
		addBasicEventListener("refresh_headView", new BasicEventDispatcher.IBasicListener() {

			@Override
			public void handleEvent(BasicEvent event) {
				refreashHeaview();
			}
		});
	}

	@Override
	protected void initData() {
		// Needs the views from initComp; the header does not depend on the grid, so it can be
		// filled before the adapter is attached.
		refreashHeaview();
		setGridViewData();
		mAdapter = new MainpageOtherGridViewAdapter(activity, mList);
		mGvMyCar.setAdapter(mAdapter);
	}

	private void setGridViewData() {
		mList.clear();
		GridViewItem tmpItem;
		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.ODB);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_zhenduan;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.violation_record);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_weizhang;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.setting_collision_set);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_pengzhuang;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.drive_route);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_guiji;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.security_tad_findcar);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_carpos;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.setting_usefule_address);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_address;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.setting_pingan);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_weilan;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.setting_jieche);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_jieche;
		mList.add(tmpItem);

		tmpItem = new GridViewItem();
		tmpItem.name = getString(R.string.setting_setting);
		tmpItem.imageRes = R.drawable.mainpage_other_icon_setting;
		mList.add(tmpItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 7 pass their own index on to checkUserState, so the switch there uses the
		// same numbering; position 8 skips the bind check.
		switch (position) {
		case 0: {// 故障诊断
			checkUserState(0);
		}
			break;
		case 1: {// 违章
			checkUserState(1);
		}
			break;
		case 2: {// 碰撞
			checkUserState(2);
		}
			break;
		case 3: {// 行车轨迹
			checkUserState(3);
		}
			break;
		case 4: {// 找车
			checkUserState(4);
		}
			break;
		case 5: {// 常用地址
			checkUserState(5);
		}
			break;
		case 6: {// 报平安
			checkUserState(6);

		}
			break;
		case 7: {// 借车
			checkUserState(7);
		}
			break;
		case 8: {// 系统设置
			activity.pushActivity(SettingActivity.class);
		}
			break;

		default:
			break;
		}
	}

	private void checkUserState(int index) {
		// Same gate as the side menu: "0" offers the barcode scanner to bind, "1" shows a waiting
		// toast, "2" opens the screen, and any other value does nothing.
		if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			Lg.print("未绑定OBD");
			// 未绑定
			showDialog("绑定状态", "未绑定设备，现在去绑定？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					intent.putExtra(Constant.WHERE_TO_ACTIVE, 0);// No.1记录是从哪跳过来的
					startBarcodeScanner(intent);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}, false);
		} else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			Lg.print("绑定激活中");
			// 绑定激活中
			toast("设备绑定激活中，请耐心等待！");
		} else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			Lg.print("绑定激活成功");
			// Only a bound device gets here. For example, tapping grid position 4 passes index 4
			// and opens SecurityActivity with tabId 0.
			switch (index) {
			case 0: {
				activity.pushActivity(DiagnoseActivity.class);
			}
				break;
			case 1: {// 查询违章
				activity.pushActivity(ViolationActivity.class);
			}
				break;
			case 2: {// 碰撞报警
					// 안심운전센터로 전이
				Intent intent = new Intent(activity, SecurityActivity.class);
				// tabId chooses which SecurityActivity tab opens: 2 for the collision alarm here,
				// 0 for find-car below.
				intent.putExtra("tabId", 2);
				activity.pushActivity(intent);
			}
				break;
			case 3: {// 行车轨迹
				activity.pushActivity(TravelingTrackActivity.class);
			}
				break;
			case 4: {// 找车
				// 안심운전센터로 전이
				Intent intent = new Intent(activity, SecurityActivity.class);
				intent.putExtra("tabId", 0);
				activity.pushActivity(intent);
			}
				break;
			case 5: {// 常用地址
				activity.pushActivity(AddressBookActivity.class);
			}
				break;
			case 6: {// 报平安
				activity.pushActivity(SayPeaceActivity.class);
			}
				break;
			case 7: {// 借车
				activity.pushActivity(BorrowCarActivity.class);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_head_image:
		// Both the head picture and the arrow button open the user info screen.
		case R.id.other_click_btn:
			gotoPersionSetting();
			break;
		default:
			break;
		}
	}

	private void gotoPersionSetting() {
		pushActivity(SettingUserInfoActivity.class);
	}

	private void refreashHeaview() {
		if (!isEmpty(UserModule.getInstance().loginResponse.user.nickName)) {
			nickName.setText(UserModule.getInstance().loginResponse.user.nickName);
		} else {
			nickName.setText("");
		}
		if (!isEmpty(UserModule.getInstance().loginResponse.user.phone)) {
			// The label prefix is kept when the phone is empty, so the line still reads as a
			// label.
			phoneNum.setText("用户名：" + UserModule.getInstance().loginResponse.user.phone);
		} else {
			phoneNum.setText("用户名：");
		}

		if (!isEmpty(UserModule.getInstance().loginResponse.user.headPic)) {
			// Drops the first character of the stored path before joining it to the server base,
			// as the side menu does.
			String headpicType = UserModule.getInstance().loginResponse.user.headPic.substring(1);
			String imageUrl = UrlMgr.Server + headpicType;
			ImageLoader.getInstance().displayImage(imageUrl, headView, new ImageListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						int w = loadedImage.getWidth();
						int h = loadedImage.getHeight();
						// Crops to the shorter side, e.g. a 300 by 400 bitmap uses 300. This
						// writes headView directly rather than the view passed to the listener.
						headView.setImageBitmap(Utility.getCroppedBitmap(loadedImage, w > h ? h : w));
					}
				}
			});
		} else {
			// Resets to the default head so a previously loaded picture is not left showing.
			headView.setImageDrawable(getResources().getDrawable(R.drawable.home_leftview_head_default));
		}
	}

}
