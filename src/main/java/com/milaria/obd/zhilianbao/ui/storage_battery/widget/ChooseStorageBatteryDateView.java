/*
 * A panel with cancel and submit text views around a DatePicker, all inflated from one layout into
 * this LinearLayout. Taps come back to onClick, which tells the single OnChooseListener whether
 * the user submitted and, on submit, passes the picker's timestamp in milliseconds. Date changes
 * made while scrolling go to a separate listener, which is handed straight through to the inner
 * picker.
 */
package com.milaria.obd.zhilianbao.ui.storage_battery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class ChooseStorageBatteryDateView extends LinearLayout implements View.OnClickListener {
    OnChooseListener onChooseListener;

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    public interface OnChooseListener {
        /**
         * submit is false with data 0 for cancel, and true with DatePicker.getDate() for submit.
         */
        void onChooseListener(boolean submit,long data);
    }

    public ChooseStorageBatteryDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChooseStorageBatteryDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseStorageBatteryDateView(Context context) {
        super(context);
        init(context);
    }

    TextView cancelTextView;

    TextView submitTextView;

    /**
     * Works only after init has looked up datePicker, which every constructor does first.
     */
    public void setDatePickerChooseListener(DatePicker.DatePickerChooseListener datePickerChooseListener) {
        datePicker.setDatePickerChooseListener(datePickerChooseListener);
    }

    DatePicker datePicker;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.choose_storage_battery_date_view, this);
        cancelTextView = (TextView) findViewById(R.id.cancel);
        submitTextView = (TextView) findViewById(R.id.submit);
        cancelTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.date_picker);


    }

    @Override
    public void onClick(View v) {

        // Only the two ids bound in init reach here; when no OnChooseListener is set, taps are
        // ignored.
        switch (v.getId()) {
            case R.id.cancel:
                if(onChooseListener!=null){
                    onChooseListener.onChooseListener(false,0);
                }
                break;
            case R.id.submit:
                if(onChooseListener!=null){
                    onChooseListener.onChooseListener(true,datePicker.getDate());
                }
                break;
        }
    }
}
