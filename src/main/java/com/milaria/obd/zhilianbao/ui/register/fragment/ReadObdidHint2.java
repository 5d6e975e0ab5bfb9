/*
 * Hint screen with a next button and a tappable socket description that opens a full-screen popup
 * over the activity's root view. The popup's close view uses this same click listener, which
 * dismisses the window held in the field.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.milaria.obd.zhilianbao.R;

public class ReadObdidHint2 extends RegisterFragment implements OnClickListener {

	View socketDescriptionView;

	PopupWindow window;

	@Override
	protected int create() {
		return R.layout.read_obdid_hint2;
	}

	@Override
	protected void initComp() {
		super.initComp();
		bottomButton.setOnClickListener(this);
		socketDescriptionView = findViewById(R.id.socket_description_view);
		socketDescriptionView.setOnClickListener(this);
		if (requestStepListener != null)
			requestStepListener.requestStep(1, 6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_button:
				requestStepListener.requestNextStep();
				break;
			case R.id.socket_description_view:
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				View contentView = layoutInflater.inflate(R.layout.socket_description_view, null);
				// A new popup is built on each tap and replaces the field, so the close case
				// dismisses the latest one.
				window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				window.showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
				contentView.findViewById(R.id.colse).setOnClickListener(this);
				break;
			case R.id.colse:
				window.dismiss();
				break;
		}
	}
}
