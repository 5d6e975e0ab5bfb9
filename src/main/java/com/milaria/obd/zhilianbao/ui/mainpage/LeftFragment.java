/*
 * Builds a side menu list whose first row shows the logged-in user's nickname and head picture,
 * and whose other five rows open feature screens. The row data lives in mList, which setListData
 * fills and the inner LeftListAdapter draws. refreashHeaview rewrites only row 0 from UserModule's
 * login response, both at onStart and on each "refresh_headView" event. Taps either push an
 * activity directly or, for the schedule and address rows, go through checkUserState, which gates
 * them on the device bind status.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.ImageListener;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.ConsumeHomeActivity;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.address.AddressActivity;
import com.milaria.obd.zhilianbao.ui.maintenance.MaintenanceSelectActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingCarInfoActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingUserInfoActivity;
import com.milaria.obd.zhilianbao.ui.programme.ProgrammeActivity;
import com.milaria.obd.zhilianbao.util.Utility;
import com.google.zxing.client.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.request.AppautRequest;
import com.lanvevik.service.response.AppautResponse;
import com.lanvevik.service.service.AppautService;

import java.util.ArrayList;

public class LeftFragment extends LanvevikFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Created in initData; refreashHeaview and onItemClick call it, so both need initData to have
	 * run first.
	 */
	private LeftListAdapter mAdapter;
	/**
	 * Row model shared with the adapter: index 0 is the user header and indexes 1 to 5 are menu
	 * entries in the order setListData adds them. The position cases in onItemClick and
	 * checkUserState rely on that order.
	 */
	private ArrayList<Listitem> mList = new ArrayList<Listitem>();
	/**
	 * Last tapped row; -1 means none, so no row is highlighted until the first tap.
	 */
	private int selectedItemPos = -1;
	ListView itemList;
	TextView topItem;
	TextView bottomItem;

	@Override
	protected void initComp() {
		itemList = (ListView) v.findViewById(R.id.left_list);
		topItem = (TextView) v.findViewById(R.id.top_item);
		bottomItem = (TextView) v.findViewById(R.id.bottom_item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The handler ignores events while the fragment is not resumed. Updates missed that way
		// are picked up because onStart refreshes the header again right after registering.
		addBasicEventListener("refresh_headView", new BasicEventDispatcher.IBasicListener() {

			@Override
			public void handleEvent(BasicEvent event) {
				if (!isResumed())
					return;
				refreashHeaview();

			}
		});
		refreashHeaview();
	};

	@Override
	protected void initListener() {
		itemList.setOnItemClickListener(this);
		topItem.setOnClickListener(this);
		bottomItem.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// itemList must already be set by initComp here, and mList is filled before the adapter is
		// attached so getCount sees all six rows at once.
		setListData();
		mAdapter = new LeftListAdapter();
		itemList.setAdapter(mAdapter);
	}

	private void setListData() {
		mList.clear();
		Listitem tmpListitem;
		tmpListitem = new Listitem();
		// Row 0 is the user header; it keeps only imageRes as a fallback icon and never gets a
		// selected icon.
		tmpListitem.name = UserModule.getInstance().loginResponse.user.nickName;
		tmpListitem.imageRes = R.drawable.home_leftview_head_default;
		String headpicType = UserModule.getInstance().loginResponse.user.headPic;
		if (!TextUtils.isEmpty(headpicType)) {
			// Drops the first character of the stored path before joining it to the server base,
			// e.g. "/p.jpg" becomes UrlMgr.Server + "p.jpg". An empty headPic leaves imageAddr as
			// "", so getView shows the default drawable.
			headpicType = headpicType.substring(1);
			tmpListitem.imageAddr = UrlMgr.Server + headpicType;
		}
		mList.add(tmpListitem);

		tmpListitem = new Listitem();
		/** 我的车 */
		tmpListitem.name = getString(R.string.car);
		tmpListitem.imageRes = R.drawable.home_left_car_icon;
		tmpListitem.imageResSelected = R.drawable.home_left_car_icon_light;
		mList.add(tmpListitem);

		tmpListitem = new Listitem();
		/** 日程 */
		tmpListitem.name = getString(R.string.richeng);
		tmpListitem.imageRes = R.drawable.home_left_rili_icon;
		tmpListitem.imageResSelected = R.drawable.home_left_rili_icon_light;
		mList.add(tmpListitem);

		tmpListitem = new Listitem();
		/** 记账 */
		tmpListitem.name = getString(R.string.zhangben);
		tmpListitem.imageRes = R.drawable.home_left_consume_icon;
		tmpListitem.imageResSelected = R.drawable.home_left_consume_icon_select;
		mList.add(tmpListitem);

		tmpListitem = new Listitem();
		/** 常用地址 */
		tmpListitem.name = getString(R.string.setting_usefule_address);
		tmpListitem.imageRes = R.drawable.home_left_addr_icon;
		tmpListitem.imageResSelected = R.drawable.home_left_addr_icon_light;
		mList.add(tmpListitem);

		tmpListitem = new Listitem();
		/** 保养自己DIY */
		tmpListitem.name = getString(R.string.setting_maintenance);
		tmpListitem.imageRes = R.drawable.maintenance_off_03;
		tmpListitem.imageResSelected = R.drawable.maintenance_on_03;
		mList.add(tmpListitem);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the tapped row and redraws so getView highlights it before the target screen
		// opens.
		selectedItemPos = position;
		mAdapter.notifyDataSetChanged();

		switch (position) {
		case 0: {// 个人信息
			pushActivity(SettingUserInfoActivity.class);
		}
			break;
		case 1: {// 车辆信息
			pushActivity(SettingCarInfoActivity.class);
		}
			break;
		case 3: {// 记账
			pushActivity(ConsumeHomeActivity.class);
		}
			break;
		case 5: {// 保养自己DIY
			activity.pushActivity(MaintenanceSelectActivity.class);
		}
			break;
		// Only positions 2 (schedule) and 4 (addresses) reach here, since the list has six rows.
		// For example, tapping position 4 with bindStatus "2" opens AddressActivity through
		// checkUserState.
		default:
			checkUserState(position);
			break;
		}

	}

	/**
	 * Sends the stored login token through AppautService. The callback returns early if the
	 * fragment is no longer attached, shows a toast on a null response, and stops when
	 * validationUser rejects the return code.
	 */
	protected void applogin() {
		AppautRequest request = new AppautRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				if (!isAdded()) {
					return;
				}
				if (response == null) {
					toast("网络不行啊");
					return;
				}
				AppautResponse rep = (AppautResponse) response;
				if (!validationUser(rep.returnCode)) {
					return;
				}
				rep.returnCode.equals("000");
			}
		}, request, new AppautService(), CacheType.DEFAULT_NET);
	}

	private void checkUserState(final int index) {
		// bindStatus "0" leads to the bind dialog, "1" to a waiting toast and "2" to the screen;
		// any other value does nothing.
		if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			Lg.print("未绑定OBD");
			// 未绑定
			showDialog("绑定状态", "未绑定设备，现在去绑定？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					intent.putExtra(Constant.WHERE_TO_ACTIVE, 0);// No.1记录是从哪跳过来的
					// The dialog's negative button has an empty handler, so declining just closes
					// it.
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
			// 绑定成功
			if (isSetOverdue(true))// 돈을 내야 하는 경우
				return;

			// Reached only when isSetOverdue(true) returned false; indexes other than 2 and 4 do
			// nothing.
			switch (index) {
			case 2: {// 日程
				activity.pushActivity(ProgrammeActivity.class);
			}
				break;
			case 4: {// 常用地址
				activity.pushActivity(AddressActivity.class);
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
		// Both cases cast the host to HomeActivity2, so this fragment must be attached to that
		// activity or the click throws ClassCastException.
		case R.id.top_item:
			((HomeActivity2) activity).showContent();
			break;
		case R.id.bottom_item:
			((HomeActivity2) activity).exitAppWithDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Updates row 0 in place and redraws. It reads mList.get(0) and mAdapter, so initData must
	 * have run. A missing nickname or head picture resets the field to "" so an older value is
	 * cleared.
	 */
	private void refreashHeaview() {
		if (!isEmpty(UserModule.getInstance().loginResponse.user.nickName)) {
			mList.get(0).name = UserModule.getInstance().loginResponse.user.nickName;
		} else {
			mList.get(0).name = "";
		}

		if (!isEmpty(UserModule.getInstance().loginResponse.user.headPic)) {
			String headpicType = UserModule.getInstance().loginResponse.user.headPic.substring(1);
			mList.get(0).imageAddr = UrlMgr.Server + headpicType;
		} else {
			mList.get(0).imageAddr = "";
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders mList directly; the row position doubles as the item id.
	 */
	class LeftListAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView image;
			TextView name;
			LinearLayout lay;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row when one is given, reading its child views from the ViewHolder
			// tag instead of searching the layout again.
			View rowView = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				rowView = activity.inflater.inflate(R.layout.mainpage_leftlist_item, null);
				holder.image = (ImageView) rowView.findViewById(R.id.icon);
				holder.lay = (LinearLayout) rowView.findViewById(R.id.item_lay);
				holder.name = (TextView) rowView.findViewById(R.id.name);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row 0 has no selected icon, so selection only changes its colours. It shows imageRes
			// when imageAddr is empty and otherwise loads the remote picture.
			if (position == 0) {
				if (selectedItemPos == position) {
					holder.lay.setBackgroundColor(getResources().getColor(R.color.home_left_list_selector));
					holder.name.setTextColor(getResources().getColor(R.color.yellow));
				} else {
					holder.lay.setBackgroundColor(getResources().getColor(R.color.home_left_list_back));
					holder.name.setTextColor(getResources().getColor(R.color.white));
				}
				if (TextUtils.isEmpty(mList.get(position).imageAddr)) {
					holder.image.setImageDrawable(getResources().getDrawable(mList.get(position).imageRes));
				} else {
					ImageLoader.getInstance().displayImage(mList.get(position).imageAddr, holder.image,
							new ImageListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										// Crops to the shorter side, e.g. a 200 by 150 bitmap is
										// cropped with 150.
										int w = loadedImage.getWidth();
										int h = loadedImage.getHeight();
										((ImageView) view).setImageBitmap(Utility.getCroppedBitmap(loadedImage,
												w > h ? h : w));
									}
								}
							});
				}
				holder.name.setText(mList.get(position).name);
			} else {
				// Each branch sets the background, text colour and icon, because a recycled row
				// may still carry another row's highlight.
				if (selectedItemPos == position) {
					holder.lay.setBackgroundColor(getResources().getColor(R.color.home_left_list_selector));
					holder.image.setImageDrawable(getResources().getDrawable(mList.get(position).imageResSelected));
					holder.name.setTextColor(getResources().getColor(R.color.yellow));
				} else {
					holder.lay.setBackgroundColor(getResources().getColor(R.color.home_left_list_back));
					holder.name.setTextColor(getResources().getColor(R.color.white));
					holder.image.setImageDrawable(getResources().getDrawable(mList.get(position).imageRes));
				}
				holder.name.setText(mList.get(position).name);
			}

			return rowView;
		}

	}

	@Override
	protected int create() {
		return R.layout.fragment_home_left;
	}

	public class Listitem {
		/**
		 * -1 marks an icon that is not set; the header row never sets imageResSelected, and
		 * getView never reads it for row 0.
		 */
		public int imageRes = -1;
		public int imageResSelected = -1;
		public String imageAddr = "";
		public String name = "";
	}
}
