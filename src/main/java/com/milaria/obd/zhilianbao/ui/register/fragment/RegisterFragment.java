/*
 * Base for the registration wizard screens. It holds the two listeners the wizard injects and
 * looks up the shared bottom button.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.register.RegisterListener;
import com.milaria.obd.zhilianbao.ui.register.RequestStepListener;

public class RegisterFragment extends LanvevikFragment {

	protected RegisterListener registerListener;
	protected RequestStepListener requestStepListener;

	protected TextView bottomButton;

	@Override
	protected int create() {
		// Returns 0; each subclass overrides this with its own layout.
		return 0;
	}

	@Override
	protected void initComp() {
		// bottomButton stays null when the layout lacks a TextView with this id, so subclasses
		// that use it must call super.initComp first.
		if (findViewById(R.id.bottom_button) instanceof TextView) {
			bottomButton = (TextView) findViewById(R.id.bottom_button);
		}
	}

	/**
	 * Set this before initComp, where several subclasses already call the listener.
	 */
	public void setRequestStepListener(RequestStepListener listener) {
		this.requestStepListener = listener;
	}

	public void setRegisterListener(RegisterListener listener) {
		this.registerListener = listener;
	}
}
