/*
 * Callback that asks for a diagnosis request matching a given status code.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

public interface DiagnoseRequest {
	public void requestDiagnoseByStatus(int status);
}
