/*
 * Dialog that explains a message type. It reads the list item from its arguments, then fills a
 * title, a text and an image through MessageTool's three explanation lookups, keyed by the item's
 * msg_type. The image is sized as a centered square. On each resume, the window is set to full
 * screen width and two thirds of the screen height, with a transparent background. Only the close
 * icon dismisses it; taps on the title, text and image also reach onClick but match no case.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.GetMessageListResponse;

public class MsgDetailExplainFragment extends DialogFragment  implements View.OnClickListener{
	private View dialogView;
	private TextView txtHelp,txtHelp2;
	private ImageView delicon,desImg;
	/**
	 * Argument key under which the caller stores the serializable list item.
	 */
	public static final String MESSAGEID_KEY = "message";

	public GetMessageListResponse.List messageitem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		// Needs arguments that contain this key; onCreateView later reads messageitem.msg_type.
		messageitem = (GetMessageListResponse.List) getArguments().getSerializable(
				MESSAGEID_KEY);
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LayoutInflater inflta = LayoutInflater.from(getActivity());
		
		dialogView = inflta.inflate(R.layout.msgdetail_explain, null);
		txtHelp = (TextView) dialogView.findViewById(R.id.title);
		txtHelp2 = (TextView) dialogView.findViewById(R.id.des);
		delicon = (ImageView) dialogView.findViewById(R.id.del_icon);
		desImg = (ImageView) dialogView.findViewById(R.id.iamge);

		txtHelp.setText(MessageTool.getExpleainTitleForType(messageitem.msg_type));
		txtHelp2.setText(getString(MessageTool.getExpleainTipsterForType(messageitem.msg_type)));
		desImg.setImageDrawable(getResources().getDrawable(MessageTool.getExpleainImageterForType(messageitem.msg_type)));
		// square image, a third of the screen height
		int SCREEN_WIDTH = (int) (((BasicActivity) getActivity()).SCREEN_HEIGHT * 2.0f / 6.0f);
		 
		// With SCREEN_HEIGHT 1920 the side is 640 px, cast down to int, and used for both width
		// and height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SCREEN_WIDTH, SCREEN_WIDTH);
		
		// -1 is RelativeLayout.TRUE, which turns the centering rule on.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		desImg.setLayoutParams(params);

		
		txtHelp.setOnClickListener(this);
		txtHelp2.setOnClickListener(this);
		desImg.setOnClickListener(this);
		delicon.setOnClickListener(this);
		
		return dialogView;
	}
	
	/**
	 * Applies the no-title style whenever this getter is called, then returns the inherited value
	 * unchanged.
	 */
	@Override
	public boolean getShowsDialog() {
		/**
		 * style：定义对话框的样式和主题
		 * theme:定义对话框的背景、标题、布局、动画等属性
		 */
		setStyle(STYLE_NO_TITLE, 0);
		return super.getShowsDialog();
	}


	@Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is reapplied after returning to the screen. With
        // SCREEN_HEIGHT 1920, the height is 1280.
        getDialog().getWindow().setLayout((int) ((BasicActivity) getActivity()).SCREEN_WIDTH,
                (int) ((BasicActivity) getActivity()).SCREEN_HEIGHT * 2 / 3);

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.del_icon:
			dismiss();
			break;
		}
	}
}
