/*
 * Shows the traffic violation records of the logged-in user's car as a list. onCreate sends a
 * ListViolationRequest through async, using an optional "day" extra, the login token and the car
 * id, and then calls initWidget to bind the views. The callback then fills mList and shows either
 * the empty-state layout or the list with a count. It installs the adapter and stretches the
 * ListView so every row is visible at once. Tapping a row opens ViolationDetailActivity1 with that
 * record under the "violation" key.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.ImageListener;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.module.ViolationModule;
import com.milaria.obd.zhilianbao.ui.violation.adapters.ViolationListAdapter1;
import com.milaria.obd.zhilianbao.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.request.ListViolationRequest;
import com.lanvevik.service.response.ListViolationResponse;
import com.lanvevik.service.service.ListViolationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章记录列表
 */
public class QueryViolationListActivity extends LanvevikActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public static String CAR_MODEL_NUM  = "car_model_num";
	
	private ListView mLvVlList;
	private TextView mTvVlCount;
	private RelativeLayout mRlVlNot;  // 没有违章记录界面
	private ImageView mIvCarHeadpic;
	private TextView mTvCarName;
	/**
	 * Starts empty and is replaced by the response list on success; onItemClick indexes it by
	 * position, so it must be the same list the adapter was built from.
	 */
	private List<ListViolationResponse.Violation> mList = new ArrayList<ListViolationResponse.Violation>();
	private ViolationListAdapter1 mAdapter;
	/**
	 * Holds the cropped car image after the first load; later loads reuse it instead of cropping
	 * again.
	 */
	private Bitmap mHeadPic;
	private String day; // 传递过来的天数
	private RelativeLayout linVLRoot;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violations_query);
		setTitle("违章记录");
		if (getIntent() != null) {
			// Stays null when the extra is absent.
			day = getIntent().getStringExtra("day");
		}
		displayProgressBar();
		ListViolationRequest request = new ListViolationRequest();
		// A missing or empty day is sent as null, never as an empty string.
		if (!TextUtils.isEmpty(day)) {
			request.day = day;
		} else {
			request.day = null;
		}
		// Requires loginResponse and its car to be non-null; otherwise the request cannot be
		// built.
		request.token = UserModule.getInstance().loginResponse.token;
		request.carId = UserModule.getInstance().loginResponse.car.carId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result is treated as a network failure.
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				ListViolationResponse response = (ListViolationResponse) result;
				if (!validationUser(response.returnCode)) {
					// 没有过用户登录
					return;
				}
				// "000" is the success code; any other code shows the server's errorMsg instead.
				if (response.returnCode.equals("000")) {
					mList = response.violation;
					// With no records only the no-record layout is made visible. With 3 records
					// the count reads "共有 3 条违章记录".
					if (mList.isEmpty()) {
						mRlVlNot.setVisibility(View.VISIBLE);
					} else {
						mLvVlList.setVisibility(View.VISIBLE);
						mTvVlCount.setVisibility(View.VISIBLE);
						mTvVlCount.setText("共有 " + mList.size() + " 条违章记录");
					}
					// The adapter is set even for an empty list, so the height step below finds a
					// non-null adapter.
					mAdapter = new ViolationListAdapter1(QueryViolationListActivity.this, mList);
					mLvVlList.setAdapter(mAdapter);
					// Must run after setAdapter, because it reads the adapter back from the
					// ListView.
					setListViewHeightBasedOnChildren(mLvVlList);
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new ListViolationService(), CacheType.DEFAULT_NET);
		
		// Assigns the view fields that the callback above uses, so the callback depends on running
		// after this call.
		initWidget();
	}
	   
    /**
     * Works out the height that shows every row: it inflates each item, measures it and adds one
     * divider between each pair of rows. For example, 3 rows of 120px with a 2px divider give 360
     * + 2×2 = 364. The list's parent must use LinearLayout params, and its adapter must be a
     * ViolationListAdapter1, or the casts fail.
     */
    public void setListViewHeightBasedOnChildren(ListView listView){
        ViolationListAdapter1 listAdapter = (ViolationListAdapter1) listView.getAdapter();

        if (listAdapter == null){
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Binds the views and sets the car name. ViolationModule's myCar is used first: brand "A" with
	 * remark "B" shows as "A(B)". Otherwise it falls back to the login car's brand.
	 */
	private void initWidget() {
		mLvVlList = (ListView) findViewById(R.id.lv_vl_list);
		mLvVlList.setOnItemClickListener(this);
		mTvVlCount = (TextView) findViewById(R.id.tv_vl_count);
		mIvCarHeadpic = (ImageView) findViewById(R.id.iv_vl_car_icon);
		// The car head image is kept hidden on this screen.
		mIvCarHeadpic.setVisibility(View.GONE);
		mTvCarName = (TextView) findViewById(R.id.tv_vl_car_name);
		if (ViolationModule.getInstance().myCar != null) {
			if (isEmpty(ViolationModule.getInstance().myCar.remark)) {
				mTvCarName.setText(ViolationModule.getInstance().myCar.PP);
			} else {
				mTvCarName.setText(ViolationModule.getInstance().myCar.PP + "(" + ViolationModule.getInstance().myCar.remark + ")");
			}
		} else {
			// When the login car has no brand, the name view keeps its layout text.
			if (UserModule.getInstance().loginResponse.car != null) {
				if (!isEmpty(UserModule.getInstance().loginResponse.car.PP)) {
					mTvCarName.setText(UserModule.getInstance().loginResponse.car.PP);
				}
			}
		}
		mRlVlNot = (RelativeLayout) findViewById(R.id.rl_vl_not);
		linVLRoot = (RelativeLayout)findViewById(R.id.lin_vl_root_bg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViolationDetailActivity1.class); 
		Bundle bundle = new Bundle();
		// The position maps straight into mList, because the adapter was created from that same
		// list.
		bundle.putSerializable("violation", mList.get(position));
		intent.putExtras(bundle);
		pushActivity(intent);
	}	
	
	/**
	 * Loads the car picture from UrlMgr.Server plus carPic minus its first character, so
	 * "/p/a.jpg" becomes "p/a.jpg". It crops the result to the shorter side: a 200×150 image is
	 * cropped with 150.
	 */
	private void setHeadImage(final ImageView imageView) {
		Lg.print("carpic=" + UserModule.getInstance().loginResponse.car.carPic);
		if (!TextUtils.isEmpty(UserModule.getInstance().loginResponse.car.carPic)) {
			String path = UserModule.getInstance().loginResponse.car.carPic.substring(1, UserModule.getInstance().loginResponse.car.carPic.length());
			ImageLoader.getInstance().displayImage(UrlMgr.Server + path, imageView, new ImageListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						int width = loadedImage.getWidth();
						int height = loadedImage.getHeight();
						// The image is cropped only once; any later load shows the first cropped
						// bitmap.
						if (mHeadPic == null) {
							mHeadPic = Utility.getCroppedBitmap(loadedImage, width > height ? height : width);
						}
						imageView.setImageBitmap(mHeadPic);
					}
				}
			});
		}
	}	
}
