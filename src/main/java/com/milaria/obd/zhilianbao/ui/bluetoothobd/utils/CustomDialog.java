/*
 * Builds its layout in code: a padded vertical column with a centred message above a row of two
 * equal-width buttons, cancel on the left. Touches outside do not close it, so it ends only
 * through the caller's listeners or the back key.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks to turn Bluetooth on so the app can reach the device: a message with 取消 and 开启. The
 * caller's listeners handle the buttons and dismiss the dialog themselves.
 */
public class CustomDialog extends Dialog {
    private final Button mPositive;
    private final Button mNegative;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels; at density 2.0 that is 32 px, used for the outer padding and
        // the gap under the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("打开蓝牙来允许 “WindLink 智联宝”连接到配件?");
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        mNegative = new Button(context);
        mNegative.setText("取消");
        mPositive = new Button(context);
        mPositive.setText("开启");
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces any earlier listener; with none set, a tap does nothing and the dialog stays open.
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }
}
