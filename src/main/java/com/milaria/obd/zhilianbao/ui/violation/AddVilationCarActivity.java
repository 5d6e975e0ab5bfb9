/*
 * Screen for adding a car for violation lookup, or editing or deleting one, depending on the
 * "AddCar" intent extra. The plate is built from a one-character province label plus the typed
 * suffix, and it is checked together with an engine code and a VIN. Text watchers and focus
 * changes show a right or wrong icon on each field. Submitting runs the checks in order, rejects a
 * plate already in the list passed in, then sends an add or update request. A successful add,
 * update or delete sets RESULT_OK and finishes. The province comes from a modal
 * ProvinceChooseFragment via handleEvent or, in add mode only, from the location callback
 * onAddressGet.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.fragment.ProvinceChooseFragment;
import com.lanvevik.service.request.Add2DeleteViolationRequest;
import com.lanvevik.service.request.Delete2ViolationRequest;
import com.lanvevik.service.request.Update2ViolationRequest;
import com.lanvevik.service.response.Add2DeleteViolationResponse;
import com.lanvevik.service.response.AddViolationCarInfoResponse;
import com.lanvevik.service.response.UpdateViolationResponse;
import com.lanvevik.service.service.AddViolationService;
import com.lanvevik.service.service.DeleteViolationService;
import com.lanvevik.service.service.UpdateViolationService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加车辆页
 */
public class AddVilationCarActivity extends LanvevikActivity implements View.OnClickListener, BasicEventDispatcher.IBasicListener, BaiduMapLocationHelper.onLocationResult, View.OnFocusChangeListener {
    /**
     * Views are looked up in initComp, so every method that touches them must run after it.
     */
    private TextView choose_city_text, bottom_button1, bottom_button2;
    private EditText input_code, vin_code, vin2_code2;
    private ImageView iv_car_hint_images;
    private String mAddCar_falg = ""; //添加车 标签 10为添加车辆，其他为编辑车辆
    /**
     * The car being edited, read from the "EditCarList" extra. When non-null, submit sends an
     * update instead of an add, and delete sends its id.
     */
    private AddViolationCarInfoResponse.AddCarLists mCarList;
    /**
     * Cars already saved, read from the "AddCarObject" extra. isListContains uses them to reject a
     * duplicate plate and treats null or empty as no duplicates.
     */
    private List<AddViolationCarInfoResponse.AddCarLists> mAddOtherList;
    private static Pattern carPlatePattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");//判断是否输入车牌号
    /**
     * Letters of either case, digits and underscores, of any length, so the empty string also
     * matches; callers add their own length rule.
     */
    private static Pattern EnglishOrNumberPattern = Pattern.compile("^[A-Z_0-9_a-z]{0,}$");

    /**
     * A single instance is registered as a modal in initComp, shown by showProvinces, and also
     * used by onAddressGet to shorten an address.
     */
    private ProvinceChooseFragment provinceFragment = new ProvinceChooseFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vilation_addcar);
    }

    /**
     * Wires the views, reads the intent extras and picks the title, registering for location
     * results only in add mode.
     */
    @Override
    protected void initComp() {
        super.initComp();
        // The fragment must be registered before showProvinces pushes it. Its UPDATE_PROVINCE
        // event is delivered to handleEvent.
        initModalFragment(provinceFragment);
        addBasicEventListener(ProvinceChooseFragment.UPDATE_PROVINCE, this);
        choose_city_text = (TextView) findViewById(R.id.choose_city_text);
        input_code = (EditText) findViewById(R.id.input_code);
        vin_code = (EditText) findViewById(R.id.vin_code);
        vin2_code2 = (EditText) findViewById(R.id.vin2_code2);
        iv_car_hint_images = (ImageView) findViewById(R.id.iv_car_hint_images);
        bottom_button1 = (TextView) findViewById(R.id.bottom_button1);
        bottom_button2 = (TextView) findViewById(R.id.bottom_button2);

        //获取从AddCar过来的参数
        mAddCar_falg = getIntent().getStringExtra("AddCar") != null ? getIntent().getStringExtra("AddCar") : "000";
        // May be absent; initData and the request builders check for null before reading it.
        mCarList = (AddViolationCarInfoResponse.AddCarLists) getIntent().getSerializableExtra("EditCarList");
        mAddOtherList = (List<AddViolationCarInfoResponse.AddCarLists>) getIntent().getSerializableExtra("AddCarObject");
        Log.d(TAG, "标签：" + mAddCar_falg + ":&&Obj:" + (mCarList != null ? mCarList.toString() : "===NULL===="));
        // A missing "AddCar" extra becomes "000" above, so it takes the edit branch.
        if (mAddCar_falg.equals("10")) {//判断 AddCar进来 是 添加还是编辑
            setTitle("添加查询车辆");
            // onAddressGet fills in the province from this callback; edit mode never registers, so
            // it keeps the saved plate's province.
            BaiduMapLocationHelper.getLocationInstance().setLocationResult(this);
        } else {
            setTitle("编辑查询车辆");
        }
        //默认 默认车牌位图
        iv_car_hint_images.setImageDrawable(getResources().getDrawable(R.drawable.hint_car_number_03));

    }

    /**
     * Connects clicks, focus changes, keyboard DONE actions and live validation for the three
     * input fields.
     */
    @Override
    protected void initListener() {
        super.initListener();
        choose_city_text.setOnClickListener(this);
        // Clicks on the three inputs match no case in onClick, so they do nothing there; focus
        // handling is done in onFocusChange.
        input_code.setOnClickListener(this);
        vin_code.setOnClickListener(this);
        vin2_code2.setOnClickListener(this);
        bottom_button1.setOnClickListener(this);
        bottom_button2.setOnClickListener(this);

        input_code.setOnFocusChangeListener(this);
        vin_code.setOnFocusChangeListener(this);
        vin2_code2.setOnFocusChangeListener(this);

        // Returning true for IME_ACTION_DONE consumes the action after hiding the keyboard; other
        // actions return false so the default handling still runs.
        input_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Same DONE handling as the plate field, for the VIN field.
        vin2_code2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        vin_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // While typing, only the right icon or no icon is shown; the wrong icon appears only when
        // focus leaves the field or on submit.
        input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Lg.print("===" + "input_code3===");
                if (isEmpty(input_code)) {
                    input_code.setCompoundDrawables(null, null, null, null);
                } else {
                    // The typed suffix is uppercased before matching, so with province "京", typing
                    // "a12345" checks "京A12345", which passes.
                    String carplate = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
                    if (isCarPlate(carplate)) {//正确车牌
                        Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        input_code.setCompoundDrawables(null, null, drawable, null);
                    } else {//错误车牌
                        input_code.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
        vin_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEmpty(vin_code)) {
                    vin_code.setCompoundDrawables(null, null, null, null);
                } else {
                    // Engine rule: at least four characters from the letter, digit and underscore
                    // set; "ab12" passes, "ab1" is too short and "ab-12" fails on the hyphen.
                    if (isValidEngineCode2(vin_code.getText().toString().trim())) {//正确
                        Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        vin_code.setCompoundDrawables(null, null, drawable, null);
                    } else {//错误
                        vin_code.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
        vin2_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEmpty(vin2_code2)) {
                    vin2_code2.setCompoundDrawables(null, null, null, null);
                } else {
                    // VIN rule: exactly 17 characters from the same set. Sixteen or eighteen valid
                    // characters still show no icon.
                    if (isValidVINCode(vin2_code2.getText().toString().trim())) {//正确
                        Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        vin2_code2.setCompoundDrawables(null, null, drawable, null);
                    } else {//错误
                        vin2_code2.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * Relies on mAddCar_falg and mCarList having been read in initComp, and clears any icons left
     * on the fields.
     */
    @Override
    protected void initData() {
        super.initData();
        // Resets the submit button that the add path disables while a request is running.
        bottom_button2.setClickable(true);
        input_code.setCompoundDrawables(null, null, null, null);
        vin_code.setCompoundDrawables(null, null, null, null);
        vin2_code2.setCompoundDrawables(null, null, null, null);

        if (mAddCar_falg.equals("10")) {
            // Add mode hides the delete button and relabels the submit button.
            bottom_button1.setVisibility(View.GONE);
            bottom_button2.setText("保存并查询");

        } else {
            bottom_button1.setVisibility(View.VISIBLE);
            bottom_button2.setVisibility(View.VISIBLE);

            if (mCarList != null) {
                // Splits the saved plate at its first character; "京A12345" gives "京" and "A12345".
                // An empty plateNum would make substring(0, 1) throw
                // StringIndexOutOfBoundsException.
                choose_city_text.setText(mCarList.plateNum.substring(0, 1));
                input_code.setText(mCarList.plateNum.substring(1));//字符串截取
                vin_code.setText(mCarList.engineCode);
                vin2_code2.setText(mCarList.vinCode);
            }
        }
    }

    /**
     * Shows the province picker from the bottom and passes half the screen width, for example 540
     * on a 1080-pixel-wide screen.
     */
    private void showProvinces() {

        pushModalFragment(ModalDirection.BOTTOM, (int) (getActivity().SCREEN_WIDTH / 2.0f), provinceFragment);
        Lg.print("===" + "showProvinces1===");
    }

    /**
     * 判断是否车牌号
     */
    protected boolean isCarPlate(String carplate) {
        // matches() requires the whole string to fit the pattern, so leading or trailing extra
        // characters fail; callers trim and uppercase first.
        Matcher matcher = carPlatePattern.matcher(carplate);
        return matcher.matches();
    }

    /**
     * 是否全数字 或全字母 或两者结合
     */
    private boolean isEnglishOrNumber(String sNumber) {
        // Because the pattern allows zero characters, "" returns true, and the callers' length
        // checks do the rejecting.
        Matcher matcher = EnglishOrNumberPattern.matcher(sNumber);
        return matcher.matches();
    }

    //判断是否VIN识别代号 //车辆识别代号(VehicleIdentificationNumber，简称VIN).
    private boolean isValidVINCode(String reg) {
        // Combines the character set with an exact length of 17.
        return isEnglishOrNumber(reg) && reg.length() == 17;
    }

    //判断发动机号2
    private boolean isValidEngineCode2(String reg) {
        // Combines the character set with a minimum length of 4 and no maximum.
        return isEnglishOrNumber(reg) && reg.length() >= 4;
    }

    /**
     * Handles the province label, delete and submit; submit stops at the first failing check with
     * one toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_city_text://展示 所有省份
                showProvinces();
                // Closes the keyboard so it does not cover the bottom-anchored picker.
                getActivity().closeSoftInput();
                break;
            case R.id.bottom_button1://删除车辆
                // Edit mode only, since add mode hides this button in initData.
                DeleteViolationCarData();
                break;
            case R.id.bottom_button2://保存并查询| 车辆
                // The plate is checked first, then the engine code, then the VIN, then duplicates,
                // so only the first problem is reported.
                String cartext = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
                if (!isCarPlate(cartext)) {
                    toast("请输入正确的车牌号码");
                    return;
                }
                if (isEmpty(vin_code) || !isValidEngineCode2(vin_code.getText().toString().trim())) {
                    toast("请输入正确的发动机号");
                    return;
                }
                if (isEmpty(vin2_code2) || !isValidVINCode(vin2_code2.getText().toString().trim())) {
                    toast("请输入正确的车辆识别代号(VIN)");
                    return;
                }
                // Runs after format checks so a malformed plate is never compared against the
                // list.
                if (isListContains()) {//检查车牌号是否存在
                    toast("该车牌号已存在!");
                    return;
                }
                // Every check has passed by this point, so this marks all three fields with the
                // right icon before the request.
                setHintDrawable();

                //******************* 成功进入网络请求
                if (mCarList != null) {//修改车辆
                    // The request type is chosen by whether mCarList is set, not by mAddCar_falg.
                    UpdateViolationCarData();
                } else {//添加车辆
                    // Only the add path disables the button, to stop a second tap from adding the
                    // same car twice. The callback re-enables it unless validationUser rejects
                    // the code.
                    bottom_button2.setClickable(false);
                    AddViolationCarData();
                }
        }
    }


    /**
     * Gaining focus swaps the hint image for that field. Losing it shows a right or wrong icon, or
     * clears it when the field is empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_code:
                if (hasFocus) {//默认 默认车牌位图
                    // Plate hint image; the other fields use their own hint drawables below.
                    iv_car_hint_images.setImageDrawable(getResources().getDrawable(R.drawable.hint_car_number_03));
                    Lg.print("0" + hasFocus);
                } else {
                    if (isEmpty(input_code)) {
                        input_code.setCompoundDrawables(null, null, null, null);
                    } else {
                        String carplate = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
                        if (isCarPlate(carplate)) {//正确车牌
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            input_code.setCompoundDrawables(null, null, drawable, null);
                        } else {//错误车牌
                            // Only here, on focus loss, and in setHintDrawable does a malformed
                            // value get the wrong icon.
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            input_code.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                }
                break;
            case R.id.vin_code:
                if (hasFocus) {
                    iv_car_hint_images.setImageDrawable(getResources().getDrawable(R.drawable.hint_car_engineno_03));
                    Lg.print("2" + hasFocus);
                } else {
                    if (isEmpty(vin_code)) {
                        vin_code.setCompoundDrawables(null, null, null, null);
                    } else {
                        if (isValidEngineCode2(vin_code.getText().toString().trim())) {//正确
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            vin_code.setCompoundDrawables(null, null, drawable, null);
                        } else {//错误
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            vin_code.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                }
                break;
            case R.id.vin2_code2:
                if (hasFocus) {
                    iv_car_hint_images.setImageDrawable(getResources().getDrawable(R.drawable.hint_car_vin_03));
                    Lg.print("1" + hasFocus);
                } else {
                    if (isEmpty(vin2_code2)) {
                        vin2_code2.setCompoundDrawables(null, null, null, null);
                    } else {
                        if (isValidVINCode(vin2_code2.getText().toString().trim())) {//正确
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            vin2_code2.setCompoundDrawables(null, null, drawable, null);
                        } else {//错误
                            Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            vin2_code2.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                }
                break;
        }
    }

    // 依次设置输入框的验证结果图标，遇到空或错误的输入即停止
    private void setHintDrawable() {
        // Checks the plate, then the VIN, then the engine code. An empty plate clears only the
        // plate icon and leaves the other two fields untouched.
        if (isEmpty(input_code)) {
            input_code.setCompoundDrawables(null, null, null, null);
        } else {
            String carplate = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
            if (isCarPlate(carplate)) {//正确车牌
                Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                input_code.setCompoundDrawables(null, null, drawable, null);
            } else {//错误车牌
                Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                input_code.setCompoundDrawables(null, null, drawable, null);
                return;
            }

            // An empty VIN clears its icon and returns before the engine field is checked.
            if (isEmpty(vin2_code2)) {
                vin2_code2.setCompoundDrawables(null, null, null, null);
                return;
            } else {
                if (isValidVINCode(vin2_code2.getText().toString().trim())) {//正确
                    Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vin2_code2.setCompoundDrawables(null, null, drawable, null);
                } else {//错误
                    Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vin2_code2.setCompoundDrawables(null, null, drawable, null);
                    return;
                }
            }
            // Reached only when both the plate and the VIN are valid.
            if (isEmpty(vin_code)) vin_code.setCompoundDrawables(null, null, null, null);
            else {
                if (isValidEngineCode2(vin_code.getText().toString().trim())) {//正确
                    Drawable drawable = getResources().getDrawable(R.drawable.register_edit_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vin_code.setCompoundDrawables(null, null, drawable, null);
                } else {//错误
                    Drawable drawable = getResources().getDrawable(R.drawable.register_edit_wrong);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vin_code.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
    }

    /**
     * 选择省份 返回
     */
    @Override
    public void handleEvent(BasicEvent event) {
        Lg.print("===" + "showProvinces2===");
        // The event data is cast to String and shown as the province label.
        String result = (String) event.getData();
        choose_city_text.setText(result);
        // Unregistering stops a later location result from overwriting a province the user picked
        // by hand.
        BaiduMapLocationHelper.getLocationInstance().setLocationResult(null);
    }

    /**
     * 车辆定位获取 返回
     */
    @Override
    public void onAddressGet(String addStr) {
        // Fills in the province only in add mode, then unregisters so this runs at most once per
        // registration.
        Lg.print("===" + "showProvinces3===");
        //判断 AddCar进来 是 添加还是编辑
        if (mAddCar_falg.equals("10")) {
            // The fragment converts the full address into the short province label shown on the
            // page.
            choose_city_text.setText(provinceFragment.getShortProvince(addStr));
            BaiduMapLocationHelper.getLocationInstance().setLocationResult(null);
        }
    }

    // 检查车牌号是否存在
    private boolean isListContains() {
        // Builds the plate the same way as validation and the requests, so the comparison uses the
        // submitted form.
        String input_code_Str = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
        if (mAddOtherList != null && mAddOtherList.size() > 0) {
            for (int i = 0; i < mAddOtherList.size(); i++) {
                // String.equals is exact and case-sensitive; the suffix is already uppercased, so
                // a stored plate must use the same form to match.
                if (mAddOtherList.get(i).plateNum.equals(input_code_Str)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 添加车辆
     */
    private void AddViolationCarData() {
        // The callback hides the progress bar first on every path, including a null result.
        displayProgressBar();
        Add2DeleteViolationRequest mRequest = new Add2DeleteViolationRequest();
        // Token, obd id and user id come from the stored login response, which must already exist.
        mRequest.token = UserModule.getInstance().loginResponse.token;
        mRequest.obd_id = UserModule.getInstance().loginResponse.user.obdId;
        // The same province-plus-uppercased-suffix string that passed isCarPlate is sent.
        mRequest.plate_num = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
        mRequest.engine_code = vin_code.getText().toString().trim();
        mRequest.vin_code = vin2_code2.getText().toString().trim();
        mRequest.user_id = UserModule.getInstance().loginResponse.user.userId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result != null) {
                    Add2DeleteViolationResponse mResponse = (Add2DeleteViolationResponse) result;
                    // When validationUser returns false the callback leaves without a toast or
                    // result.
                    if (!validationUser(mResponse.apipateo.head.code)) return;
                    // The code treats head code "10000" as success; any other code shows the
                    // server's message.
                    if (mResponse.apipateo.head.code.equals("10000")) {// 请求成功
                        bottom_button2.setClickable(true);
                        // If body.success is false, nothing is shown and the screen stays open,
                        // with the button already re-enabled for another try.
                        if (mResponse.apipateo.body.success) {// 请求成功
                            toast("添加成功!");
                            // The new car's id, engine code and plate are returned to the caller
                            // through the "AddCar" extras.
                            Intent intent = new Intent(AddVilationCarActivity.this, Violation2Activity2.class);
                            intent.putExtra("AddCarcarId", mResponse.apipateo.body.carId);
                            intent.putExtra("AddCarengineCode", mResponse.apipateo.body.engineCode);
                            intent.putExtra("AddCarplateNum", mResponse.apipateo.body.plateNum);
                            setResult(RESULT_OK, intent);//回调
                            finish();
                        }
                    } else {
                        bottom_button2.setClickable(true);
                        toast(mResponse.apipateo.head.msg);
                    }
                } else {
                    // A null result means the request produced no response. The button is
                    // re-enabled so the user can retry.
                    bottom_button2.setClickable(true);
                    toast("网络不行啊");
                }
            }
        }, mRequest, new AddViolationService(), CacheType.DEFAULT_NET);
    }

    /**
     * 删除车辆
     */
    private void DeleteViolationCarData() {
        // Sends only the token, obd id and, if present, the edited car's id.
        displayProgressBar();
        Delete2ViolationRequest mRequest = new Delete2ViolationRequest();
        mRequest.token = UserModule.getInstance().loginResponse.token;
        mRequest.obd_id = UserModule.getInstance().loginResponse.user.obdId;
        // Without mCarList, car_id is left at its default value in the request.
        if (mCarList != null) {
            mRequest.car_id = mCarList.id;
        }
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result != null) {
                    Add2DeleteViolationResponse mResponse = (Add2DeleteViolationResponse) result;
                    // Unlike the add path, no button state is touched here, since delete never
                    // disables one.
                    if (!validationUser(mResponse.apipateo.head.code)) return;
                    if (mResponse.apipateo.head.code.equals("10000")) {// 请求成功
                        if (mResponse.apipateo.body.success) {// 请求成功
                            toast("删除成功!");
                            // The caller gets RESULT_OK with no extras, unlike add and update.
                            setResult(RESULT_OK);//回调
                            finish();
                        }
                    } else {
                        toast(mResponse.apipateo.head.msg);
                    }
                } else {
                    toast("网络不行啊");
                }
            }
        }, mRequest, new DeleteViolationService(), CacheType.DEFAULT_NET);
    }

    /**
     * 编辑车辆
     */
    private void UpdateViolationCarData() {
        // Sends the edited car's id with the current plate, engine code and VIN; unlike add, no
        // obd id or user id is set.
        displayProgressBar();
        Update2ViolationRequest mRequest = new Update2ViolationRequest();
        mRequest.token = UserModule.getInstance().loginResponse.token;
        // Always true when called from onClick, which calls this only when mCarList is non-null.
        if (mCarList != null) {
            mRequest.car_id = mCarList.id;
        }
        mRequest.plate_num = choose_city_text.getText().toString().trim() + input_code.getText().toString().trim().toUpperCase();
        mRequest.engine_code = vin_code.getText().toString().trim();
        mRequest.vin_code = vin2_code2.getText().toString().trim();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result != null) {
                    UpdateViolationResponse mResponse = (UpdateViolationResponse) result;
                    if (!validationUser(mResponse.apipateo.head.code)) return;
                    // Same success rule as add: head code "10000", then body.success.
                    if (mResponse.apipateo.head.code.equals("10000")) {// 请求成功
                        if (mResponse.apipateo.body.success) {// 请求成功
                            toast("修改成功!");
                            // The updated values go back under "UpdateCar" extras, so the caller
                            // can tell an update from an add.
                            Intent intent = new Intent(AddVilationCarActivity.this, Violation2Activity2.class);
                            intent.putExtra("UpdateCarcarId", mResponse.apipateo.body.carId);
                            intent.putExtra("UpdateCarengineCode", mResponse.apipateo.body.engineCode);
                            intent.putExtra("UpdateCarplateNum", mResponse.apipateo.body.plateNum);
                            setResult(RESULT_OK, intent);//回调
                            finish();
                        }
                    } else {
                        toast(mResponse.apipateo.head.msg);
                    }
                } else {
                    toast("网络不行啊");
                }
            }
        }, mRequest, new UpdateViolationService(), CacheType.DEFAULT_NET);
    }
}
