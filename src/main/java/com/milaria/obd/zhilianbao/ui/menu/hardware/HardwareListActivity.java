/*
 * Lists two devices, whose bind states come from HardwareModule's bindStatus and chejiBindStatus,
 * and starts a barcode scan to bind whichever unbound one the user taps. updateList rebuilds the
 * two rows on every onStart. Tapping a row's bind icon stores that row's index in selectedItem
 * before the scanner starts. Scan results arrive as ZXING_RESULT events, and processDataAfterScan
 * uses selectedItem to choose between activating the OBD unit (row 0) and binding the second
 * device (row 1). selectedItem is the state shared by the click handler and the event listeners,
 * so it must be set before a result arrives; while it is -1, a result is ignored.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.IvibindunbindRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.IvibindunbindResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.IvibindunbindService;

import java.util.ArrayList;

public class HardwareListActivity extends LanvevikActivity{
	private ListView devicesList;
	private ArrayList<ItemObj> datalist;
	/**
	 * Holds -1 until a bind icon is clicked, then 0 or 1. It is never reset after a scan, so a
	 * later result goes to the last chosen row.
	 */
	private int selectedItem = -1;

	private HardwareDeviceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hardwarelistactivity);
		initTitleAndEvent();
	}

	@Override
	protected void initData() {

	}
	public void initTitleAndEvent() {
		setTitle("我的智联宝");
		addBasicEventListener("update_hardware_status", new BasicEventDispatcher.IBasicListener() {
			@Override
            public void handleEvent(BasicEvent event) {
            }
        });
		addBasicEventListener(BasicEvent.ZXING_WRITE, new BasicEventDispatcher.IBasicListener() {
			
			@Override
            public void handleEvent(BasicEvent event) {
				Lg.print("selectedItem.handleEvent=" + selectedItem);
				// The write screen receives the same selectedItem that routes scan results.
				pushActivity(HardwareWriteOBDActivity.requestIntent(HardwareListActivity.this, selectedItem));
				
			}
		});
		addBasicEventListener(BasicEvent.ZXING_RESULT, new BasicEventDispatcher.IBasicListener() {
			
			@Override
            public void handleEvent(BasicEvent event) {
				processDataAfterScan(event);
			}
		});
	}
	@Override
	protected void initComp() {
		devicesList = (ListView) this.findViewById(R.id.listView1);
	}
	
	@Override
	protected void onStart() {
		// updateList runs before super.onStart on every start, so returning from a bind screen
		// rebuilds the rows from the current HardwareModule state.
		updateList();
		super.onStart();
	}
	
	public void updateList(){
		// Each call replaces both the list and the adapter. The adapter reads the datalist field
		// directly, so it always sees the newest list.
		datalist = new ArrayList<HardwareListActivity.ItemObj>();
		ItemObj obj=new ItemObj();
		obj.iconResId = R.drawable.hardware_list_item_obd_icon;
		obj.name = "WindLink";
		// itemState 0 means bound; every status other than BINDED, including UNBIND, maps to 1 and
		// shows as unbound.
		obj.itemState = (HardwareModule.getInstance().bindStatus == BindStatus.BINDED)?0:1;
		datalist.add(obj);
		
		ItemObj obj2=new ItemObj();
		obj2.iconResId = R.drawable.hardware_list_item_cheji_icon;
		obj2.name = UserModule.getInstance().ivoName;
		obj2.itemState = (HardwareModule.getInstance().chejiBindStatus == BindStatus.BINDED)?0:1;
		datalist.add(obj2);
		adapter=new HardwareDeviceListAdapter(HardwareListActivity.this);
		devicesList.setAdapter(adapter);
	}
	public class HardwareDeviceListAdapter extends BaseAdapter {
		private Context mContext;

		public HardwareDeviceListAdapter(Context context) {
			mContext = context;
		}

		public void updateDayList() {
			if (datalist != null) {
				
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// The count is fixed at 2 to match the two rows updateList adds. If the rows change,
			// this must change too, or getView's datalist.get would throw.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public class ViewHodler{
			ImageView deviceicon;
			ImageView boundstateicon;
			ImageView boundicon;
			TextView  itemName;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler = null;
			// The row layout is inflated once and its child views are cached in the tag, so
			// recycled rows skip the findViewById calls.
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater.from(this.mContext);
				convertView = inflater.inflate(R.layout.hardwarelistactivityitem, null);
				viewHodler = new ViewHodler();
				viewHodler.deviceicon = (ImageView) convertView.findViewById(R.id.imageView1);
				// The views with ids textView3 and textView1 are cast to ImageView, so the item
				// layout must declare them as image views or the cast throws.
				viewHodler.boundstateicon =(ImageView) convertView.findViewById(R.id.textView3);
				viewHodler.boundicon = (ImageView) convertView.findViewById(R.id.textView1);
				viewHodler.itemName = (TextView) convertView.findViewById(R.id.textView2);
                convertView.setTag(viewHodler);
			}else{
				viewHodler = (ViewHodler) convertView.getTag();
			}
			
			ItemObj obj = datalist.get(position);
			viewHodler.deviceicon.setImageDrawable(getResources().getDrawable(obj.iconResId));
			viewHodler.itemName.setText(obj.name);
			// Both cases set visibility and the click listener explicitly. A recycled row that was
			// unbound therefore loses its old listener when reused for a bound item.
			switch (obj.itemState) {
			case 0:
				//已绑定
				viewHodler.boundstateicon.setImageDrawable(getResources().getDrawable(R.drawable.hardware_list_item_bound_icon));
				viewHodler.boundicon.setVisibility(View.INVISIBLE);
				viewHodler.boundicon.setOnClickListener(null);
				
				break;
			case 1:
				// 未绑定
				viewHodler.boundstateicon.setImageDrawable(getResources().getDrawable(R.drawable.hardware_list_item_unbound_icon));
				viewHodler.boundicon.setVisibility(android.view.View.VISIBLE);
				viewHodler.boundicon.setImageDrawable(getResources().getDrawable(R.drawable.hardware_list_item_tobound));
				viewHodler.boundicon.setTag(position);
				viewHodler.boundicon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The final position is captured per row. Tapping the icon on the second
						// row sets selectedItem to 1, and the scan result then goes to
						// activieCheji.
						selectedItem = position;
						Lg.print("selectedItem="+selectedItem);
						startBarcodeScanner();
						
					}
				});
				break;
			}
			return convertView;
		}
	}
	
	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
            public void onClick(View v) {
				popActivity();
			}
		});
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}
	@Override
	protected void onResume() {
        super.onResume();
	}
	
	public class ItemObj{
		public Integer iconResId = 0;
		public String name = "";
		public Integer itemState = 0;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	
	/**
	 * 二维码扫描处理
	 *
	 */
	public void processDataAfterScan(BasicEvent event) {
		Lg.print("selectedItem.processDataAfterScan="+selectedItem);
		
		// For example, with selectedItem 0 the result goes to activeOBD, and with 1 it goes to
		// activieCheji. The initial -1 falls to default and does nothing.
		switch (selectedItem) {
		case 0://OBD绑定
			activeOBD(event);
			break;
		case 1://车机唯一识别码绑定
			activieCheji(event);
			break;
		default:
			break;
		}
		
	}

	private void activieCheji(BasicEvent event) {
		//绑定车机
				HardwareModule.getInstance().chejiId = event.getData().toString();
				IvibindunbindRequest request = new IvibindunbindRequest();
				request.ivi_id = event.getData().toString();
				request.operation = "bind";
				request.token = UserModule.getInstance().loginResponse.token;
				Lg.print(event.getData().toString());
				displayProgressBar();
				async(new IBasicAsyncTask() {
					@Override
		            public void callback(Object obj) {
						hiddenProgressBar();
						// A null result shows a generic error toast and leaves the row state
						// unchanged.
						if (obj == null) {
							toast("请求异常");
							return;
						}
						IvibindunbindResponse res = (IvibindunbindResponse) obj;
						// Success here is the code "10000" in apipateo.head, not the "000"
						// returnCode the OBD calls use. No validationUser check runs on this path.
						if (res.apipateo.head.code.equals("10000")) { // 返回码正常
							toast("绑定成功");
							HardwareModule.getInstance().chejiBindStatus=BindStatus.BINDED;
							// The new id is copied into the login response's user. Row 1 is then
							// flipped to state 0 in place and the adapter notified, which hides
							// its bind icon without rebuilding the list.
							UserModule.getInstance().loginResponse.user.iviId=HardwareModule.getInstance().chejiId;
							datalist.get(1).itemState=0;
							adapter.notifyDataSetChanged(); 
							// The dispatched event uses the string "event_name" as both its name
							// and its data.
							BasicEvent e = new BasicEvent("event_name");
							e.setData("event_name");
							BasicEventDispatcher.dispatcher(e);
						} else {
							Lg.print("errorMsg:  " + res.errorMsg);
							toast(res.apipateo.head.msg);
						}
					}
				}, request, new IvibindunbindService());
	}
	
	/**
	 * 激活和绑定智联宝
	 */
	public void activeOBD(BasicEvent event) {
		displayProgressBar();
		// The scanned serial is stored as obdSN before the request, so it is kept even if
		// activation fails.
		HardwareModule.getInstance().obdSN = event.getData().toString();
		ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token, event.getData().toString());
		Lg.print(event.getData().toString());
		async(new IBasicAsyncTask() {
			@Override
            public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					toast("请求异常");
					return;
				}
				ActivatObdResponse res = (ActivatObdResponse) obj;
				// A code rejected by validationUser ends the callback after a log line, with no
				// toast.
				if (!validationUser(res.returnCode)) {
					Lg.print("res.returnCode########");
					return;
				}
				if (res.returnCode.equals("000")) { // 返回码正常
					// On success the server's versionNum is kept on UserModule and
					// HardwareWaitActivity is pushed. Nothing here changes bindStatus, so row 0
					// only changes when updateList runs again.
					UserModule.getInstance().versionNum = res.versionNum;
					pushActivity(HardwareWaitActivity.class, true);
				} else {
					Lg.print("errorMsg:  " + res.errorMsg);
					toast(res.errorMsg);
				}
			}
		}, request, new ActivatObdService());
	}
}
