/*
 * Shows a trip report as a three-page ViewPager of child chart fragments, filled by two chained
 * network calls. initComp builds the pages and gives each one this fragment as its
 * TripReportRequest. It then calls requestDate with the message id of the hosting
 * MessageDetailActivity. requestDate fetches the coolant report; once that passes validation,
 * request fetches the speed report, and only after that second response is stored is the visible
 * child told through readDateOver. Children pull the stored responses through requestCoolantReport
 * and requestSpeedReport, which return null until the matching call has succeeded.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetCoolantReportRequest;
import com.lanvevik.service.request.GetSpeedReportRequest;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;
import com.lanvevik.service.service.GetCoolantReportService;
import com.lanvevik.service.service.GetSpeedReportService;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程报告（分为：水温报告，转速报告）
 */
public class TripReportFrament extends LanvevikFragment implements TripReportRequest<GetCoolantReportResponse,GetSpeedReportResponse>{

    /**
     * Last validated coolant response, stored by requestDate's callback; null until then, and
     * children read it through requestCoolantReport.
     */
    GetCoolantReportResponse coolantReportResponse;
    /**
     * Last validated speed response, set only by request's callback; null before that.
     */
    GetSpeedReportResponse speedReportResponse;

    ViewPager tripViewPager;
    ImageView pageSelector;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Base for the pager pages; readDateOver is the hook this fragment calls when a page is
     * selected and when the speed report finishes loading.
     */
    abstract static  class TripReportChildFrament extends LanvevikFragment{

        /**
         * 报告数据读取完成时调用
         */
        abstract void readDateOver();
    }
    /**
     * Backing list for TripPagerAdapter; its order is the page order, so index 0 pairs with
     * selector_1 in onPageSelected.
     */
    List<TripReportChildFrament> framents = new ArrayList<>();

    @Override
    protected int create() {
        return R.layout.trip_report_frament;
    }
    /**
     * Serves pages straight from framents, so the list must be filled before the adapter is
     * attached to the ViewPager.
     */
    class TripPagerAdapter extends FragmentPagerAdapter {

        public TripPagerAdapter(FragmentManager fm) {
            super(fm);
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
     * Second stage of the load chain, started only from requestDate's success path with the same
     * times value; on success it stores the speed response and notifies the child at the pager's
     * current index.
     */
    void request(String times){
        final GetSpeedReportRequest request = new GetSpeedReportRequest(
                UserModule.getInstance().loginResponse.token,UserModule.getInstance().loginResponse.user.obdId, times);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                hiddenProgressBar();
                if (o==null){
                    return;
                }
                GetSpeedReportResponse getSpeedReportResponse = (GetSpeedReportResponse)o;
                if (!validationUser(getSpeedReportResponse.apipateo.head.code)){
                    return;
                }
                speedReportResponse = (GetSpeedReportResponse)o;
                framents.get(tripViewPager.getCurrentItem()).readDateOver();
            }
        },request,new GetSpeedReportService(), CacheType.DEFAULT_NET );
    }
    /**
     * First stage of the load chain; times is the message id passed from initComp. The progress
     * bar shown here stays up through the chained speed request and is hidden by that request's
     * callback, or here when the response is null.
     */
    void requestDate(final String times) {
        final GetCoolantReportRequest request = new GetCoolantReportRequest(
                UserModule.getInstance().loginResponse.token,UserModule.getInstance().loginResponse.user.obdId, times);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                if (o==null){
                    hiddenProgressBar();
                    return;
                }
                GetCoolantReportResponse getCoolantReportResponse = (GetCoolantReportResponse)o;
                if (!validationUser(getCoolantReportResponse.apipateo.head.code)){
                    return;
                }
                coolantReportResponse = getCoolantReportResponse;
                request(times);
            }
        },request,new GetCoolantReportService(), CacheType.DEFAULT_NET );
    }

    @Override
    protected void initComp() {
        tripViewPager = (ViewPager)findViewById(R.id.trip_resport_viewpager);
        pageSelector = (ImageView)findViewById(R.id.page_selector);
        pagerAdapter = new TripPagerAdapter(getChildFragmentManager());
        // The three pages are added before setAdapter so getCount sees them when the pager first
        // populates.
        framents.add(new WaterTemperatureFragment().setRequestDate(this));
        framents.add(new ConvolutionReportFragment().setRequestDate(this));
        framents.add(new EngineConvolutionReportFragment().setRequestDate(this));
        tripViewPager.setAdapter(pagerAdapter);
        tripViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 change the indicator image, matching the three pages added
                // above.
                switch (position){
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
                // Lets the newly visible page redraw from whatever responses are stored so far.
                framents.get(position).readDateOver();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        requestDate((((MessageDetailActivity) activity).messageitem.msg_id));

    }

    @Override
    public GetCoolantReportResponse requestCoolantReport() {
        return coolantReportResponse;
    }

    @Override
    public GetSpeedReportResponse requestSpeedReport() {
        return speedReportResponse;
    }
}
