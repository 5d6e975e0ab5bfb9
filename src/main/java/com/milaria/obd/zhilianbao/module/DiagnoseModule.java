/*
 * Keeps one lazily created shared instance holding the latest diagnosis response; res starts as a
 * freshly constructed DiagnosisCarResponse rather than null.
 */
package com.milaria.obd.zhilianbao.module;

import com.lanvevik.service.response.DiagnosisCarResponse;

public class DiagnoseModule {
	public static DiagnoseModule instance;
	
	public DiagnosisCarResponse res = new DiagnosisCarResponse();

	private DiagnoseModule(){

	}

	public static DiagnoseModule getInstance(){
		if(instance == null){
			instance = new DiagnoseModule();
		}

		return instance;
	}
}
