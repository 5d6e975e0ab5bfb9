/*
 * Adds nothing to the platform DatePickerDialog; the constructor passes the listener and starting
 * day straight through, so the month must already be 0-based.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the calendar screens (ProgrammeFragment, ChooseDateActivity): opens on the
 * given day (month 0-based) and hands the chosen day to the listener when the user confirms.
 */
public class ProgrammeDatePickerDialog extends DatePickerDialog {

    public ProgrammeDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
