/*
 * Shows and edits one stored address held in the shared AddressDetailModule singleton: its name,
 * address, type icon, distance, last record and up to four days of weather for the destination
 * city. initData copies the module into the views. Editing the name or type switches the right
 * navigation button from share to save. Picking a new location in ChooseAddressActivity queries
 * the server by GPS, rewrites the module and redraws the views, keeping the user's unsaved edits.
 * The right button then either posts an update or sends the address to the car, depending on
 * isInfoChanged.
 */
package com.milaria.obd.zhilianbao.ui.address;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.address.fragment.AddressUsualFragment;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressDetailModule;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressType;
import com.milaria.obd.zhilianbao.ui.address.vo.BitmapUtil;
import com.milaria.obd.zhilianbao.ui.address.vo.ChangeTypeWindow;
import com.milaria.obd.zhilianbao.ui.address.vo.WeatherUtil;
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

public class AddressDetailOtherActivity extends LanvevikActivity implements View.OnClickListener {
    private ImageView mTypeIv;
    /**
     * The address type shown by the icon; -1 means none has been set yet. updateViewsData sets it
     * whenever module.addressType is non-empty, queryDetailByGPS skips restoring it while it is
     * -1, and saveChange sends it as a string.
     */
    private int mAddressType = -1;
    private ChangeTypeWindow mWindow;
    private TextView mAddressTv;
    private EditText mNameTv;
    private TextView mNaviBtn;
    private TextView mDistanceTv;
    private TextView mLastDateTv;
    private TextView mWeatherToday;
    private TextView mWeatherTomorrow;
    private TextView mWeatherAfterTomorrow;
    private TextView mAirQuality;
    private TextView mWeatherFouthDay;
    /**
     * True while the right button is in save mode. onClick uses it to choose between saveChange
     * and sendtoCar. changeRightIcon sets it, and it is cleared only after a successful save by a
     * user with a bound car unit.
     */
    private boolean isInfoChanged = false;
    private TextView mFourthDayName;
    /**
     * Makes the first onTextChanged call pass without switching to save mode; every later text
     * change, including setText calls from updateViewsData, goes through changeRightIcon.
     */
    private boolean isTextFirstChange = true;
    private TextView mOtherCity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_address_detail_other_city);
        navigationBar.setTitle("地址详情");
        navigationBar.setTextLeftButton("返回");
        navigationBar.setTextRightButton("");
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.arrow_left), null, null, null);
        navigationBar.setBackground("#000000");
        navigationBar.displayRightButton();
        // A blank iviId after trimming means no car unit is bound, so the screen starts in save
        // mode with the save icon instead of the share icon, and the right button saves rather
        // than sends.
        if ("".equals(UserModule.getInstance().loginResponse.user.iviId.trim())) {
            isInfoChanged = true;
            navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.icon_save), null);
        } else {
            navigationBar.displayRightButton();
            navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.address_detail_share_bar), null);
        }

    }

    @Override
    protected void initComp() {
        mTypeIv = (ImageView) findViewById(R.id.activity_address_detail_other_iv);
        mWindow = new ChangeTypeWindow(this);
        mAddressTv = (TextView) findViewById(R.id.activity_address_detail_other_address);
        mNameTv = (EditText) findViewById(R.id.activity_address_detail_other_name);
        mNaviBtn = (TextView) findViewById(R.id.activity_address_detail_other_navi_btn);
        mDistanceTv = (TextView) findViewById(R.id.activity_address_detail_other_distance);
        mLastDateTv = (TextView) findViewById(R.id.activity_address_detail_other_record);
        mWeatherAfterTomorrow = (TextView) findViewById(R.id.activity_address_detail_other_icon_weather_tomorrow2);
        mWeatherFouthDay = (TextView) findViewById(R.id.activity_address_detail_other_icon_weather_tomorrow3);

        mWeatherToday = (TextView) findViewById(R.id.activity_address_detail_other_weather);
        mWeatherTodayIcon = (ImageView) findViewById(R.id.activity_address_detail_other_weather_icon);
        mWeatherTomorrow = (TextView) findViewById(R.id.activity_address_detail_other_icon_weather_tomorrow);
        mTemperature = (TextView) findViewById(R.id.activity_address_detail_other_temperature);
        mAirQuality = (TextView) findViewById(R.id.activity_address_detail_other_air_tip);
        mFourthDayName = (TextView) findViewById(R.id.activity_address_detail_other_weekday);
        mOtherCity = (TextView) findViewById(R.id.activity_address_detail_other_city);


    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        mNaviBtn.setOnClickListener(this);
        mNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Lg.print("beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change after the first switches to save mode; changeRightIcon itself
                // ignores repeated calls.
                if (!isTextFirstChange) {
                    changeRightIcon();
                }
                isTextFirstChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Choosing a type in the popup stores it, redraws the header icon and switches to save
        // mode.
        mWindow.setOnTypeChangedListener(new ChangeTypeWindow.OnTypeChangedListener() {
            @Override
            public void onTypeChanged(int type) {
                mAddressType = type;
                changeAddressTypeIcon(mAddressType);
                Lg.print("onTypeChanged");
                changeRightIcon();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address chooser with its own request code starts the
        // GPS query; the "key_result" extra is cast to PoiInfoSerializable.
        if (resultCode == RESULT_OK && requestCode == ChooseAddressActivity.REQUEST_CODE) {
            queryDetailByGPS((PoiInfoSerializable) data.getSerializableExtra("key_result"));
        }
    }

    @Override
    protected void initData() {
        updateViewsData();
    }

    /**
     * Copies the module's fields into the views; called from initData and again after a GPS
     * refresh, so it must tolerate being run on an already filled screen.
     */
    public void updateViewsData() {
        AddressDetailModule module = AddressDetailModule.getInstance();

        //控制不同的地址，不能编辑名字
        try {
            // Types 0 and 1 lock the name field and disable the type picker, and any other number
            // unlocks both. A value that does not parse lands in the catch, which disables only
            // the picker and leaves the name field's focusability as it was.
            if (1 == Integer.valueOf(module.addressType) || (Integer.valueOf(module.addressType)) == 0) {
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
        mDistanceTv.setText(module.distance);
        mLastDateTv.setText(module.lastDate);
        mOtherCity.setText(module.destination_city + "天气");
        //更新图标

        if (!module.addressType.equals("")) {
            // Syncs the popup's selection and the header icon with the stored type;
            // changeAddressTypeIcon also sets mAddressType.
            mWindow.setType(Integer.parseInt(module.addressType));
            changeAddressTypeIcon(Integer.parseInt(module.addressType));
        }

        //更新天气
        for (QueryAddrDetailResponse.Wearther wearther : module.wearther) {
            // A blank icon returns from the whole method, so this entry and every later day keep
            // whatever the views already showed.
            if (wearther.icon.equals("")) {
                return;
            }
            // Strips one leading zero before parsing, so "07" gives 7 and "12" gives 12; the
            // number picks a drawable through WeatherUtil.getIcon.
            int temp = wearther.icon.startsWith("0") ? Integer.parseInt(wearther.icon.substring(1)) : Integer.parseInt(wearther.icon);

            Bitmap bitmapIcon = BitmapFactory.decodeResource(getResources(), WeatherUtil.getIcon(temp));
            // The list position picks the row: 0 is today with temperature and air quality, 1 to 3
            // are the following days. Entries past index 3 are decoded but shown nowhere. indexOf
            // returns the first element equal to this one.
            int index = module.wearther.indexOf(wearther);

            switch (index) {
                case 0:
                    mWeatherTodayIcon.setImageBitmap(bitmapIcon);
                    mWeatherToday.setText(wearther.weather);
                    mTemperature.setText(wearther.temperature);
                    mAirQuality.setText("空指[" + wearther.airQuality + "]");
                    break;
                case 1:
                    Drawable d1 = BitmapUtil.scaleBitmap(bitmapIcon, 1, 1);
                    mWeatherTomorrow.setText(wearther.weather);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                    // own minimum size is used; the top slot puts the icon above the text.
                    d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                    mWeatherTomorrow.setCompoundDrawables(null, d1, null, null);
                    break;
                case 2:
                    Drawable d2 = BitmapUtil.scaleBitmap(bitmapIcon, 1, 1);
                    mWeatherAfterTomorrow.setText(wearther.weather);
                    d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                    mWeatherAfterTomorrow.setCompoundDrawables(null, d2, null, null);
                    break;
                case 3:
                    Drawable d4 = BitmapUtil.scaleBitmap(bitmapIcon, 1, 1);
                    // Only the fourth day's label comes from the data; the labels of the other
                    // days are left as the layout has them.
                    mFourthDayName.setText(wearther.name);
                    mWeatherFouthDay.setText(wearther.weather);
                    d4.setBounds(0, 0, d4.getMinimumWidth(), d4.getMinimumHeight());
                    mWeatherFouthDay.setCompoundDrawables(null, d4, null, null);

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == navigationBar.leftBtn) {
            popActivity();
        } else if (v == navigationBar.rightBtn) {
            // In save mode the edits are posted; otherwise the address is sent to the car.
            if (isInfoChanged) {
                saveChange();
            } else {
                sendtoCar();
            }
        } else if (v == mTypeIv) {
            mWindow.show();
        } else if (v == mAddressTv) {
            //地址选择
            PoiInfo info = new PoiInfo();
            // The module keeps coordinates as strings, parsed here so the chooser opens on the
            // current location, with the address id passed as the POI uid.
            info.location=new LatLng(Double.valueOf(AddressDetailModule.getInstance().lat),Double.valueOf(AddressDetailModule.getInstance().lng));
            info.uid=AddressDetailModule.getInstance().aid;
            info.name=AddressDetailModule.getInstance().name;
            info.address=AddressDetailModule.getInstance().address;
            pushActivityForResult(ChooseAddressActivity.requestIntent(this, "修改地址", new PoiInfoSerializable(info)), ChooseAddressActivity.REQUEST_CODE);
        } else if (v == mNaviBtn) {
            startBaiduNavigation();
        }
    }

    public void startBaiduNavigation() {
        // Both ends are "lat,lng" strings: the car's last GPS fix from HomeModule as the start,
        // and this address as the end, labelled with its name.
        String end = AddressDetailModule.getInstance().lat + "," + AddressDetailModule.getInstance().lng;
        String star = HomeModule.getInstance().getCarGpsResponse.lat + "," + HomeModule.getInstance().getCarGpsResponse.lng;
        startNaviForBaidu(star, "起点位置", end, AddressDetailModule.getInstance().name);
    }

    private void changeAddressTypeIcon(int type) {
        // Keeps mAddressType in step with the icon, so saveChange sends the type that is shown.
        mAddressType = type;

        mTypeIv.setImageResource(AddressType.getAddressIcon(type));
    }

    private void saveChange() {
        AddressDetailModule module = AddressDetailModule.getInstance();
        // Final so the success callback can copy request.name into the module.
        final UpdateAddrRequest request = new UpdateAddrRequest();
        // Name and address come from the views, while id and coordinates come from the module,
        // which queryDetailByGPS updates after a new location is picked.
        request.address = mAddressTv.getText().toString();
        request.address_type = mAddressType + "";
        request.id = module.aid;
        request.lat = module.lat;
        request.lng = module.lng;
        request.name = mNameTv.getText().toString();
        request.token = UserModule.getInstance().loginResponse.token;

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    AddressDetailOtherActivity.this.toast("保存失败!");
                    return;
                }

                UpdateAddrResponse response = (UpdateAddrResponse) result;
                // validationUser judges the head code first; if it returns false the callback
                // stops here with no message of its own.
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                // "10000" is the success code checked in each of the three callbacks in this
                // class.
                if (response.apipateo.head.code.equals("10000")) {
                    AddressDetailOtherActivity.this.toast("保存成功!");
                    AddressDetailModule.getInstance().name = request.name;
                    // Tells the usual-address list to reload the next time it checks this flag.
                    AddressUsualFragment.NEED_REFRESH = true;
                    //如果是未绑车机 退出
                    if ("".equals(UserModule.getInstance().loginResponse.user.iviId.trim())) {
                        popActivity();
                    } else {
                        // A user with a bound car unit stays on the screen, back in share mode, so
                        // the next right tap sends the address to the car.
                        navigationBar.setTextRightButton("");
                        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.address_detail_share_bar), null);
                        isInfoChanged = false;
                    }
                } else {
                    AddressDetailOtherActivity.this.toast(response.apipateo.head.msg);
                }
            }
        }, request, new UpdateAddrService());

    }


    private void queryDetailByGPS(final PoiInfoSerializable poi) {
        QueryDetailByGpsRequest reqeust = new QueryDetailByGpsRequest();
        reqeust.lat = poi.latitude + "";
        reqeust.lng = poi.longitude + "";
        reqeust.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    AddressDetailOtherActivity.this.toast("刷新失败!");
                    return;
                }

                QueryDetailByGpsResponse response = (QueryDetailByGpsResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                if (response.apipateo.head.code.equals("10000")) {
                    AddressDetailModule module = AddressDetailModule.getInstance();
                    // Coordinates and address come from the picked POI, not from the response.
                    // locationType decides what else is copied: "0" fills count and the POI list,
                    // "1" fills lastDate and the weather list, and any other value copies neither.
                    module.lat = poi.latitude + "";
                    module.lng = poi.longitude + "";
                    module.address = poi.address;
                    //修改数据
                    module.locationType = response.apipateo.body.body.address.locationType;
                    module.distance = response.apipateo.body.body.address.distance;

                    if (response.apipateo.body.body.address.locationType.equals("0")) {
                        module.count = response.apipateo.body.body.address.count;
                        AddressDetailModule.getInstance().convertPOIs(response.apipateo.body.body.address.poi);
                    } else if (response.apipateo.body.body.address.locationType.equals("1")) {
                        module.lastDate = response.apipateo.body.body.address.lastDate;
                        AddressDetailModule.getInstance().convertWearthers(response.apipateo.body.body.address.wearther);
                    }
                    // Switches to save mode, so the new location can be saved even if the name and
                    // type were not edited.
                    changeRightIcon();
                    // updateViewsData overwrites the name field and type icon from the module, so
                    // the unsaved name and type are captured first and put back afterwards; a type
                    // still at -1 is not restored.
                    String editedName = mNameTv.getText().toString();
                    int editedType = mAddressType;
                    updateViewsData();
                    mNameTv.setText(editedName);
                    if (editedType != -1) {
                        mWindow.setType(editedType);
                        changeAddressTypeIcon(editedType);
                    }

                } else {
                    AddressDetailOtherActivity.this.toast("错误码：" + response.apipateo.head.code);
                }
            }
        }, reqeust, new QueryDetailByGpsService());

    }


    /**
     * Turns the right button from an icon into the "保存" text only once; later calls return at once
     * until a successful save clears isInfoChanged.
     */
    private void changeRightIcon() {
        if (isInfoChanged) {
            return;
        }
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.setTextRightButton("保存");
        isInfoChanged = true;
    }

    /**
     * Assigned in initComp and filled by updateViewsData with today's weather icon and
     * temperature.
     */
    private ImageView mWeatherTodayIcon;
    private TextView mTemperature;


    /**
     * Sends the module's id, name and coordinates, with the user's token and phone, to the car; on
     * success a toast is shown and the screen closes.
     */
    protected void sendtoCar() {
        final AddressDetailModule module = AddressDetailModule.getInstance();

        SendtocarRequest request = new SendtocarRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        request.id = module.aid;
        //地址ID/GPS地址名称/纬度/经度
        request.address_name = module.name;
        request.lat = module.lat;
        request.lng = module.lng;
        request.tel = UserModule.getInstance().loginResponse.user.phone;

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result only hides the progress bar, with no failure message, unlike
                // saving and refreshing, which show a toast.
                if (result == null) {
                    return;
                }

                SendtocarResponse response = (SendtocarResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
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
