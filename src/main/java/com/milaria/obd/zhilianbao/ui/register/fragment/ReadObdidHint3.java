/*
 * Hint screen that reports step (1, 7) and moves the wizard forward or back from its two buttons.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class ReadObdidHint3 extends RegisterFragment implements OnClickListener {

	private TextView bottomButtonPre;

	@Override
	protected int create() {
		return R.layout.read_obdid_hint3;
	}

	@Override
	protected void initComp() {
		super.initComp();
		bottomButton.setOnClickListener(this);
		// bottomButtonPre comes from this layout, separate from the base class's bottomButton.
		bottomButtonPre = (TextView) findViewById(R.id.bottom_button_pre);
		bottomButtonPre.setOnClickListener(this);
		// Step reporting is skipped without a listener, but the click handlers below assume it is
		// set.
		if (requestStepListener != null) {
			requestStepListener.requestStep(1, 7);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_button:
				requestStepListener.requestNextStep();
				break;
			case R.id.bottom_button_pre:
				requestStepListener.requestPreviousStep();
				break;
		}
	}
}
