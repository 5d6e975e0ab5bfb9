/*
 * Hosts a three-page pager of trip report charts and fetches the reports they draw. Construction
 * builds the pager and then chains two requests: first the coolant report, then, only after that
 * report passes validation, the speed report for the same message id. Each response is stored in a
 * field. The pages pull these through the TripReportRequest methods instead of receiving them as
 * arguments. After the speed report arrives the visible page is told to refresh, and each page is
 * told again whenever it is selected. destoryViews drops the stored responses, so later pulls
 * return null.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetCoolantReportRequest;
import com.lanvevik.service.request.GetSpeedReportRequest;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;
import com.lanvevik.service.service.GetCoolantReportService;
import com.lanvevik.service.service.GetSpeedReportService;

import java.util.ArrayList;
import java.util.List;

public class TripReportComp extends BasicComponent implements TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse>{
  ViewPager tripViewPager;
  ImageView pageSelector;
  FragmentStatePagerAdapter pagerAdapter;
  /**
   * Fixed list of the pages. The adapter reads it live, so page count and order come from here.
   */
  List<TripReportChildFrament> framents = new ArrayList<TripReportChildFrament>();
  MessageItemDetailRootComp detailRootComp;
  GetCoolantReportResponse coolantReportResponse;
  GetMessageListResponse.List messageitem;
  GetSpeedReportResponse speedReportResponse;
  /**
   * initViewPager needs tripViewPager, which only initComp assigns, to be set by this point.
   */
  public TripReportComp(BasicActivity activity, ViewGroup view, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
    super(activity, view);
    Lg.print("js-TripReportComp.this=" + this);
    this.detailRootComp = detailRootComp;
    this.messageitem=messageitem;
    initViewPager();
    requestDate(messageitem.msg_id);
  }

  /**
   * After this the report getters return null, so a page that refreshes finds no data.
   */
  public void destoryViews() {
    Lg.print("js-destoryViews.this=" + this);
    coolantReportResponse=null;
    messageitem=null;
    speedReportResponse=null;
  }

  /**
   * The adapter is created before the list is filled but is handed to the pager only after all
   * three pages are added. As a result getCount reports 3 when the pager first asks.
   */
  private void initViewPager() {
    pagerAdapter = new TripPagerAdapter(activity.getSupportFragmentManager());
    WaterTemperatureFragment temperatureFragment = new WaterTemperatureFragment();
    framents.add(temperatureFragment.setRequestDate(this));
    framents.add(new ConvolutionReportFragment().setRequestDate(this));
    framents.add(new EngineConvolutionReportFragment().setRequestDate(this));
    tripViewPager.setAdapter(pagerAdapter);
  }

  @Override
  public int onCreate() {
    return R.layout.trip_report_frament;
  }

  /**
   * Second step of the chain, called only from the coolant callback with the same id. It shows the
   * progress bar again and hides it on every result.
   */
  void request(String msgid){

    GetSpeedReportRequest request = new GetSpeedReportRequest(
        UserModule.getInstance().loginResponse.token,
        UserModule.getInstance().loginResponse.user.obdId, msgid
    );
    detailRootComp.displayProgressBar();
    activity.async(new IBasicAsyncTask() {
      @Override
      public void callback(Object data) {
        detailRootComp.hiddenProgressBar();
       if(data==null){
         return;
       }
          GetSpeedReportResponse speedReportResponse=(GetSpeedReportResponse)data;
          if(!((LanvevikActivity)activity).validationUser(speedReportResponse.apipateo.head.code)){
            return;
          }
          TripReportComp.this.speedReportResponse=speedReportResponse;
          // Only the page on screen is refreshed here; the others pull the data when
          // onPageSelected fires for them.
          framents.get(tripViewPager.getCurrentItem()).readDateOver();
      }
    }, request, new GetSpeedReportService(), CacheType.DEFAULT_NET);
  }

  /**
   * First step of the chain. The progress bar shown here stays up until a null result, or until
   * the speed request's callback hides it.
   */
  void requestDate(final String id) {
    GetCoolantReportRequest request = new GetCoolantReportRequest
        (UserModule.getInstance().loginResponse.token, UserModule.getInstance().loginResponse.user.obdId, id);
    detailRootComp.displayProgressBar();
    Lg.print("requestDate.size=" + framents.size());
    activity.async(new IBasicAsyncTask() {
      @Override
      public void callback(Object data) {
        if(data==null){
          detailRootComp.hiddenProgressBar();
          return;
        }
        Lg.print("requestDate.size=" + framents.size());

        GetCoolantReportResponse coolantReportResponse=(GetCoolantReportResponse)data;
        if(!((LanvevikActivity)activity).validationUser(coolantReportResponse.apipateo.head.code)){
          return;
        }
        // The coolant response is stored before the speed request starts, so by the time a page is
        // refreshed both getters can return data.
        TripReportComp.this.coolantReportResponse=coolantReportResponse;
        request(id);
      }


    }, request, new GetCoolantReportService(), CacheType.DEFAULT_NET);
  }

  @Override
  public void initListener() {
    tripViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Positions 0 to 2 match the three pages, and the indicator image follows the selected
        // page.
        switch (position) {
          case 0:
            pageSelector.setImageResource(R.drawable.selector_1);
            break;
          case 1:
            pageSelector.setImageResource(R.drawable.selector_2);
            break;
          case 2:
            pageSelector.setImageResource(R.drawable.selector_3);
            break;
        }
        // Refreshing on selection lets a page that was off screen when data arrived draw it now.
        framents.get(position).readDateOver();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public void initComp() {
    tripViewPager = (ViewPager) findViewById(R.id.trip_resport_viewpager);
    pageSelector = (ImageView) findViewById(R.id.page_selector);
  }

  @Override
  public void initData() {


  }

  /**
   * Base for the pager's pages; readDateOver is the signal that new report data can be pulled.
   */
  abstract static class TripReportChildFrament extends LanvevikFragment {
    abstract void readDateOver();
  }


  /**
   * An inner class, so getItem and getCount read the outer framents list. getItem returns the same
   * fragment instances instead of creating new ones.
   */
  class TripPagerAdapter extends FragmentStatePagerAdapter {


    public TripPagerAdapter(FragmentManager fm) {
      super(fm);
      Lg.print("TripPagerAdapter.size=" + framents.size());
    }

    @Override
    public Fragment getItem(int position) {
      return framents.get(position);
    }

    @Override
    public int getCount() {
      return framents.size();
    }
  }



  /**
   * Null until the coolant request succeeds, and again after destoryViews.
   */
  @Override
  public GetCoolantReportResponse requestCoolantReport() {
    return coolantReportResponse;
  }

  @Override
  public GetSpeedReportResponse requestSpeedReport() {
    return speedReportResponse;
  }
}
