/*
 * Gives the wheel its labels straight from the array it was built with. The array is kept, not
 * copied, so its length is the item count.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.widget.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter over a fixed list of labels (the plan's event: "出发" / "到达"); the wheel index is
 * the label's position.
 */
public class EventAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	public EventAdapter(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
