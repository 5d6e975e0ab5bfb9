/*
 * Callback receiving keyboard text and whether the keyboard should close.
 */
package com.milaria.obd.zhilianbao.cost.keyboard;

public interface InputListener {
	public abstract void onInput(String input, boolean isNeedHideKeyboard);
}
