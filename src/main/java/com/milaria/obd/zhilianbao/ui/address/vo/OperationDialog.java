/*
 * Builds a plain item dialog whose entries depend on the mode given at construction and maps each
 * tapped position to a fixed item code before calling the listener. The listener is read at tap
 * time, so it may be set after show.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Long-press menu of an address row. Item codes: 1 send to car, 2 change type, then 3 add to the
 * usual addresses (mode 3, recommended list) or 4 delete (mode 4, usual list).
 */
public class OperationDialog {

    public interface OnOperationItemClickListener {
        void onOperationItemClick(int type);
    }

    private final Context context;
    private final int[] codes;
    private final String[] names;
    private OnOperationItemClickListener listener;

    public OperationDialog(Context context, int mode) {
        this.context = context;
        // Any mode other than 3 gets the delete menu, not only mode 4.
        if (mode == 3) {
            codes = new int[]{1, 2, 3};
            names = new String[]{"发送到车", "修改类型", "添加到常用地址"};
        } else {
            codes = new int[]{1, 2, 4};
            names = new String[]{"发送到车", "修改类型", "删除"};
        }
    }

    public void setOnOperationItemClickListener(OnOperationItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // codes and names line up by index; for example, a tap on the third row gives
                    // code 3 in mode 3 and code 4 in every other mode.
                    listener.onOperationItemClick(codes[which]);
                }
            }
        }).show();
    }
}
