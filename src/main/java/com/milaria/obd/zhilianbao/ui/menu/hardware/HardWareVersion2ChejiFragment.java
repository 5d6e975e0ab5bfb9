/*
 * Shows the vehicle unit's device number and name, taken from UserModule, in the layout whose id
 * create returns.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;

public class HardWareVersion2ChejiFragment extends LanvevikFragment {
	private TextView deviceNum;
	private TextView deviceName;

	@Override
	protected int create() {
		return R.layout.hardwareversion2cheji;
	}

	@Override
	public void onStart() {
		// The texts are refilled from UserModule on every onStart, so the views must already have
		// been found by initComp.
		deviceNum.setText("设备号码：" + UserModule.getInstance().loginResponse.user.iviId);
		deviceName.setText(UserModule.getInstance().ivoName);
		super.onStart();
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initComp() {
		deviceNum = (TextView) findViewById(R.id.hardware_device_num);
		deviceName = (TextView) findViewById(R.id.hardware_title);
		super.initComp();
	}

	@Override
	protected void initData() {
		super.initData();
	}

}
