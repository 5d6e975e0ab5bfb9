/*
 * Draws the coolant temperature report as a line chart on one page of the trip report pager. The
 * host injects a TripReportRequest through setRequestDate. initComp styles the chart and then
 * pulls whatever coolant report the host already has, and readDateOver pulls again once the host
 * signals new data. A missing host or response leaves the chart as it is, while a missing or empty
 * reading list clears it.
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
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;

import java.util.ArrayList;

public class WaterTemperatureFragment extends TripReportComp.TripReportChildFrament {

  LineChart mChart;

  /**
   * Source of the reports. It stays null until setRequestDate is called, and while it is null
   * updateView does nothing.
   */
  TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse> requestDate;

  /**
   * Returns this so the call can be chained inside a list add, as the host's pager setup does.
   */
  public WaterTemperatureFragment setRequestDate(TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse> requestDate) {
    this.requestDate = requestDate;
    return this;
  }

  @Override
  protected void initComp() {
    mChart = (LineChart) findViewById(R.id.line_chart);
    // Styling comes first so that updateView draws into a configured chart.
    initView();
    updateView();
  }


  private void initView() {
    mChart.setStartAtZero(true);
    // y軸を逆にする
    mChart.setInvertYAxisEnabled(false);
    mChart.setDrawYValues(false);
    mChart.setDrawBorder(true);
    mChart.setDrawLegend(false);
    mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
        BarLineChartBase.BorderPosition.BOTTOM
    });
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
    // エナブル touch gestures
    mChart.setTouchEnabled(true);
    // エナブル scaling and dragging
    mChart.setDragScaleEnabled(true);
    mChart.setPinchZoom(true);
    ExcelMarkerView excelMarkerView = new ExcelMarkerView(activity, R.layout.custom_marker_view);
    mChart.setMarkerView(excelMarkerView);
    mChart.invalidate();

  }

  private void updateView() {
    if(requestDate==null){
      return;
    }
    // A null response means the host's coolant request has not succeeded yet, or destoryViews has
    // cleared it.
    GetCoolantReportResponse response=requestDate.requestCoolantReport();
    if(response==null){
      return;
    }
    setData(requestDate.requestCoolantReport().apipateo.body.coolreport);



  }

  private void setData(GetCoolantReportResponse.Coolreport coolreport) {

    // Setting null data clears anything drawn from an earlier report.
    if(coolreport==null){
      mChart.setData(null);
      return;
    }
    if(coolreport.coolant==null||coolreport.coolant.size()==0){
      mChart.setData(null);
      return;
    }
    // The loops below walk the whole list and skip the null readings.
    ArrayList<String> xVals = new ArrayList<String>();
    ArrayList<Entry> yVals = new ArrayList<Entry>();
    for (int k = 0; k < coolreport.coolant.size(); k++) {
      if(coolreport.coolant.get(k)==null){
        continue;
      }
      // Each x label is time.get(k), so time needs an item at the index of every non-null reading.
      xVals.add( coolreport.time.get(k)+"");
    }
    // index counts only the kept readings, so the n-th entry lines up with the n-th label. For
    // example, coolant [90, null, 95] with time [t0, t1, t2] gives labels [t0, t2] and entries at
    // x 0 and 1.
    int index=0;
    for (int k = 0; k < coolreport.coolant.size(); k++) {
      if(coolreport.coolant.get(k)==null){
        continue;
      }
      // intValue drops any fraction from the plotted value, while the attached text keeps the full
      // reading with a ℃ suffix.
      yVals.add(new Entry(coolreport.coolant.get(k).intValue(), index,String.valueOf(coolreport.coolant.get(k))+"℃" ));
      index++;
    }



    LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
    set1.enableDashedLine(10f, 0f, 0f);
    set1.setLineWidth(2f);
    set1.setCircleSize(5f);
    set1.setDrawCircles(true);
    set1.setColor(Color.WHITE);
    set1.setCircleColor(Color.rgb(254, 215, 0));

    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    dataSets.add(set1);
    LineData data = new LineData(xVals, dataSets);
    // Two gray reference lines at 110 and 80 on the value axis, with the same dash settings as the
    // data line.
    LimitLine upper_limit = new LimitLine(110);
    upper_limit.setLineColor(Color.GRAY);
    upper_limit.setLineWidth(1f);
    upper_limit.enableDashedLine(10f, 0f, 0f);
// 上下限线
    LimitLine lower_limit = new LimitLine(80);
    lower_limit.setLineColor(Color.GRAY);
    lower_limit.setLineWidth(1f);
    lower_limit.enableDashedLine(10f, 0f, 0f);
// Add the limit lines
    data.addLimitLine(upper_limit);
    data.addLimitLine(lower_limit);
    mChart.setData(data);
    // The visible value range is fixed to 0 through 140 after the data is set.
    mChart.setYRange(0, 140, false);
    mChart.invalidate();
  }

  @Override
  void readDateOver() {
    // Skips the refresh while the fragment is not attached, since mChart is only assigned in
    // initComp.
    if(!isAdded()){
      return;
    }
    updateView();
  }

  @Override
  protected int create() {
    return R.layout.excel_frament;
  }
}
