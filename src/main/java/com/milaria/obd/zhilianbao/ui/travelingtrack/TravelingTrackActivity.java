/*
 * Shows one day's vehicle track: a date header with previous-day and next-day arrows, a summary
 * header component, and a list of travel or stop items. The starting date comes from the "date"
 * intent extra, or today if there is none. initDatas or SearchDataFromDate sends a track request
 * whose reply arrives in callback. callback checks the header code, then addData parses the body
 * into mTrackList and mTrackDetail, or falls back to emptyData. setTitleDateText keeps the date
 * view, the header component and DateHolder in step. The ResetData handler, given to TrackAdapter,
 * reloads the day stored in DateHolder when it gets message 222.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.adapter.TrackAdapter;
import com.lanvevik.service.request.VehicleTrackRequest;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.response.VehicleTrackResponse;
import com.lanvevik.service.service.VehicleTrackService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹列表
 * 
 * @className TravelingTrackActivity
 */
public class TravelingTrackActivity extends LanvevikActivity implements View.OnClickListener, IBasicAsyncTask {
    private ListView mTrack_lv;
    // 轨迹列表模型实体
    private ArrayList<TravelingTrackItemStop> mTrackList = new ArrayList<TravelingTrackItemStop>();
    /**
     * Holds the most recent track request so that the next request can cancel it before starting.
     */
    private BasicAsyncTask task_vehicleTrack;
    private TrackAdapter mTrackAdapter;
    // 头部的日期
    private TextView mDateView;
    // 头部前一天的按钮
    private ImageView mLeftView;
    // 头部后一天的按钮
    private ImageView mRightView;
    // 脚部用于显示空信息的
    private TextView mFooterView;
    private TravlingTrackHeaderComponent headComp;// head的布局
    /**
     * Seed values for the date picker. mMonth is zero-based, like Calendar.MONTH; only onCreate
     * and the picker set these three fields.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The summary parsed from body.total. It is null after emptyData, and that makes callback hide
     * the header component.
     */
    public TravelingTrackDetailModel mTrackDetail;

    private String intentDate;
    // 日期格式
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    // 标识
    public static final String DATA_KEY = "date";

    // 日期选择回调
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Log.e("debug", "选择日期");
            mYear = year;
            // The picker's month is zero-based, like Calendar.MONTH, so it passes straight back
            // into a new DatePickerDialog.
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // updateDisplay decides whether the picked day is loaded at all.
            updateDisplay();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveling_track);
        Lg.print("test", "onCreate");
        // 获取上一个页面传递过来的日期，要跟据那天的日期查询
        if (getIntent() != null) {
            intentDate = getIntent().getStringExtra("date");
        }
        Lg.print("TravelingTrackActivity onCreate () intentDate :" + intentDate);

        // 当前日期
        if (intentDate == null) {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DATE);
        } else {
            try {
                // The parsed Date is discarded; the fields are read from the formatter's calendar,
                // which parse leaves set to the parsed date. On ParseException all three fields
                // keep their default of 0.
                format.parse(intentDate);
                Calendar calendar = format.getCalendar();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DATE);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        Lg.print("TravelingTrackActivity onCreate () mYear :" + mYear + " mMonth :" + mMonth + "  mDay:" + mDay);
        // Must run after the date fields are set, because inits formats them into the header date.
        inits(savedInstanceState);
    }

    private void inits(Bundle savedInstanceState) {
        setTitle("轨迹列表");
        // An int color of -1 is 0xFFFFFFFF, opaque white.
        setTitleColor(-1);
        navigationBar.leftBtn.setText("返回");
        navigationBar.leftBtn.setTextColor(-1);
        navigationBar.rightBtn.setOnClickListener(this);

        navigationBar.displayRightButton();
        navigationBar.setRightIcon(-1, -1, R.drawable.icon_traveling_setting, -1);
        mTrack_lv = (ListView) this.findViewById(R.id.track_lv);
        mDateView = (TextView) this.findViewById(R.id.track_select_date_tv);
        mLeftView = (ImageView) this.findViewById(R.id.track_select_date_left_iv);
        mRightView = (ImageView) this.findViewById(R.id.track_select_date_right_iv);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mDateView.setOnClickListener(this);

        // The header and footer are added before setAdapter, which older ListView versions require
        // for addHeaderView.
        View headView = inflater.inflate(R.layout.activity_traveling_track_item_top, null);
        this.headComp = new TravlingTrackHeaderComponent(this, (ViewGroup) headView.findViewById(R.id.layout));
        View footerView = inflater.inflate(R.layout.activity_traveling_track_item_footer, null);
        this.mFooterView = (TextView) footerView.findViewById(R.id.track_item_footer_tv);

        mTrack_lv.addHeaderView(headView);
        mTrack_lv.addFooterView(footerView);
        // This first title comes from the date fields. It is replaced below when an intent date
        // exists, and again by addData with the server's update day.
        setTitleDateText(StringUtils.getStringTimeShort(mYear, mMonth, mDay));
        Lg.print("=====TrackAdapter===" + intentDate);
        // 初始化适配器并默认显示 今天的日期
        mTrackAdapter = new TrackAdapter(this, mTrackList, ResetData);
        mTrack_lv.setAdapter(mTrackAdapter);
        // 判断是否有传递的日期值

        if (isEmpty(intentDate)) {
            initDatas("");
        } else {
            Lg.print("===setTitleDateText3==" + intentDate);
            setTitleDateText(intentDate);
            initDatas(intentDate);
        }


    }

    /**
     * 根据当前日期请求网络获取局部数据
     */
    private void initDatas(String date) {
        // Differs from SearchDataFromDate: it clears the header component first, uses
        // CacheType.DEFAULT_NET, and catches any exception, such as missing car or user data in
        // the login response.
        LoginResponse loginResponse = UserModule.getInstance().loginResponse;
        // 展示加载提示对话框
        try {
            displayProgressBar();
            headComp.clear();
            String car = loginResponse.car.vinCode;
            String user = loginResponse.user.obdId;
            VehicleTrackRequest request = new VehicleTrackRequest("get_vehicle_track_v2", user, car, "1111", date,
                    "false");
            this.cancelAsyncTask(this.task_vehicleTrack);
            task_vehicleTrack = new BasicAsyncTask(request, new VehicleTrackService(), CacheType.DEFAULT_NET, this);
            task_vehicleTrack.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Turns the raw response JSON into mTrackList and mTrackDetail, then sets the arrows and
     * header date from body.total.updatetime. Every missing or malformed part ends in emptyData.
     */
    private void addData(String res) {
        try {
            JSONObject vehiclet = new JSONObject(res);
            JSONObject body = null;
            JSONArray jsonArray = null;
            try {
                body = vehiclet.getJSONObject("body");
            } catch (Exception e) {
                // When body is missing, emptyData runs, body stays null, and the next check
                // returns.
                emptyData();
            }

            if (body == null) {
                return;
            }

            try {
                // Both list and total are required; if either is missing, or total fails to parse,
                // the screen falls back to emptyData.
                jsonArray = body.getJSONArray("list");
                JSONObject total = body.getJSONObject("total");
                mTrackDetail = (TravelingTrackDetailModel) JsonUtils.parseJson2Obj(total.toString(),
                        TravelingTrackDetailModel.class);

            } catch (Exception e) {
                emptyData();
                return;
            }

            if (jsonArray == null) {
                return;
            }

            if (mTrackList != null) {
                mTrackList.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringTravel;
                // travel为空时取stop
                if ("".equals(jsonArray.getJSONObject(i).getString("travel"))) {
                    stringTravel = jsonArray.getJSONObject(i).getString("stop");
                } else {
                    stringTravel = jsonArray.getJSONObject(i).getString("travel");
                }
                TravelingTrackItemStop travelingTrackItemModel = (TravelingTrackItemStop) JsonUtils.parseJson2Obj(
                        stringTravel, TravelingTrackItemStop.class);
                mTrackList.add(travelingTrackItemModel);
            }

            JSONObject trackObject = body.getJSONObject("total");
            JSONObject updateTimeObject = trackObject.getJSONObject("updatetime");
            // Keeps only the part before the first space of updatetime.value. For example,
            // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
            String updateDate = updateTimeObject.get("value").toString().split(" ")[0];
            // When the update day is today, the next-day arrow stays visible but loses its
            // listener, so the user cannot move past today.
            if (0 == StringUtils.compareDate(updateDate, StringUtils.getStringDateShort())) {
                // 今天不能点击后一天
                mRightView.setVisibility(View.VISIBLE);
                mRightView.setOnClickListener(null);
                mLeftView.setVisibility(View.VISIBLE);
            } else {
                mRightView.setOnClickListener(this);
                mRightView.setVisibility(View.VISIBLE);
                mLeftView.setVisibility(View.VISIBLE);
            }
            // 把当前显示的日期设为更新时间的日期
            setTitleDateText(new String(updateDate));

            // The footer holds the empty message. It is hidden once a list arrives, even a list
            // with zero entries.
            mFooterView.setVisibility(View.GONE);
            mTrackAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            emptyData();
        }
    }

    /**
     * Returns the date text now shown in the header.
     */
    public String getShowDate() {
        return mDateView.getText().toString();
    }

    /**
     * Resets the model and list, shows the empty footer, and clears the header component. The
     * next-day arrow is disabled when the shown date is empty or is today.
     */
    private void emptyData() {
        mTrackDetail = null;
        mTrackList.clear();
        String dateString = mDateView.getText().toString();
        if ("".equals(dateString)) {
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mRightView.setOnClickListener(null);
        } else {
            // 通过日期对比，判断是否是今天
            mLeftView.setVisibility(View.VISIBLE);
            if (0 == StringUtils.compareDate(dateString, StringUtils.getStringDateShort())) {
                mRightView.setVisibility(View.VISIBLE);
                mRightView.setOnClickListener(null);
            } else {
                mRightView.setVisibility(View.VISIBLE);
                mRightView.setOnClickListener(this);
            }
        }
        this.mFooterView.setVisibility(View.VISIBLE);
        mTrackAdapter.notifyDataSetChanged();
        Lg.print("empty()");
        headComp.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.track_select_date_left_iv:
                String nowDate = mDateView.getText().toString();
                // The arrows do nothing while the date text is empty. Otherwise StringUtils shifts
                // the shown date by one day.
                if (!"".equals(nowDate)) {
                    nowDate = StringUtils.getYesterday(nowDate);
                    // 设置日期
                    setTitleDateText(nowDate);
                    // 根据当前日期请求网络获取局部数据
                    SearchDataFromDate(nowDate);
                }
                break;
            case R.id.track_select_date_right_iv:
                String nowDate1 = mDateView.getText().toString();
                if (!"".equals(nowDate1)) {
                    nowDate1 = StringUtils.getTomorrow(nowDate1);
                    // 设置日期
                    setTitleDateText(nowDate1);
                    // 根据当前日期请求网络获取局部数据
                    SearchDataFromDate(nowDate1);
                }
                break;
            case R.id.track_select_date_tv:
                // 显示选择日期时间的Widget
                new DatePickerDialog(TravelingTrackActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
                break;

            default:
                break;
        }

        // The right navigation button is matched by reference after the switch, not by one of the
        // ids above.
        if (view == navigationBar.rightBtn) {
            pushActivity(TravelingSetttingActivity.class);
        }

    }

    /**
     * Sends the same request as initDatas, but with CacheType.DEFAULT_CACHE_NET, no exception
     * handling and no header clearing.
     */
    private void SearchDataFromDate(String date) {
        LoginResponse loginResponse = UserModule.getInstance().loginResponse;
        displayProgressBar();
        String car = loginResponse.car.vinCode;
        String user = loginResponse.user.obdId;
        VehicleTrackRequest request = new VehicleTrackRequest("get_vehicle_track_v2", user, car, "1111", date,
                "false");
        this.cancelAsyncTask(this.task_vehicleTrack);
        task_vehicleTrack = new BasicAsyncTask(request, new VehicleTrackService(), CacheType.DEFAULT_CACHE_NET, this);
        task_vehicleTrack.execute();

    }

    @Override
    public void callback(Object object) {
        hiddenProgressBar();
        // The header component is shown before the result is checked, and hidden again for a null
        // result or a missing summary.
        headComp.display();
        String code;
        if (object == null) {
            headComp.hiddenGone();
            toast("网络不行啊");
        } else {
            VehicleTrackResponse response = (VehicleTrackResponse) object;
            String json = response.json;
            // 获取code
            try {
                JSONObject jsonResult = new JSONObject(json);
                JSONObject header = jsonResult.getJSONObject("header");
                code = header.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable JSON or a missing header yields an empty code, which is handed to
                // validationUser like any other code.
                code = "";
            }
            // 验证用户是否已经登录
            if (!validationUser(code)) {
                return;
            }
            addData(json);

            if (mTrackDetail != null) {
                headComp.refershData(mTrackDetail);
            } else {
                headComp.hiddenGone();
            }
        }

    }

    /**
     * Created as a field initializer, so it already exists when inits passes it to TrackAdapter.
     */
    private Handler ResetData = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 222:
                    String mmsg = DateHolder.Instance().getTime();
                    Lg.print("Handler ====:" + intentDate + ":msg:" + mmsg);
                    // An empty saved date reloads the same way as the first open. Otherwise the
                    // saved date is shown and requested, and DateHolder already holds it.
                    if (isEmpty(mmsg)) {
                        // 保存的日期为空时重新获取当前日期的数据
                        initDatas("");
                    } else {
                        mDateView.setText(mmsg);
                        headComp.setCurrentDate(mmsg);
                        SearchDataFromDate(mmsg);

                    }

                    break;
            }
        }
    };

    /**
     * 设置日期
     */
    private void setTitleDateText(String s) {
        // DateHolder keeps the date so that ResetData can read it back later.
        DateHolder.Instance().setTime(s);
        Lg.print("===setTitleDateText==" + s);
        mDateView.setText(s);
        headComp.setCurrentDate(s);
        Lg.print("===setTitleDateText2==" + s);
    }

    /**
     * 将时间显示出来
     */
    private void updateDisplay() {
        String date = StringUtils.getStringTimeShort(mYear, mMonth, mDay);
        // Zero means the picked day is today, and it is loaded. A negative value (a past day) is
        // loaded only when it differs from the shown date or no date is shown. A positive value (a
        // future day) is ignored, and the title stays unchanged.
        int compare = StringUtils.compareDate(date, StringUtils.getStringDateShort());

        // 表示等于今天
        if (compare == 0) {
            // 设置日期
            setTitleDateText(date);
            // 根据当前日期请求网络获取局部数据
            SearchDataFromDate(date);
        } else if (compare < 0) {
            // 判断查看的日期是否与当前显示的是同一天如果不是选中的日期小于今天就请求数据，
            String oldDate = mDateView.getText().toString();
            // 设置日期
            setTitleDateText(date);
            if (!"".equals(oldDate)) {
                if (0 != StringUtils.compareDate(date, oldDate)) {
                    // 根据当前日期请求网络获取局部数据
                    SearchDataFromDate(date);
                }

            } else {
                // 根据当前日期请求网络获取局部数据
                SearchDataFromDate(date);
            }

        }

    }

    @Override
    protected void onDestroy() {
        cancelAllTask();
        super.onDestroy();
    }

}
