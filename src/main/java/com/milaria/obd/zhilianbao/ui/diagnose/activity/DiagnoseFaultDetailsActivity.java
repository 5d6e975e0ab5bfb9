/*
 * Shows the details of one diagnostic trouble code as swipeable pages, one page per detail entry,
 * with a row of dots marking the current page. initData reads a position from the launching intent
 * and uses it to pick one entry from the diagnosis response that DiagnoseModule holds. It then
 * inflates and fills one view per detail, adds one dot per view, and hands the views to an
 * anonymous PagerAdapter. The page listener recolours the dots so that only the dot at the
 * selected index uses the selected drawable. initData uses mTabPager and pots, which initComp
 * sets, so it relies on initComp having run first.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.ArrayList;

public class DiagnoseFaultDetailsActivity extends LanvevikActivity{

    private ViewPager mTabPager;
	private LinearLayout pots;
	private ArrayList<TextView> _points=new ArrayList<TextView>();
	private ArrayList<View> views=new ArrayList<View>();
    /**
     * Intent extra holding the index into the DTC data list; when the extra is absent the index is
     * 0.
     */
    public static final String KEY_POSITION_FOR_DTC = "dtc_position";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faultdetails);
		setTitle("故障详情");
	}
	
	@Override
    protected void initComp() {
        super.initComp();
        mTabPager = (ViewPager) findViewById(R.id.activity_fault_detail_viewpager);
		// The listener is attached before any dots exist; onPageSelected indexes _points, which
		// initData fills later.
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		pots = (LinearLayout) findViewById(R.id.activity_fault_detail_points);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
        Intent intent = getIntent();
        // The index must lie within res.body.dtc.data, and the response, body and dtc must already
        // be loaded in DiagnoseModule.
        DiagnosisCarResponse.DtcData dtcData = DiagnoseModule.getInstance().res.body.dtc.data.get(intent.getIntExtra(KEY_POSITION_FOR_DTC, 0));
        LayoutInflater inflater = LayoutInflater.from(this);
        for(DiagnosisCarResponse.Detail detail : dtcData.detail){
        	// Inflated with no parent; the ViewPager becomes its parent only when the adapter adds
        	// it.
        	View view = inflater.inflate(R.layout.view_faultdetail_layout, null);
        	TextView faultDesTextView = (TextView) view.findViewById(R.id.view_faultdetail_layout_des);
        	TextView checkResultTextView = (TextView) view.findViewById(R.id.view_faultdetail_layout_result);
        	TextView treatmentSuggestionsTextView = (TextView) view.findViewById(R.id.view_faultdetail_suggestion);
        	TextView tipTextView = (TextView) view.findViewById(R.id.view_fault_detail_layout_tip);
        	
            faultDesTextView.setText(detail.title+"\n"+detail.explain);
            checkResultTextView.setText(detail.result);
            treatmentSuggestionsTextView.setText(detail.suggest);
            // The tip shows the code and the extent on two lines.
            tipTextView.setText(detail.code+"\n"+detail.extent);
            views.add(view);
        }

        // The loop runs views.size() times, so _points ends up the same length as views and index
        // i in each refers to the same page; three details give three dots.
        for(int i=0;i<views.size();i++){   
			//每一页对应一个指示点
			TextView img = new TextView(this);  
			img.setBackgroundResource(R.drawable.loadding_point_unselect01);  
			// Each dot is sized with dip2px(10) on both sides and gets dip2px(5) margins and
			// padding.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(10), dip2px(10));  
			img.setPadding(dip2px(5),dip2px(5),dip2px(5), dip2px(5));
			
			layoutParams.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));  
			pots.addView(img, layoutParams);  
			_points.add(img);
		}  
		// Marks the first dot only when the fault has details, since otherwise no dots were added.
		if(!_points.isEmpty()){
			_points.get(0).setBackgroundResource(R.drawable.loadding_point_select01);
		}
		
		// Serves the views built above rather than creating new ones: instantiateItem adds the
		// stored view and returns it as the page key, isViewFromObject compares by identity, and
		// destroyItem removes that same view.
		PagerAdapter tpa=new PagerAdapter(){
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager)container).removeView(views.get(position));
				
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager)container).addView(views.get(position));
				return views.get(position);
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
		};
		
		mTabPager.setAdapter(tpa);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clears every dot first, then highlights the one at the selected position; selecting
			// position 1 leaves only the second dot marked.
			for(TextView p:_points){
				p.setBackgroundResource(R.drawable.loadding_point_unselect01);
			}
			_points.get(position).setBackgroundResource(R.drawable.loadding_point_select01);
		}
	}
}
