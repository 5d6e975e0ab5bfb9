/*
 * Shows a fixed layout with a navigation bar whose left button closes the screen.
 */
package com.milaria.obd.zhilianbao.ui.maintenance;

import android.os.Bundle;
import android.view.View;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

public class MaintenanceActivity extends LanvevikActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        navigationBar.setTitle("E保养");
        navigationBar.displayLeftButton();
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The listener is attached in initListener, so it relies on navigationBar already being
		// set up by the base class.
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popActivity();
			}
		});
	}
}
