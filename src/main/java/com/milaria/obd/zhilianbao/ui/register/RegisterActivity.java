/*
 * Runs a fourteen-step registration wizard. currentStep picks one of fourteen fragments (indexes
 * 0–13), which is pushed into content_layout and given this activity as both its step listener and
 * its data store. Fragments move the wizard through requestNextStep, requestPreviousStep and
 * showStep. They keep the values collected so far through the RegisterListener setters and read
 * them back in later steps. The starting step comes from the KEY_STEP extra, and onResume does the
 * first push. onActivityResult changes only currentStep, so the next onResume pushes the matching
 * fragment.
 */
package com.milaria.obd.zhilianbao.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.register.fragment.AccountInputPhoneFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.CarInformationFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.CompleteFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.DriverLicenseFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.DrivingLicenseFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.InputIdentifyingCodeFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.InputObdIdFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.InputPassWordFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.PeopleInfoFragment;
import com.milaria.obd.zhilianbao.ui.register.fragment.ReadObdidHint1;
import com.milaria.obd.zhilianbao.ui.register.fragment.ReadObdidHint2;
import com.milaria.obd.zhilianbao.ui.register.fragment.ReadObdidHint3;
import com.milaria.obd.zhilianbao.ui.register.fragment.ReadObdidHint4;
import com.milaria.obd.zhilianbao.ui.register.fragment.ReadObdidHint5;
import com.milaria.obd.zhilianbao.ui.register.fragment.RegisterFragment;
import com.milaria.obd.zhilianbao.ui.register.widget.StepBar;

public class RegisterActivity extends LanvevikActivity implements RequestStepListener, RegisterListener {
    /**
     * Intent extra holding the starting step index; 0 when it is absent.
     */
    public final static String KEY_STEP = "key_step";
    /**
     * currentStep is the step wanted and shownStep is the last index passed to updateView.
     * Starting at -1 makes the first onResume push a fragment.
     */
    private int currentStep = 0;
    private int shownStep = -1;

    StepBar stepBar;
    ProgressBar progressBar;


    /**
     * The fragment for the current step. Results for REQUESTCODE_TO_STORE_NAME are forwarded to
     * it.
     */
    RegisterFragment fragment = null;
    private String mobdVin;

    private String mCarVin;
    private String mEngineCode;
    private String mPhoneNumber;
    private String mObdId;
    private String mPassword;
    private String mUserId;
    private String mToken;
    private String mCarId;
    private String mPeopleInfoCode;
    private String mPeopleInfoBeginDate;
    private String mPeopleInfoDateLong;
    private String mCarPaiZhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        stepBar = (StepBar) this.findViewById(R.id.step_bar);
        progressBar = (ProgressBar) this.findViewById(R.id.step_progress_bar);
        navigationBar.hidden();
        Intent intent = getIntent();
        // The step is only recorded here; the fragment is pushed in onResume.
        readIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The step fragment is pushed on resume only when none is shown yet or currentStep changed,
        // for example after onActivityResult.
        if (fragment == null || shownStep != currentStep) {
            updateView(currentStep);
        }
    }

    private void readIntent(Intent intent) {
        currentStep = intent.getIntExtra(KEY_STEP, 0);
    }

    /**
     * shownStep is set first so that onResume does not push the same step again. An index outside
     * 0–13 creates nothing, so the fragment already held, if any, is pushed again.
     */
    private void updateView(int currentIndex) {
        shownStep = currentIndex;

        switch (currentIndex) {
            case 0:
                this.fragment = new AccountInputPhoneFragment();
                break;
            case 1:
                this.fragment = new InputIdentifyingCodeFragment();
                break;
            case 2:
                this.fragment = new InputPassWordFragment();
                break;
            case 3:
                this.fragment = new ReadObdidHint1();
                break;
            case 4:
                this.fragment = new InputObdIdFragment();
                break;
            case 5:
                this.fragment = new ReadObdidHint2();
                break;
            case 6:
                this.fragment = new ReadObdidHint3();
                break;
            case 7:
                this.fragment = new ReadObdidHint4();
                break;
            case 8:
                this.fragment = new ReadObdidHint5();
                break;
            case 9:
                this.fragment = new DrivingLicenseFragment();
                break;
            case 10:
                this.fragment = new CarInformationFragment();
                break;
            case 11:
                this.fragment = new DriverLicenseFragment();
                break;
            case 12:
                // 已是个人信息页时保留原实例
                if (fragment == null || !(fragment instanceof PeopleInfoFragment)) {
                    this.fragment = new PeopleInfoFragment();
                }
                break;
            case 13:
                this.fragment = new CompleteFragment();

                break;
        }
        // The listeners are set on every push, including when case 12 reuses the existing
        // PeopleInfoFragment.
        if (this.fragment != null) {
            this.fragment.setRegisterListener(this);
            this.fragment.setRequestStepListener(this);
            this.pushFragment(R.id.content_layout, this.fragment);
        }
    }

    public void addLog(String msg) {
        Lg.print("hl_debug", msg);
    }

    @Override
    public void requestStep(int step, int progress) {
        stepBar.setStepIndex(step);
        progressBar.setProgress(progress);
    }

    @Override
    public void showStep(int step, int progress) {
        requestStep(step, progress);
        updateView(step);
        currentStep = step;
    }

    @Override
    public void requestNextStep() {

        // No upper bound is checked here. Example: from step 13 the index becomes 14, which
        // matches no case in updateView.
        currentStep++;

        updateView(currentStep);

        addLog("requestNextStep currentStep  : " + currentStep);
    }

    @Override
    public void requestPreviousStep() {
        // Step 0 is the floor, so going back from the first page does nothing.
        if (currentStep == 0) {
            return;
        }
        currentStep--;
        updateView(currentStep);
        addLog("requestPreviousStep currentStep  : " + currentStep);
    }

    @Override
    public void setObdVin(String str) {
        mobdVin = str;
    }

    @Override
    public String getIbdVin() {
        return mobdVin;
    }

    @Override
    public void setCarPaiZhao(String str) {
        mCarPaiZhao = str;
    }

    @Override
    public String getCarPaiZhao() {
        return mCarPaiZhao;
    }

    @Override
    public void setCarVin(String str) {
        mCarVin = str;
    }

    @Override
    public String getCarVin() {
        return mCarVin;
    }

    @Override
    public void setEngineCode(String str) {
        mEngineCode = str;
    }

    @Override
    public String getEngineCode() {
        return mEngineCode;
    }

    @Override
    public void setPhoneNumber(String pNumber) {
        mPhoneNumber = pNumber;
    }

    @Override
    public void setPassWord(String pass) {
        mPassword = pass;

    }

    @Override
    public String getPassWord() {
        return mPassword;
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public void setObdId(String id) {
        mObdId = id;
    }

    @Override
    public String getObdId() {
        return mObdId;
    }

    @Override
    public void setUserId(String id) {
        mUserId = id;
    }

    @Override
    public String getUserId_2() {
        return mUserId;
    }

    @Override
    public void setToken(String s) {
        mToken = s;
    }

    @Override
    public String getToken() {
        try {
            Lg.print("hl_debug","UserModule.getInstance().loginResponse.token set :"+(UserModule.getInstance().loginResponse.token != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Lg.print("hl_debug","getToken() mToken set :"+(mToken != null));
        if (UserModule.getInstance().loginResponse.token != null && !"".equals(UserModule.getInstance().loginResponse.token)) {
            return UserModule.getInstance().loginResponse.token;
        }
        return mToken;
    }

    @Override
    public void setCarId(String carId) {
        mCarId = carId;
    }

    @Override
    public String getCarId() {
        if (mCarId == null) {
            return UserModule.getInstance().loginResponse.car.carId;
        }
        return mCarId;
    }

    @Override
    public void setPeopleInfoCode(String code) {
        mPeopleInfoCode = code;
    }

    @Override
    public String getPeopleInfoCode() {
        return mPeopleInfoCode;
    }

    @Override
    public void setPeopleInfoBeginDate(String date) {
        mPeopleInfoBeginDate = date;
    }

    @Override
    public String getPeopleInfoBeginDate() {
        return mPeopleInfoBeginDate;
    }

    @Override
    public void setPeopleInfoDateLong(String dateLong) {
        mPeopleInfoDateLong = dateLong;

    }

    @Override
    public String getPeopleInfoDateLong() {
        return mPeopleInfoDateLong;
    }


    /**
     * Results with this request code are handed to the current fragment only while it is a
     * PeopleInfoFragment.
     */
    public static final int REQUESTCODE_TO_STORE_NAME = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request 5 picks the next step. A "data" extra equal to "skip"
        // gives step 9 (DrivingLicenseFragment); anything else gives step 4 (InputObdIdFragment).
        // The change is shown by onResume, because shownStep then differs from currentStep.
        if (requestCode == 5 && resultCode == RESULT_CANCELED) {

            if (data != null && "skip".equals(data.getStringExtra("data"))) {
                currentStep = 9;
            } else {
                currentStep = 4;
            }

        } else if (requestCode == REQUESTCODE_TO_STORE_NAME) {
            if (fragment != null && fragment instanceof PeopleInfoFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }
}
