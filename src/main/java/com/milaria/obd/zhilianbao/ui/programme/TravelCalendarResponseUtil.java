/*
 * Interprets the day entries of a GetCalendarResponse for the trip calendar. An entry is found by
 * matching its day string against a formatted Calendar. The has* predicates test single fields:
 * flag fields count only when they equal "1", and text fields count when they are not the empty
 * string. getShowItemCount and buildViewFromList turn those tests into a row count and into labels
 * on a day cell.
 */
package com.milaria.obd.zhilianbao.ui.programme;

import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.GetCalendarResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TravelCalendarResponseUtil {
    public static final String NO_BREAK_RULES = "0";
    public static final String HAS_BREAK_RULES = "1";
    public static final String NO_DIAGNOSE_RULES = "0";
    public static final String HAS_DIAGNOSE_RULES = "1";
    public static final String NO_BORROW_CAR = "0";
    public static final String HAS_BORROW_CAR = "1";

    /**
     * Formats dates the way the entries' day field is written, so the two compare as plain
     * strings; SimpleDateFormat is not thread-safe, so one instance should not be shared across
     * threads.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the first entry in list order whose day matches, so later duplicates are never
     * reached; hour and minute are dropped by the pattern. Returns null for a null list or when
     * nothing matches.
     */
    public GetCalendarResponse.List findTravelCalendarItemByDate(List<GetCalendarResponse.List> data,
                                                                 Calendar calendar) {
        if (data != null) {
            String day = df.format(calendar.getTime());
            for (int i = 0; i < data.size(); i++) {
                if (equalsTravelCalendarList(data.get(i), day)) {
                    return data.get(i);
                }
            }
        }
        return null;
    }


    /**
     * Adds one row per reminder and drops one row when there is no weather text. Example:
     * showCount 3, two reminders and empty weather give 3 + 2 - 1 = 4; a null item gives showCount
     * - 1.
     */
    public int getShowItemCount(GetCalendarResponse.List item, int  showCount) {
        int result = showCount;
        if (hasPlan(item)) {
            result += item.remindList.size();
        }
        if (!hasWeather(item)) {
            result--;
        }
        return result;
    }

    /**
     * @param day pattern =  yyyy-MM-dd
     */
    public boolean equalsTravelCalendarList(GetCalendarResponse.List item, String day) {
        if (day == null) {
            return false;
        }
        return day.equals(item.day);
    }

    public boolean hasFuel(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        return !"".equals(item.fuel);
    }

    public boolean hasDiagnose(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        // Only the exact string "1" counts; "0", null or any other value gives false.
        return HAS_DIAGNOSE_RULES.equals(item.diagnose);
    }

    public boolean hasBorrowCar(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        return HAS_BORROW_CAR.equals(item.bycar);
    }

    public boolean hasBreakRules(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        return HAS_BREAK_RULES.equals(item.violation);
    }

    public boolean hasUseCar(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        return !"".equals(item.mileage);
    }
    public boolean hasWeather(GetCalendarResponse.List item) {
        if (item == null) {
            return false;
        }
        return !"".equals(item.weather);
    }

    public boolean hasPlan(GetCalendarResponse.List item) {
        return item != null && item.remindList != null && item.remindList.size() > 0;
    }


    /**
     * Expects day_layout, message_1, message_2 and message_3 in the layout, with message_2 and
     * message_3 being TextViews used as the first and second label slots.
     */
    public void buildViewFromList(GetCalendarResponse.List item, View layout) {
        View dayView = layout.findViewById(R.id.day_layout);
        View messageView0 = layout.findViewById(R.id.message_1);
        TextView messageView1 = (TextView) layout.findViewById(R.id.message_2);
        TextView messageView2 = (TextView) layout.findViewById(R.id.message_3);
        int index = 0;
        if (hasUseCar(item)) {
            dayView.setBackgroundResource(R.drawable.date_background);
        } else {
            dayView.setBackgroundResource(0);
        }
        // Labels go in a fixed order, break rules then diagnose then borrow car, each taking the
        // next free slot counted by index.
        if (hasBreakRules(item)) {
            messageView1.setText("违章");
            messageView1.setBackgroundResource(R.drawable.date_item_message_background_4);
            index ++;
        }
        if (hasDiagnose(item)) {
            if (index == 0) {
                messageView1.setText("故障");
                messageView1.setBackgroundResource(R.drawable.date_item_message_background_2);
            } else if (index == 1) {
                messageView2.setText("故障");
                messageView2.setBackgroundResource(R.drawable.date_item_message_background_2);

            }
            index ++;
        }
        // The label is written only while a slot is free, and index grows only when it was
        // written.
        if (hasBorrowCar(item)) {
            if (index == 0) {
                messageView1.setText("借车");
                messageView1.setBackgroundResource(R.drawable.date_item_message_background_3);
                index ++;
            } else if (index == 1) {
                messageView2.setText("借车");
                messageView2.setBackgroundResource(R.drawable.date_item_message_background_3);
                index ++;
            }
        }

        // Visibility follows how many labels were placed. Example: break rules and borrow car set,
        // no diagnose, puts the break-rules label in message_2 and the borrow-car label in
        // message_3, index 2, both shown and message_1 hidden.
        if (index == 0) {
            messageView2.setVisibility(View.INVISIBLE);
            messageView1.setVisibility(View.INVISIBLE);
            messageView0.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            messageView1.setVisibility(View.VISIBLE);
            messageView2.setVisibility(View.INVISIBLE);
            messageView0.setVisibility(View.INVISIBLE);
        } else if (index  == 2) {
            messageView1.setVisibility(View.VISIBLE);
            messageView2.setVisibility(View.VISIBLE);
            messageView0.setVisibility(View.INVISIBLE);
        } else if (index == 3) {
            messageView1.setVisibility(View.VISIBLE);
            messageView2.setVisibility(View.VISIBLE);
            messageView0.setVisibility(View.VISIBLE);
        }

    }

}
