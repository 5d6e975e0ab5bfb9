/*
 * Screen that shows the maintenance detection layout and sets the title to its Chinese name for
 * maintenance check.
 */
package com.milaria.obd.zhilianbao.ui.detection;

import android.os.Bundle;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

public class DetectionActivity extends LanvevikActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection);
        setTitle("保养检测");
    }
}
