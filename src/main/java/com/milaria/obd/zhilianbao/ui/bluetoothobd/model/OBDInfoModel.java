/*
 * A single eagerly created instance, reached through getInstance, whose private texts start empty
 * and change only through the setters. Each setter stores its argument exactly as given, null
 * included.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/** The device's own data (frame 0x03): VIN, device number, versions, check code and states. */
public class OBDInfoModel {
	/**
	 * Created at class load, so getInstance never returns null and needs no lazy initialisation.
	 */
	private static final OBDInfoModel INSTANCE = new OBDInfoModel();

	private String vinNO = "";
	private String obdNO = "";
	private String hardwareNO = "";
	private String softwareNO = "";
	private String obdCheckNO = "";
	private String obdStatus = "";
	private String obdTestedStatus = "";

	public static OBDInfoModel getInstance() {
		return INSTANCE;
	}

	public void setVinNO(String vinNO) {
		this.vinNO = vinNO;
	}

	public void setObdNO(String obdNO) {
		this.obdNO = obdNO;
	}

	public void setHardwareNO(String hardwareNO) {
		this.hardwareNO = hardwareNO;
	}

	public void setSoftwareNO(String softwareNO) {
		this.softwareNO = softwareNO;
	}

	public void setObdCheckNO(String obdCheckNO) {
		this.obdCheckNO = obdCheckNO;
	}

	public void setObdStatus(String obdStatus) {
		this.obdStatus = obdStatus;
	}

	public void setObdTestedStatus(String obdTestedStatus) {
		this.obdTestedStatus = obdTestedStatus;
	}
}
