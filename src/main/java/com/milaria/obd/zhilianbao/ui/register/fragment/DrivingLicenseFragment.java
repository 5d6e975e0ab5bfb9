/*
 * Collects the vehicle step of registration: a plate split into a province character and the rest,
 * a 17-character vin code and an engine number. initComp fills each field from values
 * registerListener already holds, else from the logged-in user's car, then starts a query whose
 * result overwrites the vin field, and subscribes to location results. The province can come from
 * that prefill, from the province picker through a basic event, or from the first location result;
 * provinceChosen keeps the location from replacing the first two. Confirming validates plate, vin
 * and engine number in that order and, on success, stores all three and moves to the next step.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.fragment.ProvinceChooseFragment;
import com.lanvevik.service.request.QueryVinRequest;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.response.QueryVinResponse;
import com.lanvevik.service.service.QueryVinService;

import java.util.regex.Pattern;

public class DrivingLicenseFragment extends RegisterFragment implements View.OnClickListener, BasicEventDispatcher.IBasicListener, View.OnFocusChangeListener,
        BaiduMapLocationHelper.onLocationResult {

    TextView chooseCityText;
    EditText inputCode;
    EditText inputMotorCode;
    EditText vinCode;

    /**
     * Built in the constructor and reused both as the modal province picker and to shorten
     * location addresses to a province.
     */
    ProvinceChooseFragment provinceFragment;

    // Set once the province comes from a prefill or the picker, so the location does not replace it.
    private boolean provinceChosen;


    public DrivingLicenseFragment() {
        super();
        this.provinceFragment = new ProvinceChooseFragment();
    }

    private TextView bottomButton2;
    private TextView bottomButton1;

    // One Chinese province character, one letter, then five letters or digits
    static Pattern carPlatePattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
    /**
     * Letters of either case, digits and underscores, of any length including empty; callers add
     * their own empty or length checks.
     */
    static Pattern EnglishOrNumberPattern = Pattern.compile("^[A-Z_0-9_a-z]{0,}$");

    /**
     * Shows the progress bar and queries with the registration token; the callback hides the bar.
     * A null result leaves the fields as they are, otherwise the vin field is overwritten, even
     * over a prefilled value.
     */
    private void requestDate() {
        QueryVinRequest request = new QueryVinRequest(registerListener.getToken());
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                QueryVinResponse response = (QueryVinResponse)result;
                updateView(response);
            }
        }, request, new QueryVinService());
    }

    private void updateView(QueryVinResponse response) {
        // Any missing link in the nested response path throws, and the catch swallows it, so the
        // vin field keeps its current text.
        try {
            vinCode.setText(response.apipateo.body.vincode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void initComp() {
        super.initComp();
        // The picker must be registered as a modal and its update event subscribed before
        // showProvinces can push it; onDestroy removes the subscription.
        initModalFragment(provinceFragment);
        addBasicEventListener(ProvinceChooseFragment.UPDATE_PROVINCE, this);

        chooseCityText = (TextView) findViewById(R.id.choose_city_text);
        inputCode = (EditText) findViewById(R.id.input_code);
        vinCode = (EditText) findViewById(R.id.vin_code);
        inputMotorCode = (EditText) findViewById(R.id.input_motor_code);
        bottomButton2 = (TextView) findViewById(R.id.bottom_button2);
        bottomButton1 = (TextView) findViewById(R.id.bottom_button1);
        chooseCityText.setOnClickListener(this);
        bottomButton1.setOnClickListener(this);
        bottomButton2.setOnClickListener(this);
        inputCode.setOnFocusChangeListener(this);
        vinCode.setOnFocusChangeListener(this);
        inputMotorCode.setOnFocusChangeListener(this);

        // Each field prefers the value stored in registerListener and falls back to the logged-in
        // car; a stored value that is non-null but empty still wins.
        LoginResponse loginResponse = UserModule.getInstance().loginResponse;

        if (registerListener != null && registerListener.getCarPaiZhao() != null) {
            String carPaiZhao = registerListener.getCarPaiZhao();
            // The first character goes to the province text and the rest to the code field; a
            // seven-character plate gives one character and six. Setting provinceChosen stops a
            // later location result from replacing it.
            chooseCityText.setText(carPaiZhao.substring(0, 1));
            provinceChosen = true;
            inputCode.setText(carPaiZhao.substring(1, carPaiZhao.length()));
        } else if (!isEmpty(loginResponse) && !isEmpty(loginResponse.car.plateNum)) {
            String plateNum = loginResponse.car.plateNum;
            chooseCityText.setText(plateNum.substring(0, 1));
            provinceChosen = true;
            inputCode.setText(plateNum.substring(1, plateNum.length()));
        }

        if (registerListener != null && registerListener.getCarVin() != null) {
            vinCode.setText(registerListener.getCarVin());
        } else if (!isEmpty(loginResponse) && !isEmpty(loginResponse.car.vinCode)) {
            vinCode.setText(loginResponse.car.vinCode);
        }

        if (registerListener != null && registerListener.getEngineCode() != null) {
            inputMotorCode.setText(registerListener.getEngineCode());
        } else if (!isEmpty(loginResponse) && !isEmpty(loginResponse.car.engineNo)) {
            inputMotorCode.setText(loginResponse.car.engineNo);
        }
        if (requestStepListener != null) {
            requestStepListener.requestStep(2, 10);
        }
        // Started after the synchronous prefill above, so a vin returned by the query replaces the
        // prefilled one when it arrives.
        requestDate();
        // Subscribes to location results; onAddressGet removes the subscription after the first
        // one.
        BaiduMapLocationHelper.getLocationInstance().setLocationResult(this);
    }

    protected int create() {
        return R.layout.driving_license_fragment;
    }


    /**
     * Whole-string match. Callers pass the province text plus the upper-cased code, so a province
     * character followed by A12345 passes: one letter, then five letters or digits.
     */
    protected boolean isCarPlate(String carPlate) {
        return carPlatePattern.matcher(carPlate).matches();
    }

    private void showProvinces() {

        // The picker slides up from the bottom, with half the activity's screen width passed as
        // its size argument.
        pushModalFragment(ModalDirection.BOTTOM, (int) (activity.SCREEN_WIDTH / 2f), provinceFragment);

    }

    /**
     * Exactly 17 characters, each a letter, digit or underscore; lowercase letters pass, since
     * nothing here upper-cases the input.
     */
    private boolean isValidVCode(String vinCode) {
        if (vinCode.length() != 17) {
            return false;
        }
        return isEnglishOrNumber(vinCode);
    }

    private boolean isEnglishOrNumber(String string) {
        return EnglishOrNumberPattern.matcher(string).matches();
    }

    /**
     * Any run of letters, digits and underscores passes, including an empty one, which is why
     * callers check for empty first.
     */
    private boolean isValidEngineCode(String engineCode) {
        return isEnglishOrNumber(engineCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_city_text:
                showProvinces();
                activity.closeSoftInput();
                break;
            case R.id.bottom_button1: {
                // With all three fields empty, showStep(11, 12) is called at once; any text shows
                // the unsaved-data dialog, whose continue button makes the same call and whose
                // cancel button only closes it.
                if (isEmpty(vinCode) && isEmpty(inputMotorCode) && isEmpty(inputCode)) {
                    requestStepListener.showStep(11, 12);
                    return;
                }
                activity.createDialog().setTitle(null).setMessage("您已输入的信息未保存，是否要继续？")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                requestStepListener.showStep(11, 12);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
            }
            break;
            case R.id.bottom_button2: {
                // The province text joined with the upper-cased code, so a province character and
                // a12345 become that character plus A12345.
                String carPlate = chooseCityText.getText().toString().trim() + inputCode.getText().toString().trim().toUpperCase();

                // The checks run in this order, and the first failure shows a toast asking for a
                // correct plate, frame number or engine number and returns, so later fields are
                // not checked.
                if (!isCarPlate(carPlate)) {
                    toast("请输入正确的车牌号码");
                    return;
                } else if (isEmpty(vinCode) || !isValidVCode(vinCode.getText().toString().trim())) {
                    toast("请输入正确的车架号");
                    return;
                } else if (isEmpty(inputMotorCode) || !isValidEngineCode(inputMotorCode.getText().toString().trim())) {
                    toast("请输入正确的发动机号");
                    return;
                }
                // The stored plate is the combined, upper-cased form, while the vin and engine
                // number are stored trimmed but not upper-cased.
                registerListener.setCarPaiZhao(carPlate);
                registerListener.setCarVin(vinCode.getText().toString().trim());
                registerListener.setEngineCode(inputMotorCode.getText().toString().trim());
                requestStepListener.requestNextStep();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the province subscription added in initComp.
        removeBasicEvent();
    }

    @Override
    public void handleEvent(BasicEvent event) {
        // The event data is cast to String, so the picker must send the province as a string.
        // Setting provinceChosen keeps a later location result from overwriting it.
        String data = (String) event.getData();
        chooseCityText.setText(data);
        provinceChosen = true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Marks are set only on focus loss. An empty field clears its mark; otherwise it gets the
        // wrong or right drawable from the same check used on confirm.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.input_code:
                    if (isEmpty(inputCode)) {
                        inputCode.setCompoundDrawables(null, null, null, null);
                        return;
                    }
                    // The code is checked together with the current province text, so a change of
                    // province can alter the result for the same code.
                    if (!isCarPlate( chooseCityText.getText().toString().trim()+inputCode.getText().toString().trim().toUpperCase() )) {

                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_wrong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        inputCode.setCompoundDrawables(null, null, drawable, null);
                    } else {

                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        inputCode.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.vin_code:
                    if (isEmpty(vinCode)) {
                        vinCode.setCompoundDrawables(null, null, null, null);
                        return;
                    }
                    if (!isValidVCode(vinCode.getText().toString().trim())) {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_wrong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        vinCode.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        vinCode.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.input_motor_code:
                    if (isEmpty(inputMotorCode)) {
                        inputMotorCode.setCompoundDrawables(null, null, null, null);
                        return;
                    } else if (!isValidEngineCode(inputMotorCode.getText().toString().trim()))
                    {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_wrong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        inputMotorCode.setCompoundDrawables(null, null, drawable, null);
                    } else {

                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        inputMotorCode.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAddressGet(String address) {
        // The address is reduced to the picker's short province form; clearing the callback means
        // only the first location result is used. A province already prefilled or picked is kept.
        if (!provinceChosen) {
            chooseCityText.setText(provinceFragment.getShortProvince(address));
        }
        BaiduMapLocationHelper.getLocationInstance().setLocationResult(null);
    }

}
