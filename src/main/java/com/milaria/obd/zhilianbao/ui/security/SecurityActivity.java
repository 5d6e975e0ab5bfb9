/*
 * Hosts three security tabs in one fragment container: find car, electronic fence and collision
 * settings. currentTabID holds the selected tab, 0 to 2. onCreate reads the starting tab from the
 * "tabId" intent extra, and changeFragment replaces the container with a new fragment for that
 * tab. The tab bar is a PopupWindow under the navigation bar, created in showTabs and shown once
 * the container has a non-zero size. onClick and onDestroy dismiss the popup before doing anything
 * else.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.mapapi.SDKInitializer;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 安防保障
 */
public class SecurityActivity extends LanvevikActivity implements View.OnClickListener {
    public final static int toEditElec = 1000;

    private FindCar2Fragment3 mFindCarFragment;
    private ElectRangeFragment mElectRangeFragment;
    private VehicleCollisionFragment mVehicleCollisionFragment;

    private FragmentManager mFragmentManager;
    private PopupWindow mTabsPopupWindow;
    /**
     * Created on the thread that builds the activity, so the tab-showing runnable it posts runs on
     * the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays -1 until onCreate reads the intent; 0, 1 and 2 select find car, fence and collision
     * settings.
     */
    private int currentTabID = -1;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialised before any map view is inflated, so this precedes
        // setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_security);
        setFirstTitle();
        mFragmentManager = getSupportFragmentManager();
        if (getIntent() != null) {
            // A missing extra defaults to tab 0; any value other than 0, 1 or 2 matches no case,
            // so no fragment is added.
            currentTabID = getIntent().getIntExtra("tabId", 0);
            gotoWhichFragment();
        }
        // The tab bar is set up whether or not a fragment was chosen.
        showTabs();
    }

    private void gotoWhichFragment() {
        switch (currentTabID) {
            case 0:
                currentTabID = 0;
                changeFragment();
                break;
            case 1:
                currentTabID = 1;
                changeFragment();

                break;
            case 2:
                currentTabID = 2;
                changeFragment();
                break;

        }

    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popActivity();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setFirstTitle() {
        navigationBar.leftBtn.setText("返回");
        navigationBar.displayLeftButton();
        navigationBar.hiddenRightButton();
    }

    @Override
    protected void onDestroy() {
        recyleResource();
        super.onDestroy();
    }

    private void recyleResource() {
        // The popup is dismissed while the activity window still exists, so it is not left
        // attached to a destroyed activity.
        dismisTabs();

        mElectRangeFragment = null;
        mFindCarFragment = null;
        mVehicleCollisionFragment = null;

    }

    public void onClick(View v) {
        // Any tab click dismisses the popup and drops the reference; showTabs is called only from
        // onCreate, so the bar does not reappear afterwards.
        dismisTabs();
        switch (v.getId()) {
            case R.id.tab_find_car:
                // Clicking the tab that is already selected does nothing and keeps the current
                // fragment.
                if (currentTabID != 0) {
                    currentTabID = 0;
                    changeFragment();
                }
                break;
            case R.id.tab_elecfence:
                if (currentTabID != 1) {
                    currentTabID = 1;
                    changeFragment();
                }
                break;

            case R.id.tab_collision_set:
                if (currentTabID != 2) {
                    currentTabID = 2;
                    changeFragment();
                }

                break;

        }

    }

    private void changeFragment() {
        // Each switch builds a new fragment instance, and replace removes whatever the container
        // held; the commit runs asynchronously.
        switch (currentTabID) {
            case 0:
                // Tab 0 hides the navigation bar instead of setting a title, while tabs 1 and 2
                // set their title from string resources.
                navigationBar.hidden();
                if (mFindCarFragment != null) {
                    mFindCarFragment = null;
                }
                mFindCarFragment = new FindCar2Fragment3();
                mFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, mFindCarFragment, null)
                        .commit();
                break;
            case 1:
                setTitle(getResources().getString(R.string.security_tad_elecfence));
                if (mElectRangeFragment != null) {
                    mElectRangeFragment = null;
                }
                mElectRangeFragment = new ElectRangeFragment();
                mFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, mElectRangeFragment,
                                null).commit();
                break;
            case 2:
                setTitle(getResources().getString(R.string.security_tad_collision_set));
                if (mVehicleCollisionFragment != null) {
                    mVehicleCollisionFragment = null;
                }
                mVehicleCollisionFragment = new VehicleCollisionFragment();
                mFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container,
                                mVehicleCollisionFragment, null).commit();
                break;
        }

    }

    private void dismisTabs() {
        if (mTabsPopupWindow != null && mTabsPopupWindow.isShowing()) {
            mTabsPopupWindow.dismiss();
            // Nulled after dismissal, so dismisTabs becomes a no-op and getmTabsPopupWindow
            // returns null.
            mTabsPopupWindow = null;
        }
    }

    private void showTabs() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.security_tab_layout, null);
        layout.findViewById(R.id.tab_find_car).setOnClickListener(this);
        layout.findViewById(R.id.tab_elecfence).setOnClickListener(this);
        layout.findViewById(R.id.tab_collision_set).setOnClickListener(this);
        mTabsPopupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTabsPopupWindow.setOutsideTouchable(false);
        mTabsPopupWindow.setFocusable(false);
        // Wait until the container has been laid out before showing the popup
        Runnable showTabsRunnable = new Runnable() {
            public void run() {
                View layout = findViewById(R.id.fragment_container);
                // Width and height stay 0 until the container has been laid out, so the runnable
                // re-posts itself every 10 ms until both are positive.
                if (layout != null && layout.getWidth() > 0
                        && layout.getHeight() > 0) {
                    mTabsPopupWindow.showAsDropDown(navigationBar.layout_4);
                    // This clears any duplicate posts still queued once the popup is shown.
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, 10);
                }
            }

        };
        mHandler.post(showTabsRunnable);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                popActivity();
                // After popActivity, the exit animation is chosen only when the activity was
                // opened on tab 0: "togo" true uses the slide-out-to-top pair, false turns
                // animation off, and other tabs keep the default.
                if (getIntent().getIntExtra("tabId", 0) == 0&& getIntent().getBooleanExtra("togo", false)) {
                    overridePendingTransition(R.anim.message_page_in,
                            R.anim.slide_out_to_top);
                } else if (getIntent().getIntExtra("tabId", 0) == 0&&!getIntent().getBooleanExtra("togo", false)) {
                    overridePendingTransition(0,0);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * These getters expose the current fragment instances, which are null before the tab is first
     * chosen and after onDestroy.
     */
    public ElectRangeFragment getmElectRangeFragment() {
        return mElectRangeFragment;
    }

    public FindCar2Fragment3 getmFindCarFragment() {
        return mFindCarFragment;
    }

    public PopupWindow getmTabsPopupWindow() {
        return mTabsPopupWindow;
    }

    public int getCurrentTabID() {
        return currentTabID;
    }
}
