/*
 * Single-screen variant that hosts only FindCarFragment2. It copies the "posi" string array and
 * the "rangeNum" string from its intent into the fragment's arguments, with the title fixed in
 * setFirstTitle.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 安防保障
 */
public class SecurityActivity2 extends LanvevikActivity {

    FindCarFragment2 mFindCarFragment = null;
    String rangeNum;
    /**
     * Used both as intent extra keys and as the fragment argument keys, so sender and fragment
     * must use the same constants.
     */
    public static final String POSITION_SKEY = "posi";
    public static final String RANGE_NUM = "rangeNum";
    public String[] positions;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before setContentView for the same reason as in SecurityActivity, so map
        // views inflate correctly.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_security);
        setFirstTitle();
        if (getIntent() != null) {
            // If either extra is absent, null is copied into the bundle unchanged, so the fragment
            // has to handle missing values.
            positions = getIntent().getStringArrayExtra(POSITION_SKEY);
            rangeNum = getIntent().getStringExtra(RANGE_NUM);
        }
        mFindCarFragment = new FindCarFragment2();
        Bundle bundle = new Bundle();
        bundle.putStringArray(POSITION_SKEY, positions);
        bundle.putString(RANGE_NUM, rangeNum);
        mFindCarFragment.setArguments(bundle);
        pushFragment(R.id.fragment_container, mFindCarFragment);

    }

    @Override
    protected void initListener() {
        // The left navigation button finishes this activity through popActivity.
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
        setTitle(getResources().getString(R.string.security_tad_findcar));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
