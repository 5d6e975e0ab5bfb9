/*
 * Shows the bind-failure screen with the title "设备状态". reBindHandler takes a View so it can serve
 * as a click handler, and it pushes HomeActivity2 so the user can start over.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.os.Bundle;
import android.view.View;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;

/**
 * 智联宝绑定失败界面
 *
 */
public class HardwareFailActivity extends LanvevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_fail);
        setTitle("设备状态");
    }

    public void reBindHandler(View v){
        pushActivity(HomeActivity2.class, true);
    }
}
