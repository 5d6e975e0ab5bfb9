/*
 * Shows the current user's borrowed-car records in a list, where each row gives the borrower, the
 * duration and the start and end dates. onCreate wires the listeners and calls requestByCarList,
 * whose callback passes the response through updateResponse into mResponse, and the inner adapter
 * renders from that field. Clearing all records, deleting one record and opening a record's
 * details all read from mResponse. A clear or delete that returns code "000" calls
 * requestByCarList again, so the list redraws from fresh server data. Test users get no clear
 * button and no long-press delete.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.DelByCarRequest;
import com.lanvevik.service.request.EmptyByCarRequest;
import com.lanvevik.service.request.ListByCarRequest;
import com.lanvevik.service.response.DelByCarResponse;
import com.lanvevik.service.response.EmptyByCarResponse;
import com.lanvevik.service.response.ListByCarResponse;
import com.lanvevik.service.service.DelByCarService;
import com.lanvevik.service.service.EmptyByCarService;
import com.lanvevik.service.service.ListByCarService;

public class BorrowCarHistoryActivity extends LanvevikActivity{
	ListView listView;
	ListByCarResponse mResponse;
	String mToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_car_history_activity);
		// The token is read once here and reused by every request this screen sends.
		mToken = UserModule.getInstance().loginResponse.token;
		setTitle("借车记录");
		if(isTestUser((UserModule.getInstance().loginResponse.user.phone))){
			navigationBar.rightBtn.setText("");
			navigationBar.hiddenRightButton();
		}else {
			navigationBar.rightBtn.setText("清空");
			navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before the first list response arrives there is nothing to clear, so the
					// click does nothing.
					if(mResponse==null)
						return;
					showDialog("确认", "确定清空借车记录?", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Joins every record's bid with commas and no trailing comma, for
							// example bids 5 and 7 give "5,7".
							StringBuffer bids = new StringBuffer();
							for(int i=0; i<mResponse.listByCar.size();i++){
								bids.append(mResponse.listByCar.get(i).bid);
								if(i!=mResponse.listByCar.size()-1)
									bids.append(",");
							}
							Lg.print("hl_debug", "bids :"+bids);
							displayProgressBar();
							async(new IBasicAsyncTask(){
								
								@Override
								public void callback(Object returnValue) {
									// The progress bar is hidden before the null check, so a
									// failed call does not leave it spinning.
									hiddenProgressBar();
									Lg.print("hl_debug", "-EmptyByCarRequest --result :"+returnValue);
									if(returnValue==null)
										return;
									EmptyByCarResponse result = (EmptyByCarResponse)returnValue;
									toast(result.msg);
									// Only return code "000" reloads the list; any other code just
									// shows the server message.
									if("000".equals(result.returnCode)){
										requestByCarList();
									}
								}},
								new EmptyByCarRequest(mToken, bids.toString()), new EmptyByCarService(), CacheType.DEFAULT_NET
							);
						}}, null);
				}
			});
		}
		isDisplayProgressByHttpRequest(false);
		listView = (ListView)findViewById(R.id.history_list_view);
		if(!isTestUser((UserModule.getInstance().loginResponse.user.phone))){
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The record is captured as final when the long press happens, so the dialog
					// deletes that record even if mResponse is replaced before the user confirms.
					final ListByCarResponse.ListByCar listByCar = mResponse.listByCar.get(position);
					showDialog("删除", "确定删除借车记录？", new DialogInterface.OnClickListener(){
					
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Lg.print("hl_debug", "listByCar.bid :"+listByCar.bid);
							displayProgressBar();
							async(new IBasicAsyncTask(){
								
								@Override
								public void callback(Object arg0) {
									Lg.print("hl_debug", "DelByCarService : "+arg0);
									hiddenProgressBar();
									if(arg0==null)
										return;
									DelByCarResponse result = (DelByCarResponse)arg0;
									toast(result.msg);
									if("000".equals(result.returnCode)){
										requestByCarList();
									}
								}}, new DelByCarRequest(mToken, listByCar.bid), 
								new DelByCarService(), CacheType.DEFAULT_NET);
							
						}}, null);
					// Returning true consumes the long press, so the item click listener does not
					// also open the detail screen.
					return true;
				}});
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions map directly onto mResponse.listByCar, because the adapter is
				// backed by that same list.
				ListByCarResponse.ListByCar listByCar = mResponse.listByCar.get(position);
				pushActivity(BorrowCarDetailActivity.getIntent(BorrowCarHistoryActivity.this, listByCar.bid));
			}});
		requestByCarList();
	}
	private void requestByCarList() {
		displayProgressBar();
		async(new IBasicAsyncTask(){
			
			@Override
			public void callback(Object returnValue) {
				hiddenProgressBar();
				Lg.print("hl_debug", "requestByCarList result :"+returnValue);
				if(returnValue==null)
					return;
				// The right button's visibility is set again after each non-null list response.
				if(isTestUser((UserModule.getInstance().loginResponse.user.phone)))
					navigationBar.hiddenRightButton();
					else navigationBar.displayRightButton();
				ListByCarResponse listByCarResponse = (ListByCarResponse)returnValue;
				// When validationUser rejects the return code, the method stops here and the list
				// keeps its previous contents.
				if(!validationUser(listByCarResponse.returnCode)) return;
				Lg.print("hl_debug", "response :"+listByCarResponse);
				updateResponse(listByCarResponse);
			}}, new ListByCarRequest(mToken,"", ""), 
			new ListByCarService(), CacheType.DEFAULT_NET);
	}
	void updateResponse(ListByCarResponse response){
		// A null response or null list is ignored, so mResponse only ever holds a response whose
		// list is present.
		if(response==null||response.listByCar==null) return;
		mResponse = response;
		updateListView();
	}
	
	BorrowCarHistoryAdapter borrowCarHistoryAdapter = new BorrowCarHistoryAdapter();
	void updateListView(){
		// The adapter is attached only after mResponse has been set, because getCount reads
		// mResponse.listByCar and would fail on null. Later updates only notify the adapter.
		if(listView.getAdapter()==null)
			listView.setAdapter(borrowCarHistoryAdapter);
		borrowCarHistoryAdapter.notifyDataSetChanged();		
	}

	/**
	 * Renders rows straight from the outer mResponse list instead of keeping its own copy.
	 */
	class BorrowCarHistoryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mResponse.listByCar.size();
		}
	
		@Override
		public Object getItem(int position) {
			return mResponse.listByCar.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
				convertView = LayoutInflater.from(BorrowCarHistoryActivity.this).inflate(R.layout.borrow_car_history_list_item, null);
			ListByCarResponse.ListByCar listByCar = mResponse.listByCar.get(position);
			// The arithmetic below treats second as a duration in seconds.
			long time = new Long(listByCar.second);
			TextView title = (TextView)convertView.findViewById(R.id.title);
			TextView message = (TextView)convertView.findViewById(R.id.message);
			
			// 按天、小时拼接时长；不足一天时显示分钟，剩余秒数进一分钟
			StringBuffer sb_time = new StringBuffer();
			Lg.print("hl_debug", "title :"+title+"  time :"+time);
			// The long literal keeps the division in long arithmetic; for example, 90061 seconds
			// gives day 1.
			int day = (int)(time/(60*60*24l));
			sb_time.append("(");
			if(day>0)
				sb_time.append(day+"天");
			// Gives the whole hours left after whole days; for example, 90061/3600 = 25, and 25 %
			// 24 gives 1.
			int hour = (int)(time/(60*60l)%24);
			if(hour>0)
				sb_time.append(hour+"小时");
			// Minutes appear only when the duration is under a day; for example, 90061 seconds
			// shows "(1天1小时)".
			if(day==0){
				int minutes = (int)(time/60l%60);
				long remain = time%60;
				// Any leftover seconds round the minutes up; for example, 3661 seconds gives 61 %
				// 60 = 1 minute plus 1 for the remainder, so "(1小时2分钟)". A duration of 0 gives
				// "(0分钟)".
				minutes = remain==0?minutes:minutes+1;
				sb_time.append(minutes+"分钟");
			}
			sb_time.append(")");
			title.setText("借给 "+listByCar.byUser+sb_time);
			message.setText(listByCar.byDate+"  -  "+listByCar.endDate);
			// The row's bid is stored as the view tag.
			convertView.setTag(listByCar.bid);
			return convertView;
		}
		
	}
}
