/*
 * Holds the static flag, set by the expense list before it opens the new-cost screen, that says
 * whether the number keyboard shows by default.
 */
package com.milaria.obd.zhilianbao.cost;

/**
 * 属性配置类
 * 
 * 
 */
public class CostModel {

	private CostModel instance = null;

	/**
	 * 配置是否默认显示数字键盘
	 */
	public static boolean isDefaultDisplayNumkeyboard = false;

	private CostModel() {

	}

	public CostModel getInstance() {
		if (instance == null) {
			instance = new CostModel();
		}
		return instance;
	}
}
