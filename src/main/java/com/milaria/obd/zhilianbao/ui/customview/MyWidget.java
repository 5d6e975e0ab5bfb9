/*
 * Bare View subclass that adds no behaviour beyond the context constructor.
 */
package com.milaria.obd.zhilianbao.ui.customview;

import android.content.Context;
import android.view.View;

public class MyWidget extends View{
    public MyWidget(Context context) {
        super(context);
    }
}
