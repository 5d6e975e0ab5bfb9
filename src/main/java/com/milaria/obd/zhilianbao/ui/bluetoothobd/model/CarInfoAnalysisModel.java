/*
 * One eagerly created instance shared through getInstance, whose two public texts start empty and
 * are overwritten in place.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/** Trip analysis (frame 0x12, attribute 0x1201): mileage and average fuel consumption. */
public class CarInfoAnalysisModel {
	private static final CarInfoAnalysisModel INSTANCE = new CarInfoAnalysisModel();

	public String mileage = "";
	public String aveFuelConsumption = "";

	public static CarInfoAnalysisModel getInstance() {
		return INSTANCE;
	}
}
