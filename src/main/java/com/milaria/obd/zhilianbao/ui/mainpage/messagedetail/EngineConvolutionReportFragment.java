/*
 * Draws an engine-speed line chart from the speed report held in a TripReportRequest that is
 * shared with the parent screen. initComp finds the chart, initView styles it, and updateView
 * passes the speed report to setData. setData builds x labels from the report's time list and
 * points from its enginespeed list. readDateOver runs updateView again, but only while the
 * fragment is added. setRequestDate should run before initComp so the first draw has data;
 * otherwise the chart stays empty until readDateOver.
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

/**
 * 行车跟踪-报表-发动机转速
 */
public class EngineConvolutionReportFragment extends
		TripReportFrament.TripReportChildFrament {
	LineChart mChart;
	TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate;

	public EngineConvolutionReportFragment setRequestDate(
			TripReportRequest<GetCoolantReportResponse, GetSpeedReportResponse> requestDate) {
		this.requestDate = requestDate;
		return this;
	}

	private void setData(GetSpeedReportResponse.Speedreport speedreport) {
		// A null report, or one with a null or empty speed list, clears the chart. The chart then
		// shows the no-data text, which initView sets to empty strings.
		if (null==speedreport||speedreport.speed==null||speedreport.speed.size()==0) {
			mChart.setData(null);
		}else {
			// 数据点的个数
			int appointCount = 0;
			// appointCount counts the non-null time entries, and the loops below use indices 0 to
			// appointCount-1. Example: four time entries with one null give appointCount 3, so
			// only indices 0–2 become x labels and points.
			for (int i = 0; i < speedreport.time.size(); i++) {
				if (null != speedreport.time.get(i)) {
					appointCount++;
				}
			}

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < appointCount; i++) {
				xVals.add("" + speedreport.time.get(i));
			}

			ArrayList<Entry> yValsAppoint = new ArrayList<Entry>();
			for (int i = 0; i < appointCount; i++) {
				// A null engine speed is skipped, but the later entries keep their own index i, so
				// they stay lined up under their time labels.
				if (speedreport.enginespeed.get(i) == null) {
					continue;
				}
				// The y value is cut to an int. The third argument attaches the reading followed
				// by r/min as the entry's data.
				yValsAppoint.add(new Entry(speedreport.enginespeed.get(i).intValue(), i,
						speedreport.enginespeed.get(i) + "r/min"));
			}

			LineDataSet setAppoint = new LineDataSet(yValsAppoint,
					"enginespeed report");
			// With a space length of 0, the dash pattern has no gaps and draws as a continuous
			// line.
			setAppoint.enableDashedLine(10f, 0, 0);
			setAppoint.setLineWidth(2f);
			setAppoint.setColor(Color.rgb(255, 203, 36));
			setAppoint.setCircleSize(5f);
			setAppoint.setDrawCircles(true);
			setAppoint.setCircleColor(Color.rgb(254, 215, 0));

			dataSets.add(setAppoint);

			LineData dataDetail = new LineData(xVals, dataSets);

			mChart.setData(dataDetail);
			YLabels labels = mChart.getYLabels();
			// The y axis is fixed at 0–10500 whatever the data holds, so every report is drawn on
			// the same scale.
			mChart.setYRange(0, 10500f, false);
			labels.setFormatter(new YLabelFormatter() {
				@Override
				public String getFormattedLabel(float value) {
					// Axis labels are cut to whole numbers, so 1312.5 is shown as 1312.
					return "" + (int) value;
				}
			});
			mChart.invalidate();
		}
	}

	@Override
	protected void initComp() {
		// The chart must be found before initView and updateView, because both use mChart.
		mChart = (LineChart) findViewById(R.id.line_chart);
		initView();
		updateView();
	}

	private void initView() {
		mChart.setStartAtZero(true);
		mChart.setInvertYAxisEnabled(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);
		mChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		mChart.setDescription("");
		// 空数据显示
		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");
		YLabels leftAxis = mChart.getYLabels();// 左侧y轴
		leftAxis.setPosition(YLabels.YLabelPosition.LEFT);// 靠左
		XLabels xAxis = mChart.getXLabels();// 获取x轴
		xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);// x轴显示在下方
		xAxis.setTextColor(Color.WHITE);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setLabelCount(8);
		mChart.setHighlightEnabled(false);
		
		// 是否绘制水平网格
		mChart.setDrawHorizontalGrid(false);
		mChart.setDrawVerticalGrid(true);
		// 触摸
		mChart.setTouchEnabled(true);
		mChart.setDragScaleEnabled(true);
		mChart.setPinchZoom(true);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		ExcelMarkerView mv = new ExcelMarkerView(activity,
				R.layout.custom_marker_view);

		// set the marker to the chart
		mChart.setMarkerView(mv);
		mChart.invalidate();

	}

	private void updateView() {
		// Nothing is drawn when there is no request holder or no speed response yet. readDateOver
		// draws it later.
		if (requestDate != null && requestDate.requestSpeedReport() != null)
			setData(requestDate.requestSpeedReport().apipateo.body.speedreport);
	}
	@Override
	void readDateOver() {
		// The update runs only while the fragment is attached to an activity.
		if (isAdded()) {
			updateView();
		}
	}
	@Override
	protected int create() {
		return R.layout.engine_convolution_report;
	}
}
