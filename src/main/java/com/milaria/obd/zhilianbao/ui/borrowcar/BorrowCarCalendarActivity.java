/*
 * Calendar view of the user's car loans. onStart asks for the loan list using the stored token and
 * two empty arguments, and a "000" response is turned into start/end date pairs that the calendar
 * widget draws. The right navigation button opens the list form of the same history.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar;

import android.os.Bundle;
import android.view.View;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.borrowcar.widget.ExtendedCalendarView;
import com.milaria.obd.zhilianbao.ui.borrowcar.widget.MonthDay;
import com.milaria.obd.zhilianbao.ui.borrowcar.widget.SelectDate;
import com.lanvevik.service.request.ListByCarRequest;
import com.lanvevik.service.response.ListByCarResponse;
import com.lanvevik.service.service.ListByCarService;

import java.util.ArrayList;
import java.util.List;

public class BorrowCarCalendarActivity extends LanvevikActivity {
    ExtendedCalendarView calendarView;
    String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrow_car_calendar_activity);
        setTitle("借车日历");
        isDisplayProgressByHttpRequest(false);

        navigationBar.rightBtn.setText("列表");
        navigationBar.displayRightButton();

        // The token is read once here from the login response and reused by every list request.
        mToken = UserModule.getInstance().loginResponse.token;
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(BorrowCarHistoryActivity.class);
            }
        });

        calendarView = (ExtendedCalendarView) findViewById(R.id.calendar_view);
    }

    private void requestList() {
        displayProgressBar();

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                ListByCarResponse listByCarResponse = (ListByCarResponse) result;
                if (!validationUser(listByCarResponse.returnCode))
                    return;
                // Only "000" goes on; other codes that pass validationUser are dropped with no
                // message.
                if (!"000".equals(listByCarResponse.returnCode))
                    return;
                updateCalendar(listByCarResponse);
            }
        }, new ListByCarRequest(mToken, "", ""), new ListByCarService());
    }

    @Override
    protected void onStart() {
        // Loading in onStart refreshes the calendar each time the screen becomes visible again,
        // for example when coming back from the list.
        super.onStart();
        requestList();
    }

    void updateCalendar(ListByCarResponse response) {
        List<ListByCarResponse.ListByCar> cars = response.listByCar;
        List<SelectDate> monthDays = new ArrayList<SelectDate>();
        for (int i = 0; i < cars.size(); i++) {
            ListByCarResponse.ListByCar carItem = cars.get(i);
            try {
                // "/" is turned into "-" so both separators split the same way: year, month, day
                // become parts 0, 1 and 2.
                String str = carItem.byDate.replace("/", "-");
                String[] date = str.split("-");
                MonthDay monthDay = new MonthDay(new Integer(date[0]), new Integer(date[1]), new Integer(date[2]));

                String endStr = carItem.endDate.replace("/", "-");
                String[] endDate = endStr.split("-");
                MonthDay endMonthDay = new MonthDay(new Integer(endDate[0]), new Integer(endDate[1]), new Integer(endDate[2]));

                monthDays.add(new SelectDate(monthDay, endMonthDay));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Lg.print("hl_debug", "monthDays :" + monthDays);
        // The whole rebuilt list is passed each time, even when it is empty.
        calendarView.refreshCalendar(monthDays);
    }

}
