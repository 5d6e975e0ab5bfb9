/*
 * Shows one saved address held in the AddressDetailModule singleton and lets the user rename it,
 * change its type, move it to another place, navigate to it or send it to the car. updateViewsData
 * copies the module into the views. Picking a new place in ChooseAddressActivity comes back
 * through onActivityResult to queryDetailByGPS, which rewrites the module and then refreshes the
 * views without losing an unsaved name or type. The right bar button has two roles, chosen by
 * isInfoChanged: after changeRightIcon runs it saves through saveChange, otherwise it calls
 * sendtoCar. Each network call goes through async with a request and service pair, and a head code
 * of "10000" counts as success.
 */
package com.milaria.obd.zhilianbao.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.address.adapter.AroundSuggestionAdapter;
import com.milaria.obd.zhilianbao.ui.address.fragment.AddressUsualFragment;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressDetailModule;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressType;
import com.milaria.obd.zhilianbao.ui.address.vo.ChangeTypeWindow;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.QueryDetailByGpsRequest;
import com.lanvevik.service.request.SendtocarRequest;
import com.lanvevik.service.request.UpdateAddrRequest;
import com.lanvevik.service.response.QueryAddrDetailResponse;
import com.lanvevik.service.response.QueryDetailByGpsResponse;
import com.lanvevik.service.response.SendtocarResponse;
import com.lanvevik.service.response.UpdateAddrResponse;
import com.lanvevik.service.service.QueryDetailByGpsService;
import com.lanvevik.service.service.SendtocarService;
import com.lanvevik.service.service.UpdateAddrService;

import java.util.ArrayList;

/**
 * 地址详情
 *
 */
public class AddressDetailActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * Popup for picking the address type; its listener, set in initListener, updates the icon and
     * switches the right button to save mode.
     */
    private ChangeTypeWindow mWindow;
    /**
     * 地址类型图标
     */
    private ImageView mTypeIv;
    /**
     * 地址类型
     */
    private String mAddressType;
    /**
     * 终点名字
     */
    private EditText mNameTv;
    /**
     * 终点地址
     */
    private TextView mAddressTv;
    /**
     * 记录
     */
    private TextView mCount;
    /**
     * 距离
     */
    private TextView mDistance;

    /**
     * 地址列表
     */
    private ListView mListView;

    /**
     * 导航按钮
     */
    private TextView mNaviTv;

    /**
     * Backs the adapter and the item clicks. updateViewsData replaces this reference with
     * module.poi and hands the same list to the adapter, so a clicked position indexes the rows
     * that are shown.
     */
    private ArrayList<QueryAddrDetailResponse.Poi> mDataList = new ArrayList<QueryAddrDetailResponse.Poi>();
    private AroundSuggestionAdapter mAdapter;

    /**
     * 判断多种情况 是需要显示头部bar的保存控制还是隐藏
     */
    private boolean isInfoChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        customeNavigation();
    }

    /**
     * The right button is always displayed, but it gets the share icon only when the user's iviId
     * is not blank. With a blank iviId it stays without an icon until changeRightIcon gives it the
     * save text.
     */
    public void customeNavigation() {
        navigationBar
                .setTitle("地址详情");
        navigationBar
                .setTextLeftButton("返回");
        navigationBar.setLeftIcon(getResources().getDrawable(
                R.drawable.arrow_left), null, null, null);
        navigationBar.displayRightButton();
        // saveChange repeats this blank iviId test to decide whether to leave the screen after a
        // save.
        if (!"".equals(UserModule.getInstance().loginResponse.user.iviId.trim())) {
            navigationBar.setRightIcon(null, null, getResources().getDrawable(
                    R.drawable.address_detail_share_bar), null);
        }
    }

    @Override
    protected void initComp() {
        mTypeIv = (ImageView) findViewById(R.id.activity_address_detail_iv);
        mWindow = new ChangeTypeWindow(this);

        mListView = (ListView) findViewById(R.id.activity_address_detail_around_listview);
        // Built on the empty initial list; updateViewsData swaps in the module's POIs later.
        mAdapter = new AroundSuggestionAdapter(getActivity(), mDataList);
        mListView.setAdapter(mAdapter);

        mNameTv = (EditText) findViewById(R.id.activity_address_detail_name);
        mAddressTv = (TextView) findViewById(R.id.activity_address_detail_address);
        mNaviTv = (TextView) findViewById(R.id.activity_address_detail_navi_btn);
        mCount = (TextView) findViewById(R.id.activity_address_detail_record);
        mDistance = (TextView) findViewById(R.id.activity_address_detail_distance);
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        mNaviTv.setOnClickListener(this);
        mNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The first text change is skipped so the setText in updateViewsData, which runs
                // during initData, does not mark the address as edited. Every later edit switches
                // the right button to save.
                if (!isFirstTextChange) {
                    changeRightIcon();
                }
                isFirstTextChange = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Lg.print("beforeTextChanged.s=" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // 点击进入到导航目的地
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // Only the tapped POI's poiAddr is passed; the other three arguments are null.
                startNaviPOIForBaidu(null, null, null, mDataList.get(position).poiAddr);
            }
        });

        mWindow.setOnTypeChangedListener(new ChangeTypeWindow.OnTypeChangedListener() {
            @Override
            public void onTypeChanged(int type) {
                changeAddressTypeIcon(type);
                Lg.print("onTypeChanged");
                changeRightIcon();
            }
        });
    }

    @Override
    protected void initData() {
        updateViewsData();
    }

    public void updateViewsData() {
        AddressDetailModule module = AddressDetailModule.getInstance();
        try {
            // Types 0 and 1 are kept read-only and others are editable; for example, "2" makes the
            // name focusable and the icon clickable. A null or non-numeric type makes
            // Integer.valueOf throw, and the catch then only removes the icon listener, leaving
            // focusability as it was.
            if (1 == Integer.valueOf(module.addressType) || Integer.valueOf(module.addressType) == 0) {
                // 如果是系统设置的搜藏栏，那么搜藏栏不可修改，是以名称显示的方式显示，而不是以输入框显示
                mTypeIv.setOnClickListener(null);
                mNameTv.setFocusable(false);
            } else {
                mNameTv.setFocusable(true);
                mTypeIv.setOnClickListener(this);
            }
        } catch (Exception e) {
            mTypeIv.setOnClickListener(null);
        }
        mNameTv.setText(module.name);
        mAddressTv.setText(module.address);
        mCount.setText(module.count);
        mDistance.setText(module.distance);
        mAddressType = module.addressType;
        // The type is pushed to the popup and icon only when it is non-empty.
        // changeAddressTypeIcon also writes mAddressType back as the parsed int, so "03" becomes
        // "3".
        if (!(mAddressType == null || mAddressType.equals(""))) {
            mWindow.setType(Integer.parseInt(mAddressType));
            changeAddressTypeIcon(Integer.parseInt(mAddressType));
        }
        // A null or empty POI list keeps whatever list is already shown.
        if (module.poi != null && module.poi.size() > 0) {
            mDataList = module.poi;
            mAdapter.setList(mDataList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; ChooseAddressActivity returns the chosen place as a
        // PoiInfoSerializable under "key_result".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ChooseAddressActivity.REQUEST_CODE:
                    PoiInfoSerializable info = (PoiInfoSerializable) data.getSerializableExtra("key_result");
                    // 修改完目的地后要重新定位
                    queryDetailByGPS(info);
                    break;
            }
        }
    }

    /**
     * Coordinates are sent as strings built by concatenation, for example 31.2 becomes "31.2".
     */
    private void queryDetailByGPS(final PoiInfoSerializable result) {
        QueryDetailByGpsRequest request = new QueryDetailByGpsRequest();
        request.lat = result.latitude + "";
        request.lng = result.longitude + "";
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        this.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                hiddenProgressBar();
                // A null result means the request produced no response, so nothing is changed.
                if (o == null) {
                    toast("刷新失败!");
                    return;
                }
                QueryDetailByGpsResponse r = (QueryDetailByGpsResponse) o;
                if (!validationUser(r.apipateo.head.code))
                    return;

                // On success the location and address come from the chosen place, and the server
                // reply adds the location type, distance and either visit data or weather data.
                if (r.apipateo.head.code.equals("10000")) {
                    AddressDetailModule m = AddressDetailModule.getInstance();
                    m.lat = result.latitude + "";
                    m.lng = result.longitude + "";
                    m.address = result.address;

                    m.locationType = r.apipateo.body.body.address.locationType;
                    m.distance = r.apipateo.body.body.address.distance;
                    // Type "0" fills the visit count and nearby POIs, and "1" fills the last date
                    // and weather entries. Any other value updates neither.
                    if (r.apipateo.body.body.address.locationType.equals("0")) {
                        m.count = r.apipateo.body.body.address.count;
                        AddressDetailModule.getInstance().convertPOIs(r.apipateo.body.body.address.poi);
                    } else if (r.apipateo.body.body.address.locationType.equals("1")) {
                        m.lastDate = r.apipateo.body.body.address.lastDate;
                        AddressDetailModule.getInstance().convertWearthers(r.apipateo.body.body.address.wearther);
                    }
                    // Moving the address counts as an unsaved change, so the right button becomes
                    // save.
                    changeRightIcon();
                    // updateViewsData would overwrite the name and type with the module's stored
                    // values, so the user's current name and type are kept here and restored
                    // afterwards.
                    String editedName = mNameTv.getText().toString();
                    String editedType = mAddressType;
                    updateViewsData();
                    mNameTv.setText(editedName);
                    if (!(editedType == null || editedType.equals(""))) {
                        mWindow.setType(Integer.parseInt(editedType));
                        changeAddressTypeIcon(Integer.parseInt(editedType));
                    }
                } else {
                    toast(r.apipateo.head.msg);
                }

            }
        }, request, new QueryDetailByGpsService());
    }

    @Override
    public void onClick(View v) {
        if (v == navigationBar.leftBtn) {
            popActivity();
        } else if (v == navigationBar.rightBtn) {
            // In save mode the edits are uploaded; otherwise the stored address is sent to the
            // car.
            if (isInfoChanged) {
                saveChange();
            } else {
                sendtoCar();
            }
        } else if (v == mTypeIv) {
            mWindow.show();
        } else if (v == mAddressTv) {
            // 跳转到修改地址页面
            PoiInfo info = new PoiInfo();
            // Double.valueOf parses the module's string coordinates, so both must hold numeric
            // text.
            info.location = new LatLng(Double.valueOf(AddressDetailModule.getInstance().lat),
                    Double.valueOf(AddressDetailModule.getInstance().lng));
            info.uid = AddressDetailModule.getInstance().aid;
            info.name = AddressDetailModule.getInstance().name;
            info.address = AddressDetailModule.getInstance().address;
            Intent intent = ChooseAddressActivity.requestIntent(this, "修改地址",
                    new PoiInfoSerializable(info));
            pushActivityForResult(intent, ChooseAddressActivity.REQUEST_CODE);
        } else if (v == mNaviTv) {
            // 导航到目的地
            startBaiduNavigation();
        }
    }

    public void startBaiduNavigation() {
        // The destination is "lat,lng" from the module, and the start point is the car position
        // from HomeModule.
        String destination = AddressDetailModule.getInstance().lat + "," + AddressDetailModule.getInstance().lng;
        startNaviForBaidu(HomeModule.getInstance().getCarGpsResponse.lat + "," + HomeModule.getInstance().getCarGpsResponse.lng, "起点位置",
                destination, AddressDetailModule.getInstance().name);
    }

    /**
     * 改变地址类型图标
     *
     * @param addressType
     */
    private void changeAddressTypeIcon(int addressType) {
        // Keeps mAddressType in step with the icon, so saveChange sends the type the user sees.
        mAddressType = addressType + "";
        mTypeIv.setImageResource(AddressType.getAddressIcon(addressType));
    }

    /**
     * 保存修改结果
     */
    private void saveChange() {
        // The name and type come from the screen, while the id and coordinates come from the
        // module. queryDetailByGPS updates those coordinates after a move.
        AddressDetailModule m = AddressDetailModule.getInstance();
        final UpdateAddrRequest request = new UpdateAddrRequest();
        request.address = mAddressTv.getText().toString();
        request.address_type = mAddressType;
        request.id = m.aid;
        request.lat = m.lat;
        request.lng = m.lng;
        request.name = mNameTv.getText().toString();
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        this.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("保存失败!");
                    return;
                }
                UpdateAddrResponse r = (UpdateAddrResponse) result;
                if (!validationUser(r.apipateo.head.code))
                    return;

                if (r.apipateo.head.code.equals("10000")) {
                    toast("保存成功!");
                    // Only the name is written back to the module. NEED_REFRESH tells
                    // AddressUsualFragment to reload its list.
                    AddressDetailModule.getInstance().name = request.name;
                    AddressUsualFragment.NEED_REFRESH = true;
                    // With no bound car unit the screen closes. Otherwise the share icon comes
                    // back and isInfoChanged is cleared, so the next tap on the right button sends
                    // to the car.
                    if ("".equals(UserModule.getInstance().loginResponse.user.iviId.trim())) {//没有绑定车机返回上个页面
                        popActivity();
                    } else {//绑定了返回了显示发送到车中
                        navigationBar.setTextRightButton("");
                        navigationBar.setRightIcon(null, null, getResources()
                                .getDrawable(R.drawable.address_detail_share_bar), null);
                        isInfoChanged = false;
                    }
                } else {
                    toast(r.apipateo.head.msg);
                }
            }
        }, request, new UpdateAddrService());
    }


    /**
     * Lets the TextWatcher ignore the first text change, which comes from filling the name in
     * updateViewsData.
     */
    private boolean isFirstTextChange = true;

    /**
     * 更改改变图标
     */
    private void changeRightIcon() {
        Lg.print("changeRightIcon");
        // Only the first change swaps the button; later calls return at once.
        if (isInfoChanged)
            return;

        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.setTextRightButton("保存");
        isInfoChanged = true;
    }


    /**
     * 发送到车
     */
    protected void sendtoCar() {
        // Sends the module's stored name and coordinates, not the screen fields. This call is
        // reached only when isInfoChanged is false, so the stored values match the saved address.
        AddressDetailModule m = AddressDetailModule.getInstance();
        SendtocarRequest request = new SendtocarRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        request.id = m.aid;
        request.address_name = m.name;
        request.lat = m.lat;
        request.lng = m.lng;
        request.tel = UserModule.getInstance().loginResponse.user.phone;
        displayProgressBar();
        this.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result returns quietly without a toast, unlike the other two requests.
                if (result == null)
                    return;

                SendtocarResponse response = (SendtocarResponse) result;

                if (!validationUser(response.apipateo.head.code))
                    return;

                // A successful send closes the screen; any other code shows a generic failure
                // toast.
                if ("10000".equals(response.apipateo.head.code)) {
                    toast("发送成功");
                    popActivity();
                } else {
                    toast("发送失败");
                }
            }
        }, request, new SendtocarService());
    }
}
