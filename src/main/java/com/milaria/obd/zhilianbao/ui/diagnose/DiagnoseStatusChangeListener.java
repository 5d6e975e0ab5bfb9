/*
 * Receives diagnosis status changes as one of four codes, from before start through stop, with the
 * check items, a count and the diagnosis response.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.List;

/**
 * 由DiagnoseLoadView实现
 */
public interface DiagnoseStatusChangeListener {
	public static final int STATUS_BEFORE_START = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_STOP = 3;

	public void statusChanger(int status, List<DiagnodeCheckItem> list, int num,DiagnosisCarResponse item);
}
