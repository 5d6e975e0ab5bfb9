/*
 * Its only constructor takes the register activity and keeps no reference to it, so an instance
 * holds no state.
 */
package com.milaria.obd.zhilianbao.ui.account.listener;

import com.milaria.obd.zhilianbao.ui.account.RegisterActivity;

/**
 * Listener object of the legacy register screen. The screen creates it with itself and never
 * calls it, so it has nothing more to do.
 */
public class RegistListener {

	public RegistListener(RegisterActivity activity) {
	}
}
