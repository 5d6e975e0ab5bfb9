/*
 * Lets the user pick a province abbreviation from a list and reports the choice through an event.
 * initComp fills the list from the short-name array and binds it to the adapter. A tap dispatches
 * a BasicEvent named "UPDATE_PROVINCE" carrying the chosen abbreviation, then closes this modal
 * fragment. getShortProvince separately maps text containing a full name to its abbreviation.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.menu.setting.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProvinceChooseFragment extends LanvevikFragment{

	public static String UPDATE_PROVINCE = "UPDATE_PROVINCE";

	private final String[] mProvinces=new String[]{
			"京","津","粤","渝","沪",
			"冀","晋","辽","吉","黑",
			"苏","浙","皖","闽","赣",
			"鲁","豫","鄂","湘","琼",
			"川","云","贵","陕","甘",
			"青","蒙","桂","宁","新","藏"
			};
	
	/**
	 * Parallel to mProvinces: index i names the same province in both arrays, so the two must keep
	 * the same order and length (31).
	 */
	private final String[] mProvincesFull =new String[]{
			"北京市","天津市","广东省",
			"重庆市","上海市","河北省","山西省","辽宁省","吉林省","黑龙江省","江苏省",
			"浙江省","安徽省","福建省","江西省","山东省","河南省","湖北省","湖南省",
			"海南省","四川省","云南省","贵州省","陕西省","甘肃省",
			"青海省","内蒙古","广西","宁夏","新疆","西藏"
	};

	private ListView listview;
	private ProvinceAdapter adapter;
	private List<String> list = new ArrayList<String>();
	
	/**
	 * Scans in array order and returns the abbreviation of the first full name found anywhere
	 * inside query, e.g. "广东省深圳市" matches index 2 and gives "粤". A null query or no match returns
	 * null.
	 */
	public String getShortProvince(String query) {
		if(query==null){
			return null;
		}else {
			for(int i=0;i<mProvincesFull.length;i++){
				if(query.contains(mProvincesFull[i])){
					return mProvinces[i];
				}
			}
		}
		return null;
	}

	@Override
	protected int create() {
		return R.layout.fragment_province_choose;
	}
	
	@Override
	protected void initComp() {
		for (String item : mProvinces) {
			list.add(item);
		}
		
		listview = (ListView) v.findViewById(R.id.setting_province_list);
		adapter = new ProvinceAdapter(activity, list);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//把选中的内容返回给上级Fragment
				String province = list.get(position);
				
				// The literal here has the same value as UPDATE_PROVINCE, so a listener that
				// matches on the constant receives this event.
				BasicEvent basicEvent = new BasicEvent("UPDATE_PROVINCE");
				basicEvent.setData(province);
				BasicEventDispatcher.dispatcher(basicEvent);
				
				popModalFragment();
				
			}
		});

	}

}
