/*
 * Edits the signed-in user's profile. onCreate wires views and listeners, then setUserInfo copies
 * the shared LoginResponse.User held by UserModule into the form. Camera and gallery paths both
 * reach setHeadPicture, which checks and previews the file and remembers its path. The
 * picture-source and licence-validity bottom sheets come from showPop, and all their buttons
 * return to onClick. commitUserInfo validates and sends one SetUserInfoRequest. Only on a "000"
 * reply does it write the sent values into that same User object and then dispatch the refresh
 * events, so the store never holds values the server refused.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaImageListener;
import cn.android_mobile.core.ui.listener.IMediaPicturesListener;
import cn.android_mobile.core.ui.listener.ImageListener;

import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.request.SetUserInfoRequest;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.response.SetUserInfoResponse;
import com.lanvevik.service.service.SetUserInfoService;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

/**
 * 个人信息: head picture, nickname, sex, driving licence (number, start date, validity) and
 * emergency contact, prefilled from the stored login reply. The head picture comes from the
 * camera or the gallery and is sent as a file URI, as the feedback screen sends its picture.
 * Submit (hidden for test users) saves everything with SetUserInfoService; on "000" the stored
 * user takes the new values and the other screens are told to refresh.
 */
public class SettingUserInfoActivity extends LanvevikActivity implements View.OnClickListener,
        IMediaImageListener, IMediaPicturesListener {

    private ImageView mIvHead;
    private EditText mEtNickName;
    private RadioGroup mRgSex;
    private EditText mEtDriverNum;
    private TextView mTvDriverDate;
    private TextView mTvDriverYear;
    private EditText mEtContact;
    private EditText mEtContactPhone;
    /**
     * The bottom sheet shown last; showPop replaces it each time and hiddenPop only dismisses this
     * one.
     */
    private Dialog mPopDialog;
    /** Local path of a newly chosen head picture, or null. */
    private String mHeadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_info);
        setTitle("个人信息");
        // Test accounts get no submit button, so they can view the form but not save it.
        if (!isTestUser(UserModule.getInstance().loginResponse.user.phone)) {
            navigationBar.rightBtn.setText(getString(R.string.commit));
            navigationBar.rightBtn.setVisibility(View.VISIBLE);
            // onClick tells this button apart by reference, not by id.
            navigationBar.rightBtn.setOnClickListener(this);
        } else {
            navigationBar.hiddenRightButton();
        }
        // Registers this screen for the picture paths delivered to mediaImagePath and
        // mediaPicturePath, both handled by setHeadPicture.
        addMediaImageListener(this);
        addMediaPictureListener(this);

        mIvHead = (ImageView) findViewById(R.id.iv_setting_user_head);
        mEtNickName = (EditText) findViewById(R.id.et_setting_user_nickname);
        mRgSex = (RadioGroup) findViewById(R.id.rg_setting_user_sex);
        mEtDriverNum = (EditText) findViewById(R.id.et_setting_user_driver_num);
        mTvDriverDate = (TextView) findViewById(R.id.tv_setting_user_driver_date);
        mTvDriverYear = (TextView) findViewById(R.id.tv_setting_user_driver_year);
        mEtContact = (EditText) findViewById(R.id.et_setting_user_contact);
        mEtContactPhone = (EditText) findViewById(R.id.et_setting_user_contact_phone);
        findViewById(R.id.lin_setting_user_head).setOnClickListener(this);
        mTvDriverDate.setOnClickListener(this);
        mTvDriverYear.setOnClickListener(this);
        // Runs last, once every field has been looked up.
        setUserInfo();
    }

    /** Fills the form from the stored login reply. */
    private void setUserInfo() {
        LoginResponse.User user = UserModule.getInstance().loginResponse.user;
        mEtNickName.setText(user.nickName);
        // Comparing from the literal side tolerates a null sex; any value other than the two
        // leaves both buttons unchecked.
        if ("男".equals(user.sex)) {
            mRgSex.check(R.id.rb_setting_user_male);
        } else if ("女".equals(user.sex)) {
            mRgSex.check(R.id.rb_setting_user_female);
        }
        mEtDriverNum.setText(user.driverNum);
        mTvDriverDate.setText(user.driverEffectiveDate);
        mTvDriverYear.setText(user.driverEffectiveYear);
        mEtContact.setText(user.emergencyContact);
        mEtContactPhone.setText(user.emergencyContactPhone);
        if (!isEmpty(user.headPic)) {
            // Stored head pictures are server paths with a leading "/", as the side menu shows them.
            ImageLoader.getInstance().displayImage(UrlMgr.Server + user.headPic.substring(1), mIvHead,
                    new ImageListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A stored picture goes through the same cropping as a newly chosen
                            // one.
                            showHead(loadedImage);
                        }
                    });
        }
    }

    private void showHead(Bitmap bitmap) {
        if (bitmap != null) {
            // Passes the shorter side as the size, e.g. 300 for a 300 x 400 bitmap; a null bitmap
            // leaves the current image in place.
            mIvHead.setImageBitmap(Utility.getCroppedBitmap(bitmap,
                    Math.min(bitmap.getWidth(), bitmap.getHeight())));
        }
    }

    @Override
    public void onClick(View v) {
        // Matched before the switch because the button is compared by reference; the soft keyboard
        // is closed before validation starts.
        if (v == navigationBar.rightBtn) {
            closeSoftInput();
            commitUserInfo();
            return;
        }
        switch (v.getId()) {
            case R.id.lin_setting_user_head:
                showPop(R.layout.activity_setting_user_head_pic);
                break;
            case R.id.btn_setting_user_take_picture:
                hiddenPop();
                startCamera();
                break;
            case R.id.btn_setting_user_gotophoto:
                hiddenPop();
                startPictures();
                break;
            case R.id.btn_setting_user_cancel_pop:
            // Either cancel id closes the current sheet without changing anything.
            case R.id.btn_setting_pop_cancel:
                hiddenPop();
                break;
            case R.id.tv_setting_user_driver_date:
                chooseDriverDate();
                break;
            case R.id.tv_setting_user_driver_year:
                showPop(R.layout.activity_setting_effective_year);
                break;
            case R.id.tv_year_option_1:
            case R.id.tv_year_option_2:
            case R.id.tv_year_option_3:
                // The chosen option's own text becomes the validity value that commitUserInfo
                // sends.
                mTvDriverYear.setText(((TextView) v).getText());
                hiddenPop();
                break;
        }
    }

    /** A start date no later than today, written "2015-3-5" as the register wizard writes it. */
    private void chooseDriverDate() {
        // now is read once when the dialog opens and serves as both the initial date and the upper
        // bound.
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                // The chosen day at midnight: picking today gives a time before now, so today
                // passes and only later days are refused.
                chosen.set(year, month, day, 0, 0, 0);
                if (chosen.after(now)) {
                    toast("所选起始日期不能大于今天");
                    return;
                }
                // month is 0-based, so a picked month of 2 is written as 3.
                mTvDriverDate.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A bottom sheet from the layout; the ids of its buttons come back to onClick. */
    private void showPop(int layoutId) {
        mPopDialog = new Dialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        // One id list serves both sheet layouts; ids missing from the inflated layout are skipped
        // by the null check.
        int[] ids = {R.id.btn_setting_user_take_picture, R.id.btn_setting_user_gotophoto,
                R.id.btn_setting_user_cancel_pop, R.id.btn_setting_pop_cancel,
                R.id.tv_year_option_1, R.id.tv_year_option_2, R.id.tv_year_option_3};
        for (int id : ids) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        mPopDialog.setContentView(view);
        mPopDialog.show();
        // Window attributes are set after show(): full screen width at x 0, and y set 30 px short
        // of the screen height.
        int width = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        lp.width = width;
        lp.x = 0;
        lp.y = getResources().getDisplayMetrics().heightPixels - 30;
        mPopDialog.getWindow().setAttributes(lp);
        mPopDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A touch outside dismisses the sheet and applies no choice.
        mPopDialog.setCanceledOnTouchOutside(true);
    }

    private void hiddenPop() {
        // Does nothing when no sheet exists or it is already closed.
        if (mPopDialog != null && mPopDialog.isShowing()) {
            mPopDialog.dismiss();
        }
    }

    @Override
    public void mediaImagePath(String path) {
        setHeadPicture(path);
    }

    @Override
    public void mediaPicturePath(String path) {
        setHeadPicture(path);
    }

    private void setHeadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. An unreadable or missing file leaves outWidth unset,
        // so the path is rejected and mHeadPath keeps its old value.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            toast("无法读取图片");
            return;
        }
        // The path is kept only once the file has proved decodable. The sample size then divides
        // the short side by 200: a 1200 x 1600 photo gives 6, and a side below 200 px gives 0,
        // which Math.max raises to 1, meaning full size.
        mHeadPath = path;
        // Decoded at about 200 px, enough for the head.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
        // The second pass decodes the pixels at that sample size; only the preview is scaled, and
        // mHeadPath still names the full-size file.
        options.inJustDecodeBounds = false;
        showHead(BitmapFactory.decodeFile(path, options));
    }

    private void commitUserInfo() {
        final String nickName = mEtNickName.getText().toString().trim();
        // Upper-cased before checking, so a lower-case letter in the licence number is both
        // validated and saved in upper case.
        final String driverNum = mEtDriverNum.getText().toString().trim().toUpperCase();
        final String driverDate = mTvDriverDate.getText().toString();
        final String driverYear = mTvDriverYear.getText().toString();
        final String contact = mEtContact.getText().toString().trim();
        final String contactPhone = mEtContactPhone.getText().toString().trim();
        // Only the nickname is required. Licence number and contact phone are checked only when
        // filled in, and the two date fields are sent exactly as displayed.
        if (nickName.length() == 0) {
            toast("请输入昵称");
            return;
        }
        if (driverNum.length() > 0 && !isValidIdentityNum(driverNum)) {
            toast(R.string.toast_driver_error_tip);
            return;
        }
        if (contactPhone.length() > 0 && !Utility.IsPhoneNumer(contactPhone)) {
            toast("紧急联系人手机号码格式不正确");
            return;
        }
        int checked = mRgSex.getCheckedRadioButtonId();
        // Empty when neither button is checked, and that empty value is what the store receives on
        // success.
        final String sex = checked == R.id.rb_setting_user_male ? "男"
                : checked == R.id.rb_setting_user_female ? "女" : "";
        // Null fields are not sent: without a new picture the server keeps the current one, and
        // the store and car the register wizard sends are left as they are.
        String headPic = mHeadPath == null ? null : Uri.fromFile(new File(mHeadPath)).toString();
        // The same object the rest of the app reads, captured so the callback updates it in place.
        final LoginResponse loginResponse = UserModule.getInstance().loginResponse;
        SetUserInfoRequest request = new SetUserInfoRequest(loginResponse.token, nickName, headPic, contact,
                contactPhone, driverNum, driverDate, driverYear, sex, null, null, null, null);
        // The callback hides the progress bar first, whatever the outcome.
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result is treated as no network.
                if (result == null) {
                    toast("网络不可用，请检查您的网络");
                    return;
                }
                SetUserInfoResponse response = (SetUserInfoResponse) result;
                // validationUser sees the code first; when it returns false the callback stops
                // without a toast of its own.
                if (!validationUser(response.returnCode)) {
                    return;
                }
                // Any code other than "000" shows the server's message and leaves the store
                // unchanged.
                if (!"000".equals(response.returnCode)) {
                    toast(response.errorMsg);
                    return;
                }
                // The values that were sent, captured above, are written back rather than re-read
                // from the form, which may have been edited while the request ran.
                LoginResponse.User user = loginResponse.user;
                user.nickName = nickName;
                user.sex = sex;
                user.driverNum = driverNum;
                user.driverEffectiveDate = driverDate;
                user.driverEffectiveYear = driverYear;
                user.emergencyContact = contact;
                user.emergencyContactPhone = contactPhone;
                // The stored picture changes only when the reply carries one, so a save without a
                // new picture keeps the old path.
                if (!TextUtils.isEmpty(response.user.headPic)) {
                    user.headPic = response.user.headPic;
                }
                // Cleared so that a later save without a new choice does not send the same file
                // again.
                mHeadPath = null;
                toast("设置成功");
                // Dispatched after the store is updated, so listeners that re-read UserModule see
                // the new values.
                BasicEventDispatcher.dispatcher(new BasicEvent("refresh_headView"));
                BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
            }
        }, request, new SetUserInfoService(), CacheType.DEFAULT_NET);
    }
}
