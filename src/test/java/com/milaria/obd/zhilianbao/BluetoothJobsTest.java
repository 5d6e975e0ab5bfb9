/*
 * Tests the Bluetooth tool against the ObdDevice: a refused device, re-pairing, live data and a
 * low-voltage tip, plus direct BluetoothOBDParser checks on single frames. The device test waits
 * on the service's log and its static BLUETOOTH_CONNECTED flag, and polls the screen text instead
 * of fixed delays. The parser tests read the singleton models after parsing, with some fields read
 * through reflection.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.ui.bluetoothobd.BluetoothOBDService;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarDiagnoseModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarInfoAnalysisModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.utils.BluetoothOBDParser;
import com.milaria.obd.zhilianbao.ui.bluetoothtool.vo.BluetoothMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.obd.ObdDevice;

public class BluetoothJobsTest extends AppTestBase {
    private static final String OBD_ID = "WL20160301000001";

    /** Drags down from the top of the view and lets go. */
    private void pull(View v) {
        // Unlike the address tests' pull, this moves in two steps, halfway and then the full
        // height, before lifting.
        int h = Math.max(100, v.getHeight());
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 5 + h / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5, 5 + h, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5, 5 + h, 0));
        host.settle();
    }

    @Test
    public void toolShowsLiveDataFromTheDevice() throws Exception {
        server.store.find(PHONE).user.addProperty("versionNum", "2");
        server.store.find(PHONE).user.addProperty("obdId", OBD_ID);
        // With the adapter disabled, opening the tool shows the dialog asking to enable Bluetooth,
        // which the test answers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ObdDevice.pair("WL20160301000002");   // another box: it refuses the user's id
        loginToHome();
        host.click(R.id.mainpage_note_btn);
        host.top(BluetoothMainActivity.class);

        // Bluetooth off: the pull asks to turn it on; "开启" starts the service.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the service logs the refused certification, so the failure text is checked
        // only after the attempt ended.
        host.waitFor(() -> ShadowLog.getLogsForTag("BluetoothOBDService").stream().anyMatch(l -> l.msg.endsWith("certification refused")));
        assertTrue(host.screen(), host.screen().contains("未能连接WindLink(智联宝)，请下拉重试!"));
        // the user pairs the own box and pulls down to retry (again if the refused try is still ending)
        ObdDevice.pair(OBD_ID);
        // Tries up to ten pulls, stopping as soon as the service reports a connection.
        for (int i = 0; i < 10 && !BluetoothOBDService.BLUETOOTH_CONNECTED; i++) {
            pull(host.view(R.id.msg_refresh_layout));
        }
        host.waitFor(() -> BluetoothOBDService.BLUETOOTH_CONNECTED);

        ((CheckBox) host.view(R.id.activity_bluetooth_main_device_info_btn)).setChecked(true);
        // Waits up to 20 rounds of two seconds for the live values to appear before checking them
        // all together.
        for (int i = 0; i < 20 && !host.screen().contains("80km/h"); i++) {
            host.later(2);
        }
        String screen = host.screen();
        assertTrue(screen, screen.contains("80km/h") && screen.contains("1100RPM") && screen.contains("95℃")
                && screen.contains("42℃") && screen.contains("110kPa"));

        // Voltage test: the device reports 11.0 V, below 11.5 V: red, with the low-voltage tip.
        ((CheckBox) host.view(R.id.activity_bluetooth_main_voltage_btn)).setChecked(true);
        host.click(R.id.view_check_battery_voltage_btn);
        TextView tip = host.view(R.id.view_check_battery_voltage_tip);
        String low = host.top().getString(R.string.tip_battery_voltage_low);
        host.waitFor(() -> tip.getText().toString().equals(low));
        assertEquals(Color.RED, tip.getCurrentTextColor());
    }

    @Test
    public void certificationIsForTheDevicesOwnIdOnly() {
        // The first two frames differ only in their last byte, which alone decides between
        // certification success and failure.
        assertEquals(BluetoothOBDParser.FLAG_CERTIFICATION_SUCCESS, BluetoothOBDParser.parse("02090000" + "02020500" + "01"));
        assertEquals(BluetoothOBDParser.FLAG_CERTIFICATION_FAIL, BluetoothOBDParser.parse("02090000" + "02020500" + "00"));
        assertEquals(BluetoothOBDParser.FLAG_ACK, BluetoothOBDParser.parse("81040000"));
    }

    /**
     * Each frame type fills its own model. The satellite id and signal and the sample's
     * accelerations are read through ReflectionHelpers.getField, and the last two are formatted as
     * strings with three decimals and a g suffix.
     */
    @Test
    public void analysisAndDiagnoseFramesTakeTheirOwnBytes() {
        // 1201: mileage 1000 (tenths), average fuel 0x01020304 little-endian.
        BluetoothOBDParser.parseCarInfoAnalysis("12140000" + "01120C00" + "E8030000" + "04030201");
        assertEquals("100m", CarInfoAnalysisModel.getInstance().mileage);
        assertEquals(0x01020304 + "ul", CarInfoAnalysisModel.getInstance().aveFuelConsumption);

        // 1301: two satellites (id, signal); then 1302: one sample x, y, z in thousandths of g.
        BluetoothOBDParser.parseCarDiagnoseInfo("01130000" + "02" + "0A1E" + "0B28"
                + "02130000" + "01" + "03E8" + "07D0" + "0BB8" + "00000000");
        CarDiagnoseModel.GpsSatelliteInfo sats = CarDiagnoseModel.getGpsSatelliteInfo();
        assertEquals("0B", ReflectionHelpers.getField(sats.satellites.get(1), "id"));
        assertEquals("40", ReflectionHelpers.getField(sats.satellites.get(1), "signalRatio"));
        Object sample = CarDiagnoseModel.getSensorInfo().sensors.get(0);
        assertEquals("2.000g", ReflectionHelpers.getField(sample, "accelerationY"));
        assertEquals("3.000g", ReflectionHelpers.getField(sample, "accelerationZ"));
    }
}
