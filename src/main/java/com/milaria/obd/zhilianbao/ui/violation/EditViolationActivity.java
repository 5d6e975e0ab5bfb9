/*
 * Form for adding or editing a vehicle used for violation queries, which sends the details to the
 * server. When the launching intent carries a "car" extra, initData fills the fields from it and
 * splits the plate into its first character (province abbreviation) and the rest. The city comes
 * back from CarCityListSelectActivity under request code 20. The province abbreviation comes from
 * a modal ProvinceChooseFragment through an "UPDATE_PROVINCE" event, and the help icons open
 * SettingHelpActivity at a set index. The commit button checks the fields in a fixed order, then
 * sends a SetCarDetailRequest and, on success, dispatches "update_get_user_msg".
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.CarTypeActivityNew;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingHelpActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.fragment.ProvinceChooseFragment;
import com.lanvevik.service.request.SetCarDetailRequest;
import com.lanvevik.service.response.ListCarResponse;
import com.lanvevik.service.response.SetCarDetailResponse;
import com.lanvevik.service.service.SetCarDetailService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 机动车 编辑页
 */
public class EditViolationActivity extends LanvevikActivity implements View.OnClickListener {

    private TextView mTvCarModelNum; // 品牌型号
    private TextView mTvCarCity;//城市选择


    private LinearLayout rootLay;
    /**
     * 车架号
     */
    private EditText chejiaNum;
    private ImageView chejiaNumHelp; // 车架号帮助

    private TextView plantCity; // 车牌省份简称
    private EditText mEtCarNum; // 车牌

    private EditText mEtEngineNum; // 发动机号码
    private ImageView engineNumHelp;// 发动机号帮助


    private EditText mEtMark; // 备注
    private LinearLayout plantCityIcon;

    private ProvinceChooseFragment provinceFragment;
    /**
     * Null while adding a new car; set from the intent's "car" extra when editing, and it decides
     * the title and which model fields go into the request.
     */
    private ListCarResponse.CarList car = null;


    /**
     * One CJK character, one upper-case letter, then five upper-case letters, digits or
     * underscores, seven characters in all, e.g. a province character followed by "A12345".
     */
    static Pattern carPlatePattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");// 车牌号正则表达式


    /**
     * Letters, digits and underscores of any length, so it also matches the empty string;
     * emptiness is rejected earlier by isValid.
     */
    static Pattern EnglishOrNumberPattern = Pattern.compile("^[A-Z_0-9_a-z]{0,}$");// 英文与数字正则表达式

    /**
     * Both start empty and are filled either from the edited car or from the picker results; they
     * are sent as they stand, even when still empty.
     */
    private String categoryId = "";
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_detail);
        setMyTitle();
        isDisplayProgressByHttpRequest(true);

        provinceFragment = new ProvinceChooseFragment();
        initModalFragment(provinceFragment);

        // The province picker reports the chosen abbreviation as a String event payload, which
        // becomes the plate prefix.
        addBasicEventListener("UPDATE_PROVINCE", new BasicEventDispatcher.IBasicListener() {

            @Override
            public void handleEvent(BasicEvent basicEvent) {
                String city = (String) basicEvent.getData();
                plantCity.setText(city);
            }
        });
    }

    /**
     * 设置头部导航的视图
     */
    private void setMyTitle() {

        if (car != null)
            setTitle("编辑车辆");
        else
            setTitle(getResources().getString(R.string.vl_add_car_info));

        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.rightBtn.setVisibility(View.VISIBLE);
        navigationBar.rightBtn.setText(getString(R.string.commit));
    }

    @Override
    public void finish() {
        BasicEventDispatcher.removeEventListener(ProvinceChooseFragment.UPDATE_PROVINCE, null);
        super.finish();
    }

    @Override
    protected void initComp() {
        mTvCarModelNum = (TextView) findViewById(R.id.tv_car_model_num);
        mTvCarCity = (TextView) findViewById(R.id.tv_city);
        plantCityIcon = (LinearLayout) findViewById(R.id.plant_city_icon);
        rootLay = (LinearLayout) findViewById(R.id.lin_add_car_detail);
        plantCity = (TextView) findViewById(R.id.plant_city_value);
        mEtEngineNum = (EditText) findViewById(R.id.et_engine_num);
        mEtCarNum = (EditText) findViewById(R.id.et_car_num);
        mEtMark = (EditText) findViewById(R.id.et_mark);
        chejiaNum = (EditText) findViewById(R.id.chejia_num);
        chejiaNumHelp = (ImageView) findViewById(R.id.chejia_num_help);
        engineNumHelp = (ImageView) findViewById(R.id.et_engine_num_help);
    }

    @Override
    protected void initListener() {
        mTvCarCity.setOnClickListener(this);
        // Tapping the remark field focuses it and opens the soft keyboard through etClickState.
        mEtMark.setOnClickListener(this);
        plantCityIcon.setOnClickListener(this);

        chejiaNumHelp.setOnClickListener(this);
        engineNumHelp.setOnClickListener(this);


        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });

        // Submitting runs validation first; nothing is sent unless every check in updateMyInfo
        // passes.
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateMyInfo();
            }

        });
    }

    protected boolean isCarPlate(String carPlate) {
        Matcher m = carPlatePattern.matcher(carPlate);
        return m.matches();
    }

    /**
     * 更新我的信息   提交车辆详细信息
     */
    protected void updateMyInfo() {

        // City, province prefix, plate number, VIN and engine number are required, and a field
        // also fails if it still shows the no_value text; remark is optional. The checks run in
        // order: required fields, the joined plate against carPlatePattern, the VIN, then the
        // engine number, each stopping with its own toast.
        if (!isValid(mTvCarCity.getText().toString().trim()) || !isValid(plantCity.getText().toString().trim())
                || !isValid(mEtCarNum.getText().toString().trim()) || !isValid(chejiaNum.getText().toString().trim())
                || !isValid(mEtEngineNum.getText().toString().trim())) {

            toast("除了备注，请输入完整其他的字段");
            return;
        }

        else if (!isCarPlate(plantCity.getText().toString().trim() + mEtCarNum.getText().toString().trim().toUpperCase())) {
            // Reached when the province prefix plus the upper-cased plate number does not match
            // carPlatePattern.
            toast("请输入正确的车牌号码");
            return;
        }
        else if (!isValidVCode(chejiaNum.getText().toString().trim())) {
            toast("请输入正确的车架号");
            return;
        } else if (!isValidEngineCode(mEtEngineNum.getText().toString().trim())) {
            toast("请输入正确的发动机号");
            return;
        }

        //请求提交更新用户信息
        SetCarDetailRequest request = new SetCarDetailRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        // carId is taken from the login response, not from the car being edited.
        request.carId = UserModule.getInstance().loginResponse.car.carId;

        // 新增车辆时没有传入的车辆数据
        if (car != null) {
            // Only an edited car supplies these model fields; when adding, they keep whatever the
            // request object holds by default.
            request.CJ = car.CJ;
            request.CX = car.CX;
            request.MC = car.MC;
            request.NK = car.NK;
            request.PL = car.PL;
            request.PP = car.PP;
        }

        request.categoryId = categoryId;

        request.city = mTvCarCity.getText().toString().trim();
        request.cityCode = cityCode;

        // Built the same way as in validation, so typing "a12345" after a province prefix sends
        // the prefix plus "A12345".
        request.plateNum = plantCity.getText().toString().trim() + mEtCarNum.getText().toString().trim().toUpperCase();
        request.vinCode = chejiaNum.getText().toString().trim();
        request.engineCode = mEtEngineNum.getText().toString().trim();
        request.remark = mEtMark.getText().toString().trim();
        request.carType = "0";

        // The commit button stays unclickable while the request is in flight, which blocks
        // duplicate submissions; the callback turns it back on.
        navigationBar.rightBtn.setClickable(false);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                // A finishing activity returns before touching any view; otherwise the button is
                // re-enabled even when the response is null.
                if (isFinishing())
                    return;
                navigationBar.rightBtn.setClickable(true);
                if (response == null)
                    return;
                SetCarDetailResponse result = (SetCarDetailResponse) response;
                // 验证
                if (!validationUser(result.returnCode))
                    return;

                // On "000" the update is broadcast as "update_get_user_msg" and a toast is shown,
                // but the activity stays open.
                if (result.returnCode.equals("000")) {

                    BasicEvent e = new BasicEvent("update_get_user_msg");
                    BasicEventDispatcher.dispatcher(e);

                    toast("设置成功");
                } else {
                    toast(result.errorMsg);
                }
            }
        }, request, new SetCarDetailService(), CacheType.DEFAULT_NET);
    }

    /**
     * Engine numbers are checked only for allowed characters, with no length limit.
     */
    private boolean isValidEngineCode(String str) {
        if (!isEnglishOrNumber(str))
            return false;
        return true;
    }

    private boolean isValidVCode(String str) {
        // A VIN must be shorter than 18 characters: 17 passes, 18 fails, and it may hold only
        // letters, digits and underscores.
        if (str.length() >= 18 || !isEnglishOrNumber(str))
            return false;
        return true;
    }

    private boolean isEnglishOrNumber(String str) {
        Matcher m = EnglishOrNumberPattern.matcher(str);
        return m.matches();
    }

    @Override
    protected void initData() {

        super.initData();
        // The car arrives as a serializable "car" extra; without it the form stays blank for
        // adding.
        if ((getIntent() != null) && (getIntent().getSerializableExtra("car") != null)) {
            car = (ListCarResponse.CarList) getIntent().getSerializableExtra("car");
            setDataToVIews();
        }
    }

    private boolean isValid(String text) {
        // Text counts as filled only when it is non-empty and differs from the R.string.no_value
        // string.
        if (!isEmpty(text)
                && !getResources().getString(R.string.no_value).equals(text)
                )
            return true;
        return false;
    }

    private void setDataToVIews() {

        Lg.print("setDataToVIews");
        if (car != null) {
            // Keeping the car's categoryId and cityCode lets the edit be resent without choosing
            // them again.
            categoryId = car.categoryId;
            cityCode = car.cityCode;

            // 车型设置
            mTvCarModelNum.setText(car.PP);
            mTvCarCity.setText(car.city);
            // 车牌设置
            if (!isEmpty(car.plateNum)) {

                // The plate is split after its first character, e.g. a seven-character plate gives
                // a one-character prefix and a six-character number field; an empty plate leaves
                // both fields untouched.
                plantCity.setText(car.plateNum.subSequence(0, 1));
                mEtCarNum.setText(car.plateNum.substring(1));

            }

            mEtEngineNum.setText(car.engineCode);
            mEtMark.setText(car.remark);
            chejiaNum.setText(car.vinCode);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chejia_num_help:
                // The static help index is set before the push: 5 for the VIN help and 4 for the
                // engine-number help.
                SettingHelpActivity.mNavigationIndex = 5;
                gotoSettingHelp();
                break;

            case R.id.et_engine_num_help:
                SettingHelpActivity.mNavigationIndex = 4;
                gotoSettingHelp();
                break;

            case R.id.tv_city:
                gotoChoiceCarCityPage();
                break;

            case R.id.plant_city_icon:
                showProvinces();
                break;

            case R.id.et_mark:
                etClickState(mEtMark);
                break;

            default:
                break;
        }
    }

    private void gotoSettingHelp() {
        pushActivity(SettingHelpActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 10 comes from gotoChoiceCarTypePage: result3 becomes categoryId and result2 is
            // shown as the brand and model.
            case 10://车型选择
                if (resultCode == Activity.RESULT_OK) {
                    String result2 = data.getStringExtra("result2");
                    categoryId = data.getStringExtra("result3");
                    Lg.print(result2);
                    mTvCarModelNum.setText(result2); // 品牌
                }
                break;

            case 20://城市选择
                // data is read only under RESULT_OK; result3 is the city code and result4 the
                // name, matching what CarCityListSelectActivity's child list returns.
                if (resultCode == Activity.RESULT_OK) {
                    cityCode = data.getStringExtra("result3");
                    String result2 = data.getStringExtra("result4");
                    Lg.print(result2);
                    mTvCarCity.setText(result2); // 城市
                }
                break;
        }

    }

    private void etClickState(EditText Et) {
        // The remark field is focused before the soft keyboard is shown for it.
        focus(Et);
        showSoftInput(Et);
    }

    /**
     * 跳转到选择车型页面
     */
    private void gotoChoiceCarTypePage() {
        // Request code 10 must match the case handled in onActivityResult.
        pushActivityForResult(CarTypeActivityNew.class, 10);
    }

    /**
     * 跳转到选择城市页面
     */
    private void gotoChoiceCarCityPage() {
        // Request code 20 ties the city picker's reply to the city branch of onActivityResult.
        pushActivityForResult(CarCityListSelectActivity.class, 20);
    }

    private void showProvinces() {
        // The province panel slides up from the bottom with a size argument of half of
        // SCREEN_WIDTH, e.g. 540 for 1080.
        pushModalFragment(ModalDirection.BOTTOM, (int) SCREEN_WIDTH / 2, provinceFragment);
    }

}
