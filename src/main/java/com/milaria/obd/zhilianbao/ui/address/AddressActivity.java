/*
 * Shows recommended and usual addresses as two tabs built into the navigation title. The
 * START_MODE extra picks the first tab. Auto mode also starts a one-second timer that closes the
 * screen after its 30th tick, unless a touch, the back button or onDestroy cancels it first.
 * recommendTabInactive records which tab is shown, so tapping the current tab pushes nothing
 * again.
 */
package com.milaria.obd.zhilianbao.ui.address;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.ui.address.fragment.AddressRecommendFragment;
import com.milaria.obd.zhilianbao.ui.address.fragment.AddressUsualFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 常用地址
 */
public class AddressActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * Start modes read from START_MODE; a missing extra means START_BY_HAND, which opens the usual
     * tab.
     */
    public static final int START_BY_HAND = 1;
    public static final int START_AUTO = 2;
    public static final int START_BY_HAND_LITTLE_HELPER = 3;
    public static final String START_MODE = "start_mode";

    /**
     * Static flag that this class only ever sets to true, when an auto start happens.
     */
    public static boolean HAS_STARTED_AUTO = false;
    private TextView recommendTv;
    private TextView usualTv;
    private View line1;
    private View line2;
    private ViewGroup fragmentLayout;

    // true while the recommend fragment is not the one on screen
    private boolean recommendTabInactive = true;

    /**
     * Both fragments are created once in initComp and reused on every tab switch.
     */
    private AddressRecommendFragment recommendFragment;
    private AddressUsualFragment usualFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void initComp() {
        initNavigationBar();
        // Sets the container that pushFragment places fragments into.
        setPushFragmentLayout(R.id.activity_address_fragment_layout);
        fragmentLayout = (ViewGroup)findViewById(R.id.activity_address_fragment_layout);

        recommendFragment = new AddressRecommendFragment();
        usualFragment = new AddressUsualFragment();
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int mode = getIntent().getIntExtra(START_MODE, START_BY_HAND);
        // Auto and little-helper modes both open the recommend tab; only auto arms the timer.
        if(mode == START_AUTO) {
            initFragment(true);
            HAS_STARTED_AUTO = true;
            initTimer();
        }else if(mode == START_BY_HAND_LITTLE_HELPER){
            initFragment(true);
        }else{
            initFragment(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mTimer != null)
            mTimer.cancel();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null)
            mTimer.cancel();
        if(mTimerTask != null)
            mTimerTask.cancel();
    }

    /**
     * Counts timer ticks, one per second.
     */
    private int mCounter = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Ticks first at once and then every 1000 ms: tick 1 at 0 s, tick 30 at about 29 s, which pops
     * the screen. The counter keeps rising after that, so the pop happens only at equality.
     */
    private void initTimer(){
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
               mCounter++;
                if(mCounter == 30){
                    popActivity();
                }
            }
        };
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    private void initNavigationBar(){
        // Replaces the title view with a custom tab header and shows a back button on the left and
        // a map icon on the right.
        View view = inflater.inflate(R.layout.view_address_title, null);
        recommendTv = (TextView) view.findViewById(R.id.view_address_title_recommend);
        usualTv = (TextView)view.findViewById(R.id.view_address_title_usual);
        line1 = view.findViewById(R.id.view_address_title_line1);
        line2 = view.findViewById(R.id.view_address_title_line2);

        navigationBar.titleView.removeAllViews();
        navigationBar.titleView.addView(view);
        navigationBar.displayLeftButton();
        navigationBar.displayRightButton();

        navigationBar.setLeftIcon(
                getResources().getDrawable(R.drawable.arrow_left), null, null, null);
        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.icon_map), null);

        recommendTv.setOnClickListener(this);
        usualTv.setOnClickListener(this);
    }

    /**
     * Only the recommend branch clears recommendTabInactive; the usual branch keeps its initial
     * true.
     */
    private void initFragment(boolean showRecommendFragment){
        if(showRecommendFragment){
            recommendTv.setTextColor(getResources().getColor(R.color.yellow));
            usualTv.setTextColor(Color.WHITE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            pushFragment(recommendFragment, false);
            this.recommendTabInactive = false;
        }else{
            recommendTv.setTextColor(Color.WHITE);
            usualTv.setTextColor(getResources().getColor(R.color.yellow));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            pushFragment(usualFragment, false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == navigationBar.leftBtn){
            // Back cancels the timer first, so an auto-start countdown cannot pop again after
            // leaving.
            if(mTimer != null)
                mTimer.cancel();
            if(mTimerTask != null)
                mTimerTask.cancel();
            popActivity();
        }else if(v == navigationBar.rightBtn){
            // Opens navigation with three null arguments and the car's address from the GPS
            // response.
            startNaviPOIForBaidu(null, null, null, HomeModule.getInstance().getCarGpsResponse.address);
        }else if(v == recommendTv){
            // Switches only when the other tab was showing; the flag is set either way.
            if(recommendTabInactive){
                recommendTv.setTextColor(getResources().getColor(R.color.yellow));
                usualTv.setTextColor(Color.WHITE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                pushFragment(recommendFragment, false);
            }
            this.recommendTabInactive = false;
        }else if(v == usualTv){
            if(!recommendTabInactive){
                recommendTv.setTextColor(Color.WHITE);
                usualTv.setTextColor(getResources().getColor(R.color.yellow));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                pushFragment(usualFragment, false);
            }
            this.recommendTabInactive = true;
        }
    }
}
