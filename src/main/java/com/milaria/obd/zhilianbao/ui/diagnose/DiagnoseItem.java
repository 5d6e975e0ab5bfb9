/*
 * Diagnosis response subtype that adds string codes for the driving analysis, vehicle diagnosis
 * and fault list sections, plus a toString showing body, header and errorMsg.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.List;

/**
 * 数据层
 * 
 */
public class DiagnoseItem extends DiagnosisCarResponse {
	/**
	 * 驾车分析
	 */
	public static final String DRIVING_ANALYSIS_CODE = "001";

	/**
	 * 车辆诊断
	 */
	public static final String DEAGNOSTIC_MESSAGE_CODE = "002";

	/**
	 * 故障列表
	 */
	public static final String FAULT_MESSAGE_CODE = "003";

	@Override
	public String toString() {
		return "DiagnoseItem [body=" + body + ", header=" + header + ", errorMsg=" + errorMsg + "]";
	}

	public static List<Data> getDataByCode(DiagnosisCarResponse obj, String code) {
		return null;
	}

}
