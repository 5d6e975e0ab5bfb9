/*
 * Screen for entering a new cost record or editing an existing one, chosen by the mode extra. In
 * edit mode requestDate loads the record, readResponseFordetail copies its fuel or maintenance
 * values into fields, and updateView fills the views and selects the matching type button. Tapping
 * a type button highlights it and slides open a panel for the two types that have one. Amounts
 * come from NoteKeyboardFragment, and each call to popModalFragment runs onKeyBoardHide, which
 * reconciles total, unit price and litres. submit validates, then sends an add or update request
 * or, for fuel with auto cost on, only saves that switch.
 */
package com.milaria.obd.zhilianbao.cost;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicFragment;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.keyboard.NoteKeyboardFragment;
import com.milaria.obd.zhilianbao.cost.keyboard.NoteKeyboardFragment.NoteKeyBoardListener;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.cost.widget.CheckButton;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.AddCostRequest;
import com.lanvevik.service.request.CostQueryRequest;
import com.lanvevik.service.request.CostUpdateRequest;
import com.lanvevik.service.request.GetSwitchInfoRequest;
import com.lanvevik.service.request.UpdateSwitchForCostBaseRequest;
import com.lanvevik.service.request.UpdateSwitchForCostRequest;
import com.lanvevik.service.response.AddCostResponse;
import com.lanvevik.service.response.CostQueryResponse;
import com.lanvevik.service.response.CostUpdateResponse;
import com.lanvevik.service.response.GetSwitchInfoResponse;
import com.lanvevik.service.response.GetSwitchInfoResponse.SwitchButtonInfo;
import com.lanvevik.service.response.UpdateSwitchForCostResponse;
import com.lanvevik.service.service.AddCostService;
import com.lanvevik.service.service.CostQueryService;
import com.lanvevik.service.service.CostUpdateService;
import com.lanvevik.service.service.GetSwitchInfoService;
import com.lanvevik.service.service.UpdateSwitchForCostService;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 新增消费
 ***/
public class NewCostActivity extends LanvevikActivity implements OnClickListener, OnCheckedChangeListener, NoteKeyBoardListener {

    /**
     * Placeholder total shown in costEt, and returned by getCoseEditText whenever the field is
     * empty or parses to zero; both submit branches that send a cost request refuse a total equal
     * to it.
     */
    public static final String DEFAULT_COST_VALUE = "0.00";

    public static final String KEY_DATE_YEAR = "key_date_year";

    public static final String KEY_DATE_MOUTH = "key_date_mouth";

    /**
     * Extra holding the record id; edit mode loads nothing when it is absent, because requestDate
     * returns at once on a null id.
     */
    public static final String KEY_ID = "key_id";

    public static final String KEY_DATE_DAY = "key_date_DAY";

    /**
     * Extra holding MODE_ADD or MODE_UPDATE; readIntent falls back to 0, which is MODE_ADD, when
     * it is missing.
     */
    public static final String KEY_MODE = "key_mode";

    public static final int MODE_ADD = 0;

    public static final int MODE_UPDATE = MODE_ADD + 1;

    /**
     * Extra carrying a Calendar as a Serializable; it seeds the time text and the keyboard
     * fragment's calendar.
     */
    public static final String KEY_TIME = "key_time";

    /**
     * Unit price shown when the server's fuel switch entry has an empty price; onDestroy resets
     * the keyboard's shared price to the same value, written as the string "6.26".
     */
    private static final float DEFAULT_OIL_UNIT_PRICE = 6.26f;

    /**
     * Oil type text used when the server returns no switch entries or an empty fuel type;
     * onDestroy restores the keyboard's shared type to this same text.
     */
    private static final String DEFAULT_OIL_TYPE = "92#";

    /**
     * The eight type buttons in fixed order; index i here lines up with index i of btnComponents,
     * which the click handler and selectType rely on to find a button's panel.
     */
    private ArrayList<TextView> btns;

    /**
     * Holds at most one inflated panel at a time, because addViewToLaunch clears it before adding
     * and a finished close animation empties it.
     */
    private FrameLayout extensionLayout;

    /**
     * Total amount field; its text carries a "¥" prefix, which getCoseEditText strips before
     * parsing.
     */
    private EditText costEt;

    /**
     * MODE_ADD or MODE_UPDATE from the intent; it decides the title, whether the auto-cost toggle
     * is shown and wired, and which request submit sends.
     */
    private int currentMode;

    /** 当前的消费类型 */
    private Type currentType;

    /** 油品类型 */
    private static String mPetroleumType;

    /** 汽油单价 */
    private double mUnitPrice;

    /** 汽油升数 */
    private double mOilMass;

    /** 总价 */
    private double mOilTotal;

    /** 地址 */
    PoiInfoSerializable mPoi;

    /**
     * Panel layout id for each button at the same index in btns, or -1 when that type has no
     * panel; only the JY and BY slots hold layouts.
     */
    private ArrayList<Integer> btnComponents;

    private TextView timerText;

    private TextView addressText;

    private EditText remarkEditText;

    /**
     * Display time text saved at add submit; the success callback reads year, month and day from
     * it by position after removing the dashes, so it relies on the yyyy-MM-dd start of
     * timeFormat.
     */
    public static String selectTime = "";

    /**
     * Same role as selectTime for the update request: the update submit writes it and its callback
     * reads it.
     */
    public static String updataTime = "";

    /**
     * Record id from KEY_ID; requestDate queries it and the update request sends it as the id.
     */
    private String intentId;

    /**
     * Keyboard modal reused across fields; updateView replaces it with one built from the loaded
     * record's calendar, and displayKeyboard creates one if it is null.
     */
    private NoteKeyboardFragment noteKeyboardFragment;

    /**
     * Time to start from: the intent's calendar, or in edit mode the record's cost_time once
     * loaded; when it is null initComp shows the current time.
     */
    private Calendar mIncomgCalendar;

    public final static String KEY_WHERE_FROM = "where_from";

    public final static int WHERE_FROM_CONSUME = 0;

    public final static int WHERE_FROM_HOME = 1;

    /**
     * Origin of the screen; only WHERE_FROM_HOME in add mode makes a successful save open
     * ConsumeHomeActivity instead of returning a result.
     */
    private int where_from = WHERE_FROM_CONSUME;

    /**
     * Display format for timerText; submit parses the text with it and reformats with
     * timeFormatSubmit, so a shown "yyyy-MM-dd HH:mm" value is sent with seconds of 00.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Server time format, used both for the sent cost_time and for parsing a loaded record's
     * cost_time.
     */
    SimpleDateFormat timeFormatSubmit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds a launch intent without a time; a null id is left out, and in edit mode that leaves
     * requestDate with nothing to load.
     */
    public static Intent requestIntent(Context context, int mode, String id) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, NewCostActivity.class);
        mIntent.putExtra(KEY_MODE, mode);
        if (id != null) {
            mIntent.putExtra(KEY_ID, id);
        }
        return mIntent;
    }

    /**
     * Same as requestIntent, adding the origin flag and an optional start time; a null calendar is
     * left out and readIntent then reads null for it.
     */
    public static Intent requestIntentWithTime(Context context, int mode, String id, Calendar calendar, int where_from) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, NewCostActivity.class);
        mIntent.putExtra(KEY_MODE, mode);
        mIntent.putExtra(KEY_WHERE_FROM, where_from);
        if (calendar != null) {
            mIntent.putExtra(KEY_TIME, calendar);
        }
        if (id != null) {
            mIntent.putExtra(KEY_ID, id);
        }
        return mIntent;
    }

    /**
     * Reads mode, id, start time and origin, defaulting to add mode and WHERE_FROM_CONSUME;
     * onCreate calls it before anything else so these fields are set for every later step.
     */
    private void readIntent(Intent intent) {
        currentMode = intent.getIntExtra(KEY_MODE, 0);
        intentId = intent.getStringExtra(KEY_ID);
        mIncomgCalendar = (Calendar)intent.getSerializableExtra(KEY_TIME);
        where_from = intent.getIntExtra(KEY_WHERE_FROM, WHERE_FROM_CONSUME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cost);
        navigationBar.displayButtons();

        navigationBar.setRightIcon(getResources().getDrawable(R.drawable.cost_gou), null, null, null);

        // The check icon on the right of the navigation bar is the only caller of submit.
        navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Add mode starts with auto cost assumed on until the server settings arrive; edit mode
        // turns it off and fetches the record to fill the form.
        switch (currentMode) {
            case MODE_ADD:
                setTitle("新增费用");
                isAutoCostOpen = true;
                break;
            case MODE_UPDATE:
                setTitle("编辑费用");
                isAutoCostOpen = false;
                requestDate();
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the record named by intentId with the login token, showing the progress bar until
     * the callback runs.
     */
    private void requestDate() {
        if (intentId == null) {
            return;
        }
        CostQueryRequest request = new CostQueryRequest(UserModule.getInstance().loginResponse.token, intentId);
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                // On a null result the form keeps its defaults.
                if (obj == null) {
                    return;
                }
                mResponse = (CostQueryResponse)obj;
                if (!validationUser(mResponse.apipateo.head.code)) {
                    return;
                }

                // Order matters: readResponseFordetail fills mOilMass, mUnitPrice, mPetroleumType
                // and maintenanceStrings, which the panel setup in updateView reads through
                // selectType.
                readResponseFordetail(mResponse);
                updateView();
            }
        }, request, new CostQueryService());

    }

    /**
     * Copies the loaded record into the form; it does nothing when no record has been stored.
     */
    private void updateView() {
        if (mResponse == null) {
            return;
        }
        // Starts from the current time, so a cost_time that fails to parse leaves the calendar at
        // now instead of null.
        mIncomgCalendar = Calendar.getInstance();
        try {
            mIncomgCalendar.setTime(timeFormatSubmit.parse(mResponse.apipateo.body.detail.cost_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        noteKeyboardFragment = null;
        // A fresh keyboard fragment, so its calendar starts at the record's time instead of the
        // one given in initComp.
        noteKeyboardFragment = new NoteKeyboardFragment(mIncomgCalendar);

        setCostEditText(mResponse.apipateo.body.detail.money);
        // The raw cost_time includes seconds; submit's parse with timeFormat reads from the start
        // of the text and ignores the trailing ":ss", so it still goes back to the server.
        timerText.setText(mResponse.apipateo.body.detail.cost_time);
        addressText.setText(mResponse.apipateo.body.detail.address);
        remarkEditText.setText(mResponse.apipateo.body.detail.remark);
        mPoi = new PoiInfoSerializable();
        mPoi.address = mResponse.apipateo.body.detail.address;
        // Coordinates stay as the new object holds them when lat or lng is missing or not a
        // number; Double.parseDouble throws NullPointerException on null, hence the second catch.
        try {
            mPoi.latitude = Double.parseDouble(mResponse.apipateo.body.detail.lat);
            mPoi.longitude = Double.parseDouble(mResponse.apipateo.body.detail.lng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Matches the record's big_type_code against each Type value; with no match currentType
        // stays as it was and no button or panel is selected here.
        for (Type type : Type.values()) {
            if (type.value.equals(mResponse.apipateo.body.detail.big_type_code)) {
                currentType = type;
                selectType(type);
                break;
            }
        }
    }

    /**
     * Reads from mResponse rather than the parameter; the only caller passes mResponse, so both
     * are the same object. For JY, value1 is litres, value2 the unit price and money the total,
     * matching what buildRequest sends; each failed parse leaves the old value.
     */
    private void readResponseFordetail(CostQueryResponse body) {
        if (Type.JY.value.equals(mResponse.apipateo.body.detail.big_type_code)) {
            try {
                mOilMass = Double.parseDouble(mResponse.apipateo.body.detail.value1);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mPetroleumType = mResponse.apipateo.body.detail.small_type_name;
            try {
                mUnitPrice = Double.parseDouble(mResponse.apipateo.body.detail.value2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // The total is rounded to two places by getFormatDouble, so 62.6 stays 62.6 and
                // 15.974 becomes 15.97.
                mOilTotal = Double.parseDouble(mResponse.apipateo.body.detail.money);
                mOilTotal = getFormatDouble(mOilTotal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (Type.BY.value.equals(mResponse.apipateo.body.detail.big_type_code)) {
            if (mResponse.apipateo.body.detail.small_type_name != null) {
                // Maintenance items come back joined by ';', the inverse of
                // buildMaintenanceStrings: "A;B" becomes [A, B]; they are appended to any items
                // already in the list.
                maintenanceStrings.addAll(Arrays.asList(mResponse.apipateo.body.detail.small_type_name.split(";")));
            }
        }
    }

    /**
     * Highlights the button for type, then opens its panel with no animation and fills it, as edit
     * mode does after loading; types without a panel only get the highlight.
     */
    private void selectType(Type type) {
        currentType = type;
        selectBtn();
        for (int i = 0; i < btns.size(); i++) {
            TextView tv = btns.get(i);
            if (tv.getTag() != null && tv.getTag() instanceof Type) {
                if (currentType == tv.getTag() && btnComponents.get(i) != -1) {
                    View view = developView(btnComponents.get(i), false);
                    if (currentType == Type.JY) {
                        updateOilView(view);
                    } else if (type == Type.BY) {
                        updateMaintenanceView(view);
                    }
                }
            }
        }
    }

    /**
     * Writes money into the total field through TextUtil.getTextViewString with half the field's
     * text size and the "¥" marker; it does nothing while costEt is not yet found.
     */
    private void setCostEditText(String money) {
        if (costEt != null) {
            costEt.setText(TextUtil.getTextViewString(money, (int)costEt.getTextSize() / 2, -1, "¥"));
        }
    }

    /**
     * Same formatting as the private overload but for any view; used for the unit price field.
     */
    public void setCostEditText(TextView view, String money) {
        if (view != null) {
            view.setText(TextUtil.getTextViewString(money, (int)view.getTextSize() / 2, -1, "¥"));
        }
    }

    /**
     * Returns the total without "¥": empty text, or text parsing to zero such as "0" or "0.0",
     * gives DEFAULT_COST_VALUE, while text that does not parse is returned unchanged. For example
     * "¥12.5" gives "12.5" and "¥0" gives "0.00".
     */
    private String getCoseEditText() {
        String money = costEt.getText().toString().replaceAll("¥", "");
        if (!isEmpty(money)) {
            try {
                double amount = Double.parseDouble(costEt.getText().toString().replaceAll("¥", ""));
                if (amount != 0) {
                    return money;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return money;
            }
        }
        return DEFAULT_COST_VALUE;

    }

    @Override
    protected void initComp() {
        costEt = (EditText)findViewById(R.id.new_cost_edittext);
        setCostEditText(DEFAULT_COST_VALUE);
        // TYPE_NULL keeps the system keyboard from typing into the total; values are written by
        // NoteKeyboardFragment, which has it as output view.
        costEt.setInputType(InputType.TYPE_NULL);
        costEt.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(costEt, InputMethodManager.SHOW_FORCED);

        timerText = (TextView)findViewById(R.id.timer_text);
        addressText = (TextView)findViewById(R.id.address_text);
        remarkEditText = (EditText)findViewById(R.id.remark_edit_text);
        timerText.setOnClickListener(this);
        // The time field starts at the intent's calendar when given, else at the current time, in
        // timeFormat.
        if (mIncomgCalendar != null) {
            timerText.setText(timeFormat.format(mIncomgCalendar.getTime()));
        } else {
            timerText.setText(timeFormat.format(new Date()));
        }

        addressText.setOnClickListener(this);

        // Each button is tagged with its Type; selectBtn and selectType compare these tags with
        // currentType, and the add order must match btnComponents below.
        btns = new ArrayList<TextView>();

        TextView file = (TextView)findViewById(R.id.new_cost_btn1);
        file.setTag(Type.TC);
        btns.add(file);// 0
        TextView edit = (TextView)findViewById(R.id.new_cost_btn2);
        edit.setTag(Type.XC);
        btns.add(edit);// 1
        TextView view = (TextView)findViewById(R.id.new_cost_btn3);
        view.setTag(Type.JY);
        btns.add(view);
        TextView tools = (TextView)findViewById(R.id.new_cost_btn4);
        tools.setTag(Type.GL);
        btns.add(tools);// 3
        TextView maps = (TextView)findViewById(R.id.new_cost_btn5);
        maps.setTag(Type.WX);
        btns.add(maps);// 4
        TextView setting = (TextView)findViewById(R.id.new_cost_btn6);
        setting.setTag(Type.BY);
        btns.add(setting);// 5
        TextView downloadManager = (TextView)findViewById(R.id.new_cost_btn7);
        downloadManager.setTag(Type.YP);
        btns.add(downloadManager);// 6
        TextView comments = (TextView)findViewById(R.id.new_cost_btn8);
        comments.setTag(Type.QT);
        btns.add(comments);// 7

        // ~~~~~~~~~~~~~~~~~~~ 弹出菜单 ~~~~~~~~~~~~~~~~~~
        extensionLayout = (FrameLayout)findViewById(R.id.new_cost_extension);
        launchBottomView = findViewById(R.id.bottom_new_cost_extension);

        // One entry per button in the same order as btns; -1 marks a type with no panel.
        btnComponents = new ArrayList<Integer>();
        btnComponents.add(-1); //TC
        btnComponents.add(-1); //XC
        btnComponents.add(R.layout.component_cost_gas); //JY
        btnComponents.add(-1); //GL
        btnComponents.add(-1); //WX
        btnComponents.add(R.layout.component_cost_maintenance); //BY
        btnComponents.add(-1); //YP
        btnComponents.add(-1); //QT

        // Created with the intent's calendar, which may be null; updateView later replaces it in
        // edit mode.
        noteKeyboardFragment = new NoteKeyboardFragment(mIncomgCalendar);
        costEt.setTextColor(Color.parseColor("#ffffff"));
        Lg.print("isDefaultDisplayNumkeyboard:" + CostModel.isDefaultDisplayNumkeyboard);
        // When CostModel.isDefaultDisplayNumkeyboard is set, the number keyboard opens on the
        // total 200 ms later with this activity as listener, and the total turns yellow while it
        // is up; onKeyBoardHide sets it back to white.
        if (CostModel.isDefaultDisplayNumkeyboard) {
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayKeyboard("type_num", costEt, false, NewCostActivity.this);
                    costEt.setTextColor(Color.parseColor("#FBD941"));
                }
            }, 200);

        }
        // updateOilView hands each newly inflated oil view to oilMathUtil through its setters, and
        // displayKeyboard updates its base view, so these constructor arguments are only the
        // starting values.
        oilMathUtil = new OilMathUtil(baseTv, costEt, oilUnitPriceView, oilMassView, oilTypeView);
        mAutoCostBtn = (CheckButton)findViewById(R.id.oil_auto_cost_btn);
        // Edit mode never shows the auto-cost toggle, and initListener wires it only in add mode.
        if (currentMode == MODE_UPDATE) {
            mAutoCostBtn.setVisibility(View.GONE);
        }
        mAutoCostBtnLayout = findViewById(R.id.activity_new_cost_auto_btn_layout);
        // Cover over the total, shown by updateOilUI together with costEt being disabled while
        // auto cost is on.
        mTotalCostCover = findViewById(R.id.new_cost_sum_cover);
    }

    @Override
    protected void initListener() {

        // All type buttons share btnClickListener; costEt goes through onClick, which sets
        // isCountSum.
        for (TextView tv : btns) {
            tv.setOnClickListener(btnClickListener);
        }

        costEt.setOnClickListener(this);

        // Checking the toggle only changes the screen, while unchecking goes through
        // setAutoCost(false), whose callback updates the screen only after the server accepts.
        if (currentMode == MODE_ADD) {
            mAutoCostBtn.setOnCheckedChangeListener(new CheckButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(ImageView image, boolean isChecked) {
                    isAutoCostOpen = isChecked;
                    if (isChecked) {
                        updateOilUI(true);
                    } else {
                        setAutoCost(false);
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Handles a type button tap: adjusts the total cover and auto-cost row, ignores taps during a
     * panel animation, highlights the button, then opens, swaps or closes the panel by the
     * button's btnComponents entry.
     */
    private OnClickListener btnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The total cover shows only for the JY (fuel) button, new_cost_btn3, while auto cost
            // is on; any other button hides it.
            if (v.getId() == R.id.new_cost_btn3 && isAutoCostOpen) {
                mTotalCostCover.setVisibility(View.VISIBLE);
            } else {
                mTotalCostCover.setVisibility(View.GONE);
            }
            // The auto-cost row is hidden here and shown again by selectBtn when the fuel button
            // is tapped in add mode.
            if (mAutoCostBtnLayout.getVisibility() == View.VISIBLE) {
                mAutoCostBtnLayout.setVisibility(View.GONE);
            }
            costEt.setEnabled(true);

            // While isAnimator is set a panel is moving, and returning here keeps a second tap
            // from starting another animation on launchBottomView; the cover, row and enabled
            // state above are still applied.
            if (isAnimator) {
                return;
            }
            selectBtn((TextView)v);

            // A non-fuel tap shows the bottom view, a fuel tap with auto cost on hides it, and a
            // fuel tap with auto cost off leaves it as it is.
            if (!isClickOil) {
                launchBottomView.setVisibility(View.VISIBLE);
            } else {
                if (isAutoCostOpen) {
                    launchBottomView.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < btns.size(); i++) {
                final int viewId;
                if (v == btns.get(i)) {
                    viewId = btnComponents.get(i);
                    if (viewId != -1) {
                        // No panel open: expand this one. Same panel open: nothing to do. Another
                        // panel open: close it and expand this one when the close animation ends,
                        // so the two never run at once.
                        if (currentLaunchViewId == -1) {
                            developView(viewId);
                        } else if (currentLaunchViewId == viewId) {
                            return;
                        } else {
                            LaunchAnimatorListener listener = new LaunchAnimatorListener();
                            listener.setAnimationListener(new AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    developView(viewId);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }
                            });
                            // developHight is read as the argument before closedownView resets it
                            // to 0.
                            closedownView(developHight, listener);
                        }
                    } else if (currentLaunchViewId != -1) {
                        closedownView();
                    }
                    return;
                }
            }
        }
    };

    /** 扩展布局展开的高度 */
    private int developHight = 0;

    /**
     * Sets isAnimator for the length of a panel animation and forwards each event to an optional
     * inner listener; a close listener also removes the panel when the animation finishes.
     */
    private class LaunchAnimatorListener implements AnimatorListener {
        AnimatorListener animatorListener;

        boolean isClose = false;

        public void setClose(boolean isClose) {
            this.isClose = isClose;
        }

        public void setAnimationListener(AnimatorListener listener) {
            animatorListener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimator = true;
            if (animatorListener != null) {
                animatorListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After a close the panel is removed and the bottom view goes back to translation 0,
            // ready for the next addViewToLaunch to shift it up again.
            if (isClose) {
                extensionLayout.removeAllViews();
                launchBottomView.setTranslationY(0);
            }
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(animation);
            }
            isAnimator = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled close removes the panel but, unlike onAnimationEnd, leaves the bottom
            // view's translation as it is.
            if (animatorListener != null) {
                animatorListener.onAnimationCancel(animation);
            }
            if (isClose) {
                extensionLayout.removeAllViews();
            }
            isAnimator = false;
        }

    }

    private boolean isAnimator = false;

    /** 当前展开的扩展view */
    private int currentLaunchViewId = -1;

    /**
     * The view below the panel; its translationY is what the open and close animations move.
     */
    private View launchBottomView;

    /***
     * 测量view的宽高
     */
    private int[] measureViewSize(View v) {
        // Measures with an AT_MOST 2000 px limit on both axes so the panel's height is known
        // before it is attached; returns {width, height}.
        int[] result = { 0, 0 };
        int widthSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        result[0] = v.getMeasuredWidth();
        result[1] = v.getMeasuredHeight();
        return result;
    }

    /**
     * Inflates a panel without a parent, fills it for its type, and attaches it; only the gas and
     * maintenance layouts get filled.
     */
    private View addViewToLaunch(int layoutId) {

        final View view = getLayoutInflater().inflate(layoutId, null);

        switch (layoutId) {
            case R.layout.component_cost_gas:
                // 加油
                updateOilView(view);
                break;
            case R.layout.component_cost_maintenance:

                // 保养
                updateMaintenanceView(view);
                break;
            default:
                break;
        }
        return addViewToLaunch(view);
    }

    /**
     * Replaces the panel and first moves the bottom view up by the panel's height; developView
     * then animates it back down by the same height. A 300 px panel sets translation to -300, and
     * the open animation runs from -300 to 0.
     */
    private View addViewToLaunch(View view) {
        extensionLayout.removeAllViews();

        // ~~~设置layout的显示动画
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int[] size = measureViewSize(view);

        launchBottomView.setTranslationY(-size[1]);
        extensionLayout.addView(view, params);

        return view;
    }

    /**
     * Opens the panel for layoutId and records its height and id for the later close; the
     * isAnimator parameter hides the field of the same name, and false gives a zero-length
     * animation so the panel appears at once.
     */
    private View developView(int layoutId, AnimatorListener animatorListener, boolean isAnimator) {
        if (animatorListener == null) {
            animatorListener = new LaunchAnimatorListener();
        }
        View view = addViewToLaunch(layoutId);
        developHight = view.getMeasuredHeight();
        currentLaunchViewId = layoutId;
        // developHight equals the height measured in addViewToLaunch, so the animation ends at
        // translation 0.
        final ObjectAnimator developAnim = ObjectAnimator.ofFloat(launchBottomView, "translationY", launchBottomView.getTranslationY(),
                launchBottomView.getTranslationY() + developHight);
        developAnim.addListener(animatorListener);
        if (!isAnimator) {
            developAnim.setDuration(0);
        }

        developAnim.start();
        return view;
    }

    /**
     * Animated open with a fresh listener.
     */
    private View developView(int v) {
        return developView(v, true);
    }

    private View developView(int v, boolean isAnimator) {
        return developView(v, new LaunchAnimatorListener(), isAnimator);
    }

    /**
     * Slides the bottom view from 0 up by hight; through setClose(true) the panel is removed and
     * the translation reset when the animation ends.
     */
    private void closedownView(int hight, LaunchAnimatorListener listener) {
        final ObjectAnimator colseAnim = ObjectAnimator.ofFloat(launchBottomView, "translationY", 0, -hight);
        if (listener == null) {
            listener = new LaunchAnimatorListener();
        }
        listener.setClose(true);
        colseAnim.addListener(listener);
        colseAnim.start();

        // State is cleared at once, not at animation end, so currentLaunchViewId reads -1 during
        // the close; isAnimator still blocks taps until it ends.
        currentLaunchViewId = -1;
        developHight = 0;

    }

    private void closedownView(int hight) {
        closedownView(hight, new LaunchAnimatorListener());
    }

    private void closedownView() {
        closedownView(developHight, new LaunchAnimatorListener());
    }

    /**
     * Highlights the button whose tag equals currentType and removes every other background;
     * unlike selectBtn(TextView) it does not reset text colours or the selected state of the other
     * buttons.
     */
    private void selectBtn() {
        for (TextView tv : btns) {
            tv.setBackgroundDrawable(null);
            if (tv.getTag() != null && tv.getTag() instanceof Type) {
                if (currentType == tv.getTag()) {

                    // A null background is replaced by transparent_square, and the cast expects
                    // that drawable to be a GradientDrawable so its colour can be set to the
                    // type's colour.
                    if ((GradientDrawable)tv.getBackground() == null) {
                        tv.setBackgroundResource(R.drawable.transparent_square);
                    }
                    ((GradientDrawable)tv.getBackground()).setColor(getResources().getColor(((Type)tv.getTag()).color));
                    currentType = (Type)tv.getTag();
                    tv.setTextColor(Color.WHITE);
                    tv.setSelected(true);
                }
            }
        }
    }

    /**
     * True while fuel costs are set to automatic; starts true in add mode, false in edit mode, and
     * follows the toggle and the server's switch setting.
     */
    public boolean isAutoCostOpen = true;

    /**
     * Makes the panel area visible, resets all eight buttons to unselected and highlights the
     * tapped one; isClickOil is true only for the fuel button in add mode, which also shows the
     * auto-cost row.
     */
    private void selectBtn(TextView view) {
        extensionLayout.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.new_cost_btn3 && currentMode == MODE_ADD) {
            mAutoCostBtnLayout.setVisibility(View.VISIBLE);
            isClickOil = true;
        } else {
            isClickOil = false;
        }

        for (TextView tv : btns) {
            tv.setBackgroundResource(0);
            tv.setTextColor(getResources().getColor(R.color.type_text_uncheck_color));
            tv.setSelected(false);
        }
        if (view.getTag() != null && view.getTag() instanceof Type) {
            if ((GradientDrawable)view.getBackground() == null) {
                view.setBackgroundResource(R.drawable.transparent_square);
            }
            ((GradientDrawable)view.getBackground()).setColor(getResources().getColor(((Type)view.getTag()).color));
            currentType = (Type)view.getTag();
            view.setTextColor(Color.WHITE);
            view.setSelected(true);
        }
    }

    /**
     * Oil panel views; null until updateOilView finds them in the fuel panel.
     */
    TextView oilTypeView;

    TextView oilUnitPriceView;

    TextView oilMassView;

    OilMathUtil oilMathUtil;

    /** 输出按钮 */
    private TextView baseTv;

    public void displayKeyboard(String type, TextView tv) {
        displayKeyboard(type, tv, true, null);
    }

    public void displayKeyboard(String type, TextView tv, boolean isAnim) {
        displayKeyboard(type, tv, isAnim, null);
    }

    /**
     * Points the keyboard at tv, pushes it as a bottom modal one third of the screen high, and
     * shifts the page up when tv's bottom falls below the keyboard's top edge. With SCREEN_HEIGHT
     * 1800 the keyboard is 600 px and its top is at 1200; a 100 px view at y 1150 ends at 1250, so
     * pushBody(-50) is called.
     */
    public void displayKeyboard(String type, TextView tv, boolean isAnim, NoteKeyBoardListener listener) {
        baseTv = tv;
        if (oilMathUtil != null) {
            oilMathUtil.setBaseTv(tv);
        }
        if (noteKeyboardFragment == null) {
            noteKeyboardFragment = new NoteKeyboardFragment(mIncomgCalendar);
        }
        noteKeyboardFragment.setOutputView(tv);
        noteKeyboardFragment.setNoteKeyBoardListener(listener);
        // The type string picks the keyboard mode: "type_num" for amounts, "type_select" for the
        // time field and "type_gas" for the oil type.
        noteKeyboardFragment.setType(type);
        pushModalFragment(ModalDirection.BOTTOM, (int)(SCREEN_HEIGHT / 3.0f), noteKeyboardFragment, isAnim);
        int[] location = new int[2];
        tv.getLocationOnScreen(location);
        Lg.print(location[0] + " " + location[1] + " " + (int)(SCREEN_HEIGHT / 3.0f * 2.0f) + " " + tv.getMeasuredHeight());
        // 键盘遮挡输出view时上移页面
        if ((type.equals("type_num") || type.equals("type_select"))
                && location[1] + tv.getMeasuredHeight() > (int)(SCREEN_HEIGHT / 3.0f * 2.0f)) {
            pushBody((int)(SCREEN_HEIGHT / 3.0f * 2.0f) - (location[1] + tv.getMeasuredHeight()));
        }
        closeSoftInput();
    }

    @Override
    public void onKeyBoardShow() {
    }

    /**
     * Runs after each keyboard close through popModalFragment and reconciles the three fuel
     * values: it restores the price and litre suffixes, takes the total from costEt, then derives
     * litres from the total when the total field was edited, or the total from price and litres
     * otherwise, and finally pads one-decimal values to two.
     */
    @Override
    public void onKeyBoardHide() {
        Log.e("hl_debug", "onKeyBoardHide()");
        costEt.setTextColor(Color.parseColor("#ffffff"));
        // pushBackBody undoes any shift that displayKeyboard made with pushBody.
        pushBackBody();
        if (oilUnitPriceView != null) {
            // A unit price left without "¥" gets it back, and empty text becomes 0.00.
            if (oilUnitPriceView.getText().toString().indexOf("¥") == -1) {

                String oilUnitPrice = oilUnitPriceView.getText().toString();
                if (oilUnitPrice == null || oilUnitPrice.equals("")) {
                    oilUnitPrice = "0.00";
                }
                oilUnitPriceView.setText(TextUtil.getTextViewString(oilUnitPrice, (int)oilUnitPriceView.getTextSize() / 2, -1, "¥"));

            }

        }

        if (oilMassView != null) {
            // Likewise litres get the "升" suffix back, with empty text shown as 0.00升.
            if (oilMassView.getText().toString().indexOf("升") == -1) {

                String oilMass = oilMassView.getText().toString();
                if (oilMass == null || oilMass.equals("")) {
                    oilMass = "0.00";
                }
                oilMassView.setText(oilMass + "升");
            }

        }

        try {
            // getCoseEditText gives "0.00" for empty or zero text, so the total is 0 in those
            // cases; text that does not parse leaves mOilTotal unchanged.
            mOilTotal = Double.parseDouble(getCoseEditText());
            mOilTotal = getFormatDouble(mOilTotal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Lg.print("总价：" + mOilTotal + ";==0:" + (Double.compare(mOilTotal, 0) != 0));
        // For a nonzero fuel total, onOilDataChange stores it and derives litres from the unit
        // price; otherwise the total is written back as it is.
        if (currentType == Type.JY && Double.compare(mOilTotal, 0) != 0) {
            Lg.print("currentType.onOilDataChange");
            // 计算公式
            onOilDataChange(mOilTotal, 0, 0, Flag.FLAG_TOTAL_COST);
        } else {
            Lg.print("currentType.setCostEditText");
            setCostEditText(mOilTotal + "");
        }

        // Price and litres are taken from oilMathUtil, so its values replace the fields set above.
        mUnitPrice = oilMathUtil.getPrice();
        mOilMass = oilMathUtil.getSen();

        // Turns a total shown as "¥0.0" into 0.00: it contains "0.0" but not "0.00" and is four
        // characters long.
        if (costEt.getText().toString().indexOf("0.00") < 0 && costEt.getText().toString().indexOf("0.0") >= 0 && costEt.getText().toString().length() == 4) {
            setCostEditText("0.00");
        }

        Lg.print("总价：" + mOilTotal + "   油单价：" + mUnitPrice + "  油量：" + mOilMass);
        // ~~~~~~~~~~~~~~~~~~~~~~计算方式~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

        if (isCountSum) {
            // 计算公式
            if (mUnitPrice != 0 && mUnitPrice != 0) {
                // Total field edited: litres become total ÷ price, narrowed to float and rounded
                // half up to two places; a total of 100 at 6.26 gives 15.974… and then 15.97.
                mOilMass = mOilTotal / mUnitPrice;
                mOilMass = Float.parseFloat(mOilMass + "");
                mOilMass = new BigDecimal(mOilMass).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                // With no unit price there is nothing to divide by, so the price is zeroed; the
                // toast only appears once checkSubmit has set mFalg_type for a fuel cost.
                mUnitPrice = 0;
                if (mFalg_type == DEFAULT_OIL_MASS) {
                    toast("单价不能小于等于0 !");
                }

            }
            Lg.print("点击总价格编辑框:  TODO 46：" + mOilMass);
        } else if (currentType == Type.JY) {
            // 计算
            mOilTotal = Double.parseDouble("" + TextUtil.getTextViewString(mUnitPrice * mOilMass + "", (int)costEt.getTextSize() / 2, -1, ""));
            // Another field edited on a fuel cost: the total is price × litres passed through
            // TextUtil, then narrowed to float and rounded half up to two places.
            mOilTotal = Float.parseFloat(mOilTotal + "");
            mOilTotal = new BigDecimal(mOilTotal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            setCostEditText(mOilTotal + "");
        }
        if (costEt != null) {
            // The total is written again as a plain "¥" string, replacing the formatted text set
            // just before.
            costEt.setText("¥" + mOilTotal);
        }

        Lg.print("总价:  TODO 44：" + mOilTotal + "   油单价：" + mUnitPrice + "  油量：" + mOilMass);
        if (oilMassView != null) {
            oilMassView.setText(mOilMass + "升");
        }

        // isCountSum is cleared so the next keyboard close uses price × litres (fuel) unless the total
        // field is tapped again.
        isCountSum = false;
        Lg.print("总价:  TODO 45：" + mOilMass);
        // A value whose "." is second to last gets a trailing 0: "¥62.6" becomes 62.60 through
        // setTextViewTextAndMoney. The unit price field gets the same treatment below.
        if (costEt.getText().toString().indexOf(".") == costEt.getText().length() - 2) {
            String text = costEt.getText().toString().replaceAll("¥", "");
            TextUtil.setTextViewTextAndMoney(costEt, text + "0");

        }

        if (oilUnitPriceView != null) {
            if (oilUnitPriceView.getText().toString().indexOf(".") == oilUnitPriceView.getText().length() - 2) {
                String text = oilUnitPriceView.getText().toString().replaceAll("¥", "");
                TextUtil.setTextViewTextAndMoney(oilUnitPriceView, text + "0");
            }
        }
        if (oilMassView != null) {
            if (oilMassView.getText().toString().indexOf(".") == oilMassView.getText().length() - 2) {
                String text = oilMassView.getText().toString().replaceAll("升", "");
                TextUtil.setTextViewTextAndSheng(oilMassView, text);
            }
        }

    }

    /**
     * Each modal pop, not only the keyboard's, runs onKeyBoardHide after the base pop.
     */
    @Override
    public void popModalFragment() {
        super.popModalFragment();
        onKeyBoardHide();
    }

    @Override
    public void pushModalFragment(BasicFragment fragmentInstance) {
        super.pushModalFragment(fragmentInstance);
        onKeyBoardShow();
    }

    /**
     * Binds the fuel panel's oil type, unit price and litres views to this activity and
     * oilMathUtil, fills them from the keyboard's shared values in add mode or from the loaded
     * record in edit mode, and on the first fuel panel in add mode fetches the saved auto-cost
     * settings.
     */
    void updateOilView(View view) {

        Lg.print("updateOilView", "--------------------" + isFirstClickJY + "-----------" + isAutoCostOpen);

        oilTypeView = (TextView)view.findViewById(R.id.oil_type);
        oilMathUtil.setOilTypeTv(oilTypeView);
        mOilConsumptionLayout = view.findViewById(R.id.oil_consumption_layout);

        // The consumption rows are shown in edit mode or when auto cost is off, and hidden in add
        // mode with auto cost on.
        if (currentMode == MODE_UPDATE || !isAutoCostOpen) {
            mOilConsumptionLayout.setVisibility(View.VISIBLE);
        } else {
            if (currentMode == MODE_ADD && isAutoCostOpen) {
                mOilConsumptionLayout.setVisibility(View.GONE);
            }
        }

        if (isFirstClickJY && isAutoCostOpen) {
            oilTypeView.setText(DEFAULT_OIL_TYPE);
        }

        // In add mode the oil type comes from the keyboard fragment's shared value; in edit mode
        // it is the record's small_type_name read by readResponseFordetail.
        if (currentMode == MODE_ADD) {
            mPetroleumType = NoteKeyboardFragment.getOilDali();
        }
        oilTypeView.setText(mPetroleumType);

        oilTypeView.setOnClickListener(this);// 单击事件编辑

        oilUnitPriceView = (TextView)view.findViewById(R.id.oil_unit_price);
        oilMathUtil.setPriceTv(oilUnitPriceView);
        // Unit price: the keyboard's shared price in add mode, the loaded value in edit mode.
        if (currentMode == MODE_ADD) {
            setCostEditText(oilUnitPriceView, NoteKeyboardFragment.getUnitPrice() + "");
        } else {
            setCostEditText(oilUnitPriceView, mUnitPrice + "");
        }
        oilUnitPriceView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                displayKeyboard("type_num", (TextView)v, false, null);
            }
        });

        oilMassView = (TextView)view.findViewById(R.id.oil_mass);

        oilMathUtil.setSenTv(oilMassView);
        oilMassView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                displayKeyboard("type_num", (TextView)v, false, null);
            }
        });
        // Litres show the stored value, or 0.00升 when it is zero.
        if (mOilMass != 0) {
            oilMassView.setText(mOilMass + "升");
        } else {
            oilMassView.setText("0.00升");
        }

        // ~~~~~获取后台的配置信息~~~~~~~~
        if (currentMode == MODE_ADD && isFirstClickJY) {
            GetSwitchInfoRequest request = new GetSwitchInfoRequest();
            request.obd_id = UserModule.getInstance().loginResponse.user.obdId;
            request.token = UserModule.getInstance().loginResponse.token;
            request.user_id = UserModule.getInstance().loginResponse.user.userId;

            displayProgressBar();
            async(new IBasicAsyncTask() {

                @Override
                public void callback(Object obj) {
                    hiddenProgressBar();
                    if (obj == null) {
                        return;
                    }
                    isFirstClickJY = false;
                    GetSwitchInfoResponse response = (GetSwitchInfoResponse)obj;
                    if (response.apipateo.head.code.equals("10000")) {
                        // No saved switch entries: auto cost on, the keyboard's price and the
                        // default oil type.
                        if (response.apipateo.body.list == null || response.apipateo.body.list.size() == 0) {
                            updateOilUI(true);
                            setCostEditText(oilUnitPriceView, NoteKeyboardFragment.getUnitPrice() + "");
                            if (oilTypeView != null) {
                                oilTypeView.setText(DEFAULT_OIL_TYPE);
                            }
                            return;
                        }
                        // The first entry whose bigType is "jy" sets auto cost from isAuto being
                        // "1" and fills the panel's price and type; a non-empty server price or
                        // type is also stored in NoteKeyboardFragment so later panels start from
                        // it.
                        for (SwitchButtonInfo sb : response.apipateo.body.list) {
                            if (sb.bigType.equals("jy")) {
                                updateOilUI(sb.isAuto.equals("1"));
                                if (isEmpty(sb.fuelPrice)) {
                                    setCostEditText(oilUnitPriceView, DEFAULT_OIL_UNIT_PRICE + "");
                                } else {
                                    setCostEditText(oilUnitPriceView, sb.fuelPrice);
                                    NoteKeyboardFragment.setUnitPrice(sb.fuelPrice);
                                }
                                if (oilTypeView != null) {
                                    if (isEmpty(sb.fuelType)) {
                                        oilTypeView.setText(DEFAULT_OIL_TYPE);
                                    } else {
                                        oilTypeView.setText(sb.fuelType);
                                        NoteKeyboardFragment.setOilDali(sb.fuelType);
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Any code other than "10000" shows the server message and leaves the
                        // panel as filled above.
                        toast(response.apipateo.head.msg);
                    }
                }
            }, request, new GetSwitchInfoService());
        }

    }

    private CheckButton mAutoCostBtn;

    /**
     * True until the first switch response arrives; updateOilView reads it both for the default
     * oil type and to decide whether to send the settings request.
     */
    private boolean isFirstClickJY = true;

    private View mAutoCostBtnLayout;

    /**
     * Set by selectBtn(TextView): true only after the fuel button is tapped in add mode; submit
     * saves only the switch when this and isAutoCostOpen are both true.
     */
    private boolean isClickOil = false;

    /**
     * Applies the auto-cost state to the screen: on disables costEt, shows the total cover and
     * hides the consumption rows and bottom view; off reverses each of these.
     */
    private void updateOilUI(boolean isAutoCost) {

        isAutoCostOpen = isAutoCost;
        mAutoCostBtn.setChecked(isAutoCost);
        costEt.setEnabled(!isAutoCost);
        if (isAutoCost) {
            mTotalCostCover.setVisibility(View.VISIBLE);
            if (mOilConsumptionLayout != null) {
                mOilConsumptionLayout.setVisibility(View.GONE);
            }
            launchBottomView.setVisibility(View.GONE);
        } else {
            mTotalCostCover.setVisibility(View.GONE);
            if (mOilConsumptionLayout != null) {
                mOilConsumptionLayout.setVisibility(View.VISIBLE);
            }
            launchBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the fuel auto-cost switch. Turning it on sends the oil type and the current price with
     * its first character cut off, which is the "¥" written by setCostEditText; a price of 0.0,
     * 0.00 or one with "-" is refused locally. Any other case, including on with either oil view
     * null, sends is_auto "0".
     */
    private void setAutoCost(final boolean isAuto) {
        ServiceRequest request;
        if (isAuto && oilUnitPriceView != null && oilTypeView != null) {
            request = new UpdateSwitchForCostRequest();
            ((UpdateSwitchForCostRequest)request).big_type = "jy";
            ((UpdateSwitchForCostRequest)request).is_auto = "1";
            ((UpdateSwitchForCostRequest)request).user_id = UserModule.getInstance().loginResponse.user.userId;
            ((UpdateSwitchForCostRequest)request).obd_id = UserModule.getInstance().loginResponse.user.obdId;
            ((UpdateSwitchForCostRequest)request).token = UserModule.getInstance().loginResponse.token;
            ((UpdateSwitchForCostRequest)request).fuel_price = oilUnitPriceView.getText().toString().substring(1);
            ((UpdateSwitchForCostRequest)request).fuel_type = oilTypeView.getText().toString();

            if (((UpdateSwitchForCostRequest)request).fuel_price.trim().equals("0.0") || ((UpdateSwitchForCostRequest)request).fuel_price.trim().equals("0.00")
                    || ((UpdateSwitchForCostRequest)request).fuel_price.trim().contains("-")) {
                toast("油费单价不能小于等于0");
                return;
            }
        } else {
            request = new UpdateSwitchForCostBaseRequest();
            ((UpdateSwitchForCostBaseRequest)request).big_type = "jy";
            ((UpdateSwitchForCostBaseRequest)request).is_auto = "0";
            ((UpdateSwitchForCostBaseRequest)request).user_id = UserModule.getInstance().loginResponse.user.userId;
            ((UpdateSwitchForCostBaseRequest)request).obd_id = UserModule.getInstance().loginResponse.user.obdId;
            ((UpdateSwitchForCostBaseRequest)request).token = UserModule.getInstance().loginResponse.token;
        }
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                // On a null result the toggle is set back to checked.
                if (obj == null) {
                    toast("更新失败");
                    mAutoCostBtn.setChecked(true);
                    return;
                }
                UpdateSwitchForCostResponse response = (UpdateSwitchForCostResponse)obj;
                if (response.apipateo.head.code.equals("10000")) {
                    // Success: turning off updates the screen, while turning on closes the screen
                    // without sending a cost request.
                    if (!isAuto) {
                        updateOilUI(isAuto);
                    } else {
                        popActivity();
                    }

                } else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new UpdateSwitchForCostService());
    }

    /**
     * Wires the four maintenance checkboxes to onCheckedChanged and ticks each whose label is in
     * maintenanceStrings; ticking calls onCheckedChanged, which skips labels already present, so
     * the list gets no duplicates.
     */
    void updateMaintenanceView(View view) {
        CheckBox cb1 = (CheckBox)view.findViewById(R.id.check_box_1);
        CheckBox cb2 = (CheckBox)view.findViewById(R.id.check_box_2);
        CheckBox cb3 = (CheckBox)view.findViewById(R.id.check_box_3);
        CheckBox cb4 = (CheckBox)view.findViewById(R.id.check_box_4);

        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);

        if (maintenanceStrings != null) {
            for (int i = 0; i < maintenanceStrings.size(); i++) {

                String content = maintenanceStrings.get(i);
                if (cb1.getText().toString().equals(content)) {
                    cb1.setChecked(true);
                }
                if (cb2.getText().toString().equals(content)) {
                    cb2.setChecked(true);
                }
                if (cb3.getText().toString().equals(content)) {
                    cb3.setChecked(true);
                }
                if (cb4.getText().toString().equals(content)) {
                    cb4.setChecked(true);
                }
            }
        }
    }

    /**
     * Checked maintenance labels in the order they were ticked or loaded; buildMaintenanceStrings
     * joins them with ';' for the request.
     */
    private List<String> maintenanceStrings = new ArrayList<String>();// 保养的多选的内容

    /**
     * Routes taps on the time, total, oil type, unit price and address fields; only the total tap
     * sets isCountSum, which tells onKeyBoardHide to derive litres from the total.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 显示日历选择器
            case R.id.timer_text:
                if (v instanceof TextView) {
                    displayKeyboard("type_select", (TextView)v, false, null);
                }
                break;
            case R.id.new_cost_edittext:
                if (v instanceof TextView) {
                    isCountSum = true;
                    displayKeyboard("type_num", (TextView)v, false, this);
                    costEt.setTextColor(Color.parseColor("#FBD941"));
                }
                break;
            case R.id.oil_type:
                if (v instanceof TextView) {
                    displayKeyboard("type_gas", (TextView)v, false, null);

                }
                break;
            case R.id.oil_unit_price:
                if (v instanceof TextView) {
                    displayKeyboard("type_num", (TextView)v, false, null);
                }
                break;
            case R.id.address_text:
                if (mPoi != null) {
                    Lg.print("lat:" + mPoi.latitude + "  lon:" + mPoi.longitude);
                    Lg.print(mPoi.address);
                }
                // Opens the address picker with the current place, if any, and waits for
                // MAP_REQUEST_CODE in onActivityResult.
                Intent intent = ChooseAddressActivity.requestIntent(this, "选择地址", mPoi);
                pushActivityForResult(intent, MAP_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    private void updateAddress() {
        if (mPoi != null) {
            addressText.setText(mPoi.address);
        }

    }

    /**
     * Request code tying the address picker's result to onActivityResult.
     */
    private static final int MAP_REQUEST_CODE = 10086;

    /**
     * Takes the chosen place from the "key_result" extra and shows its address; other request
     * codes and results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == MAP_REQUEST_CODE) {
            mPoi = (PoiInfoSerializable)data.getSerializableExtra("key_result");
            updateAddress();
        }
    }

    /**
     * Loaded record in edit mode; null in add mode and until requestDate's callback stores it.
     */
    private CostQueryResponse mResponse;

    /**
     * Consumption rows in the fuel panel; updateOilView and updateOilUI toggle them.
     */
    private View mOilConsumptionLayout;

    /**
     * Validates with checkSubmit, then acts by mode. Add mode with the fuel button tapped and auto
     * cost on only saves the switch; otherwise both modes refuse a zero or negative total and,
     * when flagged for fuel, a zero or negative price or litres, then send the record and go back
     * to ConsumeHomeActivity on the chosen day.
     */
    private void submit() {
        if (checkSubmit()) {
            switch (currentMode) {
                case MODE_ADD:
                    if (isClickOil && isAutoCostOpen) {
                        setAutoCost(true);
                    } else {
                        // getCoseEditText turns empty or zero text into "0.00", and a negative
                        // total shows up as a "-"; both are refused.
                        if (getCoseEditText().equals(DEFAULT_COST_VALUE) || getCoseEditText().contains("-") || getCoseEditText().equals("0.0")) {
                            toast("费用不能小于等于0 !");
                            return;
                        }
                        // mFalg_type has been set by checkSubmit for a fuel cost, so these checks
                        // run then; a negative value is caught by its string form containing "-".
                        if (mFalg_type == DEFAULT_OIL_MASS) {
                            if (mUnitPrice == 0 || (mUnitPrice == 0f) || ((mUnitPrice + "").contains("-"))) {
                                toast("单价不能小于等于0 !");
                                return;
                            }
                            if (mOilMass == 0 || (mOilMass == 0f) || ((mOilMass + "").contains("-"))) {
                                toast("油量不能小于等于0 !");
                                return;
                            }
                        }
                        AddCostRequest request = new AddCostRequest();
                        request.token = UserModule.getInstance().loginResponse.token;
                        request.obd_id = UserModule.getInstance().loginResponse.user.obdId;
                        request.address = addressText.getText().toString().trim();
                        request.money = getCoseEditText();
                        request.big_type_code = currentType.value;
                        // Coordinates are sent only once a place is known; otherwise only the
                        // address text goes.
                        if (mPoi != null) {
                            request.lat = mPoi.latitude + "";
                            request.lng = mPoi.longitude + "";
                        }
                        request.remark = remarkEditText.getText().toString().trim();
                        // Remarks over 30 characters are refused in add mode before anything is
                        // sent.
                        if (request.remark.length() > 30) {
                            toast("备注不能超过30个字符");
                            return;
                        }
                        try {
                            // Display time to server format; a parse failure leaves cost_time as
                            // the request object had it, and the request still goes out.
                            request.cost_time = timeFormatSubmit.format(timeFormat.parse(timerText.getText().toString().trim()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Saved for the callback, which runs later.
                        selectTime = timerText.getText().toString().trim();
                        buildRequest(request);
                        displayProgressBar();
                        async(new IBasicAsyncTask() {

                            @Override
                            public void callback(Object obj) {
                                hiddenProgressBar();
                                if (obj == null) {
                                    toast("提交失败");
                                    return;
                                }
                                AddCostResponse response = (AddCostResponse)obj;
                                if (!validationUser(response.apipateo.head.code)) {
                                    return;
                                }
                                if ("10000".equals(response.apipateo.head.code)) {
                                    toast("提交成功");
                                    // Reads the date by position once the dashes are gone:
                                    // "yyyyMMdd HH:mm" gives the year from 0–4, the month from 4–6
                                    // and the day from 6–8; the month is passed one lower than the
                                    // text shows.
                                    String time = selectTime.replace("-", "");
                                    int year = Integer.parseInt(time.substring(0, 4));
                                    int month = Integer.parseInt(time.substring(4, 6));
                                    int day = Integer.parseInt(time.substring(6, 8));
                                    // Started from home in add mode: open the home screen on that
                                    // day; otherwise return it as the result. Either way this
                                    // screen finishes.
                                    if (currentMode == MODE_ADD && where_from == WHERE_FROM_HOME) {
                                        pushActivity(ConsumeHomeActivity.requestIntent(NewCostActivity.this, 0, year, month - 1, day));

                                    } else {
                                        setResult(RESULT_OK, ConsumeHomeActivity.requestIntent(NewCostActivity.this, 0, year, month - 1, day));
                                    }
                                    finish();
                                } else {
                                    toast(response.apipateo.head.msg);
                                }

                            }
                        }, request, new AddCostService());
                    }

                    break;
                case MODE_UPDATE:
                    // Edit mode applies the same total, price and litre checks, but no remark
                    // length limit and no auto-cost path.
                    if (getCoseEditText().equals(DEFAULT_COST_VALUE) || getCoseEditText().contains("-") || getCoseEditText().equals("0.0")) {
                        toast("费用不能小于等于0 !");
                        return;
                    }

                    if (mFalg_type == DEFAULT_OIL_MASS) {
                        if (mUnitPrice == 0 || (mUnitPrice == 0f) || ((mUnitPrice + "").contains("-"))) {
                            toast("单价不能小于等于0 !");
                            return;
                        }
                        if (mOilMass == 0 || (mOilMass == 0f) || ((mOilMass + "").contains("-"))) {
                            toast("油量不能小于等于0 !");
                            return;
                        }
                    }
                    CostUpdateRequest request = new CostUpdateRequest();
                    request.token = UserModule.getInstance().loginResponse.token;
                    request.id = intentId;
                    request.address = addressText.getText().toString().trim();
                    request.money = getCoseEditText();
                    request.big_type_code = currentType.value;
                    // In edit mode mPoi is set by updateView, but it stays null when the record
                    // was not loaded, so the coordinates are read only when it is set.
                    if (mPoi != null) {
                        request.lat = mPoi.latitude + "";
                        request.lng = mPoi.longitude + "";
                    }
                    request.remark = remarkEditText.getText().toString().trim();
                    try {
                        request.cost_time = timeFormatSubmit.format(timeFormat.parse(timerText.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    updataTime = timerText.getText().toString().trim();
                    buildRequest(request);
                    displayProgressBar();
                    async(new IBasicAsyncTask() {

                        @Override
                        public void callback(Object obj) {
                            hiddenProgressBar();
                            if (obj == null) {
                                toast("提交失败");
                            }
                            CostUpdateResponse response = (CostUpdateResponse)obj;
                            if (response != null) {
                                if (!validationUser(response.apipateo.head.code)) {
                                    return;
                                }
                                if ("10000".equals(response.apipateo.head.code)) {
                                    toast("提交成功!");
                                    // Same positional date reading as the add callback, from
                                    // updataTime.
                                    String time = updataTime.replace("-", "");
                                    int year = Integer.parseInt(time.substring(0, 4));
                                    int month = Integer.parseInt(time.substring(4, 6));
                                    int day = Integer.parseInt(time.substring(6, 8));
                                    setResult(RESULT_OK, ConsumeHomeActivity.requestIntent(NewCostActivity.this, 0, year, month - 1, day));
                                    finish();
                                } else {
                                    toast(response.apipateo.head.msg);
                                }
                            } else {
                                toast("提交失败!");
                            }

                        }
                    }, request, new CostUpdateService());
                    break;
            }
        }
    }

    /**
     * Fills the type-specific fields: for JY value2 is the unit price, value1 the litres and
     * small_type_name the oil type; for BY small_type_name is the joined maintenance list; other
     * types send none of these.
     */
    private void buildRequest(CostUpdateRequest reuest) {
        if (currentType == Type.JY) {
            reuest.value2 = mUnitPrice + "";
            reuest.value1 = mOilMass + "";
            if (oilTypeView != null) {
                reuest.small_type_name = oilTypeView.getText().toString();
            }
        } else if (currentType == Type.BY) {
            reuest.small_type_name = buildMaintenanceStrings();
        }
    }

    /**
     * Joins the checked items with ';': [A, B, C] gives "A;B;C", and an empty list gives an empty
     * string.
     */
    private String buildMaintenanceStrings() {
        String values = "";
        for (int i = 0; i < maintenanceStrings.size(); i++) {
            if (i == 0) {
                values += maintenanceStrings.get(i);
            } else {
                values += ';' + maintenanceStrings.get(i);
            }
        }
        return values;
    }

    /**
     * Same fields as the CostUpdateRequest overload, for an add request.
     */
    private void buildRequest(AddCostRequest reuest) {
        if (currentType == Type.JY) {
            reuest.value2 = mUnitPrice + "";
            reuest.value1 = mOilMass + "";
            if (oilTypeView != null) {
                reuest.small_type_name = oilTypeView.getText().toString();
            }
        } else if (currentType == Type.BY) {
            reuest.small_type_name = buildMaintenanceStrings();
        }
    }

    /**
     * Requires a non-empty total text, a chosen type and a time; for fuel it also sets mFalg_type,
     * which turns on the later price and litre checks, and asks isEmpty about the unit price.
     */
    boolean checkSubmit() {
        if (isEmpty(costEt.getText().toString().trim())) {
            toast("请填写金额");
            return false;
        }
        if (currentType == null) {
            toast("请选择类型");
            return false;
        }

        if (isEmpty(timerText.getText().toString().trim())) {
            toast("请选择时间");
            return false;
        }

        if (currentType == Type.JY) {
            mFalg_type = DEFAULT_OIL_MASS;
            if (isEmpty(mUnitPrice)) {
                toast("请填写油品单价");
                return false;
            }
        }
        return true;
    }

    /**
     * Set to DEFAULT_OIL_MASS only by checkSubmit when the type is fuel; it then turns on the
     * price and litre checks in submit and the no-price toast in onKeyBoardHide. Nothing sets it
     * back to 0.
     */
    private int mFalg_type = 0;

    /**
     * Marker value compared with mFalg_type.
     */
    private static final int DEFAULT_OIL_MASS = 90;

    /**
     * Redraws the fuel views after onOilDataChange: each flag redraws the total, and the two
     * non-total flags also the price and litres; zero shows as 0.00, or as a bare 升 for litres.
     */
    private void updateOilDateView(int flag) {
        if (flag == Flag.FLAG_DANJIA_MASS) {
            if (oilUnitPriceView != null) {
                if (mUnitPrice == 0) {
                    oilUnitPriceView.setText(TextUtil.getTextViewString("0.00", (int)oilUnitPriceView.getTextSize() / 2, -1, "¥"));
                } else {
                    oilUnitPriceView.setText(TextUtil.getTextViewString(mUnitPrice + "", (int)oilUnitPriceView.getTextSize() / 2, -1, "¥"));
                }
            }

            if (mOilTotal == 0) {
                setCostEditText("0.00");
            } else {
                setCostEditText(mOilTotal + "");
            }

            if (mOilMass == 0) {
                oilMassView.setText("升");
            } else {
                oilMassView.setText(mOilMass + "升");
            }

        }
        if (flag == Flag.FLAG_DANJIA_TOTAL) {
            if (oilMassView != null) {
                if (mOilMass == 0) {
                    oilMassView.setText("升");
                } else {
                    oilMassView.setText(mOilMass + "升");
                }

            }

            if (mOilTotal == 0) {
                setCostEditText("0.00");
            } else {
                setCostEditText(mOilTotal + "");
            }

            if (mUnitPrice == 0) {
                oilUnitPriceView.setText(TextUtil.getTextViewString("0.00", (int)oilUnitPriceView.getTextSize() / 2, -1, "¥"));
            } else {
                oilUnitPriceView.setText(TextUtil.getTextViewString(mUnitPrice + "", (int)oilUnitPriceView.getTextSize() / 2, -1, "¥"));
            }

        }
        if (flag == Flag.FLAG_TOTAL_COST) {
            if (mOilTotal == 0) {
                setCostEditText("0.00");
            } else {
                setCostEditText(mOilTotal + "");
            }

        }
    }

    /**
     * Rounds to two places: the value is narrowed to float, rounded half up with BigDecimal,
     * formatted with Locale.US so the separator is ".", and parsed back; 15.974 gives 15.97. The
     * float step keeps only about seven significant digits.
     */
    private double getFormatDouble(double num) {
        return Double.parseDouble(String.format(Locale.US, "%.2f", new BigDecimal(Float.parseFloat(num + "")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    /**
     * Names which fuel value was just changed, for onOilDataChange and updateOilDateView.
     */
    private interface Flag {

        /** 油量变动 */
        public static final int FLAG_DANJIA_MASS = 3;

        /** 单价变动 */
        public static final int FLAG_DANJIA_TOTAL = 2;

        /** 总价变动 */
        public static final int FLAG_TOTAL_COST = 1;

    }

    /**
     * Stores the changed fuel value and derives a second one. Total changed with a price: litres =
     * total ÷ price, so 100 at 6.26 gives 15.97. Price changed with a total: litres = total ÷
     * price, so 62.6 at 6.26 gives 10.0. Litres changed with a total: price = total ÷ litres, so
     * 62.6 over 10 gives 6.26. The views are then redrawn for the flag.
     */
    private void onOilDataChange(double cost, double price, double oilUnit, int flag) {
        switch (flag) {
        // 点击总价 事件
            case Flag.FLAG_TOTAL_COST:
                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                if (mUnitPrice == 0) {
                    mOilTotal = getFormatDouble(cost);
                } else if (mUnitPrice != 0) {
                    mOilTotal = getFormatDouble(cost);
                    mOilMass = mOilTotal / mUnitPrice;
                    mOilMass = getFormatDouble(mOilMass);
                } else if (mOilMass != 0) {
                    mUnitPrice = mOilTotal / mOilMass;
                    mUnitPrice = getFormatDouble(mUnitPrice);
                }

                break;
            // /点击 单价 事件
            case Flag.FLAG_DANJIA_TOTAL:

                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

                if (mOilTotal == 0) {
                    mUnitPrice = price;

                } else if (mOilTotal != 0) {
                    mUnitPrice = price;
                    mOilMass = mOilTotal / mUnitPrice;
                    mOilMass = getFormatDouble(mOilMass);
                } else if (mOilMass != 0) {
                    mUnitPrice = price;
                }
                // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                break;
            case Flag.FLAG_DANJIA_MASS:

                if (mOilTotal == 0) {
                    mOilMass = oilUnit;
                } else if (mOilTotal != 0) {
                    mOilMass = oilUnit;
                    mUnitPrice = mOilTotal / mOilMass;
                    mUnitPrice = getFormatDouble(mUnitPrice);
                }
                if (mUnitPrice != 0) {
                    mOilMass = oilUnit;
                }

                break;

        }
        updateOilDateView(flag);
    }

    /**
     * Focus listener for a litres field: gaining focus strips the "升" for editing; losing focus
     * parses the number, rounds it and passes it to onOilDataChange as a litre change, ignoring
     * text that does not parse.
     */
    class OilMassViewTextChange implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                TextView textView = (TextView)view;
                String text = textView.getText().toString();
                if (text != null) {
                    text = text.replaceAll("升", "");
                    textView.setText(text);
                }
            } else {
                double mileage;
                try {
                    mileage = Double.parseDouble(((TextView)view).getText().toString());
                    mileage = getFormatDouble(mileage);
                    onOilDataChange(0, 0, mileage, Flag.FLAG_DANJIA_MASS);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Focus listener for a unit price field: gaining focus strips the "¥" and clears a bare 0.00;
     * losing focus on a fuel cost parses the price and passes it to onOilDataChange. Empty text is
     * reset to "¥0.00", which does not parse, so no recalculation runs then.
     */
    class UnitPriceFocusChange implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            TextView textView = (TextView)view;
            if (hasFocus) {
                String text = textView.getText().toString();
                if (text != null) {
                    text = text.replaceAll("¥", "");
                    textView.setText(text);
                    if (textView.getText().toString().trim().equals("0.00")) {
                        textView.setText("");
                    }
                }
            } else {
                if (textView.getText().toString().trim().equals("")) {
                    textView.setText("¥" + "0.00");
                }
                double price;
                if (currentType == Type.JY) {
                    try {
                        price = Double.parseDouble(((TextView)view).getText().toString());
                        price = getFormatDouble(price);
                        onOilDataChange(0, price, 0, Flag.FLAG_DANJIA_TOTAL);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    };

    /**
     * Set when the total field is tapped; onKeyBoardHide reads it to decide which fuel value to
     * derive, then clears it.
     */
    boolean isCountSum = false;

    /**
     * Keeps maintenanceStrings in step with the checkboxes by label; the contains checks stop
     * duplicate adds and removals of absent labels.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String str = buttonView.getText().toString();

        if (isChecked) {
            if (!maintenanceStrings.contains(str)) {
                maintenanceStrings.add(str);
            }
        } else {
            if (maintenanceStrings.contains(str)) {
                maintenanceStrings.remove(str);
            }
        }
    }

    /**
     * NoteKeyboardFragment's oil type and price are set through static calls, so they are reset to
     * the defaults here to keep server or user values from carrying into the next screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoteKeyboardFragment.setOilDali("92#");
        NoteKeyboardFragment.setUnitPrice("6.26");
    }

    /**
     * Cover over the total shown while auto cost is on.
     */
    private View mTotalCostCover;

}
