package com.milaria.obd.zhilianbao.ui.diagnose;

/**
 * 主要信息数据
 */
public class MainInfoItem {
	/** 信息名称 **/
	public String name="";
	/** 值 **/
	public String value="";
}
