/*
 * Renders each day cell of a month grid and handles taps on it. Current-month cells get weekend
 * colouring, plan details looked up by date in the stored calendar response, a plan icon, and a
 * selection background. Other-month cells are greyed, cleared and made untappable.
 * setmTravelCalendarResponse stores the response and notifies the inherited adapter so the cells
 * can be rebuilt. selectedView is shared between the click handler and getDayView, which both move
 * the highlight.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.programme.TravelCalendarResponseUtil;
import com.lanvevik.service.response.GetCalendarResponse;

import java.util.Calendar;

public class PlansCalendarView extends CalendarView {
    /**
     * Null until setmTravelCalendarResponse is called; while it is null, getDayView draws no plan
     * details or icon.
     */
    GetCalendarResponse mTravelCalendarResponse;
    TravelCalendarResponseUtil responseUtil = new TravelCalendarResponseUtil();

    public PlansCalendarView(Context context) {
        super(context);
    }

    /**
     * The cell that last received the selection background, either from a tap or from a rebind
     * that matched currentDay; null before either happens.
     */
    protected View selectedView;

    public PlansCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlansCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cells can be reused across months, so this clears the plan details a current-month cell may
     * have shown: the day_layout background and the three message views.
     */
    private void resetView(View v) {
        View layout = v.findViewById(R.id.day_layout);

        View message1 = v.findViewById(R.id.message_1);
        TextView message2 = (TextView) v.findViewById(R.id.message_2);
        TextView message3 = (TextView) v.findViewById(R.id.message_3);

        layout.setBackgroundResource(0);

        message1.setVisibility(View.INVISIBLE);
        message2.setVisibility(View.INVISIBLE);
        message3.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置行车日历响应
     */
    public void setmTravelCalendarResponse(GetCalendarResponse mTravelCalendarResponse) {
        this.mTravelCalendarResponse = mTravelCalendarResponse;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View getDayView(int tag, Calendar calendar, View view) {
        // A view is inflated only when there is none to reuse; otherwise the passed view is
        // rebound in place.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.calendar_day_of_week, null);
        }
        TextView dayText = (TextView) view.findViewById(R.id.day_text);
        int day = calendar.get(Calendar.DATE);
        switch (tag) {
            // 当月
            case 0:
                dayText.setText("" + day);
                // Saturdays and Sundays use the orange-red rgb(236,105,65) text colour and other
                // days use black, so a reused cell always gets its colour reset.
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                        calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    dayText.setTextColor(Color.rgb(236, 105, 65));
                } else {
                    dayText.setTextColor(Color.BLACK);
                }
                // The cell's Calendar is stored as its tag. The click handler passes it to
                // setDate, and the highlight check below compares it with currentDay.
                view.setTag(calendar);
                if (mTravelCalendarResponse != null) {
                    // Finds the response item for this date, lets the util fill the cell from it,
                    // and shows the plan icon only when hasPlan is true for that item.
                    GetCalendarResponse.List l = responseUtil.findTravelCalendarItemByDate(mTravelCalendarResponse.apipateo.body.list,
                            calendar);
                    responseUtil.buildViewFromList(l, view);
                    ImageView iconView = (ImageView) view.findViewById(R.id.have_plan_icon);
                    iconView.setVisibility(responseUtil.hasPlan(l)
                            ? View.VISIBLE : View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 展开状态下先收起
                        if (expandedAndReduce.getCurrentStatus() == 3) {
                            expandedAndReduce.requestClose(-(int) v.getY(), v.getMeasuredHeight());
                        }
                        v.setBackgroundResource(R.drawable.calendar_item_select_background);
                        // Whitens the previous cell only when it exists and its tag equals
                        // currentDay (setDate has not yet run), and either it is another cell or
                        // this cell's tag is not that same Calendar object. Example: day 3 is
                        // selected and day 10 is tapped, so day 3 turns white.
                        if ((selectedView != v || v.getTag() != currentDay) &&
                                selectedView != null && selectedView.getTag().equals(currentDay)) {
                            selectedView.setBackgroundColor(Color.WHITE);
                        }
                        selectedView = v;
                        // setDate runs before the listener so that the listener is handed
                        // currentDay as it stands after the tap.
                        setDate((Calendar) v.getTag());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(currentDay);
                        }
                    }
                });
                // On every rebind the highlight is restored by equality with currentDay, so the
                // selection survives cell reuse, and selectedView is repointed at the fresh cell.
                if (currentDay != null && currentDay.equals(view.getTag())) {
                    view.setBackgroundResource(R.drawable.calendar_item_select_background);
                    selectedView = view;
                } else {
                    view.setBackgroundResource(R.drawable.calendar_item_no_select_background);

                }
                break;
            // 非当月
            case 1:
                dayText.setTextColor(Color.rgb(166, 166, 166));
                dayText.setText("" + day);
                // Removing the listener keeps days outside the month from being selected,
                // including reused cells that carried the listener from case 0.
                view.setOnClickListener(null);
                view.setBackgroundResource(R.drawable.calendar_item_no_current_mouth);
                resetView(view);
                break;
            // 非当月
            case 2:
                dayText.setText("" + day);
                dayText.setTextColor(Color.rgb(166, 166, 166));
                view.setOnClickListener(null);
                resetView(view);
                view.setBackgroundResource(R.drawable.calendar_item_no_current_mouth);
                break;
        }
        return view;
    }

    /**
     * 获取当前选中的视图
     */
    public View getSelectedView() {
        return selectedView;
    }

}
