/*
 * Plots a trip's speed samples as a line chart inside a trip report child fragment. initComp binds
 * the chart, applies fixed styling in initView, then calls updateView, which takes the speed
 * report from the shared requestDate and passes it to setData. readDateOver runs updateView again,
 * but only while the fragment is added. Nothing is drawn until setRequestDate has supplied a
 * request holder, because updateView does nothing while requestDate is null.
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

public class ConvolutionReportFragment extends TripReportComp.TripReportChildFrament {
	LineChart mChart;

	@Override
	protected int create() {
		return R.layout.convolution_report;
	}

	@Override
	protected void initComp() {
		mChart = (LineChart) findViewById(R.id.line_chart);
		// initView runs before updateView so the styling and marker view are in place before any
		// data is set.
		initView();
		updateView();
	}

	private void initView() {

		mChart.setStartAtZero(true);
		mChart.setInvertYAxisEnabled(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);
		// Of the chart's borders, only the bottom one is drawn.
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
		// Both the request holder and its speed report response must be non-null; otherwise the
		// chart keeps whatever data it already had.
		if (requestDate != null && requestDate.requestSpeedReport() != null) {
			setData(requestDate.requestSpeedReport().apipateo.body.speedreport);
		}

	}

	private void setData(GetSpeedReportResponse.Speedreport speedreport) {

		// A missing report or an empty speed list clears the chart data, so the empty no-data
		// texts set in initView apply.
		if (speedreport == null || speedreport.speed == null || speedreport.speed.size() == 0) {
			mChart.setData(null);
		} else {
			// number of points to plot is the number of non-null time labels
			int sum = 0;
			for (int i = 0; i < speedreport.time.size(); i++) {
				if (speedreport.time.get(i) != null) {
					sum++;
				}
			}

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

			ArrayList<String> xVals = new ArrayList<String>();
			// The first sum time values become x labels; for example, five time entries with one
			// null give sum 4 and labels for indices 0 to 3.
			for (int i = 0; i < sum; i++) {
				String string = "" + speedreport.time.get(i);
				xVals.add(string);
			}
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			for (int i = 0; i < sum; i++) {
				// A null speed is skipped, but its index is still used up, so later points keep
				// their own x index; speeds [30, null, 50] give entries at x 0 and 2.
				if (speedreport.speed.get(i) == null) {
					continue;
				}
				// Each entry holds the speed truncated to int, its x index, and a label such as
				// "60km/h" as its data object for the marker view.
				yVals.add(new Entry(speedreport.speed.get(i).intValue(), i, speedreport.speed.get(i) + "km/h"));
			}

			LineDataSet set1 = new LineDataSet(yVals, "speed report");
			// A space length of 0 leaves no gaps between dashes, so the line is drawn solid.
			set1.enableDashedLine(10f, 0f, 0f);
			set1.setLineWidth(2f);
			set1.setColor(Color.rgb(249, 86, 70));

			set1.setCircleSize(5f);
			set1.setDrawCircles(true);
			set1.setCircleColor(Color.rgb(254, 215, 0));
			dataSets.add(set1);

			LineData data = new LineData(xVals, dataSets);

			mChart.setData(data);
			YLabels yl = mChart.getYLabels();
			// The y axis is fixed at 0 to 210 instead of being fitted to the data.
			mChart.setYRange(0f, 210f, false);
			yl.setFormatter(new YLabelFormatter() {
				@Override
				public String getFormattedLabel(float f) {
					// Labels are truncated to whole numbers; for example, 52.7 is shown as "52".
					return "" + (int) f;
				}
			});
			mChart.invalidate();
		}

	}

	/**
	 * Holds both the coolant and the speed report responses; this chart reads only the speed
	 * report.
	 */
	TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate;

	public ConvolutionReportFragment setRequestDate(TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate) {
		this.requestDate = requestDate;
		return this;
	}

	@Override
	void readDateOver() {
		// The chart is redrawn only while the fragment is added to its activity.
		if (isAdded()) {
			updateView();
		}

	}

}
