/*
 * Plots a trip's engine speed as a line chart in a trip report child fragment. initComp binds and
 * styles the chart, updateView takes the speed report from requestDate, and setData builds the
 * series. readDateOver runs updateView again while the fragment is added. The number of points is
 * limited both by the time labels and by the length of the enginespeed list, and the y axis spans
 * 0 to 10500.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.graphics.Color;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.travelingtrack.widget.ExcelMarkerView;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabelFormatter;
import com.github.mikephil.charting.utils.YLabels;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;

import java.util.ArrayList;

public class EngineConvolutionReportFragment extends TripReportComp.TripReportChildFrament {
	LineChart mChart;

	/**
	 * Returns this so the call can be chained onto construction; until it is called, updateView
	 * draws nothing.
	 */
	public EngineConvolutionReportFragment setRequestDate(TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate) {
		this.requestDate = requestDate;
		return this;
	}

	@Override
	protected int create() {
		return R.layout.engine_convolution_report;
	}

	@Override
	protected void initComp() {
		mChart = (LineChart) findViewById(R.id.line_chart);
		// initView runs before updateView so the styles and marker view exist before any data is
		// set.
		initView();
		updateView();
	}

	private void initView() {

		mChart.setStartAtZero(true);
		mChart.setInvertYAxisEnabled(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);
		// Only the bottom border is drawn.
		mChart.setBorderPositions(new BarLineChartBase.BorderPosition[] {BarLineChartBase.BorderPosition.BOTTOM });

		mChart.setDescription("");
		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");
		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		XLabels xl = mChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextColor(Color.WHITE);

		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(8);
		mChart.setHighlightEnabled(false);
			
		mChart.setDrawHorizontalGrid(false);
		mChart.setDrawVerticalGrid(true);

		mChart.setTouchEnabled(true);

		mChart.setDragScaleEnabled(true);

		mChart.setPinchZoom(true);

		// set the marker to the chart
		ExcelMarkerView mv = new ExcelMarkerView(activity, R.layout.custom_marker_view);
		mChart.setMarkerView(mv);
		mChart.invalidate();
	}

	private void updateView() {
		// The engine values come from the speed report response; the coolant side of requestDate
		// is not read.
		if (requestDate != null && requestDate.requestSpeedReport() != null) {
			setData(requestDate.requestSpeedReport().apipateo.body.speedreport);
		}

	}

	private void setData(GetSpeedReportResponse.Speedreport speedreport) {

		// The speed list is checked for emptiness and enginespeed, which is what gets plotted,
		// must be present; sum is capped at its size below.
		if (speedreport == null || speedreport.speed == null || speedreport.speed.size() == 0
				|| speedreport.enginespeed == null) {
			mChart.setData(null);
		} else {
			// number of points to plot is the number of non-null time labels
			int sum = 0;
			for (int i = 0; i < speedreport.time.size(); i++) {
				if (speedreport.time.get(i) != null) {
					sum++;
				}
			}

			// The cap keeps every enginespeed read in range; for example, six non-null time labels
			// and four engine values give sum 4.
			sum = Math.min(sum, speedreport.enginespeed.size());

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

			ArrayList<String> xVals = new ArrayList<String>();
			// The first sum time values become the x labels.
			for (int i = 0; i < sum; i++) {
				String string = "" + speedreport.time.get(i);
				xVals.add(string);
			}
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			for (int i = 0; i < sum; i++) {
				// A null engine value is skipped, but it keeps its index, so [800, null, 1200]
				// gives entries at x 0 and 2.
				if (speedreport.enginespeed.get(i) == null) {
					continue;
				}
				// The value is truncated to int, and a label such as "1500r/min" is attached as
				// entry data for the marker view.
				yVals.add(new Entry(speedreport.enginespeed.get(i).intValue(), i, speedreport.enginespeed.get(i) + "r/min"));
			}

			LineDataSet set1 = new LineDataSet(yVals, "enginespeed report");
			// A space length of 0 leaves no gaps, so the dashed line is drawn solid.
			set1.enableDashedLine(10f, 0f, 0f);
			set1.setLineWidth(2f);
			set1.setColor(Color.rgb(255, 203, 36));
			set1.setCircleSize(5f);
			set1.setDrawCircles(true);
			set1.setCircleColor(Color.rgb(254, 215, 0));
			dataSets.add(set1);

			LineData data = new LineData(xVals, dataSets);

			mChart.setData(data);
			YLabels yl = mChart.getYLabels();
			// The y axis is fixed at 0 to 10500 instead of being fitted to the data.
			mChart.setYRange(0f, 10500f, false);
			yl.setFormatter(new YLabelFormatter() {
				@Override
				public String getFormattedLabel(float f) {
					// Labels are truncated to whole numbers; for example, 2500.7 is shown as
					// "2500".
					return "" + (int) f;
				}
			});
			mChart.invalidate();
		}

	}

	/**
	 * Holds the coolant and speed report responses; only the speed report is used here.
	 */
	TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate;

	@Override
	void readDateOver() {
		// The chart is redrawn only while the fragment is added to its activity.
		if (isAdded()) {
			updateView();
		}

	}

}
