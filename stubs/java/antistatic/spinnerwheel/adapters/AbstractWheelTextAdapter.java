// Stand-in for android-spinnerwheel's AbstractWheelTextAdapter, written from the app's calls.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds each wheel item from a layout (or a plain TextView) and puts getItemText(index) into its text view.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    /** Item resource: build a plain TextView in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** Text resource: the item view itself is the TextView. */
    public static final int NO_RESOURCE = 0;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView != null ? convertView : createView(itemResourceId, parent);
        // When itemTextResourceId is NO_RESOURCE, this stub casts the item view straight to
        // TextView, so a layout whose root is not a TextView throws ClassCastException.
        // android-spinnerwheel instead leaves that item's text unset.
        TextView text = itemTextResourceId == NO_RESOURCE ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        if (text != null) {
            CharSequence s = getItemText(index);
            text.setText(s == null ? "" : s);
        }
        return view;
    }

    private View createView(int resource, ViewGroup parent) {
        if (resource != TEXT_VIEW_ITEM_RESOURCE) return inflater.inflate(resource, parent, false);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(18);
        view.setLines(1);
        view.setPadding(0, 12, 0, 12);
        return view;
    }
}
