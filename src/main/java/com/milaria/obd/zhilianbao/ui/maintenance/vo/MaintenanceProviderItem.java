/*
 * Holds one provider row's data: two drawable resource ids and a description.
 */
package com.milaria.obd.zhilianbao.ui.maintenance.vo;

public class MaintenanceProviderItem {
	public int iconResId = 0;
	public int iconNameResId = 0;
	public String des = "";
}
