/*
 * Shows traffic-violation records for the signed-in user's own car and for cars the user has
 * added, and lets the user switch car and city. initData copies the login car into the query
 * fields, initDataForViews puts its plate at index 0 of plateNumber_list, and getAddCarInfo
 * fetches the added cars, appends their plates and then calls getNewsListCarDetails to query and
 * render violations for the current plate, engine number, VIN and city. A drop-down over
 * plateNumber_list picks the car, with index p above 0 mapping to AddOtherList[p - 1]. City
 * choice, adding and editing return through onActivityResult with codes 20, 50 and 60 and restart
 * the fetch chain on RESULT_OK.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.violation.adapters.ListPopAdapter;
import com.milaria.obd.zhilianbao.ui.violation.adapters.ViolationListAdapter;
import com.lanvevik.service.request.AddViolationCarInfoRequest;
import com.lanvevik.service.request.ListViolation2Request2;
import com.lanvevik.service.response.AddViolationCarInfoResponse;
import com.lanvevik.service.response.ListViolation2Response2;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.AddViolationCarInfoService;
import com.lanvevik.service.service.ListViolation2Service2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询
 */
public class Violation2Activity2 extends LanvevikActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Violation records currently on screen. Each successful query replaces this with the server's
     * list. The next query clears it in place at its start, so the list view empties while that
     * request runs.
     */
    private List<ListViolation2Response2.Lists> mList = new ArrayList<ListViolation2Response2.Lists>();
    /**
     * Plates offered in the drop-down. Index 0 is the user's own car. Later entries are the added
     * cars in AddOtherList order, capped at ten by getAddCarInfo.
     */
    private List<String> plateNumber_list = new ArrayList<>();
    /**
     * Body of the last successful violation response. Its count field, not the size of mList,
     * feeds the record-count text.
     */
    private ListViolation2Response2.Violation mViolation;
    private ViolationListAdapter mAdapter;

    private ListView otherCarList;
    private Context mContext;
    private TextView mTvVlCount, tv_hint_plateNum;
    private LinearLayout ll_data_null_hint;
    private String mCityName, mCityCode;
    private TextView tv_car_city;
    private TextView tv_carplateNum;
    private RelativeLayout mycar_layout;
    private LinearLayout ll_car_plateNum;
    private PopupWindow mMsgTypePopupWindow;
    private ListPopAdapter listPopAdapter;
    private View popView;
    /**
     * Set to 0 when the own car is picked in the drop-down and to 1 when an added car is picked.
     */
    private int myCar_falg = 0;//标签
    /**
     * Set to 9 by the add button. After the added-car list reloads, getAddCarInfo then moves the
     * drop-down's selected index to the last plate entry.
     */
    private int UI_falg = 0;
    /**
     * Added cars from the server, in the same order as the drop-down entries that follow the own
     * car. The add button refuses once this holds ten or more.
     */
    private List<AddViolationCarInfoResponse.AddCarLists> AddOtherList = new ArrayList<AddViolationCarInfoResponse.AddCarLists>();

    /**
     * Car from the login response. mCityCode, mEngineNo, mPlateNum, mCityName and mVin_code start
     * from it and serve as the parameters of the next violation query.
     */
    private LoginResponse.Car mCar;
    private String mEngineNo, mVin_code;
    private String mPlateNum;

    public static String CAR_MODEL_NUM = "car_model_num";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation2);
        setTitle();
        // Progress is driven by hand here: each request site calls displayProgressBar, and the
        // violation callback calls hiddenProgressBar.
        isDisplayProgressByHttpRequest(false);
    }

    private void setTitle() {
        setTitle(getResources().getString(R.string.vl_query));
        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        // A view keeps only the last click listener set. Whichever of this listener and the one in
        // initListener is installed later decides between finish and popActivity.
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.rightBtn.setVisibility(View.VISIBLE);
        navigationBar.rightBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_violation_car_03));
    }


    @Override
    protected void initComp() {
        mContext = this;
        otherCarList = (ListView) findViewById(R.id.listview_other_car);//主页个人车辆列表
        tv_carplateNum = (TextView) findViewById(R.id.car_plateNum);//车牌号
        tv_car_city = (TextView) findViewById(R.id.car_city);//车的地区
        ll_data_null_hint = (LinearLayout) findViewById(R.id.ll_data_null_hint);//违章提示
        mTvVlCount = (TextView) findViewById(R.id.tv_vl_count);
        mycar_layout = (RelativeLayout) findViewById(R.id.mycar_layout);//个人车辆布局
        tv_hint_plateNum = (TextView) findViewById(R.id.tv_hint_plateNum);
        ll_car_plateNum = (LinearLayout) findViewById(R.id.ll_car_plateNum);
        // The city and plate views stay unclickable until initDataForViews turns them on.
        tv_car_city.setClickable(false);
        tv_carplateNum.setClickable(false);
    }

    @Override
    protected void initListener() {
        tv_car_city.setOnClickListener(this);
        tv_carplateNum.setOnClickListener(this);
        ll_car_plateNum.setOnClickListener(this);
        otherCarList.setOnItemClickListener(this);

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });

        // Opens the add-car screen with request code 50 unless ten added cars already exist, which
        // matches the ten-plate cap applied on reload. UI_falg is set first so the reload after a
        // successful add selects the last entry. Any open drop-down is closed so it does not
        // linger over the new screen.
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() { // 添加,50
            public void onClick(View v) {
                UI_falg = 9;
                if (mMsgTypePopupWindow != null) {
                    mMsgTypePopupWindow.dismiss();
                }
                Log.d(TAG, AddOtherList.size() + "");
                if (AddOtherList.size() >= 10) {
                    toast("您已达到添加查询车辆最大数量");
                } else {
                    Intent intent = new Intent(mContext, AddVilationCarActivity.class);
                    intent.putExtra("AddCar", "10");
                    // The current added-car list travels to the add screen as a Serializable
                    // extra, next to the "AddCar" value "10".
                    intent.putExtra("AddCarObject", (Serializable) AddOtherList);
                    pushActivityForResult(intent, 50);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // If the login response has no car, the query fields keep their previous values and
        // initDataForViews starts no request.
        mCar = UserModule.getInstance().loginResponse.car;
        if (mCar != null) {
            mCityCode = mCar.cityCode;
            mEngineNo = mCar.engineNo;
            mPlateNum = mCar.plateNum;
            mCityName = mCar.city;
            Log.d(TAG, "发动机号:" + mCar.engineNo);
            mVin_code = mCar.vinCode;
        }
        displayProgressBar();
        initDataForViews();
        // The adapter is given the same plateNumber_list instance that getAddCarInfo edits in
        // place. That is why showMsgTypePop only calls notifyDataSetChanged to show new plates.
        listPopAdapter = new ListPopAdapter(mContext, 0, plateNumber_list);
    }

    protected void initDataForViews() {
        mycar_layout.setVisibility(View.VISIBLE);
        tv_car_city.setClickable(true);
        tv_carplateNum.setClickable(true);
        // Without a plate for the own car, no added-car reload and no violation query is started.
        if (mCar != null && !isEmpty(mCar.plateNum)) {
            tv_carplateNum.setText(mCar.plateNum);
            tv_car_city.setText(mCar.city);
            // The own plate is appended, and getAddCarInfo then trims everything after index 0. A
            // first call turns [] into [A]. A repeat call through initData after an edit turns [A,
            // x, y] into [A, x, y, A] and then back to [A].
            plateNumber_list.add(mCar.plateNum);
            getAddCarInfo();
        }
    }

    /**
     * 去查询该车牌车辆的继续信息
     */
    private void getNewsListCarDetails() {
        // The current adapter was built over this same list, so clearing it in place also removes
        // the old records from the view before the response arrives.
        if (mList != null) {
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The parameters come from the current selection state, which the drop-down, city picker
        // and add/edit results update before this method runs.
        ListViolation2Request2 request = new ListViolation2Request2();
        request.token = UserModule.getInstance().loginResponse.token;
        request.city_code = mCityCode;
        request.engine_code = mEngineNo;
        request.platenum = mPlateNum;
        request.vin_code = mVin_code;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result is treated as a network failure. The progress bar has already been
                // hidden by then.
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }
                ListViolation2Response2 response = (ListViolation2Response2) result;
                // The inherited validationUser decides from the head code whether to continue.
                // When it returns false, nothing on screen changes.
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                // Only code "10000" counts as success. Any other code shows the no-records hint
                // and then the server's message.
                if (response.apipateo.head.code.equals("10000")) {
                    mViolation = response.apipateo.body.violation;
                    // 查询到的信息不为空
                    if (mViolation.lists != null && mViolation.lists.size() >= 0) {
                        mList = mViolation.lists;
                        // With an empty list, the count text is hidden and a hint naming the plate
                        // and city is shown, with those two parts colored.
                        if (mList.isEmpty()) {
                            mTvVlCount.setVisibility(View.GONE);
                            ll_data_null_hint.setVisibility(View.VISIBLE);
                            tv_hint_plateNum.setText(mPlateNum + "在" + mCityName
                                    + "地区没有违章记录\n" + "\n" + "你可以尝试切换查询的地区或车辆");
                            SpannableStringBuilder titleLign = new SpannableStringBuilder(tv_hint_plateNum
                                    .getText().toString());
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources()
                                    .getColor(R.color.yellow));
                            ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(getResources()
                                    .getColor(R.color.yellow));
                            // The first span colors characters 0 to 7, which covers the plate when
                            // it has seven characters. With such a plate, index 7 is "在" and the
                            // city starts at 8, so a city of length n is colored from 8 to 8 + n;
                            // a three-character city gets 8 to 11. City names shorter than 2 or
                            // longer than 9 characters get no city span.
                            titleLign.setSpan(blueSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (mCityName.length() == 2) {
                                titleLign.setSpan(blueSpan1, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 3) {
                                titleLign.setSpan(blueSpan1, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 4) {
                                titleLign.setSpan(blueSpan1, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 5) {
                                titleLign.setSpan(blueSpan1, 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 6) {
                                titleLign.setSpan(blueSpan1, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 7) {
                                titleLign.setSpan(blueSpan1, 8, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 8) {
                                titleLign.setSpan(blueSpan1, 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (mCityName.length() == 9) {
                                titleLign.setSpan(blueSpan1, 8, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            tv_hint_plateNum.setText(titleLign);
                        } else {
                            // With records present, a new adapter is built over the fresh list and
                            // the count text uses the server's total.
                            otherCarList.setVisibility(View.VISIBLE);
                            mTvVlCount.setVisibility(View.VISIBLE);
                            ll_data_null_hint.setVisibility(View.GONE);
                            mAdapter = new ViolationListAdapter(Violation2Activity2.this, mList);
                            otherCarList.setAdapter(mAdapter);
                            mTvVlCount.setText("共有 " + mViolation.count + " 条违章记录");
                        }
                    }
                } else {
                    // Same hint and highlighting as the empty-list case, followed by the server's
                    // message as a toast.
                    mTvVlCount.setVisibility(View.GONE);
                    ll_data_null_hint.setVisibility(View.VISIBLE);
                    tv_hint_plateNum.setText(mPlateNum + "在" + mCityName
                            + "地区没有违章记录\n" + "\n" + "你可以尝试切换查询的地区或车辆");
                    SpannableStringBuilder titleLign = new SpannableStringBuilder(tv_hint_plateNum
                            .getText().toString());
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources()
                            .getColor(R.color.yellow));
                    ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(getResources()
                            .getColor(R.color.yellow));
                    titleLign.setSpan(blueSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (mCityName.length() == 2) {
                        titleLign.setSpan(blueSpan1, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 3) {
                        titleLign.setSpan(blueSpan1, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 4) {
                        titleLign.setSpan(blueSpan1, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 5) {
                        titleLign.setSpan(blueSpan1, 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 6) {
                        titleLign.setSpan(blueSpan1, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 7) {
                        titleLign.setSpan(blueSpan1, 8, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 8) {
                        titleLign.setSpan(blueSpan1, 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mCityName.length() == 9) {
                        titleLign.setSpan(blueSpan1, 8, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_hint_plateNum.setText(titleLign);
                    mTvVlCount.setVisibility(View.GONE);
                    toast(response.apipateo.head.msg);
                }

            }
        }, request, new ListViolation2Service2(), CacheType.DEFAULT_NET);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 20 is the city picker, 50 is add car, and 60 is edit car. Only RESULT_OK
        // triggers a reload.
        switch (requestCode) {
            case 20://城市选择
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // City code and name come back as "result3" and "result4". Plate, engine
                        // number and VIN stay as they were, so the reload queries the same car in
                        // the new city.
                        mCityCode = data.getStringExtra("result3");
                        mCityName = data.getStringExtra("result4");
                        Lg.print(mCityName + "\n" + mCityCode);
                        tv_car_city.setText(mCityName);
                    }
                    displayProgressBar();
                    // getAddCarInfo is used rather than the violation query alone, so the
                    // added-car and plate lists are refreshed first; it then runs the query
                    // itself.
                    getAddCarInfo();
                }
                break;
            case 50: //添加，50
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The new car's engine number and plate become the query target. mVin_code
                        // and the city keep their previous values.
                        mEngineNo = data.getStringExtra("AddCarengineCode");
                        mPlateNum = data.getStringExtra("AddCarplateNum");
                        tv_car_city.setText(mCityName);
                        tv_carplateNum.setText(mPlateNum);
                    }
                    displayProgressBar();
                    getAddCarInfo();
                }
                break;
            case 60: //编辑,60
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Edit results replace engine number and plate the same way. With no data,
                        // initData resets all five query fields to the login car, when there is
                        // one, and rebuilds the plate list.
                        mEngineNo = data.getStringExtra("UpdateCarengineCode");
                        mPlateNum = data.getStringExtra("UpdateCarplateNum");
                        tv_car_city.setText(mCityName);
                        tv_carplateNum.setText(mPlateNum);
                        displayProgressBar();
                        getAddCarInfo();
                    } else {
                        initData();
                    }
                }
                break;
        }
    }


    /**
     * 新车辆数据控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Both the plate text and its surrounding layout toggle the drop-down. After dismissal the
        // window is nulled, and the next open builds a fresh one. setPopupWindowDismissDrawable
        // must follow showMsgTypePop, because it only acts while the window is showing.
        switch (v.getId()) {
            case R.id.car_city:
                gotoChoiceCarCityPage();
                break;
            case R.id.car_plateNum:
                if (mMsgTypePopupWindow != null && mMsgTypePopupWindow.isShowing()) {
                    mMsgTypePopupWindow.dismiss();
                    mMsgTypePopupWindow = null;
                } else {
                    showMsgTypePop();
                    setPopupWindowDismissDrawable();
                }
                break;
            case R.id.ll_car_plateNum:
                if (mMsgTypePopupWindow != null && mMsgTypePopupWindow.isShowing()) {
                    mMsgTypePopupWindow.dismiss();
                    mMsgTypePopupWindow = null;
                } else {
                    showMsgTypePop();
                    setPopupWindowDismissDrawable();
                }
                break;
        }
    }


    /**
     * list列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, ViolationDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes mList directly. The chosen record goes to the detail screen as a
        // Serializable under "violation".
        bundle.putSerializable("violation", mList.get(position));
        intent.putExtras(bundle);
        pushActivity(intent);
    }


    /**
     * 去车辆选择城市界面
     */
    private void gotoChoiceCarCityPage() {
        // The result comes back in onActivityResult under request code 20.
        pushActivityForResult(CarCityListSelectActivity.class, 20);
    }

    /**
     * @Description: 显示车牌选择Popupwindow
     */
    @SuppressWarnings("deprecation")
    private void showMsgTypePop() {
        // The content view is inflated once and reused. Each call wraps it in a new PopupWindow.
        if (popView == null) {
            popView = inflater.inflate(R.layout.layout_msgtype_platenumber, null);
        }

        final ListView typeList = (ListView) popView.findViewById(R.id.type_list);
        Log.d(TAG, "车牌数量:" + plateNumber_list.size());
        // The adapter normally exists from initData; this covers a popup opened before that.
        if (listPopAdapter == null) {
            Log.d(TAG, "车牌数量null:" + plateNumber_list.size());
            listPopAdapter = new ListPopAdapter(mContext, 0, plateNumber_list);
        }
        typeList.setAdapter(listPopAdapter);
        listPopAdapter.notifyDataSetChanged();//是通知所绑定的Adapter数据发生改变

        listPopAdapter.setOnClickListener(new ListPopAdapter.OnClickListener() {

            @Override
            public void OnClick(int currentIndex) {
                // Index 0, the own car, cannot be edited, and nothing happens when there are no
                // added cars.
                if (currentIndex == 0 || AddOtherList.isEmpty()) {
                    return;
                }
                Lg.print("编辑按钮的回调事件:" + currentIndex);
                // The chosen added car goes to the add/edit screen under "EditCarList" with
                // request code 60, and the drop-down then closes. Index 1 edits the first added
                // car.
                Intent intent = new Intent(mContext, AddVilationCarActivity.class);
                Bundle bundle = new Bundle();
                if (currentIndex == 1) {
                    if (AddOtherList.size() > 0) {
                        listPopAdapter.currentIndex = 0;
                        bundle.putSerializable("EditCarList", (Serializable) AddOtherList.get(0));
                    } else {
                        listPopAdapter.currentIndex = currentIndex;
                        bundle.putSerializable("EditCarList", (Serializable) AddOtherList.get(currentIndex));
                    }
                } else {
                    listPopAdapter.currentIndex = currentIndex - 1 % AddOtherList.size();
                    bundle.putSerializable("EditCarList", (Serializable) AddOtherList.get(currentIndex - 1 % AddOtherList.size()));
                }
                intent.putExtras(bundle);
                pushActivityForResult(intent, 60);
                if (mMsgTypePopupWindow != null && mMsgTypePopupWindow.isShowing()) {
                    mMsgTypePopupWindow.dismiss();
                }
            }
        });

        //typeList相对的点击事件
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 loads the own car from mCar and takes the VIN from the login
                // response. Position p loads AddOtherList[p - 1]; for example, position 2 takes
                // the second added car, matching plateNumber_list[2]. The city code is kept, and
                // only the violation query runs, not the added-car reload.
                if (position == 0) { //我的车辆
                    mEngineNo = mCar.engineNo;
                    mPlateNum = mCar.plateNum;
                    mVin_code = UserModule.getInstance().loginResponse.car.vinCode;
                    myCar_falg = 0;
                } else {
                    mPlateNum = AddOtherList.get(position - 1).plateNum;
                    mEngineNo = AddOtherList.get(position - 1).engineCode;
                    mVin_code = AddOtherList.get(position - 1).vinCode;
                    myCar_falg = 1;
                }
                tv_carplateNum.setText(plateNumber_list.get(position));
                listPopAdapter.currentIndex = position;
                mMsgTypePopupWindow.dismiss();
                displayProgressBar();
                getNewsListCarDetails();//第二个接口的调用
            }
        });

        mMsgTypePopupWindow = new PopupWindow(popView);
        // The width matches the plate container, and showAsDropDown anchors the window under that
        // container so the list lines up with the field.
        mMsgTypePopupWindow.setWidth(ll_car_plateNum.getWidth());
        mMsgTypePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable and focusable lets a tap outside the window
        // close it.
        mMsgTypePopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_ba_style3));
        mMsgTypePopupWindow.setOutsideTouchable(true);
        mMsgTypePopupWindow.setFocusable(true);

        // On any dismissal this restores the closed-state arrow and background, undoing
        // setPopupWindowDismissDrawable.
        mMsgTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Drawable drable = getResources().getDrawable(
                        R.drawable.mainpage_content_message_type);
                // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic
                // minimum size is set first.
                drable.setBounds(0, 0, drable.getMinimumWidth(),
                        drable.getMinimumHeight());
                tv_carplateNum.setCompoundDrawables(null, null, drable, null);
                ll_car_plateNum.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.vo_ba_style));
            }
        });
        mMsgTypePopupWindow.showAsDropDown(ll_car_plateNum);
    }

    /**
     * 下拉显示时设置按钮效果
     */
    private void setPopupWindowDismissDrawable() {
        // Only while the window is showing: switches the arrow to its open-state image and the
        // container to its pressed background.
        if (mMsgTypePopupWindow != null && mMsgTypePopupWindow.isShowing()) {
            Drawable drable = getResources().getDrawable(
                    R.drawable.mainpage_content_message_type2);
            drable.setBounds(0, 0, drable.getMinimumWidth(),
                    drable.getMinimumHeight());
            tv_carplateNum.setCompoundDrawables(null, null, drable, null);
            ll_car_plateNum.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.button_ba_style2));
        }
    }


    //获取添加车辆的车牌号和发动机号列表
    private void getAddCarInfo() {
        // Both lists are emptied together before the request, so stale added plates are not
        // offered while loading and drop-down positions still match AddOtherList.
        if (AddOtherList != null) {
            AddOtherList.clear();
        }
        if (plateNumber_list.size() > 1) {
            plateNumber_list.subList(1, plateNumber_list.size()).clear();
        }
        AddViolationCarInfoRequest request = new AddViolationCarInfoRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        request.user_id = UserModule.getInstance().loginResponse.user.userId;
        /**
         * 异步网络请求
         */
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }
                AddViolationCarInfoResponse response = (AddViolationCarInfoResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                if (response.apipateo.head.code.equals("10000")) {
                    // The list is trimmed again because another reload may have appended plates
                    // since this request started. Without this, overlapping reloads would list
                    // plates twice.
                    if (plateNumber_list.size() > 1) {
                        plateNumber_list.subList(1, plateNumber_list.size()).clear();
                    }
                    // AddOtherList takes the full server list while at most ten of its plates are
                    // appended. For the first ten entries, position p still maps to AddOtherList[p
                    // - 1].
                    AddOtherList = response.apipateo.body.list;
                    for (int f = 0; f < AddOtherList.size(); f++) {
                        if (f >= 10) {
                            break;
                        }
                        plateNumber_list.add(AddOtherList.get(f).plateNum);
                    }
                    // After an add, the last plate entry is selected. With three added cars the
                    // plate list is [own, a, b, c], and currentIndex becomes 3.
                    if (UI_falg == 9) { //添加车辆返回
                        listPopAdapter.currentIndex = AddOtherList.size();
                        Lg.print("增加车牌返回的信息:" + listPopAdapter.currentIndex + "\n" + AddOtherList.size());
                    }
                    // A violation query always follows a successful reload, using the plate,
                    // engine number, VIN and city that are current at that moment.
                    getNewsListCarDetails();
                } else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new AddViolationCarInfoService(), CacheType.DEFAULT_NET);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键关闭页面
        // The back key finishes the page, and super still receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
