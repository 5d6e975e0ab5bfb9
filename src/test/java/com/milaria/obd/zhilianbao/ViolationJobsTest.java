/*
 * Drives the traffic-violation screens end to end. These are the newer Violation2Activity2 with
 * its plate drop-down and city picker, the form that adds, edits and deletes lookup cars, the
 * detail and map screens, and the older ViolationActivity and QueryViolationListActivity. Each
 * test logs in and reaches its screen through openViolations or openOldFlow. It then checks both
 * the shown texts and what server.store keeps for PHONE, such as the violationCars list or the car
 * record. Lookups answer in the background, so results are read after waitFor or await, while
 * plain clicks are followed by settle.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.violation.AddVilationCarActivity;
import com.milaria.obd.zhilianbao.ui.violation.CarCityListSelectActivity;
import com.milaria.obd.zhilianbao.ui.violation.EditViolationActivity;
import com.milaria.obd.zhilianbao.ui.violation.QueryViolationListActivity;
import com.milaria.obd.zhilianbao.ui.violation.Violation2Activity2;
import com.milaria.obd.zhilianbao.ui.violation.ViolationActivity;
import com.milaria.obd.zhilianbao.ui.violation.ViolationAddressActivity;
import com.milaria.obd.zhilianbao.ui.violation.ViolationDetailActivity;
import com.milaria.obd.zhilianbao.ui.violation.ViolationDetailActivity1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.android_mobile.core.BasicActivity;

public class ViolationJobsTest extends AppTestBase {

    /** Home → right menu → "违章查询" (row 1; it opens even while the device is unpaid). */
    private Violation2Activity2 openViolations() {
        loginToHome();
        // The title icon opens the right menu. Row 1 is clicked through its child view, so the
        // menu must already be laid out.
        host.click(R.id.title_right_icon);
        ListView menu = host.view(R.id.right_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // The count or the empty hint shows once the lookup answers, whichever fits the car, so
        // either ends the wait.
        host.waitFor(() -> host.top() instanceof Violation2Activity2
                && (host.view(R.id.tv_vl_count).isShown() || host.view(R.id.ll_data_null_hint).isShown()));
        return host.top(Violation2Activity2.class);
    }

    /** Waits until the (background-loaded) value is the expected one. */
    private void await(String expected, java.util.function.Supplier<Object> actual) {
        // Comparing through String.valueOf lets the supplier return text or a list; a null value
        // becomes "null" and simply keeps the wait going.
        host.waitFor(() -> expected.equals(String.valueOf(actual.get())));
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void clickNavRight() {
        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        host.settle();
    }

    /** The plate drop-down of the new-API screen, opened from the plate row. */
    private ListView plates() {
        host.click(R.id.ll_car_plateNum);
        // The drop-down is a popup outside the activity's views, so it is taken from the
        // application's shadow as the latest popup.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ListView l = p.getContentView().findViewById(R.id.type_list);
        // Measuring and laying the list out at 720 wide creates its child rows, which getChildAt
        // needs. AT_MOST 4000 leaves room for all eleven rows.
        l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        l.layout(0, 0, 720, l.getMeasuredHeight());
        return l;
    }

    private void rowClick(int id, int row) {
        ListView l = host.view(id);
        // As in the trip list, the row is built from the adapter, so no layout is needed before
        // the click.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        host.settle();
    }

    private JsonArray keptCars() {
        return server.store.find(PHONE).list("violationCars");
    }

    private void keepCar(String plate) {
        JsonObject car = new JsonObject();
        // The engine code is "E" plus the plate after its first two characters, and the VIN is a
        // fixed prefix plus the plate after its first. 粤B0000A gives E0000A and LSVAU2180E2B0000A.
        car.addProperty("id", server.store.nextId());
        car.addProperty("plateNum", plate);
        car.addProperty("engineCode", "E" + plate.substring(2));
        car.addProperty("vinCode", "LSVAU2180E2" + plate.substring(1));
        keptCars().add(car);
    }

    private List<String> listTexts(int id) {
        ListView l = host.view(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each row's place text is collected in adapter order.
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_vl_rec_list_place)).getText()
                    .toString());
        }
        return out;
    }

    // ---- job 1: violations, new API

    @Test
    public void violationsOfOwnCarThenAnotherCityFromThePicker() {
        openViolations();
        // The own car's plate, city and two violations come from the seeded account.
        assertEquals("京A12345", text(R.id.car_plateNum));
        assertEquals("北京", text(R.id.car_city));
        assertEquals("共有 2 条违章记录", text(R.id.tv_vl_count));
        assertEquals("[北京市东城区东长安街, 北京市朝阳区建国路]", listTexts(R.id.listview_other_car).toString());

        host.click(R.id.car_city);
        host.top(CarCityListSelectActivity.class);
        assertEquals("B:北京 C:重庆 G:广东", Host.entries(host.sortList("广东")));
        // The city picker goes province first, then city.
        host.pick("广东");
        assertEquals("G:广州 S:深圳", Host.entries(host.sortList("深圳")));
        host.pick("深圳");

        host.top(Violation2Activity2.class);
        assertEquals("深圳", text(R.id.car_city));
        // The city changes at once, but the count only after the new lookup, hence await.
        await("共有 1 条违章记录", () -> text(R.id.tv_vl_count));
        assertEquals("[深圳市南山区深南大道]", listTexts(R.id.listview_other_car).toString());
    }

    @Test
    public void plateDropDownTenCarLimitAndEmptyHint() {
        for (int i = 0; i < 10; i++) {
            // Ten kept cars, 粤B0000A through 粤B0000J, are stored before login so the screen loads
            // them.
            keepCar("粤B0000" + (char) ('A' + i));
        }
        openViolations();
        ListView plates = plates();
        // The drop-down lists the own car first, then the ten kept cars in order, 11 rows in all.
        assertEquals(11, plates.getAdapter().getCount());
        assertEquals("京A12345", plates.getAdapter().getItem(0));
        assertEquals("粤B0000J", plates.getAdapter().getItem(10));

        // Row 3 is the third kept car, 粤B0000C, since row 0 is the own car.
        plates.performItemClick(plates.getChildAt(3), 3, 3);
        // a tap on the old car's rows while the new car's reply is on its way
        ListView violations = host.view(R.id.listview_other_car);
        violations.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        violations.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The new car has no violations in 北京: the count is hidden and the hint names the plate.
        host.waitFor(() -> host.view(R.id.ll_data_null_hint).isShown());
        assertEquals("粤B0000C", text(R.id.car_plateNum));
        assertEquals(View.GONE, host.view(R.id.tv_vl_count).getVisibility());
        assertTrue(text(R.id.tv_hint_plateNum).startsWith("粤B0000C在北京地区没有违章记录"));

        clickNavRight();
        // With ten kept cars, adding another is refused and the screen stays.
        assertEquals("您已达到添加查询车辆最大数量", Host.lastToast());
        host.top(Violation2Activity2.class);
    }

    @Test
    public void aCityOutsideTheLookupGetsTheServersMessage() {
        // A city code outside the lookup is set on the own car before login, so the first lookup
        // hits it.
        server.store.find(PHONE).car.addProperty("cityCode", "999999");
        openViolations();
        assertEquals("暂不支持该城市的违章查询", Host.lastToast());
        // The server's message is toasted and the screen falls back to the empty hint for the own
        // plate.
        assertTrue(text(R.id.tv_hint_plateNum).startsWith("京A12345在北京地区没有违章记录"));
        assertEquals(View.GONE, host.view(R.id.tv_vl_count).getVisibility());
    }

    // ---- job 2: cars for lookup

    /** The province picker, then its third row ("粤"). */
    private void chooseProvince() {
        host.click(R.id.choose_city_text);
        ListView provinces = host.view(R.id.setting_province_list);
        // performItemClick needs only the position here; index 2 is 粤.
        provinces.performItemClick(null, 2, 2);
        host.settle();
    }

    @Test
    public void addEditAndDeleteACarForLookup() {
        openViolations();
        clickNavRight();
        host.top(AddVilationCarActivity.class);
        chooseProvince();
        assertEquals("粤", text(R.id.choose_city_text));
        // The plate is typed in lower case and saved upper case, joined to the province: b54321
        // becomes 粤B54321.
        host.type(R.id.input_code, "b54321");
        host.type(R.id.vin_code, "E54321");
        host.type(R.id.vin2_code2, "LSVAU2180E2654321");
        host.click(R.id.bottom_button2);

        // The supplier gives nothing to match until Violation2Activity2 is back on top; after that
        // it gives the new car's violation places.
        await("[北京市海淀区中关村大街]", () -> host.top() instanceof Violation2Activity2 ? listTexts(R.id.listview_other_car) : "");
        assertEquals("添加成功!", Host.lastToast());
        assertEquals("粤B54321", text(R.id.car_plateNum));
        JsonObject kept = keptCars().get(0).getAsJsonObject();
        // All three fields are stored as entered.
        assertEquals("粤B54321 E54321 LSVAU2180E2654321", kept.get("plateNum").getAsString() + " "
                + kept.get("engineCode").getAsString() + " " + kept.get("vinCode").getAsString());

        // Row 1 is the added car, after the own car at row 0; its edit icon opens the form already
        // filled in.
        plates().getChildAt(1).findViewById(R.id.iv_edit_data).performClick();
        host.settle();
        host.top(AddVilationCarActivity.class);
        assertEquals("粤", text(R.id.choose_city_text));
        // The plate field holds the plate without its province.
        assertEquals("B54321", text(R.id.input_code));
        host.type(R.id.input_code, "B54322");
        host.type(R.id.vin_code, "E99999");
        host.click(R.id.bottom_button2);
        // Editing changes plate and engine code in place on the same stored car, and the renamed
        // car has no violations.
        host.waitFor(() -> host.top() instanceof Violation2Activity2 && host.view(R.id.ll_data_null_hint).isShown());
        assertEquals("修改成功!", Host.lastToast());
        assertTrue(text(R.id.tv_hint_plateNum).startsWith("粤B54322在北京地区没有违章记录"));
        kept = keptCars().get(0).getAsJsonObject();
        assertEquals("粤B54322 E99999", kept.get("plateNum").getAsString() + " " + kept.get("engineCode").getAsString());

        plates().getChildAt(1).findViewById(R.id.iv_edit_data).performClick();
        host.settle();
        // On the edit form, bottom_button1 deletes the car.
        host.click(R.id.bottom_button1);
        host.waitFor(() -> host.top() instanceof Violation2Activity2 && host.view(R.id.tv_vl_count).isShown());
        assertEquals("删除成功!", Host.lastToast());
        // After deletion the screen falls back to the own car, and the drop-down has only its row.
        assertEquals("京A12345", text(R.id.car_plateNum));
        assertEquals(0, keptCars().size());
        assertEquals(1, plates().getAdapter().getCount());
    }

    @Test
    public void wrongEntriesGetTheirToastAndSendNothing() {
        keepCar("粤B54321");
        keepCar("粤B12345");
        openViolations();
        clickNavRight();
        chooseProvince();
        // Each row holds plate, engine code, VIN and expected toast. They fail on a five-character
        // plate, a three-character engine code, a sixteen-character VIN, and a plate that already
        // exists when typed in lower case.
        String[][] entries = {
                {"B5432", "E54321", "LSVAU2180E2654321", "请输入正确的车牌号码"},
                {"B11111", "E54", "LSVAU2180E2654321", "请输入正确的发动机号"},
                {"B11111", "E54321", "LSVAU2180E265432", "请输入正确的车辆识别代号(VIN)"},
                {"b54321", "E54321", "LSVAU2180E2654321", "该车牌号已存在!"}};
        for (String[] e : entries) {
            host.type(R.id.input_code, e[0]);
            host.type(R.id.vin_code, e[1]);
            host.type(R.id.vin2_code2, e[2]);
            host.click(R.id.bottom_button2);
            assertEquals(e[3], Host.lastToast());
            // The form stays open after each refusal, so the next row types into the same fields.
            host.top(AddVilationCarActivity.class);
        }
        // No refused entry reaches the store: the two kept cars are all there is.
        assertEquals(2, keptCars().size());

        host.back();
        // Row 2 of the drop-down is 粤B12345; renaming it to the other kept plate must be refused.
        plates().getChildAt(2).findViewById(R.id.iv_edit_data).performClick();
        host.settle();
        host.type(R.id.input_code, "B54321");
        host.click(R.id.bottom_button2);
        // The edit form's duplicate check ends without "!" and is awaited, not read at once.
        await("该车牌号已存在", Host::lastToast);
        host.top(AddVilationCarActivity.class);
        // The refused rename leaves the stored plate unchanged.
        assertEquals("粤B12345", keptCars().get(1).getAsJsonObject().get("plateNum").getAsString());
    }

    // ---- job 3: detail and place on the map

    @Test
    public void violationDetailAndItsPlaceOnTheMap() {
        openViolations();
        // Row 0 is the 东长安街 parking violation.
        rowClick(R.id.listview_other_car, 0);
        ViolationDetailActivity detail = host.top(ViolationDetailActivity.class);
        assertEquals("北京", detail.navigationBar.titleText.getText().toString());
        // The fine shows as -200, and the deduction as 0 points.
        assertEquals("北京市东城区东长安街 不按规定停放 2016-05-20 08:15:00 -200 0 未缴款",
                text(R.id.tv_vl_detail_place) + " " + text(R.id.tv_vl_detail_vl) + " " + text(R.id.tv_vl_detail_date)
                        + " " + text(R.id.tv_vl_detail_money) + " " + text(R.id.tv_vl_detail_deduction) + " "
                        + text(R.id.tv_vl_detail_state));
        host.click(R.id.btn_vl_detail_address);

        host.top(ViolationAddressActivity.class);
        MapView map = host.view(R.id.findcar_map);
        Marker marker = (Marker) map.getMap().getOverlays().get(0);
        // The marker stands at the violation's coordinates, and the map is zoomed to 14.
        assertEquals(39.907, marker.getPosition().latitude, 1e-9);
        assertEquals(116.397, marker.getPosition().longitude, 1e-9);
        assertEquals(14f, map.getMap().getMapStatus().zoom, 0);

        host.back();
        // Two backs return to the list. Row 1, the red-light violation, has its map button hidden.
        host.back();
        rowClick(R.id.listview_other_car, 1);
        host.top(ViolationDetailActivity.class);
        assertEquals("闯红灯", text(R.id.tv_vl_detail_vl));
        assertEquals(View.GONE, host.view(R.id.btn_vl_detail_address).getVisibility());
    }

    // ---- job 4: old flow

    /** ViolationActivity's only caller is OtherFragment, which lives in HomeActivity, which nothing starts. */
    private void openOldFlow() {
        loginToHome();
        // host.start opens ViolationActivity directly. The car name appears once its data loads.
        host.start(ViolationActivity.class);
        await("大众", () -> text(R.id.car_name));
    }

    @Test
    public void oldFlowMyCarItsViolationsDetailAndMap() {
        openOldFlow();
        host.click(R.id.mycar_layout);

        host.top(QueryViolationListActivity.class);
        assertEquals("大众", text(R.id.tv_vl_car_name));
        // The old flow lists three violations for the same car; row 2 is the 深圳 one.
        await("共有 3 条违章记录", () -> text(R.id.tv_vl_count));
        rowClick(R.id.lv_vl_list, 2);

        host.top(ViolationDetailActivity1.class);
        assertEquals("深圳市南山区深南大道 -150", text(R.id.tv_vl_detail_place) + " " + text(R.id.tv_vl_detail_money));
        host.click(R.id.btn_vl_detail_address);
        MapView map = host.top(ViolationAddressActivity.class).findViewById(R.id.findcar_map);
        // The old detail's map button opens the same address screen at that violation's place.
        assertEquals(22.540, ((Marker) map.getMap().getOverlays().get(0)).getPosition().latitude, 1e-9);
    }

    /**
     * "day" comes from the calendar's day detail (ProgrammeDetailFragment:189, ProgrammeDetailFragmentSe:411) and
     * from MessageFragment:874; none is reachable (orphans, or inside HomeActivity, which nothing starts), so the
     * list is started with the extra as they pass it.
     */
    @Test
    public void oldFlowViolationsOfOneDayAndOfADayWithout() {
        loginToHome();
        // The day extra limits the list to one date: 2016-05-28 has one violation.
        host.start(new Intent(host.top(), QueryViolationListActivity.class).putExtra("day", "2016-05-28"));
        await("共有 1 条违章记录", () -> text(R.id.tv_vl_count));
        assertEquals("[北京市朝阳区建国路]", listTexts(R.id.lv_vl_list).toString());
        host.back();
        host.start(new Intent(host.top(), QueryViolationListActivity.class).putExtra("day", "2016-05-29"));
        // For a day without violations, rl_vl_not shows and the list is hidden.
        host.waitFor(() -> host.view(R.id.rl_vl_not).isShown());
        assertEquals(View.GONE, host.view(R.id.lv_vl_list).getVisibility());
    }

    @Test
    public void oldFlowEditMyCar() {
        openOldFlow();
        clickNavRight();
        host.top(EditViolationActivity.class);
        // The form splits the plate into province 京 and A12345, next to engine code, VIN and city.
        assertEquals("京 A12345 E123456 LSVAU2180E2123456 北京", text(R.id.plant_city_value) + " "
                + text(R.id.et_car_num) + " " + text(R.id.et_engine_num) + " " + text(R.id.chejia_num) + " "
                + text(R.id.tv_city));
        host.click(R.id.tv_city);
        // The city picker here is the same province-then-city list as in the new flow.
        host.pick("广东");
        host.pick("深圳");
        host.top(EditViolationActivity.class);
        assertEquals("深圳", text(R.id.tv_city));
        host.click(R.id.plant_city_icon);
        ((ListView) host.view(R.id.setting_province_list)).performItemClick(null, 2, 2);
        host.settle();
        assertEquals("粤", text(R.id.plant_city_value));
        // The plate is typed in lower case and saved upper case with the chosen province.
        host.type(R.id.et_car_num, "b54321");
        host.type(R.id.et_mark, "家用");
        clickNavRight();
        await("设置成功", Host::lastToast);

        JsonObject car = server.store.find(PHONE).car;
        // Saving stores plate, city code 440300 with city 深圳, and remark 家用 on the account's car.
        assertEquals("粤B54321 440300 深圳 家用", car.get("plateNum").getAsString() + " "
                + car.get("cityCode").getAsString() + " " + car.get("city").getAsString() + " "
                + car.get("remark").getAsString());
        // The app's own login data is updated after the save and without blocking, so the wait
        // makes sure it holds the new plate before going back.
        host.waitFor(() -> "粤B54321".equals(UserModule.getInstance().loginResponse.car.plateNum));
        host.back();
        // The old screen shows the remark in brackets after the car name.
        await("大众(家用)", () -> text(R.id.car_name));
    }
}
