/*
 * Shows one report day, identified by the string passed in the intent, as a line chart that a
 * spinner switches between coolant temperature, vehicle speed and engine speed. Coolant data comes
 * from one service and both speed series come from another. Each response is kept in a field once
 * received and redrawn from there on later selections. Each draw fills mChart through one of the
 * two setData overloads and shows the one of layout1, layout2 and layout3 that matches the series.
 * Requests carry the token and obdId of the logged-in user held by UserModule, plus id from the
 * intent.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.widget.ExcelMarkerView;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabelFormatter;
import com.github.mikephil.charting.utils.YLabels;
import com.lanvevik.service.request.GetCoolantReportRequest;
import com.lanvevik.service.request.GetSpeedReportRequest;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;
import com.lanvevik.service.service.GetCoolantReportService;
import com.lanvevik.service.service.GetSpeedReportService;

import java.util.ArrayList;
import java.util.List;

public class ExcelActivity extends LanvevikActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Spinner entries; their order fixes the positions handled in onItemSelected.
     */
    String[] items = {"水温报表", "车速报表", "转速报表"};
    LineChart mChart;
    Spinner switchSpinner;
    View layout1;
    View layout2;
    View layout3;

    /**
     * Cached responses; while one is null, the matching request method goes to the network.
     */
    GetCoolantReportResponse coolantReportResponse;
    GetSpeedReportResponse speedReportResponse;
    /**
     * Report key read from the _ID extra and sent with both requests.
     */
    String id;

    /**
     * Builds the intent for this screen; the date string travels as the _ID extra that readIntent
     * reads back.
     */
    public static Intent requestIntent(Context context, String date) {
        Intent intent = new Intent();
        intent.setClass(context, ExcelActivity.class);
        intent.putExtra("_ID", date);
        return intent;
    }

    private void readIntent(Intent intent) {
        id = intent.getStringExtra("_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.excel_activity);
        // id must be read before requestDate, which puts it into the coolant request.
        readIntent(getIntent());
        mChart = (LineChart) findViewById(R.id.line_chart);
        switchSpinner = (Spinner) findViewById(R.id.spinner_switch);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
       switchSpinner.setOnItemSelectedListener(this);
        initView();
        requestDate();
        initActionBar();
    }

    void initActionBar() {
        navigationBar.setTitle("数据报表");
    }

    /**
     * Draws the coolant report. If a response is cached it draws from it; otherwise it makes an
     * async call whose callback hides the progress bar, caches any non-null response, and draws
     * only when validationUser accepts its head code.
     */
    void requestDate() {
        GetCoolantReportRequest getCoolantReportRequest = new GetCoolantReportRequest(
                UserModule.getInstance().loginResponse.token,
                UserModule.getInstance().loginResponse.user.obdId,
                id
        );
        if(coolantReportResponse==null){
            displayProgressBar();
            async(new IBasicAsyncTask() {
                      @Override
                      public void callback(Object o) {
                          // The progress bar is hidden even when o is null; in that case nothing
                          // is cached and the next selection requests again.
                          hiddenProgressBar();
                          if (o != null) {
                              coolantReportResponse = (GetCoolantReportResponse) o;
                              if(validationUser(coolantReportResponse.apipateo.head.code)){
                                  // A failure while drawing is printed and swallowed, leaving the
                                  // layouts as they were.
                                  try{
                                      setData(coolantReportResponse.apipateo.body.coolreport);
                                      layout1.setVisibility(View.VISIBLE);
                                      layout2.setVisibility(View.GONE);
                                      layout3.setVisibility(View.GONE);
                                  }catch (Exception e){
                                      e.printStackTrace();
                                  }
                              }
                          }
                      }
                  }, getCoolantReportRequest,
                    new GetCoolantReportService(), CacheType.DEFAULT_NET);
        }else{
            // The cached path skips the progress bar and the validationUser check and redraws at
            // once.
            setData(coolantReportResponse.apipateo.body.coolreport);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }


    }

    /**
     * One speed response holds both the speed and the enginespeed lists, so isShowSpeed only
     * chooses which list setData plots and whether layout2 or layout3 is shown. It is final
     * because the anonymous callback reads it.
     */
    void request(final boolean isShowSpeed) {
        if (speedReportResponse == null) {
            GetSpeedReportRequest getSpeedReportRequest = new GetSpeedReportRequest(
                    UserModule.getInstance().loginResponse.token,
                    UserModule.getInstance().loginResponse.user.obdId,
                    id
            );
            displayProgressBar();
            async(new IBasicAsyncTask() {
                      @Override
                      public void callback(Object o) {
                          hiddenProgressBar();
                          if (o != null) {
                              // The response is cached before validationUser is checked, so a
                              // later selection reuses it even when this one was not drawn.
                              speedReportResponse = (GetSpeedReportResponse) o;
                              if(validationUser(speedReportResponse.apipateo.head.code)){
                                  setData(speedReportResponse.apipateo.body.speedreport, isShowSpeed);
                                  layout1.setVisibility(View.GONE);
                                  if (isShowSpeed) {
                                      layout2.setVisibility(View.VISIBLE);
                                      layout3.setVisibility(View.GONE);
                                  } else {
                                      layout3.setVisibility(View.VISIBLE);
                                      layout2.setVisibility(View.GONE);
                                  }
                              }

                          }
                      }
                  }, getSpeedReportRequest,
                    new GetSpeedReportService(), CacheType.DEFAULT_NET);
        }else{
            setData(speedReportResponse.apipateo.body.speedreport, isShowSpeed);
            layout1.setVisibility(View.GONE);
            if (isShowSpeed) {
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
            } else {
                layout3.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
        }


    }

    /**
     * One-time chart and spinner setup; the data-specific Y range and label formatter are set
     * later in setData.
     */
    private void initView() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(ExcelActivity.this
                        , android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        switchSpinner.setAdapter(adapter);

        mChart.setStartAtZero(true);
        mChart.setInvertYAxisEnabled(false);
        mChart.setDrawYValues(false);
        mChart.setDrawBorder(true);
        mChart.setDrawLegend(false);
        // Only the bottom border is drawn.
        mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM
        });


        // no description text
        mChart.setDescription("");
        // Empty texts keep the chart blank while its data is null.
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");


        // X轴设置显示位置在底部
        YLabels yl = mChart.getYLabels();
        yl.setPosition(YLabels.YLabelPosition.LEFT);
        XLabels xl = mChart.getXLabels();
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTextColor(Color.WHITE);
        yl.setTextColor(Color.WHITE);
        // Eight Y labels are spread across whichever range setData sets.
        yl.setLabelCount(8);

        mChart.setHighlightEnabled(false);
        mChart.setDrawHorizontalGrid(false);
        mChart.setDrawVerticalGrid(true);
        mChart.setTouchEnabled(true);
        mChart.setDragScaleEnabled(true);
        mChart.setPinchZoom(true);

        // 将自定义的爆点提示View设置为图表的MarkerView：
        ExcelMarkerView mv = new ExcelMarkerView(this, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        mChart.invalidate();
    }

    /**
     * Plots either speed or engine speed against the time labels. An empty or missing speed list
     * clears the chart even when engine speed was asked for.
     */
    private void setData(GetSpeedReportResponse.Speedreport speedreport, boolean isShowSpeed) {
        if (speedreport == null || speedreport.speed == null || speedreport.speed.size() == 0) {
            // Setting null data clears whatever series was drawn before, leaving the blank no-data
            // text set in initView.
            mChart.setData(null);
            return;
        }
        // count is the number of non-null time items, and every loop below walks indices 0 to
        // count-1, so it reads the first count items of time, speed and enginespeed. For example,
        // time [t0, t1, null] gives count 2.
        int count = 0;
        for (int i = 0; i < speedreport.time.size(); i++) {
            if (speedreport.time.get(i) != null) {
                count++;
            }
        }


        ArrayList<LineDataSet> lds = new ArrayList<LineDataSet>();

        List<String> xVals = new ArrayList<String>();
             /* 分别获得实际数据后设置至对象中去*/
        //设置X轴的标签
        for (int i = 0; i < count; i++) {
            xVals.add("" + speedreport.time.get(i));
        }
        // Both branches build one data set and differ only in source list, label, unit text and
        // line color.
        if (isShowSpeed) {
            ArrayList<Entry> valsSpeedarss = new ArrayList<Entry>();

            for (int i = 0; i < count; i++) {
                // A null reading is skipped but its index is still used as x, so speed [60, null,
                // 80] with three labels plots x 0 and 2 and leaves a gap at label 1.
                if (speedreport.speed.get(i) == null) {
                    continue;
                }
                // The third Entry argument carries the reading with its unit appended, km/h here
                // and r/min in the engine speed branch.
                valsSpeedarss.add(new Entry(speedreport.speed.get(i).intValue(), i, "" + speedreport.speed.get(i) + "km/h"));
            }
            LineDataSet speedDataSet = new LineDataSet(valsSpeedarss, "speed report");
            speedDataSet.enableDashedLine(10f, 0f, 0f);
            speedDataSet.setLineWidth(2f);
            speedDataSet.setColor(Color.rgb(249, 86, 70));
            speedDataSet.setCircleSize(5f);
            speedDataSet.setDrawCircles(true);
            speedDataSet.setCircleColor(Color.rgb(254, 215, 0));
            lds.add(speedDataSet);
        } else {

            ArrayList<Entry> valsenginespeeds = new ArrayList<Entry>();
            for (int i = 0; i < count; i++) {
                if (speedreport.enginespeed.get(i) == null) {
                    continue;
                }
                valsenginespeeds.add(new Entry(speedreport.enginespeed.get(i).intValue(), i, "" + speedreport.enginespeed.get(i) + "r/min"));
            }
            LineDataSet speedDataSet = new LineDataSet(valsenginespeeds, "enginespeed report");
            speedDataSet.enableDashedLine(10f, 0f, 0f);
            speedDataSet.setLineWidth(2f);
            speedDataSet.setColor(Color.rgb(255, 203, 36));
            speedDataSet.setCircleSize(5f);
            speedDataSet.setDrawCircles(true);
            speedDataSet.setCircleColor(Color.rgb(254, 215, 0));
            lds.add(speedDataSet);
        }

        // create a data object with the datasets
        LineData data = new LineData(xVals, lds);
        // set data
        mChart.setData(data);
        YLabels yl = mChart.getYLabels();
        // The Y ranges are fixed: 0 to 210 for km/h and 0 to 10500 for r/min. Both formatters
        // truncate labels to whole numbers, e.g. 87.5 becomes 87.
        if (isShowSpeed) {
            mChart.setYRange(0, 210, false);
            yl.setFormatter(new YLabelFormatter() {
                @Override
                public String getFormattedLabel(float value) {
                    return ""+(int)value;
                }
            });
        } else {
            mChart.setYRange(0, 10500, false);
            yl.setFormatter(new YLabelFormatter() {
                @Override
                public String getFormattedLabel(float value) {
                    return ""+(int)value;
                }
            });
        }

        mChart.invalidate();
    }

    /**
     * Plots coolant temperature between grey limit lines at 80 and 110 on a fixed 0 to 140 range.
     */
    private void setData(GetCoolantReportResponse.Coolreport coolreport) {

        if (coolreport == null || coolreport.coolant == null || coolreport.coolant.size() == 0) {
            mChart.setData(null);
            return;
        }
        // The label loop below walks the whole list and skips the null readings, so time needs an
        // item at the index of every non-null reading.
        List<String> xVals = new ArrayList<String>();


        ArrayList<Entry> coolants = new ArrayList<>();
        //设置X轴的标签
        for (int i = 0; i < coolreport.coolant.size(); i++) {
            if (coolreport.coolant.get(i) == null) {
                continue;
            }
            xVals.add("" + coolreport.time.get(i));
            // x is the entry's position among the kept readings. So coolant [90, null, 95] gives
            // labels for time items 0 and 2 and entries at x 0 and 1, with no gap.
            coolants.add(new Entry(coolreport.coolant.get(i).intValue(), xVals.size() - 1, "" + coolreport.coolant.get(i) + "℃"));
        }
        LineDataSet coolantsSet = new LineDataSet(coolants, "DataSet 1");
        coolantsSet.enableDashedLine(10f, 0f, 0f);
        coolantsSet.setLineWidth(2f);
        coolantsSet.setCircleSize(5f);
        coolantsSet.setDrawCircles(true);
        coolantsSet.setColor(Color.WHITE);
        coolantsSet.setCircleColor(Color.rgb(254, 215, 0));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(coolantsSet);
        LineData data = new LineData(xVals, dataSets);
        LimitLine upper_limit = new LimitLine(110f);
        upper_limit.setLineColor(Color.GRAY);
        upper_limit.setLineWidth(1.0f);
        upper_limit.enableDashedLine(10f, 0f, 0f);
        LimitLine down_limit = new LimitLine(80.0f);
        down_limit.setLineColor(Color.GRAY);
        down_limit.setLineWidth(1.0f);
        down_limit.enableDashedLine(10f, 0f, 0f);
        data.addLimitLine(upper_limit);
        data.addLimitLine(down_limit);

        // add data
        mChart.setData(data);
        mChart.setYRange(0, 140, false);


        mChart.invalidate();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow items: 0 is coolant, 1 is speed, 2 is engine speed. The id parameter
        // here hides the field of the same name.
        if (position == 0) {
            requestDate();
        } else if (position == 1) {
            request(true);
        } else if (position == 2) {
            request(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
