/*
 * When the boot-completed broadcast arrives, asks the AlarmUtil singleton to register the stored
 * alarms with the system again, because system alarms do not survive a restart.
 */
package com.milaria.obd.zhilianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milaria.obd.zhilianbao.ui.future_plans.util.AlarmUtil;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtil.getInstance().addAlarmToSystem(context);
    }
}
