/*
 * Hosts the calendar screen: after the base activity's setup it inflates the container layout,
 * places a ProgrammeFragment in its content area and titles the navigation bar.
 */
package com.milaria.obd.zhilianbao.ui.programme;

import android.os.Bundle;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

public class ProgrammeActivity extends LanvevikActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.programme_activity);
		this.pushFragment(R.id.content_layout, new ProgrammeFragment());
		navigationBar.setTitle("日历");
	}
}
