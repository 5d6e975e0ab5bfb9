/*
 * Implements a two-operand calculator keypad that builds an expression string in currentText and
 * reports it to an InputListener after each key. Digits and the point are appended. Plus or minus
 * inserts a spaced operator; if one is already there, the pending expression is evaluated first
 * and its result replaces the text. OK validates the text, sends the rounded result with the hide
 * flag set and resets the text. Clear empties the text and keeps the keyboard open. setText seeds
 * the text from outside, and guard methods limit which points and operators can be typed.
 */
package com.milaria.obd.zhilianbao.cost.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;

import java.math.BigDecimal;

/**
 * 
 * 高端大气上档次带计算功能的键盘
 */
public class NumKeyboard extends BasicComponent implements View.OnClickListener {

	Button button0, button_po, button1, button2, button3, button4, button5,
			button6, button7, button8, button9, button_reduce, button_add,
			button_clear, button_ok;

	/**
	 * Expression being built, such as "12.5 + 3"; each operator carries a space on each side, as
	 * in Compute.sign.
	 */
	private String currentText = new String();
	private double sum = 0;
	private InputListener inputListener;

	public NumKeyboard(BasicActivity activity, ViewGroup viewGroup) {
		super(activity, viewGroup);
	}

	public NumKeyboard(BasicActivity activity, ViewGroup viewGroup, double sum) {
		super(activity, viewGroup);
		this.sum = sum;
	}

	/**
	 * Exactly "0" is stored as empty, so the first digit typed replaces it instead of following
	 * it; any other string is kept as given.
	 */
	public void setText(String line_amount_String) {
		if ("0".equals(line_amount_String)) {
			currentText = "";
		} else {
			currentText = line_amount_String;
		}

	}

	public String getText() {
		return currentText;
	}

	/**
	 * 设置字符串输入回调接口
	 * 
	 * @param inputListener
	 */
	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	@Override
	public void initComp() {
		button1 = (Button) findViewById(R.id.event_1);
		button2 = (Button) findViewById(R.id.event_2);
		button3 = (Button) findViewById(R.id.event_3);
		button4 = (Button) findViewById(R.id.event_4);
		button5 = (Button) findViewById(R.id.event_5);
		button6 = (Button) findViewById(R.id.event_6);
		button7 = (Button) findViewById(R.id.event_7);
		button8 = (Button) findViewById(R.id.event_8);
		button9 = (Button) findViewById(R.id.event_9);
		button0 = (Button) findViewById(R.id.event_0);
		button_add = (Button) findViewById(R.id.event_add);
		button_clear = (Button) findViewById(R.id.event_clear);
		button_ok = (Button) findViewById(R.id.event_ok);
		button_po = (Button) findViewById(R.id.event_po);
		button_reduce = (Button) findViewById(R.id.event_reduce);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button0.setOnClickListener(this);
		button_add.setOnClickListener(this);
		button_clear.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		button_po.setOnClickListener(this);
		button_reduce.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public int onCreate() {
		return R.layout.component_note_keyboard_num;

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.event_1:
		case R.id.event_2:
		case R.id.event_3:
		case R.id.event_4:
		case R.id.event_5:
		case R.id.event_6:
		case R.id.event_7:
		case R.id.event_8:
		case R.id.event_9:
		case R.id.event_0:
			String textText = ((TextView) v).getText().toString();
			onClickButton(textText);
			break;
		case R.id.event_add:
			// An operator is accepted only after a digit, so "12." or "12 + " cannot take another
			// one.
			if (checkSign()) {
				inputSign(Compute.ADD);
			}
			break;
		case R.id.event_reduce:
			if (checkSign()) {
				inputSign(Compute.SUBTRACTION);
			}
			break;
		case R.id.event_po:
			if (checkRadixPoint()) {
				String str = ((TextView) v).getText().toString();
				onClickButton(str);
			}
			break;
		case R.id.event_ok:
			// An empty entry still closes the keyboard and sends an empty string.
			if (currentText == null || "".equals(currentText)) {
				onClickButton(false, "", true);
				break;
			}
			// On success the result is sent as a double string with the hide flag, e.g. "12 + 3.5"
			// sends "15.5". The text is then reset, so the next opening starts empty unless
			// setText seeds it.
			if (isCanComputed()) {
				onClickButton(false, compute() + "", true);
				currentText = new String();
			} else {
				// Invalid text keeps the entry and leaves the keyboard open; only a toast is
				// shown.
				activity.toast("请输入正确数字");
			}
			break;
		case R.id.event_clear:
			currentText = "";
			notifiListener(currentText);
			break;
		default:
			break;
		}
	}

	/**
	 * With an operator, the text must split into exactly two pieces: "12 + 3" gives two, but "12 +
	 * " gives one because split drops trailing empty strings. Without an operator, the text must
	 * parse as a double, so "." fails and "5." passes.
	 */
	private boolean isCanComputed() {
		boolean isCanComputed = true;
		if (currentText.contains(Compute.ADD.sign)
				|| currentText.contains(Compute.SUBTRACTION.sign)) {
			if (currentText.contains(Compute.ADD.sign)) {
				isCanComputed = currentText.split(Compute.ADD.format).length == 2;
			} else if (currentText.contains(Compute.SUBTRACTION.sign)) {
				isCanComputed = currentText.split(Compute.SUBTRACTION.format).length == 2;
			}
		} else {
			try {
				Double.parseDouble(currentText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				isCanComputed = false;
			}
		}
		return isCanComputed;
	}

	/**
	 * 加减号键入，如果已存在加减号则先计算并显示结果
	 */
	private void inputSign(Compute compute) {
		if (currentText.contains(Compute.ADD.sign)
				|| currentText.contains(Compute.SUBTRACTION.sign)) {
			// E.g. "12 + 3" followed by minus becomes "15.0 - ".
			onClickButton(false, compute() + compute.sign);
		} else {
			onClickButton(compute.sign);
		}
	}

	/**
	 * 计算当前的value
	 * 
	 * @return
	 */
	private double compute() {
		// Adds or subtracts the two operands split around the operator. Both callers reach this
		// only after isCanComputed or checkSign has ruled out a missing right operand.
		double result = 0;
		if (currentText.contains(Compute.ADD.sign)) {
			String[] numbers = currentText.split(Compute.ADD.format);
			double start = 0;
			try {
				start = Double.parseDouble(numbers[0]);
				result = Double.parseDouble(numbers[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			result = start + result;
		} else if (currentText.contains(Compute.SUBTRACTION.sign)) {
			String[] numbers = currentText.split(Compute.SUBTRACTION.format);
			double start = 0;
			try {
				start = Double.parseDouble(numbers[0]);
				result = Double.parseDouble(numbers[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			result = start - result;
		}
		// For plain text this parse supplies the value. For an expression it throws and is caught,
		// so the sum or difference computed above stands.
		try {
			result = Double.parseDouble(currentText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Rounded to two decimals half-up, so 3.456 becomes 3.46, while 2.5 comes back as 2.5 once
		// turned into a double.
		BigDecimal bd = new BigDecimal(result);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	private void onClickButton(String input) {
		onClickButton(true, input);
	}

	/**
	 * 点击键盘上的按钮
	 * 
	 * @param isAssemble
	 *            动态过程中是否采用拼接的方式得到字符串
	 * @param input
	 *            其内容取决于isAssemble，若isAssemble为true，则原样返回按钮文本，否则返回整串文本
	 */
	private void onClickButton(boolean isAssemble, String input) {
		onClickButton(isAssemble, input, false);
	}

	private void onClickButton(boolean isAssemble, String input,
			boolean isNeedHideKeyboard) {
		// Appending builds the expression key by key; replacing is used for computed results.
		if (isAssemble) {
			currentText = currentText + input;
		} else {
			currentText = input;
		}
		notifiListener(currentText, isNeedHideKeyboard);
	}

	/**
	 * 键盘输入监听
	 * 
	 * @param input
	 *            输入的文本
	 * @param isNeedHideKeyboard
	 *            是否需要收起键盘
	 */
	private void notifiListener(String input, boolean isNeedHideKeyboard) {
		if (inputListener != null)
			inputListener.onInput(input, isNeedHideKeyboard);
	}

	private void notifiListener(String input) {
		if (inputListener != null)
			inputListener.onInput(input, false);
	}

	/**
	 * 小数点是否可用
	 * 
	 * @return
	 */
	private boolean checkRadixPoint() {
		// Once an operator exists, the operand after it is checked. While that operand is still
		// empty, split returns only the left piece, so a left operand that already has a point
		// blocks a point straight after the operator.
		if (currentText.contains(Compute.ADD.sign)) {
			String[] numbers = currentText.split(Compute.ADD.format);
			if (numbers.length == 1) {
				return !numbers[0].contains(".");
			} else if (numbers.length == 2) {
				return !numbers[1].contains(".");
			}
		} else if (currentText.contains(Compute.SUBTRACTION.sign)) {
			String[] numbers = currentText
					.split(Compute.SUBTRACTION.format);
			if (numbers.length == 1) {
				return !numbers[0].contains(".");
			} else if (numbers.length == 2) {
				return !numbers[1].contains(".");
			}
		} else {
			return !currentText.contains(".");
		}
		return true;
	}

	/**
	 * 符号是否可用
	 * 
	 * @return
	 */
	private boolean checkSign() {
		// Empty text refuses an operator, so an expression never starts with one.
		if (currentText == null || "".equals(currentText))
			return false;
		return !isEndWithSign(currentText);
	}

	/**
	 * 输出当前结尾是否为符号
	 * 
	 * @param text
	 * @return
	 */
	private boolean isEndWithSign(String text) {
		return text.endsWith(".") || text.endsWith(Compute.ADD.sign)
				|| text.endsWith(Compute.SUBTRACTION.sign);

	}

	/**
	 * 内部枚举类，用于控制加减法
	 */
	enum Compute {
		/**
		 * sign is the spaced text put into the expression. format is the same text as a regex with
		 * the operator escaped, because split takes a regular expression and a bare + would be a
		 * quantifier.
		 */
		ADD("ADD", " + ", " \\+ "), SUBTRACTION("sub", " - ", " \\- ");

		String name, sign, format;

		Compute(String name, String sign, String format) {
			this.name = name;
			this.sign = sign;
			this.format = format;
		}
	}

}
