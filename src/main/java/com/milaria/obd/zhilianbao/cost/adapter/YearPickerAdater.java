package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;

/**
 * Wheel of 100 years centred on the current year: index 0 is fifty years back, index 50 is this
 * year, index 99 is 49 years ahead.
 */
public class YearPickerAdater extends AbstractWheelTextAdapter{
	
	/**
	 * The current year is read once when the adapter is built and does not change afterwards.
	 */
	int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	public YearPickerAdater(Context context) {
		super(context);
	}
	
	public YearPickerAdater(Context context, int itemResource) {
        super(context, itemResource);
        
    }

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when 
     *                 instantiating views
     */
    public YearPickerAdater(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

	@Override
	protected CharSequence getItemText(int index) {
		return getValueByIndex(index)+"年";
	}
	
	public int getValueByIndex(int index) {
		return currentYear -50 + index;
	}

	@Override
	public int getItemsCount() {
		return 100;
	}

}
