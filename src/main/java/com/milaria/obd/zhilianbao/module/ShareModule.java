/*
 * Keeps one lazily created shared instance with per-network bind flags, all starting false, plus
 * static strings SINA, TENCENT, WX and RENREN that name the share target types.
 */
package com.milaria.obd.zhilianbao.module;

public class ShareModule {
	public static ShareModule instance;
	
	/** 分享数据的类型*/
	public static String SINA = "sina";
	public static String TENCENT = "tencent";
	public static String WX = "wx";
	public static String RENREN = "renren";
	/** SNS绑定状态*/
	public boolean isBindTencent = false;
	public boolean isBindWX = false;
	public boolean isBindSINA = false;
	public boolean isBindRenren = false;
 
	private ShareModule(){

	}

	public static ShareModule getInstance(){
		if(instance == null){
			instance = new ShareModule();
		}
		return instance;
	}
}
