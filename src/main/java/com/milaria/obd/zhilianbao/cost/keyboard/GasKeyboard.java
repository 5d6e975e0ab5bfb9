/*
 * Shows a grid of fuel-grade buttons plus a clear button, and reports each pick to an
 * InputListener. The component inflates its layout through onCreate. initComp looks up every
 * button and rebuilds its label, and initListener routes all eight clicks to onClick. A grade
 * click passes that button's own label text with the hide flag set. Clear passes null without
 * hiding and removes the highlight. selectButton marks one grade by colour; its string form
 * matches labels exactly, so it only works after initComp has set them.
 */
package com.milaria.obd.zhilianbao.cost.keyboard;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;

public class GasKeyboard extends BasicComponent implements View.OnClickListener {

	/**
	 * Receiver of picks; while it is null, notifiListener drops every click silently.
	 */
	private InputListener inputListener;
	private Button button_89, button_90, button_92, button_93, button_95,
			button_97, button_98, button_clear;

	public GasKeyboard(BasicActivity activity, ViewGroup viewGroup) {
		super(activity, viewGroup);
	}

	/**
	 * 设置字符串输入回调接口
	 * @param inputListener
	 */
	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	/**
	 * Highlights the grade whose current label equals str exactly, such as text read back from an
	 * output field. A null, or a string matching no label, changes nothing and leaves any earlier
	 * highlight in place.
	 */
	public void selectButton(String str){
		if(str==null) return;
		if(button_89.getText().toString().equals(str)){
			selectButton(R.id.button_89);
			return;
		}
		if(button_90.getText().toString().equals(str)){
			selectButton(R.id.button_90);
			return;
		}
		if(button_92.getText().toString().equals(str)){
			selectButton(R.id.button_92);
			return;
		}
		if(button_93.getText().toString().equals(str)){
			selectButton(R.id.button_93);
			return;
		}
		if(button_95.getText().toString().equals(str)){
			selectButton(R.id.button_95);
			return;
		}
		if(button_97.getText().toString().equals(str)){
			selectButton(R.id.button_97);
			return;
		}
		if(button_98.getText().toString().equals(str)){
			selectButton(R.id.button_98);
			return;
		}
	}

	/**
	 * 可根据id进行按钮选中处理
	 * @param id
	 */
	public void selectButton(int id) {
		// All seven grade buttons go back to black first, so at most one stays in the highlight
		// colour. An id matching no case, such as the 0 passed on clear, leaves every button
		// black.
		button_89.setTextColor(Color.BLACK);
		button_90.setTextColor(Color.BLACK);
		button_92.setTextColor(Color.BLACK);
		button_93.setTextColor(Color.BLACK);
		button_95.setTextColor(Color.BLACK);
		button_97.setTextColor(Color.BLACK);
		button_98.setTextColor(Color.BLACK);
		switch (id) {
		case R.id.button_89:
			button_89.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_90:
			button_90.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_92:
			button_92.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_93:
			button_93.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_95:
			button_95.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_97:
			button_97.setTextColor(Color.rgb(252, 217, 67));
			break;
		case R.id.button_98:
			button_98.setTextColor(Color.rgb(252, 217, 67));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
	
	}

	@Override
	public int onCreate() {
		return R.layout.component_note_keyboard_gas;
	}

	@Override
	public void initComp() {

		button_89 = (Button) this.findViewById(R.id.button_89);
		button_90 = (Button) this.findViewById(R.id.button_90);
		button_92 = (Button) this.findViewById(R.id.button_92);
		button_93 = (Button) this.findViewById(R.id.button_93);
		button_95 = (Button) this.findViewById(R.id.button_95);
		button_97 = (Button) this.findViewById(R.id.button_97);
		button_98 = (Button) this.findViewById(R.id.button_98);
		button_clear = (Button) this.findViewById(R.id.button_clear);

		// The size argument is the pixel text size truncated to int and then halved, e.g. 45.5
		// becomes 45 and then 22. Whatever label the layout gave is replaced, and
		// selectButton(String) compares against these rebuilt labels.
		button_89.setText(TextUtil.getTextViewString("89",
				(int) button_89.getTextSize()/2, Color.WHITE, "#", false));
		button_90.setText(TextUtil.getTextViewString("90",
				(int) button_90.getTextSize()/2, Color.WHITE, "#", false));
		button_92.setText(TextUtil.getTextViewString("92",
				(int) button_92.getTextSize()/2, Color.WHITE, "#", false));
		button_93.setText(TextUtil.getTextViewString("93",
				(int) button_93.getTextSize()/2, Color.WHITE, "#", false));
		button_95.setText(TextUtil.getTextViewString("95",
				(int) button_95.getTextSize()/2, Color.WHITE, "#", false));
		button_97.setText(TextUtil.getTextViewString("97",
				(int) button_97.getTextSize()/2, Color.WHITE, "#", false));
		button_98.setText(TextUtil.getTextViewString("98",
				(int) button_98.getTextSize()/2, Color.WHITE, "#", false));
	}

	@Override
	public void initListener() {
		button_89.setOnClickListener(this);
		button_90.setOnClickListener(this);
		button_92.setOnClickListener(this);
		button_93.setOnClickListener(this);
		button_95.setOnClickListener(this);
		button_97.setOnClickListener(this);
		button_98.setOnClickListener(this);
		button_clear.setOnClickListener(this);
	}

	/**
	 * 键盘输入监听
	 * @param input
	 *            输入的文本
	 * @param isNeedHideKeyboard
	 *            是否需要收起键盘
	 */
	private void notifiListener(String input, boolean isNeedHideKeyboard) {
		if (inputListener != null)
			inputListener.onInput(input, isNeedHideKeyboard);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_89:
		case R.id.button_90:
		case R.id.button_92:
		case R.id.button_93:
		case R.id.button_95:
		case R.id.button_97:
		case R.id.button_98:
			// The label text goes out as shown on the button, and true asks the host to close the
			// keyboard after a single pick.
			String textText = ((Button) v).getText().toString();
			notifiListener(textText + "", true);
			break;

		case R.id.button_clear:
			// Clear sends null rather than an empty string and keeps the keyboard open;
			// selectButton(0) then unhighlights every grade.
			notifiListener(null, false);
			selectButton(0);
			break;
		default:
			break;
		}
	}
}
