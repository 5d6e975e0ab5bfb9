package com.milaria.obd.zhilianbao.ui.future_plans.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel viewCache adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Returns viewCache for specified item
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old viewCache to reuse if possible
	 * @param parent
	 *            the parent that this viewCache will eventually be attached to
	 * @return the wheel item viewCache
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns viewCache for empty item.
	 * 
	 * @param convertView
	 *            the old viewCache to reuse if possible
	 * @param parent
	 *            the parent that this viewCache will eventually be attached to
	 * @return the empty item viewCache
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Returns count of wheel items
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via
	 * {@link #registerDataSetObserver(android.database.DataSetObserver)}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
