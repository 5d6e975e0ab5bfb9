/*
 * Reacts to an alarm broadcast by showing the current time as a toast. When the intent carries an
 * AlarmObject under "ALARM_OBJECT", it also wakes the screen, shows a system-level dialog with the
 * reminder message, and posts a sound notification showing the alarm's address. The wake lock
 * taken before the dialog is released only by the dialog's dismiss listener, so the screen stays
 * awake until the user closes the dialog.
 */
package com.milaria.obd.zhilianbao.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.future_plans.AlarmObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Formats the moment the broadcast arrives for the toast, for example 2-digit month, day and
     * 24-hour clock fields.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "This the time : " + format.format(new Date()), Toast.LENGTH_LONG).show();

        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        AlarmObject alarm = (AlarmObject) intent.getSerializableExtra("ALARM_OBJECT");
        // Without an alarm extra, only the toast is shown and no wake lock is taken.
        if(null != alarm){
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time instead of only keeping it
            // on. acquire() has no timeout, so the lock lasts until onDismiss releases it.
            final PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,"SimpleTimer");
            wakeLock.acquire();

            // Normal Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提醒");
            builder.setMessage(alarm.remindMessage);
            builder.setNeutralButton("知道了", null);
            AlertDialog dialog = builder.create();
            // A receiver context has no activity window, so the dialog is given the system-alert
            // window type to be shown at all; the platform requires the matching overlay
            // permission for this.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Releasing a lock that is not held throws, so the check keeps a second
                    // dismiss from crashing.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            });
            dialog.show();

            //Notification
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(context);
            builderCompat.setContentTitle("提醒");
            builderCompat.setContentText(alarm.address);
            builderCompat.setSmallIcon(R.drawable.ic_launcher);
            Notification notification = builderCompat.build();
            // Assigning rather than OR-ing replaces all defaults, so only the default sound is
            // used.
            notification.defaults = Notification.DEFAULT_SOUND;
            try {
                // The alarm id doubles as the notification id, so a later alarm with the same id
                // replaces this notification. A non-numeric id is caught here and no notification
                // is posted.
                manager.notify(Integer.parseInt(alarm.id),notification);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }
}
