/*
 * Shows a plan renewal notice page with a title and a back button. The only action is the left
 * navigation button, which closes the page.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.os.Bundle;
import android.view.View;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 套餐续费提示活动页面
 */
public class RenewActivity extends LanvevikActivity implements View.OnClickListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew);
		navigationBar.setTitle("套餐续费");
		navigationBar.displayLeftButton();
	}
	@Override
	protected void initComp() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so clicks from any other view are ignored.
		if(v == navigationBar.leftBtn){
			popActivity();
		}
	}


}
