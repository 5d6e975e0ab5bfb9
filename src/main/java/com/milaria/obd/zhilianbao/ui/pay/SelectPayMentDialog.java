/*
 * Bottom-anchored dialog where the user picks a payment method with radio buttons. Its pay button
 * reports the choice to the registered ToPayListener and then always dismisses itself, so the
 * listener runs before any dismiss listener the owner installs. With no button checked or no
 * listener set, pressing pay only closes the dialog.
 */
package com.milaria.obd.zhilianbao.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.milaria.obd.zhilianbao.R;

public class SelectPayMentDialog extends Dialog {

    ToPayListener toPayListener;
    private Button toPay;
    RadioGroup mSelectPayWay;

    public SelectPayMentDialog(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.select_payment_dialog, null);
        this.setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimatio_bottom);
        // The transparent window background lets only the inflated layout be drawn, and the
        // gravity pins the window to the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        initView();

    }

    private void initView() {
        toPay = (Button) findViewById(R.id.to_payment);
        mSelectPayWay = (RadioGroup) findViewById(R.id.rg_payment);
        toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the checked radio id; getCheckedRadioButtonId returns -1 when none
                // is checked, which matches no case.
                switch (mSelectPayWay.getCheckedRadioButtonId()) {
                    case R.id.rb_alipay:
                        if (toPayListener != null)
                            toPayListener.toAliPay();
                        break;
                    case R.id.rb_weichart:
                        if (toPayListener != null)
                            toPayListener.toWeiChartPay();
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setPayListener(ToPayListener toPayListener) {
        this.toPayListener = toPayListener;
    }

    /**
     * Implemented by the owner to start payment for the method chosen in the dialog.
     */
    public interface ToPayListener {
        void toAliPay();

        void toWeiChartPay();
    }
}
