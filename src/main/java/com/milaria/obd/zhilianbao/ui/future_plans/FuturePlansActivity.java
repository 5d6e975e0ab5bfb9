/*
 * Lets the user create, edit or delete a timed reminder (called a plan) with a day, hour, minute,
 * depart-or-arrive choice, a place, tag labels and a remark. The static intent builder supplies
 * the starting time and an optional reminder id. onCreate reads them into currentCalendar and
 * queryId, builds the wheels and the tag grid, then loads the tag list and, with an id, the stored
 * reminder that fills the form. The selected tags live in chooseEvent, which the inner Adapter
 * reads and toggles. The done button sends an update when queryId is set and an add otherwise.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.util.AlarmUtil;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.ColorNumberPicker;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.adapters.DayArrayAdapter;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.adapters.EventAdapter;
import com.lanvevik.service.request.AddRemindRequest;
import com.lanvevik.service.request.DelRemindRequest;
import com.lanvevik.service.request.GetRemindTaglistRequest;
import com.lanvevik.service.request.QueryRemindDetailRequest;
import com.lanvevik.service.request.UpdateRemindRequest;
import com.lanvevik.service.response.AddRemindResponse;
import com.lanvevik.service.response.DelRemindResponse;
import com.lanvevik.service.response.GetRemindTaglistResponse;
import com.lanvevik.service.response.QueryRemindDetailResponse;
import com.lanvevik.service.response.UpdateRemindResponse;
import com.lanvevik.service.service.AddRemindService;
import com.lanvevik.service.service.DelRemindService;
import com.lanvevik.service.service.GetRemindTaglistService;
import com.lanvevik.service.service.QueryRemindDetailService;
import com.lanvevik.service.service.UpdateRemindService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FuturePlansActivity extends LanvevikActivity implements View.OnClickListener {

    /**
     * The three time wheels are read by item index: the day index maps to a Calendar through
     * dayAdapter, and hour and minute indexes equal the values because their adapters start at 0.
     */
    ColorNumberPicker dayChooseView;
    ColorNumberPicker hourChooseView;
    ColorNumberPicker minuteChooseView;
    GridView purposeChooseView;
    ColorNumberPicker eventChooseView;

    /**
     * Tag texts (the matters field) currently ticked in the grid; compared by text, so two tags
     * with the same text count as one.
     */
    List<String> chooseEvent = new ArrayList<String>();
    DayArrayAdapter dayAdapter;
    View backButton;
    Adapter adapter = new Adapter();
    Calendar currentCalendar = Calendar.getInstance();
    TextView getAdderssView;
    /**
     * Place picked on the map screen; null until a result arrives, and when set it takes priority
     * over the loaded reminder's place on update.
     */
    PoiInfoSerializable pi;
    /**
     * Loaded reminder, kept so an update without a new map pick can resend its stored place name
     * and coordinates.
     */
    QueryRemindDetailResponse detailResponse;
    int currentYear;

    private boolean editable;


    EditText remarksMessage;
    private String queryId;

    /**
     * Takes year, month and date from the given calendar but hour and minute from the current
     * clock, so a calendar for some day at 23:59 opened at 10:05 starts the wheels at 10:05. With
     * a null calendar no time extras are written and readIntent keeps "now".
     */
    public static Intent getRequestIntent(Context context, Calendar calendar,
            String queryId) {
        Intent intent = new Intent();
        intent.setClass(context, FuturePlansActivity.class);
        if (calendar != null) {
            intent.putExtra("YEAR", calendar.get(Calendar.YEAR));
            intent.putExtra("MONTH", calendar.get(Calendar.MONTH));
            intent.putExtra("DATE", calendar.get(Calendar.DATE));
            Calendar c = Calendar.getInstance();
            intent.putExtra("HOUR_OF_DAY", c.get(Calendar.HOUR_OF_DAY));
            intent.putExtra("MINUTE", c.get(Calendar.MINUTE));
        }
        if (queryId != null) {
            intent.putExtra("DETAIL_ID", queryId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_plans_activity);
        readIntent(getIntent());
        initView();
        buildTitle();
        requestDate();
    }

    /**
     * Each extra defaults to the calendar's own current field, so a missing extra leaves that
     * field unchanged; seconds and milliseconds stay as they were. queryId stays null when no
     * DETAIL_ID extra was sent, which selects add mode.
     */
    private void readIntent(Intent intent) {
        currentCalendar.set(
                intent.getIntExtra("YEAR", currentCalendar.get(Calendar.YEAR)),
                intent.getIntExtra("MONTH", currentCalendar.get(Calendar.MONTH)),
                intent.getIntExtra("DATE", currentCalendar.get(Calendar.DATE)));
        currentCalendar.set(Calendar.HOUR_OF_DAY, intent.getIntExtra(
                "HOUR_OF_DAY", currentCalendar.get(Calendar.HOUR_OF_DAY)));
        currentCalendar.set(Calendar.MINUTE,
                intent.getIntExtra("MINUTE", currentCalendar.get(Calendar.MINUTE)));

        queryId = intent.getStringExtra("DETAIL_ID");
        Lg.print("hl_debug", "readIntent () queryId :" + queryId);
    }

    /**
     * Chains two requests: the tag list first, then, in edit mode, the reminder detail. The detail
     * is fetched only after the grid has its tags, so the ticks it adds to chooseEvent show on the
     * refresh. The progress bar is hidden on every path that returns data; a failed tag load
     * closes the screen.
     */
    private void requestDate() {
        GetRemindTaglistRequest grr = new GetRemindTaglistRequest();
        grr.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object data) {
                if (data == null) {
                    hiddenProgressBar();
                    toast("加载数据失败，请重试");
                    popActivity();
                    return;
                }
                GetRemindTaglistResponse response = (GetRemindTaglistResponse) data;
                adapter.setList(response.apipateo.body.list);

                if (queryId != null) {
                    QueryRemindDetailRequest qrdr = new QueryRemindDetailRequest(
                            queryId, UserModule.getInstance().loginResponse.token);
                    async(new IBasicAsyncTask() {

                        @Override
                        public void callback(Object data) {
                            hiddenProgressBar();
                            if (data == null) {
                                return;
                            }
                            QueryRemindDetailResponse response = (QueryRemindDetailResponse) data;
                            // The detail is stored and shown only when validationUser accepts the
                            // response code.
                            if (FuturePlansActivity.this.validationUser(response.apipateo.head.code)) {
                                detailResponse = response;
                                updateViewByDetail(response);
                            }
                        }
                    },qrdr, new QueryRemindDetailService());
                } else {
                    hiddenProgressBar();
                }
            }
        }, grr, new GetRemindTaglistService());
    }

    /**
     * Parses the stored "yyyy-MM-dd HH:mm:ss" time and reads it back from the formatter's
     * calendar; "… 08:30:00" puts the hour wheel on item 8 and the minute wheel on item 30. A new
     * day adapter is built around the stored day so it appears as the selected item. The type
     * string is used as the depart/arrive index. A parse failure skips all wheel updates, but
     * address, remark and tags are still filled.
     */
    private void updateViewByDetail(QueryRemindDetailResponse response) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(response.apipateo.body.detail.date);
            Calendar c = sdf.getCalendar();
            dayAdapter = new DayArrayAdapter(this, c);
            dayChooseView.getContentView().setViewAdapter(dayAdapter);
            dayChooseView.getContentView().setCurrentItem(dayAdapter.getToday());
            hourChooseView.getContentView().setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            minuteChooseView.getContentView().setCurrentItem(c.get(Calendar.MINUTE));
            try {
                eventChooseView.getContentView().setCurrentItem(
                        Integer.parseInt(response.apipateo.body.detail.type));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Lg.print("hl_debug", "NumberFormatException");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Lg.print("hl_debug", "ParseException");
        }
        setAddress(response.apipateo.body.detail.address);

        remarksMessage.setText(response.apipateo.body.detail.remark);

        // Adds stored tags without duplicating any already in the set, then refreshes the grid so
        // their ticks appear.
        for (QueryRemindDetailResponse.TagList tag : response.apipateo.body.detail.tagList) {
            if (!chooseEvent.contains(tag.matters)) {
                chooseEvent.add(tag.matters);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A null address shows only the map icon on the left; any other value also shows an edit icon
     * on the right.
     */
    private void setAddress(String address) {
        getAdderssView.setText(address);
        if (address == null) {
            getAdderssView.setCompoundDrawables(
                    getResources().getDrawable(R.drawable.plan_map), null, null, null);
        } else {
            getAdderssView.setCompoundDrawables(
                    getResources().getDrawable(R.drawable.plan_map), null,
                    getResources().getDrawable(R.drawable.edit_text_icon), null);
        }
    }

    /**
     * Must run after readIntent, because the day wheel and the hour and minute items are taken
     * from currentCalendar. The event wheel has two items, index 0 for depart and 1 for arrive,
     * and that index is sent as the event field.
     */
    void initView() {

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        remarksMessage = (EditText) findViewById(R.id.remarks_message);

        dayAdapter = new DayArrayAdapter(this, currentCalendar);

        getAdderssView = (TextView) findViewById(R.id.get_adderss_view);
        getAdderssView.setOnClickListener(this);

        purposeChooseView = (GridView) findViewById(R.id.purpose_choose_view);
        purposeChooseView.setAdapter(adapter);

        dayChooseView = (ColorNumberPicker) findViewById(R.id.day_choose_view);
        hourChooseView = (ColorNumberPicker) findViewById(R.id.hour_choose_view);
        minuteChooseView = (ColorNumberPicker) findViewById(R.id.minute_choose_view);
        eventChooseView = (ColorNumberPicker) findViewById(R.id.event_choose_view);

        dayChooseView.getContentView().setViewAdapter(dayAdapter);
        dayChooseView.getContentView().setCurrentItem(dayAdapter.getToday());

        hourChooseView.getContentView()
                .setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d 时"));
        hourChooseView.getContentView().setCurrentItem(
                currentCalendar.get(Calendar.HOUR_OF_DAY));

        minuteChooseView.getContentView().setViewAdapter(
                new NumericWheelAdapter(this, 0, 59, "%02d 分"));
        minuteChooseView.getContentView()
                .setCurrentItem(currentCalendar.get(Calendar.MINUTE));

        eventChooseView.getContentView().setViewAdapter(
                new EventAdapter(this, new String[] { "出发", "到达" }));

    }

    /**
     * The clear (delete) button is shown only when a reminder id was passed, so it is hidden in
     * add mode.
     */
    void buildTitle() {

        navigationBar.hidden();
        findViewById(R.id.action_bar);

        View done = findViewById(R.id.plan_done_button);
        View clear = findViewById(R.id.plan_clear_button);
        if (TextUtils.isEmpty(queryId)) {
            clear.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
        }
        done.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            // Request code 1 is matched in onActivityResult to take the picked place.
            case R.id.get_adderss_view:
                pushActivityForResult(SearchMarkOnMapActivity.class, 1);
                break;
            case R.id.plan_done_button:
                if (queryId != null) {
                    updatePlan(queryId);
                } else {
                    submitPlan();
                }

                break;

            // Deletion runs only with an id. Response code "10000" counts as success: it also
            // removes the local alarm stored under the same id and closes the screen; other codes
            // show the server message.
            case R.id.plan_clear_button:
                if (queryId != null) {
                    DelRemindRequest req = new DelRemindRequest(queryId, UserModule
                            .getInstance().loginResponse.token);
                    async(new IBasicAsyncTask() {

                        @Override
                        public void callback(Object data) {
                            if (data == null) {
                                toast("删除失败");
                                return;
                            }
                            DelRemindResponse response = (DelRemindResponse) data;
                            if (!FuturePlansActivity.this
                                    .validationUser(response.apipateo.head.code)) {
                                return;
                            }
                            if ("10000".equals(response.apipateo.head.code)) {
                                toast("删除成功");
                                AlarmUtil.getInstance().deleteAlarm(queryId);
                                finish();
                            } else {
                                toast(response.apipateo.head.msg);
                            }
                        }

                    }, req, new DelRemindService());
                }
                break;
        }
    }

    /**
     * Grid of server tags, each with a background color from its r, g, b strings and a tick shown
     * when its text is in chooseEvent.
     */
    class Adapter extends BaseAdapter {

        ArrayList<GetRemindTaglistResponse.List> lists;

        public void setList(ArrayList<GetRemindTaglistResponse.List> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setList is first called the grid shows nothing.
            if (lists == null) {
                return 0;
            }
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View root, ViewGroup parent) {
            // Recycled views have their check visibility set from chooseEvent here.
            if (root == null) {
                root = LayoutInflater.from(FuturePlansActivity.this).inflate(
                        R.layout.purpose_choos_view, null);
            }
            final GetRemindTaglistResponse.List list = lists.get(position);

            final TextView title = (TextView) root.findViewById(R.id.text_title);
            title.setText(list.matters);
            title.setTag(list.id);

            // Any parse failure, such as a missing or non-numeric component, leaves the view's
            // existing background.
            try {
                int r = Integer.parseInt(list.r);
                int g = Integer.parseInt(list.g);
                int b = Integer.parseInt(list.b);
                title.setBackgroundColor(Color.rgb(r, g, b));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final ImageView chooseable = (ImageView) root.findViewById(R.id.chooseable);
            if (chooseEvent != null && chooseEvent.contains(list.matters)) {
                chooseable.setVisibility(View.VISIBLE);
            } else {
                chooseable.setVisibility(View.GONE);
            }

            // The click toggles by the tick's current visibility, so the tick and chooseEvent stay
            // in step: visible removes the text and dims the title to half alpha, gone adds it and
            // restores full alpha.
            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (chooseable.getVisibility()) {
                        case View.VISIBLE:
                            chooseEvent.remove(list.matters);
                            chooseable.setVisibility(View.GONE);
                            title.setAlpha(0.5f);
                            break;
                        case View.GONE:
                            chooseEvent.add(list.matters);
                            chooseable.setVisibility(View.VISIBLE);
                            title.setAlpha(1.0f);
                            break;
                    }
                }
            });

            return root;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick leaves pi and the address text unchanged. The picked place arrives as a
        // PoiInfoSerializable under the "intent_date" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    pi = (PoiInfoSerializable) data
                            .getSerializableExtra("intent_date");
                    setAddress(pi.address);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Debug text of a calendar's date; the month is Calendar's zero-based value, so January prints
     * 0.
     */
    public String formatCal(Calendar c) {
        return "year :" + c.get(Calendar.YEAR) + "  month :" + c.get(Calendar.MONTH)
                + "  day :" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rebuilds the time from the wheels, then sends every field to the server. Unlike submitPlan
     * it does not require an address or a map pick.
     */
    private void updatePlan(String queryId) {
        // at least one event tag is needed to build the request
        if (chooseEvent.size() == 0) {
            toast("请选择事件");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cloned so setting hour and minute does not change the Calendar held by the day adapter.
        Calendar calendar = (Calendar) dayAdapter.getDay(dayChooseView
                .getContentView().getCurrentItem()).clone();

        int hour = hourChooseView.getContentView().getCurrentItem();
        int minute = minuteChooseView.getContentView().getCurrentItem();
        int event = eventChooseView.getContentView().getCurrentItem();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        String addressDetail = getAdderssView.getText().toString();

        calendar.get(Calendar.DAY_OF_WEEK);
        // The "E" pattern gives the weekday as a short name in the device's default locale; this
        // string is sent beside the full time.
        SimpleDateFormat sdfh = new SimpleDateFormat("E");

        String place = null;
        String lng = null;
        String lat = null;
        // Place fields come from a new map pick first, else from the loaded reminder, else stay
        // null.
        if (pi != null) {
            place = pi.name;// 地址名
            lng = pi.longitude + "";// 经度
            lat = pi.latitude + "";// 纬度
        } else if (detailResponse != null) {
            place = detailResponse.apipateo.body.detail.addressTag;
            lng = detailResponse.apipateo.body.detail.lng;// 经度
            lat = detailResponse.apipateo.body.detail.lat;// 纬度
        }

        UpdateRemindRequest urr = new UpdateRemindRequest(queryId,
                sdf.format(calendar.getTime()),// 时间
                sdfh.format(calendar.getTime()),// 此处为星期几
                "" + event, // 出发 到达 0
                addressDetail,
                place, lng, lat, // 地址名 经度 纬度
                formatEvent().toString(), // 事件标签
                remarksMessage.getText().toString(),
                UserModule.getInstance().loginResponse.token);
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object data) {
                hiddenProgressBar();
                if (data == null) {
                    toast("修改失败");
                    return;
                }
                UpdateRemindResponse response = (UpdateRemindResponse) data;
                if (!FuturePlansActivity.this.validationUser(response.apipateo.head.code)) {
                    return;
                }
                // Only code "10000" shows success and closes; any other code that passes
                // validationUser leaves the screen open without a message.
                if ("10000".equals(response.apipateo.head.code)) {
                    toast("修改成功");
                    popActivity();
                }
            }
        }, urr, new UpdateRemindService());
    }

    /**
     * The three checks run in order: non-blank address text, at least one tag, then a picked
     * place, whose fields fill every location value of the request.
     */
    private void submitPlan() {

        if (TextUtils.isEmpty(getAdderssView.getText().toString().trim())) {
            toast("请选择地点");
            return;
        }

        if (chooseEvent.size() == 0) {
            toast("请选择事件");
            return;
        }

        if (pi == null) {
            toast("请选择地址");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cloned so the day adapter's own Calendar is not changed by the hour and minute set
        // below.
        Calendar calendar = (Calendar) dayAdapter.getDay(dayChooseView
                .getContentView().getCurrentItem()).clone();
        int hour = hourChooseView.getContentView().getCurrentItem();
        int minute = minuteChooseView.getContentView().getCurrentItem();
        int event = eventChooseView.getContentView().getCurrentItem();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        calendar.get(Calendar.DAY_OF_WEEK);

        SimpleDateFormat sdfh = new SimpleDateFormat("E");
        AddRemindRequest arr = new AddRemindRequest(
                sdf.format(calendar.getTime()),// 时间
                sdfh.format(calendar.getTime()),// 此处为星期几
                "" + event, // 出发 到达
                pi.address,// 详细地址名
                pi.name, // 地址名
                pi.longitude + "",// 经度
                pi.latitude + "",// 纬度
                formatEvent().toString(), // 事件标签
                remarksMessage.getText().toString(),
                UserModule.getInstance().loginResponse.token);
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object data) {
                hiddenProgressBar();
                // A null result hides the progress bar without a message and leaves the form open.
                if (data == null) {
                    return;
                }
                AddRemindResponse response = (AddRemindResponse) data;
                if (!FuturePlansActivity.this.validationUser(response.apipateo.head.code)) {
                    return;
                }
                if ("10000".equals(response.apipateo.head.code)) {
                    toast("添加成功");
                    popActivity();
                }
            }
        }, arr, new AddRemindService());
    }

    /**
     * Joins the ticked tags with "_" in insertion order: ["a", "b"] builds "a_b_" and the last
     * character is cut to give "a_b". It returns null for an empty set, which both callers rule
     * out with their size check before calling toString on the result.
     */
    private CharSequence formatEvent() {
        if (chooseEvent == null || chooseEvent.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (String s : chooseEvent) {
            sb.append(s + "_");
        }

        return sb.subSequence(0, sb.length() - 1);
    }

}
