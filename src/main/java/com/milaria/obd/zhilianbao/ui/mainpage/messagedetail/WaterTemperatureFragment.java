/*
 * Draws the coolant report as a line chart inside the trip report pager. The owning
 * TripReportFrament injects itself through setRequestDate. initComp configures the chart and draws
 * any coolant report already stored, and readDateOver redraws when the parent signals new data.
 * setData turns the report's coolant and time lists into chart entries, skipping null readings.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.graphics.Color;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.travelingtrack.widget.ExcelMarkerView;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;

import java.util.ArrayList;

/**
 * 水温报告图表
 */
public class WaterTemperatureFragment extends TripReportFrament.TripReportChildFrament {
    LineChart mChart;

    /**
     * Source of the stored responses; if setRequestDate was never called it stays null and
     * updateView does nothing.
     */
    TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse> requestDate;
    /**
     * Returns this so the parent can create, wire and add the page in one expression.
     */
    public WaterTemperatureFragment setRequestDate(TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse> requestDate){
        this.requestDate = requestDate;
        return this;
    }

    @Override
    protected int create() {
        return R.layout.excel_frament;
    }

    @Override
    protected void initComp() {
        mChart = (LineChart)findViewById(R.id.line_chart);
        initView();
        // Covers data that arrived before this page's view existed, since readDateOver skips work
        // until the fragment is added.
        updateView();

    }

    private void initView(){
        mChart.setStartAtZero(true);
        mChart.setInvertYAxisEnabled(false);
        mChart.setDrawYValues(false);
        mChart.setDrawBorder(true);
        mChart.setDrawLegend(false);
        mChart.setBorderPositions(new BarLineChartBase.BorderPosition[] {
                BarLineChartBase.BorderPosition.BOTTOM
        });
        // no description text
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");
        YLabels yLabels = mChart.getYLabels();
        yLabels.setPosition(YLabels.YLabelPosition.LEFT);
        XLabels xLabels = mChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextColor(Color.WHITE);
        yLabels.setTextColor(Color.WHITE);
        yLabels.setLabelCount(8);

        mChart.setHighlightEnabled(false);
        mChart.setDrawHorizontalGrid(false);
        mChart.setDrawVerticalGrid(true);
        mChart.setTouchEnabled(true);
        mChart.setDragScaleEnabled(true);

        // if disabled, scaling and dragging can be done separately
        mChart.setPinchZoom(true);

        ExcelMarkerView mv = new ExcelMarkerView(activity, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        mChart.invalidate();
    }

    private void updateView(){
        if (requestDate ==null){
            return;
        }
        // A missing coolant response leaves the chart as it is; only a stored report with null or
        // empty readings clears it.
        if (requestDate.requestCoolantReport() != null){
            setData(requestDate.requestCoolantReport().apipateo.body.coolreport);
        }


    }

    private void setData(GetCoolantReportResponse.Coolreport coolreport){
        // With no usable readings the chart data is cleared, which shows the empty no-data text
        // set in initView.
        if (coolreport==null || coolreport.coolant==null || coolreport.coolant.size()==0){
            mChart.setData(null);
            return;
        }

        // The loop below walks every index and skips null readings, so time must hold an entry
        // for each index up to the last non-null reading.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // Example: coolant [90, null, 95] with time [t0, t1, t2] gives xVals [t0, t2] and entries
        // at x 0 and 1, so the x index counts kept readings, not raw positions.
        for (int i = 0; i < coolreport.coolant.size(); i++) {
            if (coolreport.coolant.get(i) == null) {
                continue;
            }
            xVals.add(""+coolreport.time.get(i));

            // The plotted value is truncated by intValue, while the entry's label keeps the
            // reading's own text followed by ℃.
            yVals1.add(new Entry(coolreport.coolant.get(i).intValue(), xVals.size() - 1, coolreport.coolant.get(i)+"℃"));
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.enableDashedLine(10f, 0f, 0f);
        set1.setLineWidth(2.0f);
        set1.setCircleSize(5f);
        set1.setDrawCircles(true);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.rgb(0xfe, 0xd7, 0x00));

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // Two gray dashed reference lines, at Y values 110 and 80, are attached to the data.
        LimitLine llXAxis = new LimitLine(110f);
        llXAxis.setLineColor(Color.GRAY);

        llXAxis.setLineWidth(1f);
        llXAxis.enableDashedLine(10f, 0f, 0f);

        LimitLine llYAxis = new LimitLine(80f);
        llYAxis.setLineColor(Color.GRAY);
        llYAxis.setLineWidth(1f);
        llYAxis.enableDashedLine(10f, 0f, 0f);
        data.addLimitLine(llXAxis);
        data.addLimitLine(llYAxis);

        // set data
        mChart.setData(data);
        // The Y axis is fixed at 0 to 140 rather than fitted to the readings.
        mChart.setYRange(0,140,false);
        mChart.invalidate();
    }


    @Override
    void readDateOver() {
        // isAdded guards against the parent notifying a page that is not attached yet; initComp's
        // own updateView call covers that case later.
        if (isAdded()){
            updateView();
        }

    }
}
