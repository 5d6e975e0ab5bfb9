package com.milaria.obd.zhilianbao.ui.diagnose;

/**
 * 故障信息
 */
public class FaultItem {
	/**
	 * P系统故障
	 */
	public static final int TYPE_P = 0x01;

	/**
	 * B车身故障
	 */
	public static final int TYPE_B = 0x02;

	/**
	 * C底盘故障
	 */
	public static final int TYPE_C = 0x03;

	/**
	 * U网络故障
	 */
	public static final int TYPE_U = 0x04;
	
	/**
	 * 故障类型
	 */
	public int faultType=-1;
	
	/**
	 * 故障名称
	 */
	public String faultName="";
	/**
	 * 是否有故障
	 */
	public boolean hasFault=false;
	/**
	 * 故障个数
	 */
	public int faultNum=0;
}
