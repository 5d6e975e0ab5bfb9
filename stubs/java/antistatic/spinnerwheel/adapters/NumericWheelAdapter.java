// Stand-in for android-spinnerwheel's NumericWheelAdapter (with this app's extra item-layout constructor), written from the app's calls.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue, each shown through a String.format pattern.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, TEXT_VIEW_ITEM_RESOURCE);
    }

    /** itemResource: a layout whose root is the TextView. */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int itemResource) {
        super(context, itemResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
