/*
 * Registration step that shows the car details found for the VIN entered earlier and submits them.
 * initComp shows the VIN, reports group 2, step 11 and starts the VIN lookup. A "000" response
 * fills the six string fields and the text views. When a logged-in session with a token exists, it
 * also copies the details into the cached login car record. The bottom button sends those fields
 * with plate, VIN and engine code and, on success, asks for the next step. The input-again view
 * shows step 10 of group 9 so the VIN can be entered anew.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetCarInfoByVincodRequest;
import com.lanvevik.service.request.SetCarDetailRequest;
import com.lanvevik.service.response.GetCarInfoByVincodResponse;
import com.lanvevik.service.response.SetCarDetailResponse;
import com.lanvevik.service.service.GetCarInfoByVincodService;
import com.lanvevik.service.service.SetCarDetailService;

public class CarInformationFragment extends RegisterFragment implements View.OnClickListener {

    TextView pingpaiView;// 品牌
    TextView changjiaView;// 车厂
    TextView chexingView;// 车型
    TextView nianfengView;// 年份
    TextView fadongjiView;// 发动机
    TextView vinCodeText;// vincode
    View inputAgain;// 重新输入VINCODE
    /**
     * These fields are filled only by a successful lookup; until then they are null and
     * commitSettingCarInfo sends them as null.
     */
    String brandName;// 品牌名称
    String manufacturer;// 生产厂家
    String carModel;// 车型
    String modelYear;// 年份信息
    String displacement;// 排量信息
    String engineModel;// 发动机型号


    //根据VIN查询车辆信息
    private void getCarInfoByVIN() {
        final GetCarInfoByVincodRequest req = new GetCarInfoByVincodRequest();
        // Token and VIN come from registerListener, which holds values gathered in earlier steps.
        req.token = registerListener.getToken();
        req.vincode = registerListener.getCarVin();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result only hides the progress bar; the views keep their old text.
                if (result == null)
                    return;
                GetCarInfoByVincodResponse response = (GetCarInfoByVincodResponse) result;
                if (response.returnCode.equals("000")) {
                    brandName = response.vin.PP;
                    manufacturer = response.vin.CJ;
                    carModel = response.vin.CX;
                    displacement = response.vin.PL;
                    engineModel = response.vin.MC;
                    modelYear = response.vin.NK;
                    updateViewByCarInfo();
                    // The cached session is updated only when a login response with a non-empty
                    // token exists, so a registration without login leaves it alone.
                    if (UserModule.getInstance().loginResponse != null && !isEmpty(UserModule.getInstance().loginResponse.token)) {
                        UserModule.getInstance().loginResponse.car.PP = response.vin.PP;
                        UserModule.getInstance().loginResponse.car.CJ = response.vin.CJ;
                        UserModule.getInstance().loginResponse.car.CX = response.vin.CX;
                        UserModule.getInstance().loginResponse.car.PL = response.vin.PL;
                        UserModule.getInstance().loginResponse.car.MC = response.vin.MC;
                        UserModule.getInstance().loginResponse.car.NK = response.vin.NK;
                        // The VIN is taken from the sent request (captured as final req), since
                        // only the request carries it here. Engine code and plate come from
                        // registerListener.
                        UserModule.getInstance().loginResponse.car.vinCode = req.vincode;
                        UserModule.getInstance().loginResponse.car.engineNo = registerListener.getEngineCode();
                        UserModule.getInstance().loginResponse.car.plateNum = registerListener.getCarPaiZhao();
                    }
                } else {
                    toast(response.errorMsg);
                }
            }
        }, req, new GetCarInfoByVincodService(), CacheType.DEFAULT_NET);
    }

    /**
     * 通过汽车的vin码更新UI
     */
    protected void updateViewByCarInfo() {
        pingpaiView.setText(brandName);
        changjiaView.setText(manufacturer);
        chexingView.setText(carModel);
        nianfengView.setText(modelYear);
        // Displacement and engine model share one view, joined by a space; a null value shows as
        // the text "null".
        fadongjiView.setText(displacement + " " + engineModel);
    }

    @Override
    protected void initComp() {
        super.initComp();

        bottomButton.setOnClickListener(this);
        pingpaiView = (TextView) findViewById(R.id.pinpai);
        changjiaView = (TextView) findViewById(R.id.changjia);
        chexingView = (TextView) findViewById(R.id.chexing);
        nianfengView = (TextView) findViewById(R.id.nianfen);
        fadongjiView = (TextView) findViewById(R.id.fadongji);
        vinCodeText = (TextView) findViewById(R.id.vin_code);
        vinCodeText.setText(registerListener.getCarVin());

        inputAgain = findViewById(R.id.input_again);
        inputAgain.setOnClickListener(this);

        if (requestStepListener != null) {
            requestStepListener.requestStep(2, 11);
        }

        // 调用接口,根据vin获取车辆信息
        getCarInfoByVIN();
    }


    /**
     * 提交设置车辆信息
     */
    private void commitSettingCarInfo() {
        SetCarDetailRequest request = new SetCarDetailRequest();
        request.token = registerListener.getToken();
        request.carId = registerListener.getCarId();

        request.plateNum = registerListener.getCarPaiZhao();
        request.vinCode = registerListener.getCarVin();
        request.PP = brandName;
        request.CJ = manufacturer;
        request.CX = carModel;
        request.PL = displacement;
        request.MC = engineModel;
        request.NK = modelYear;
        request.carId = registerListener.getCarId();
        request.engineCode = registerListener.getEngineCode();
        // Car type is always sent as "0".
        request.carType = "0";

        // Phone numbers starting with "400" are blocked before any request is sent. This line
        // reads the cached login user, so a login response must be set when the button is pressed.
        if (UserModule.getInstance().loginResponse.user.phone.trim().startsWith("400")) {
            toast("测试账号不能操作");
            return;
        }

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                SetCarDetailResponse response = (SetCarDetailResponse) result;
                if (response.returnCode.equals("000")) {
                    toast("设置成功");
                    // Only return code "000" advances the flow; any other code shows the server's
                    // message and the user stays on this step.
                    requestStepListener.requestNextStep();
                } else {
                    toast(response.errorMsg);
                }
            }
        }, request, new SetCarDetailService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button:
                commitSettingCarInfo();
                break;
            case R.id.input_again:
                // This calls showStep, not requestStep, with group 9 and step 10 to go back to VIN
                // entry.
                requestStepListener.showStep(9, 10);
                break;
        }
    }

    @Override
    protected int create() {
        return R.layout.car_information_fragment;
    }
}
