/*
 * Shows the care-help screen with a fixed title and makes the image view found under
 * R.id.iv_erweima clickable, routing its clicks to this activity's empty onClick; initComp must
 * run before initListener, because the listener is set on the view it looks up.
 */
package com.milaria.obd.zhilianbao.ui.menu.care;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 关爱帮助
 * <p/>
 * Care2Help
 */
public class Care2Help extends LanvevikActivity implements View.OnClickListener {

    /**
     * Set in initComp; stays null until then, so initListener would fail if it ran first.
     */
    private ImageView iv_two_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_care_help);
        setTitle("关爱帮助");
    }

    @Override
    protected void initComp() {
        super.initComp();

        iv_two_code = (ImageView) findViewById(R.id.iv_erweima);
    }

    @Override
    protected void initListener() {
        super.initListener();

        iv_two_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
    }

}
