/*
 * Hosts three keyboard components in one shared container and shows one at a time according to a
 * type string, writing their input into a caller-supplied TextView. initComp builds all three
 * keyboards, registers itself as their InputListener and calls updateView. setType can be called
 * before or after that, because updateView does nothing until the keyboards exist. Before showing
 * the numeric or gas keyboard, updateView reads the current output text back to seed it. Static
 * fields hold the last fuel-grade text and a unit price shared across instances.
 */
package com.milaria.obd.zhilianbao.cost.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseFragment;

import com.milaria.obd.zhilianbao.R;

import java.util.Calendar;

public class NoteKeyboardFragment extends BaseFragment implements InputListener {

	/*
	 * 键盘类型
	 */
	public static final String TYPE_NUM = "type_num";
	public static final String TYPE_GAS = "type_gas";
	public static final String TYPE_SELECT = "type_select";
	/**
	 * Shared by all instances; onInput stores here any input that contains '#'.
	 */
	public static String oilDali = "";
	private static String unit_price = "6.26";

	/**
	 * Defaults to the numeric keyboard; a value other than the three constants makes updateView
	 * switch no keyboard.
	 */
	private String typeString = TYPE_NUM;

	private View layout;
	SelectKeyboard selectKeyboard;
	GasKeyboard gasKeyboard;
	NumKeyboard numKeyboard;
	
	
	private Calendar mCalendar;
	private String costmoney = null;

	/*
	 * 设置键盘的类型
	 */
	public void setType(String type) {
		this.typeString = type;
		updateView();
	}

	public NoteKeyboardFragment(Calendar calendar) {
		mCalendar = calendar;
	}

	@Override
	protected int create() {
		return R.layout.activity_note_keyboard_fragment;
	}

	@Override
	protected void initComp() {
		layout = findViewById(R.id.keyboard_layout);

		selectKeyboard = new SelectKeyboard(activity, (ViewGroup) findViewById(R.id.keyboard_layout), mCalendar);

		selectKeyboard.setInputListener(this);
	
		gasKeyboard = new GasKeyboard(activity, (ViewGroup) findViewById(R.id.keyboard_layout));
		gasKeyboard.setInputListener(this);
		
		numKeyboard = new NumKeyboard(activity, (ViewGroup) findViewById(R.id.keyboard_layout));
		numKeyboard.setInputListener(this);
		updateView();
	}

	private void updateView() {
		// A type set before initComp is kept and applied when initComp calls this method. For the
		// numeric and gas types outputView must already be set, since its text is read below.
		if (numKeyboard == null || gasKeyboard == null
				|| selectKeyboard == null) {
			return;
		}
		
		if (typeString.equals(TYPE_NUM)) {
			activity.setModeFramentClickOutside(true);
		
			// The currency sign and the '升' suffix are stripped so only the number reaches the
			// numeric keyboard.
			costmoney = outputView.getText().toString().replace("¥", "");
			costmoney = costmoney.replaceAll("升", "");
			if(costmoney.equals("0.0"))
			{
				costmoney = "0.00";
			}
		
		
			// Text shorter than three characters has nothing to trim and is shown as it is.
			boolean shortText = costmoney.length()<3;
			String Costmoney = null;		
			String money = shortText ? "" : costmoney.substring(0, costmoney.length()-3);
			String money1 = shortText ? "" : costmoney.substring(costmoney.length()-1, costmoney.length());
			String money2 = shortText ? "" : costmoney.substring(costmoney.length()-2, costmoney.length());
		
	
			// Trailing zeros after the point are trimmed: "12.00" gives "12", "12.50" gives
			// "12.5", "1.0" gives "1", and "12.05" stays as it is. The contains check keeps "100"
			// whole. "0.00" becomes "0", which NumKeyboard.setText stores as empty.
			if (!shortText && costmoney.contains(".")) {
			if(money1.equals("0"))
			{
				if (money2.equals("00")) {
					
					Costmoney = money;
				}
				else
				{
					Costmoney = costmoney.substring(0, costmoney.length()-(money2.startsWith(".") ? 2 : 1));
				}				
			}	else
			{
				Costmoney = costmoney;
			}
			} else {
				Costmoney = costmoney;
			}
			
			
			numKeyboard.setText(Costmoney);		
			numKeyboard.display();
			numKeyboard.bringToFront();
			gasKeyboard.hidden();
			selectKeyboard.hidden();
			
			
		} else if (typeString.equals(TYPE_GAS)) {
			activity.setModeFramentClickOutside(true);
			gasKeyboard.display();
			// Highlights the grade whose label equals the text already shown, so reopening the
			// keyboard marks the previous pick.
			gasKeyboard.selectButton(outputView.getText().toString());
			gasKeyboard.bringToFront();
			numKeyboard.hidden();
			selectKeyboard.hidden();
		} else if (typeString.equals(TYPE_SELECT)) {
			activity.setModeFramentClickOutside(true);
			selectKeyboard.display();
			selectKeyboard.bringToFront();
			numKeyboard.hidden();
			gasKeyboard.hidden();
		}
		// Runs after every pass past the early return, whichever keyboard, if any, was shown.
		if (noteKeyBoardListener != null) {
			noteKeyBoardListener.onKeyBoardShow();
		}
	}

	public TextView getOutputView() {
		return outputView;
	}

	public void setOutputView(TextView showNumTextView) {
		this.outputView = showNumTextView;
	}

	/** 需要显示内容的TextView */
	private TextView outputView;

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onInput(String input, boolean isFinished) {

		// Text containing '#' is also remembered in the static oilDali. Both paths write the
		// input, including the null sent by the gas clear key, to outputView.
		if (input != null && input.contains("#")) {
			outputView.setText(input);
			setOilDali(input);
		}
		else {
			outputView.setText(input);
		}
		// A gas grade pick or the numeric OK key sends true, which closes this modal fragment;
		// digit, operator and clear keys send false.
		if (isFinished) {
			popModalFragment();
		}
	}

	public interface NoteKeyBoardListener {
		void onKeyBoardShow();

		void onKeyBoardHide();
	}

	private NoteKeyBoardListener noteKeyBoardListener;

	public void setNoteKeyBoardListener(
			NoteKeyBoardListener noteKeyBoardListener) {
		this.noteKeyBoardListener = noteKeyBoardListener;
	}

	public static String getOilDali() {
		return oilDali;
	}

	public static void setOilDali(String oilDali) {
		NoteKeyboardFragment.oilDali = oilDali;
	}

	public static String getUnitPrice() {
		return unit_price;
	}

	public static void setUnitPrice(String unit_price) {
		NoteKeyboardFragment.unit_price = unit_price;
	}

}
