/*
 * Shows a list dialog of every address type, each row with its name and icon from AddressType and
 * the current type drawn in a highlight color. Choosing a row stores that type and reports it to
 * the listener, while the cancel button closes the dialog without a callback. Call setType and
 * setOnTypeChangedListener before show, because rows compare against the type when they are drawn
 * and the listener is read only at the tap.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Picker of an address's type: one row a type with its icon, the current type marked; a tap
 * closes it and tells the listener the chosen type.
 */
public class ChangeTypeWindow {

    public interface OnTypeChangedListener {
        void onTypeChanged(int type);
    }

    private final Context context;
    /**
     * Starts at -1, so before setType a row is highlighted only if some entry of AddressType.TYPES
     * equals -1.
     */
    private int type = -1;
    private OnTypeChangedListener listener;

    public ChangeTypeWindow(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnTypeChangedListener(OnTypeChangedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // names is built in the same order as AddressType.TYPES, so a row position and the
        // dialog's which value both index back into TYPES.
        String[] names = new String[AddressType.TYPES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = AddressType.getAddressName(AddressType.TYPES[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                int one = AddressType.TYPES[position];
                // Puts the icon to the left of the text; the zeros leave the other sides without
                // drawables.
                row.setCompoundDrawablesWithIntrinsicBounds(AddressType.getAddressIcon(one), 0, 0, 0);
                // The padding is in raw pixels, not density-independent units.
                row.setCompoundDrawablePadding(24);
                row.setTextColor(one == type ? Color.parseColor("#F0A800") : Color.BLACK);
                return row;
            }
        };
        new AlertDialog.Builder(context).setTitle("选择地址类型").setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeps the pick, so a later show of the same window highlights it.
                type = AddressType.TYPES[which];
                if (listener != null) {
                    listener.onTypeChanged(type);
                }
            }
        }).setNegativeButton("取消", null).show();
    }
}
