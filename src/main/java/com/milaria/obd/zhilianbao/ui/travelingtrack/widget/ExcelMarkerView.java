package com.milaria.obd.zhilianbao.ui.travelingtrack.widget;

import android.content.Context;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * Marker popup for chart entries; shows whatever object was attached to the selected entry as its
 * data.
 */
public class ExcelMarkerView extends MarkerView{
   TextView contentView;

   /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public ExcelMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // Assumes every entry carries a non-null data object; an entry without one throws here
        // when the marker refreshes.
        contentView.setText(e.getData().toString());
    }
}
