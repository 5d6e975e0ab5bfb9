/*
 * Collects the driver licence step of registration: a licence number typed into an edit field, a
 * start date picked from a date dialog, and a validity period picked from a bottom sheet of three
 * options. initComp makes this fragment the click and focus listener of the views and reports the
 * step position, and onClick then routes each tap by view id. Skipping moves on at once when all
 * fields are empty, otherwise after a confirm dialog. Confirming checks the number against the
 * shared identity-number pattern before handing all three values to registerListener. Right or
 * wrong marks are compound drawables, set on focus loss or after a pick.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

import java.util.Calendar;
import java.util.regex.Matcher;

public class DriverLicenseFragment extends RegisterFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView bottomButton2;
    private TextView bottomButton1;
    EditText licenseCode;
    /**
     * Shows the picked start date as year-month-day with no zero padding, so March is written as
     * 3, not 03.
     */
    TextView dateView;
    View chooseCityText;
    /**
     * Holds the validity period, copied as text from whichever option was tapped in the bottom
     * sheet and later passed on unchanged.
     */
    TextView dateLongView;

    protected void initComp() {
        super.initComp();
        licenseCode = (EditText) findViewById(R.id.license_code);
        dateView = (TextView) this.findViewById(R.id.date_view);
        dateLongView = (TextView) this.findViewById(R.id.date_long_view);

        // The two date fields are filled only by taps, through the picker and the sheet; only the
        // licence number gets a focus listener.
        dateView.setOnClickListener(this);
        dateLongView.setOnClickListener(this);


        bottomButton2 = (TextView) findViewById(R.id.bottom_button2);
        bottomButton1 = (TextView) findViewById(R.id.bottom_button1);
        bottomButton1.setOnClickListener(this);
        bottomButton2.setOnClickListener(this);
        licenseCode.setOnFocusChangeListener(this);


        // Reports this fragment's step position to the host; the null check lets the fragment run
        // with no step listener attached.
        if (requestStepListener != null) {
            requestStepListener.requestStep(2, 12);
        }
    }

    protected void initListener() {
        super.initListener();
    }

    protected int create() {
        return R.layout.driver_license_fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button1:
                // All three fields empty means nothing would be lost, so the step advances without
                // asking; any text shows the confirm dialog, and only its positive button
                // advances.
                if (isEmpty(licenseCode) && isEmpty(dateView) && isEmpty(dateLongView)) {
                    requestStepListener.requestNextStep();
                    return;
                }
                // The message warns that entered data is not saved and asks whether to continue.
                // With setCancelable(false), back and outside taps do not close it, so the user
                // must choose; cancel only closes the dialog.
                activity.createDialog().setTitle(null).setMessage("您已输入的信息未保存，是否要继续？")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                requestStepListener.requestNextStep();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
                break;
            case R.id.bottom_button2:
                // Only the licence number is validated; the start date and validity period are
                // stored as displayed, so they may be empty.
                if (vaildUserInfo()) {
                    registerListener.setPeopleInfoCode(licenseCode.getText().toString().trim());
                    registerListener.setPeopleInfoBeginDate(dateView.getText().toString());
                    registerListener.setPeopleInfoDateLong(dateLongView.getText().toString());
                    requestStepListener.requestNextStep();
                }
                break;
            case R.id.date_view:
                // Captured once and used both as the picker's initial date and as the upper bound
                // checked in the callback.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar mCalendar = Calendar.getInstance();
                                // The picked day is set to midnight, so picking today gives a time
                                // earlier than the captured moment and is accepted. A later day
                                // compares greater, shows a toast saying the start date cannot be
                                // after today, and leaves the field unchanged.
                                mCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

                                if (mCalendar.compareTo(calendar) > 0) {
                                    toast("所选起始日期不能大于今天");
                                    return;
                                }
                                // Calendar months are zero-based, hence the +1.
                                dateView.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                showImgForDateView();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            // The three option cases behave alike: copy the tapped option's own text into the
            // validity field, refresh its mark and close the sheet. These ids reach this listener
            // only because showPop registers them.
            case R.id.tv_year_option_1:
                dateLongView.setText(((TextView) v).getText().toString());
                showImgForDataLongView();
                hiddenPop();
                break;
            case R.id.tv_year_option_2:
                dateLongView.setText(((TextView) v).getText().toString());
            showImgForDataLongView();
                hiddenPop();
                break;
            case R.id.tv_year_option_3:
                dateLongView.setText(((TextView) v).getText().toString());
            showImgForDataLongView();
                hiddenPop();
                break;
            case R.id.date_long_view:

                // Opens the bottom sheet whose option taps come back through the three cases
                // above.
                showPop(R.layout.activity_setting_effective_year);
                break;
        }
    }

    /**
     * Right mark when the date field has text, no drawable when it is empty. setBounds to the
     * minimum size is needed because setCompoundDrawables draws with the bounds already on the
     * drawable.
     */
    public void showImgForDateView() {
        if (!isEmpty(dateView)) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.register_edit_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            dateView.setCompoundDrawables(null, null, drawable, null);
        } else {
            dateView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Same rule as showImgForDateView for the validity field: right mark when filled, no drawable
     * when empty.
     */
    private void showImgForDataLongView() {
        if (!isEmpty(dateLongView)) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.register_edit_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            dateLongView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.register_edit_wrong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            dateLongView.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * The sheet opened by the latest showPop; each call replaces it, and hiddenPop closes it.
     */
    private Dialog mPopDialog;

    /**
     * Builds a full-width dialog with the bottom style from the given layout and wires its three
     * option texts to this fragment. The option lookups are used without a null check, so the
     * layout must contain all three ids; the cancel and confirm buttons are optional.
     */
    private void showPop(int layoutid) {
        mPopDialog = new Dialog(getActivity(), R.style.bottom_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(layoutid, null);
        ((TextView) contentView.findViewById(R.id.tv_year_option_1)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.tv_year_option_2)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.tv_year_option_3)).setOnClickListener(this);
        mPopDialog.setContentView(contentView);
        mPopDialog.show();
        // The window is stretched to the full screen width and placed with y equal to the screen
        // height minus 30 pixels; for a 1920-pixel-high screen that is 1890.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams wl = mPopDialog.getWindow().getAttributes();
        wl.width = width;
        wl.x = 0;
        wl.y = height - 30;
        mPopDialog.getWindow().setAttributes(wl);
        mPopDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopDialog.setCanceledOnTouchOutside(true);
        mPopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Cancel only closes the sheet. Confirm sets the right mark on the validity field without
        // checking its text, then closes.
        Button cancel = ((Button) contentView.findViewById(R.id.btn_setting_pop_cancel));
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenPop();
                }
            });
        }
        Button sure = ((Button) contentView.findViewById(R.id.btn_setting_pop_sure));
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.register_edit_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    dateLongView.setCompoundDrawables(null, null, drawable, null);
                    hiddenPop();
                }
            });
        }
    }


    /**
     * Does nothing when no sheet has been created or the current one is already closed.
     */
    private void hiddenPop() {
        if (null != mPopDialog && mPopDialog.isShowing()) {
            mPopDialog.dismiss();
        }
    }


    /**
     * Shows the licence error toast and returns false when the trimmed number does not match the
     * pattern.
     */
    private boolean vaildUserInfo() {
        if (!isValidIdentityNum(licenseCode.getText().toString().trim())) {
            toast(R.string.toast_driver_error_tip);
            return false;
        }
        return true;
    }


    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    protected boolean isValidIdentityNum(String phone) {
        Matcher m = LanvevikActivity.IDENTITY_NUMB_PATTERN.matcher(phone);
        return m.matches();
    }

    /**
     * Acts only when focus is lost. An empty field clears the mark; otherwise the trimmed,
     * upper-cased number gets the wrong or right drawable.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.license_code:

                    if (isEmpty(licenseCode)) {
                        licenseCode.setCompoundDrawables(null, null, null, null);
                        return;
                    }
                    if (!isValidIdentityNum(licenseCode.getText().toString().trim().toUpperCase())) {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_wrong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        licenseCode.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.register_edit_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        licenseCode.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
            }
        }
    }
}
