/*
 * Keeps one lazily created shared instance whose public fields pass care-list and share-list data
 * between callers of getInstance().
 */
package com.milaria.obd.zhilianbao.module;

import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.LoveListResponse;

public class CareModule {
	public static CareModule instance;
	
	/**
	 * Null until some caller assigns it, unlike the two fields below.
	 */
	public LoveListResponse.List list = null;
	/** 分享的朋友圈列表 */
	public ListShareInfoResponse listShare = new ListShareInfoResponse();
	public ListShareInfoResponse.List selectShare = new ListShareInfoResponse.List();

	private CareModule(){

	}

	public static CareModule getInstance(){
		if(instance == null){
			instance = new CareModule();
		}

		return instance;
	}
}
