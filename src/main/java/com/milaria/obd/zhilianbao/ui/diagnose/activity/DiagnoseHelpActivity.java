/*
 * Static help screen for vehicle diagnosis that only sets its layout and puts its title in the
 * navigation bar.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.os.Bundle;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**车辆诊断帮助页面*/
public class DiagnoseHelpActivity extends LanvevikActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnose_help);

		navigationBar.setTitle("车辆诊断帮助");
	}

}
