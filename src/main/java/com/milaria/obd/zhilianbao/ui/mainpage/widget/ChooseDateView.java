/*
 * Calendar grid whose day cells can be clicked. getDayView builds or reuses each cell, styles it
 * by month type, and highlights the one equal to the inherited currentDay. Each cell gets a click
 * handler that passes its Calendar to the registered OnItemClickListener.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarView;

import java.util.Calendar;

/**
 * 可点击选中的CalendarView
 */
public class ChooseDateView extends CalendarView {
    public ChooseDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChooseDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseDateView(Context context) {
        super(context);
    }

    @Override
    public View getDayView(int type, final Calendar day, View dayView) {
        // Reuses the recycled cell when given one; otherwise it inflates the cell with no parent.
        if (dayView == null) {
            dayView = LayoutInflater.from(mContext).inflate(R.layout.choose_day_calendar_view_item, null);
        }

        TextView dataView = (TextView) dayView.findViewById(R.id.date_view);

        // Any other type value keeps the reused cell's old text and colours.
        switch (type) {
            case 0: // currentMonth
                // Calendar.compareTo compares exact instants, so the highlight needs currentDay
                // and day to match down to the millisecond, not just the date.
                if (day.compareTo(currentDay) == 0) {
                    dataView.setTextColor(Color.rgb(253, 229, 4));
                    dataView.setBackgroundResource(R.drawable.data_choose_back);
                } else {
                    dataView.setTextColor(Color.WHITE);
                    // Resource 0 clears a highlight the reused cell may have kept from showing
                    // currentDay.
                    dataView.setBackgroundResource(0);
                }
                dataView.setText(day.get(Calendar.DAY_OF_MONTH) + "");
                break;
            case 1: // prevMonth
            case 2: // nextMonth
                dataView.setTextColor(Color.GRAY);
                dataView.setBackgroundResource(0);
                dataView.setText(day.get(Calendar.DAY_OF_MONTH) + "");

                break;
        }

        // A new handler is set on every call and replaces the reused cell's old one, so a click
        // reports the day from this call.
        dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the cells are built;
                // with none set, clicks are ignored.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(day);
                }
            }
        });


        return dayView;
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Calendar calendar);
    }
}
