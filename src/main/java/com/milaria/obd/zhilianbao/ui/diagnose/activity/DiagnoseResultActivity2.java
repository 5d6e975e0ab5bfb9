/*
 * Shows a vehicle diagnosis report, with a time, score and message, a list of fault categories and
 * a list of vehicle readings, all filled from one DiagnosisCarResponse. The "Mode" intent extra
 * picks the source: the response already held in DiagnoseModule, a saved report from
 * NativeDiagnoseResult chosen by index, or a fresh DiagnosisCarService request for the day held in
 * the static mCalendar. DiagnoseModule.res is shared state. The history mode swaps it for the
 * selected report and onDestroy puts the earlier one back, and the save and share menu actions
 * read whatever it holds when they run. Back, from either the key or the left bar button, starts
 * HomeActivity2.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.diagnose.FaultItem;
import com.milaria.obd.zhilianbao.ui.diagnose.MainInfoItem;
import com.milaria.obd.zhilianbao.ui.diagnose.MorePopupWindow;
import com.milaria.obd.zhilianbao.ui.diagnose.NativeDiagnoseResult;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnoseFaultAdapter;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnoseMainInfoAdapter;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.lanvevik.service.request.DiagnosisCarRequest;
import com.lanvevik.service.response.DiagnosisCarResponse;
import com.lanvevik.service.service.DiagnosisCarService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 诊断报告界面
 *
 */
public class DiagnoseResultActivity2 extends LanvevikActivity implements View.OnClickListener {
    
    private TextView mTime, mScore, mMsg;
    private ListView mFaultListView, mCarInfoListView;
    // 故障信息列表数据
    private ArrayList<FaultItem> mFaultDataList = new ArrayList<FaultItem>();
    // 车辆主要信息的数据
    private ArrayList<MainInfoItem> mCarInfoDataList = new ArrayList<MainInfoItem>();
    // ListView 适配器
    private DiagnoseFaultAdapter mFaultAdapter;
    private DiagnoseMainInfoAdapter mCarInfoAdapter;
    
    /**
     * Created lazily by initWindow on the first tap of the right bar button and reused after that.
     */
    private MorePopupWindow mDropdownWindow;
    
    
    /**
     * Values of the "Mode" intent extra read in initData; any other value loads nothing and leaves
     * the screen empty.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_FROM_HISTORY_LIST = 2;
    public static final int MODE_FROM_PROGRAMME = 3;
    /**
     * Kept so onDestroy knows whether the shared response has to be restored.
     */
    public int entryMode = MODE_DEFAULT;
    /**
     * Day whose report is requested in MODE_FROM_PROGRAMME. It is static and initDataByNetwork
     * formats it without a null check, so setCalendar must be called before the activity is
     * started in that mode.
     */
    public static Calendar mCalendar;
    public static void setCalendar(Calendar calendar){
    	mCalendar = calendar;
    }
    // 从历史列表进入前的当前诊断结果，界面销毁时还原
    private DiagnosisCarResponse mPreviousRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose_result_activity2);
        
        navigationBar.setTitle("车辆诊断报告");
    }
    
    @Override
    protected void initComp() {
        super.initComp();
        
        mTime = (TextView) findViewById(R.id.activity_diagnose_result2_time);
        mScore = (TextView) findViewById(R.id.activity_diagnose_result2_score);
        mMsg = (TextView) findViewById(R.id.activity_diagnose_result2_msg);
        
        mFaultListView = (ListView) findViewById(R.id.activity_diagnose_result2_fault_listview);
        mCarInfoListView = (ListView) findViewById(R.id.activity_diagnose_result2_car_info_listview);
    
        
        // Each adapter wraps the same list instance that initFault and initDataByRes append to, so
        // calling notifyDataSetChanged is enough to refresh the rows.
        mFaultAdapter = new DiagnoseFaultAdapter(this, mFaultDataList);
        mFaultListView.setAdapter(mFaultAdapter);
        
        mCarInfoAdapter = new DiagnoseMainInfoAdapter(this, mCarInfoDataList);
        mCarInfoListView.setAdapter(mCarInfoAdapter);
    }
    
    @Override
    protected void initListener() {
        super.initListener();
        
        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
        
        // Only rows that have a fault open the detail screen. The row position is passed as
        // "dtc_position" and matches the index in res.body.dtc.data, because initFault adds one
        // item per entry in the same order.
        mFaultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean hasFault = mFaultDataList.get(position).hasFault;
                if (!hasFault) {
                    return;
                }
                Intent intent = new Intent(DiagnoseResultActivity2.this, DiagnoseFaultDetailsActivity.class);
                intent.putExtra("dtc_position", position);
                pushActivity(intent);
            }
        });
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        Intent intent = getIntent();
        // A missing extra falls back to MODE_DEFAULT.
        entryMode = intent.getIntExtra("Mode", MODE_DEFAULT);
        switch (entryMode) {
            case MODE_DEFAULT:
                // Shows the response already in DiagnoseModule and offers the "more" menu.
                navigationBar.setTextRightButton("更多");
                initDataByRes(DiagnoseModule.getInstance().res);
                break;

            case MODE_FROM_HISTORY_LIST:
                navigationBar.hiddenRightButton();
                // The right button is hidden, so saving and sharing are not offered here. The
                // current shared response is kept in mPreviousRes and then replaced by the saved
                // report at the given index (0 if the extra is absent), so anything that reads
                // DiagnoseModule.res while this screen is open sees the selected report.
                int selectItemIndex = intent.getIntExtra("select_item_index", 0);
                mPreviousRes = DiagnoseModule.getInstance().res;
                DiagnoseModule.getInstance().res = NativeDiagnoseResult.getInstance().get(selectItemIndex);
                initDataByRes(DiagnoseModule.getInstance().res);
                break;
            case MODE_FROM_PROGRAMME:
            	navigationBar.setTextRightButton("更多");
            	initDataByNetwork();
            	break;
            default:
                break;
        }
        
    }
    
    
    /**
     * Sends the logged-in user's obdId as both checkcode and obdsn, with an empty VIN and the day
     * from mCalendar formatted as yyyy-MM-dd.
     */
    private void initDataByNetwork(){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	DiagnosisCarRequest request = new DiagnosisCarRequest();
		request.app = "get_vehicle_diagnostic_information_v1";
		request.checkcode = UserModule.getInstance().loginResponse.user.obdId;
		request.obdsn = request.checkcode;
		request.vincode="";
		request.date = format.format(mCalendar.getTime());
		// The progress bar is hidden first thing in the callback, so it goes away even when the
		// result is null. A null result leaves both lists empty and DiagnoseModule.res unchanged.
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object o) {
				hiddenProgressBar();
				if (o == null) {
					return;
				}
				DiagnosisCarResponse response = (DiagnosisCarResponse) o;
				// Stored in the shared module so the save and share menu actions act on this
				// response.
				DiagnoseModule.getInstance().res = response;
				initDataByRes(DiagnoseModule.getInstance().res);
			}
	
		}, request, new DiagnosisCarService());
    }
    
    /**
     * Appends rows to the existing lists rather than replacing them. Each entry path calls it
     * once.
     */
    private void initDataByRes(DiagnosisCarResponse res){
        mTime.setText("本报告生成于" + res.body.total.score_date);
        mScore.setText(res.body.total.score);
        mMsg.setText(res.body.total.scoremsg);
        
        // 各项故障信息
        initFault(res);
        
        for (DiagnosisCarResponse.PidData item : res.body.pid.data) {
            // A reading whose value is null, or is "ok" ignoring case and surrounding spaces, is
            // left out. Other readings show the value with the unit appended: value "2500" and
            // unit "rpm" display as "2500rpm".
            if (item.value != null && !item.value.trim().equalsIgnoreCase("ok")) {
                MainInfoItem mainInfo = new MainInfoItem();
                mainInfo.name = item.name;
                mainInfo.value = item.value + item.unit;
                mCarInfoDataList.add(mainInfo);
            }
        }
        mCarInfoAdapter.notifyDataSetChanged();
    }
    
    /**
     * Adds one row per dtc entry. A value of "0" means no fault; any other value is parsed as the
     * fault count, so a non-numeric value throws NumberFormatException and a null value throws
     * NullPointerException.
     */
    private void initFault(DiagnosisCarResponse res){
        for (DiagnosisCarResponse.DtcData dtcData : res.body.dtc.data) {
            FaultItem item = new FaultItem();
            item.faultName = dtcData.name;
            if (dtcData.value.equals("0")) {
                item.hasFault = false;
            } else {
                item.hasFault = true;
                item.faultNum = Integer.parseInt(dtcData.value);
            }
            mFaultDataList.add(item);
        }
        
        mFaultAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v) {
        if (v == navigationBar.leftBtn) {
            pushActivity(HomeActivity2.class);
        } else if (v == navigationBar.rightBtn) {
            // initWindow guarantees the window exists before it is shown. The drop-down is
            // anchored to layout_4, offset sideways by that view's measured width.
            initWindow();
            mDropdownWindow.showAsDropdown(navigationBar.layout_4, 
                    navigationBar.layout_4.getMeasuredWidth(), 0);
        }
    }
    
    private void initWindow() {
        if (mDropdownWindow == null) {
            mDropdownWindow = new MorePopupWindow(this);
            mDropdownWindow.setOnItemClickListener(new MorePopupWindow.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos) {
                    mDropdownWindow.dismiss();
                    // The window is dismissed first. Position 1 saves, 2 shares and 3 opens the
                    // history list; any other position does nothing. A false return from
                    // addDiagnoseResult is reported to the user as "already saved".
                    switch (pos) {
                        case 1:{
                        	if (NativeDiagnoseResult.addDiagnoseResult(DiagnoseModule.getInstance().res)) {
                                toast("保存成功");
                            } else {
                                toast("此报告已保存");
                            }
                        }break;
                            
                        case 2:{
                        	DiagnoseModule instance = DiagnoseModule.getInstance();
                            // Passes both share texts from body.total, using the window's decor
                            // view as the anchor.
                            displayShareView(instance.res.body.total.share, getWindow().getDecorView(),
                                    instance.res.body.total.wxshare);
                        }break;
                            
                        case 3:{
                            pushActivity(DiagnoseHistoryListActivity.class);
                        }break;

                        default:
                            break;
                    }
                }
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        // Puts back the response that initData replaced, so the shared state is what it was before
        // the history entry was opened.
        if (entryMode == MODE_FROM_HISTORY_LIST) {
            DiagnoseModule.getInstance().res = mPreviousRes;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens HomeActivity2 and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pushActivity(HomeActivity2.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
