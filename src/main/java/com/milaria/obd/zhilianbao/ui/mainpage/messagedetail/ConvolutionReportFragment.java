/*
 * Draws a trip's speed as a line chart inside a trip report page. The parent supplies a
 * TripReportRequest through setRequestDate. initComp configures the chart once and then tries to
 * plot, and readDateOver plots again when it is called while the fragment is attached. updateView
 * returns early until requestSpeedReport gives a reply. setData turns the reply's time and speed
 * lists into labels and entries on a fixed 0–210 axis.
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
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabelFormatter;
import com.github.mikephil.charting.utils.YLabels;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;

import java.util.ArrayList;

public class ConvolutionReportFragment extends TripReportFrament.TripReportChildFrament {
	LineChart mChart;
	TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate;
	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public ConvolutionReportFragment setRequestDate(TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> request){
		requestDate = request;
		return this;
		
	}
	@Override
	protected void initComp() {
		mChart = (LineChart) findViewById(R.id.line_chart);
		initView();
		updateView();
	}
	
	private void initView() {
		// Sets style and interaction only. No data is set here, and the empty no-data texts keep
		// the chart blank until setData runs.
		mChart.setStartAtZero(true);
		mChart.setInvertYAxisEnabled(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);
		mChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		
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

		ExcelMarkerView mv = new ExcelMarkerView(activity, R.layout.custom_marker_view);
		mChart.setMarkerView(mv);
		
		mChart.invalidate();
	}
	private void updateView() {
		// Returns quietly when there is no request or no speed reply yet, leaving whatever the
		// chart last showed.
		if(requestDate == null)return;
		if(requestDate.requestSpeedReport() == null)return;
		GetSpeedReportResponse.Speedreport response = requestDate.requestSpeedReport().apipateo.body.speedreport;
		setData(response);
		
	}
	private void setData(GetSpeedReportResponse.Speedreport speedreport) {
		// A missing or empty speed list clears the chart instead of plotting.
		if(speedreport == null || speedreport.speed == null || speedreport.speed.size() == 0){
			mChart.setData(null);
			return;
		}
		int count = 0;
		// count is the number of non-null time entries, and both loops below read indices 0 to
		// count - 1, so speed must hold at least count values. For example, time [a, b, null]
		// gives count 2 and plots two points.
		for(int i =0;i < speedreport.time.size(); i++){
			if(speedreport.time.get(i) != null){
				count++;
			}
		}
		
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add("" + speedreport.time.get(i));
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			// The plotted value is the speed truncated by intValue, while the marker text keeps
			// String.valueOf of the full value followed by km/h.
			yVals.add(new Entry(speedreport.speed.get(i).intValue(), i,String.valueOf(speedreport.speed.get(i)) +"km/h"));
		}

		LineDataSet lineDataSet = new LineDataSet(yVals, "speed report");
		lineDataSet.enableDashedLine(10, 0, 0);
		lineDataSet.setLineWidth(2f);
		lineDataSet.setColor(Color.rgb(249, 86, 70));
		lineDataSet.setCircleSize(5f);
		lineDataSet.setDrawCircles(true);
		lineDataSet.setCircleColor(Color.rgb(254, 215, 0));

		dataSets.add(lineDataSet);

		LineData data = new LineData(xVals, dataSets);
		
		mChart.setData(data);
		
		
		YLabels yLabels = mChart.getYLabels();
		// The axis is pinned to 0–210 with the eight labels set in initView, and the formatter
		// drops decimals, so 52.5 shows as 52.
		mChart.setYRange(0.0f, 210.0f, false);
		yLabels.setFormatter(new YLabelFormatter() {
			
			@Override
			public String getFormattedLabel(float value) {
				return "" + (int)value;
			}
		});
		mChart.invalidate();
	}
	
	@Override
	protected int create() {
		return R.layout.convolution_report;
	}
	@Override
	void readDateOver() {
		// Skips the redraw while the fragment is not attached to an activity.
		if(isAdded()){
			updateView();
		}
	}
}
