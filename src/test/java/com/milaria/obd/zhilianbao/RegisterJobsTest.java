package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.response.LoginResponse;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterStoreNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Issue 8: register and bind the device (the 14-step wizard), reset a forgotten password. */
public class RegisterJobsTest extends AppTestBase {

    private static final String NEW_PHONE = "13912345678", NEW_PASSWORD = "pass5678";

    /** A fresh process: nobody logged in (UserModule is a static singleton). */
    @Before
    public void freshProcess() {
        UserModule.getInstance().loginResponse = new LoginResponse();
    }

    @Test
    public void registerBindDeviceAndCompleteFromTheGuide() {
        host.launch();
        host.click(R.id.is_checked);
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
        host.click(R.id.btn_to_join);
        host.top(RegisterActivity.class);

        // 0: phone, confirm dialog, code sent
        host.type(R.id.phone_number, NEW_PHONE);
        host.click(R.id.bottom_button);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        host.waitFor(() -> step() == 2);
        // 1: the code the phone received
        host.type(R.id.identifying_code, server.store.smsCodes.get(NEW_PHONE));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 3);
        // 2: password twice → account created
        host.type(R.id.password_input, NEW_PASSWORD);
        host.type(R.id.password_input_second, NEW_PASSWORD);
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 4);
        // 3: scan the device code → activated, on to the hints
        host.click(R.id.bottom_button);
        scan("OBD20160002");
        host.waitFor(() -> step() == 6);
        for (int s = 6; s < 10; s++) {
            host.click(R.id.bottom_button);
            assertEquals(s + 1, step());
        }
        // 9: VIN read by the device, province picked, plate and engine typed
        host.waitFor(() -> "LFV2A21K8G3045678".equals(text(R.id.vin_code)));
        host.click(R.id.choose_city_text);
        ListView provinces = host.view(R.id.setting_province_list);
        provinces.performItemClick(null, 2, 2); // 粤
        host.settle();
        host.type(R.id.input_code, "b12345");
        host.type(R.id.input_motor_code, "EA211X");
        host.click(R.id.bottom_button2);
        // 10: car model from the VIN, saved
        host.waitFor(() -> "速腾".equals(text(R.id.chexing)));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 12);
        // 11: driver licence
        host.type(R.id.license_code, "44030119900101123X");
        host.click(R.id.date_view);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2012, 4, 6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.click(R.id.date_long_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_year_option_2).performClick();
        String years = text(R.id.date_long_view);
        host.click(R.id.bottom_button2);
        assertEquals(13, step());
        // 12: personal info with the store picked from the province/city list
        host.type(R.id.nick_name, "小王");
        host.view(R.id.sex_female).performClick();
        host.click(R.id.store_name);
        host.top(RegisterStoreNameActivity.class);
        host.waitFor(() -> ((ListView) host.view(R.id.province_list)).getCount() > 0);
        clickListRow(host.view(R.id.province_list), "广东");
        clickListRow(host.view(R.id.city_list), "深圳南山店");
        host.top(RegisterActivity.class);
        assertEquals("深圳南山店", text(R.id.store_name));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 14);
        // 13: complete → logs in → home
        host.click(R.id.bottom_button);
        host.waitFor(() -> host.top() instanceof HomeActivity2);

        Store.Account a = server.store.find(NEW_PHONE);
        assertEquals(NEW_PASSWORD, a.password);
        assertEquals(a.token, UserModule.getInstance().loginResponse.token);
        assertEquals("OBD20160002 2 2", s(a.user, "obdId") + " " + s(a.user, "bindStatus") + " " + s(a.user, "versionNum"));
        assertEquals("粤B12345 LFV2A21K8G3045678 EA211X 一汽-大众 速腾 2016", s(a.car, "plateNum") + " "
                + s(a.car, "vinCode") + " " + s(a.car, "engineNo") + " " + s(a.car, "CJ") + " " + s(a.car, "CX") + " " + s(a.car, "NK"));
        assertEquals("44030119900101123X 2012-5-6 " + years, s(a.user, "driverNum") + " "
                + s(a.user, "driverEffectiveDate") + " " + s(a.user, "driverEffectiveYear"));
        assertEquals("小王 女 440000 440300", s(a.user, "nickName") + " " + s(a.user, "sex") + " "
                + s(a.user, "companyId") + " " + s(a.user, "deptId"));
    }

    // ---- helpers

    private int step() {
        return ((ProgressBar) host.view(R.id.step_progress_bar)).getProgress();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.settle();
    }

    /** In the scanner stand-in: types the code and confirms (or presses the button of that text). */
    private void scan(String code) {
        CaptureActivity scanner = host.top(CaptureActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText(code);
            } else if (v instanceof Button && ((Button) v).getText().toString().equals(code == null ? "跳过" : "确定")) {
                v.performClick();
            }
        }
        host.settle();
    }

    private void clickListRow(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                if (!row.performClick()) {
                    list.performItemClick(row, i, i);
                }
                host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
