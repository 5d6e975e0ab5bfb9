/*
 * Shows the user's saved addresses as a list, with fixed "家" and "公司" slots for address types 0
 * and 1 kept at the top, and runs the actions taken on each entry. After a load, the full list is
 * kept in mDataList, and choosing a type fills mTempDataList with the matching entries. isAllShown
 * picks which of these two lists the adapter shows and which one mPosition indexes. Taps, long
 * presses and the adapter's detail callback record mPosition first; the dialog or window callbacks
 * then read that entry to send it to the car, change its type, delete it, show its details or
 * start navigation. Refresh callbacks post messages to mHandler, which fades the add button in and
 * out.
 */
package com.milaria.obd.zhilianbao.ui.address.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.address.AddNewAddressActivity;
import com.milaria.obd.zhilianbao.ui.address.AddressDetailActivity;
import com.milaria.obd.zhilianbao.ui.address.AddressDetailOtherActivity;
import com.milaria.obd.zhilianbao.ui.address.adapter.OnMyItemClickListener;
import com.milaria.obd.zhilianbao.ui.address.adapter.UsualAddressAdapter;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressDetailModule;
import com.milaria.obd.zhilianbao.ui.address.vo.ChangeTypeWindow;
import com.milaria.obd.zhilianbao.ui.address.vo.ListViewComponent;
import com.milaria.obd.zhilianbao.ui.address.vo.OperationDialog;
import com.milaria.obd.zhilianbao.ui.address.vo.PullRefreshLayout;
import com.lanvevik.service.request.DelAddrRequest;
import com.lanvevik.service.request.QueryAddrDetailRequest;
import com.lanvevik.service.request.QueryAddrListRequest;
import com.lanvevik.service.request.SendtocarRequest;
import com.lanvevik.service.request.UpdateAddrRequest;
import com.lanvevik.service.response.DelAddrResponse;
import com.lanvevik.service.response.QueryAddrDetailResponse;
import com.lanvevik.service.response.QueryAddrResponse;
import com.lanvevik.service.response.SendtocarResponse;
import com.lanvevik.service.response.UpdateAddrResponse;
import com.lanvevik.service.service.DelAddrService;
import com.lanvevik.service.service.QueryAddrDetailService;
import com.lanvevik.service.service.QueryAddrService;
import com.lanvevik.service.service.SendtocarService;
import com.lanvevik.service.service.UpdateAddrService;

import java.util.ArrayList;

public class AddressUsualFragment extends LanvevikFragment implements View.OnClickListener{

    /**
     * Wraps the list and its pull layout, which report type selections and refresh events back to
     * this fragment.
     */
    private ListViewComponent mListView;
    private View mAddBtn;
    private UsualAddressAdapter mAdapter;
    /**
     * Full result of the last load; after a load its first two entries are the type 0 and type 1
     * slots, and any other addresses follow in server order.
     */
    private ArrayList<QueryAddrResponse.Address> mDataList = new ArrayList<>();
    /**
     * Created on first use and then reused; its listener reads mPosition when a type is picked.
     */
    private ChangeTypeWindow mWindow;
    private OperationDialog mDialog;
    /**
     * Index into whichever list is displayed, so it only means something together with isAllShown;
     * it stays -1 until a row or row button is used.
     */
    private int mPosition = -1;
    private View mIndicator;

    /**
     * Tracks the indicator state so onScroll, which fires repeatedly, starts each fade only once
     * per change.
     */
    private boolean isIndicatorShown = false;
    private AlphaAnimation alphaAnimationShow;
    private AlphaAnimation alphaAnimationHidden;
    /**
     * Filtered view of mDataList holding the same Address objects, so a field changed through this
     * list also changes the entry in mDataList.
     */
    private ArrayList<QueryAddrResponse.Address> mTempDataList = new ArrayList<>();
    private ImageView mBlankBg;
    /**
     * Second fade pair drives the add button; unlike the indicator pair it does not fill after,
     * because the button is set GONE once the fade-out ends.
     */
    private AlphaAnimation alphaAnimationShow2;
    private AlphaAnimation alphaAnimationHidden2;
    private boolean isAllShown = true;

    /**
     * When set true, the next onResume reloads the list once and clears the flag before
     * requesting.
     */
    public static boolean NEED_REFRESH = false;
    // 12 means all address types are shown
    private int mCurType = 12;


    @Override
    protected int create() {
        return R.layout.fragment_address_usual;
    }

    /**
     * Binds the adapter to mDataList first; notifyDataSourceChange later swaps in either mDataList
     * or mTempDataList.
     */
    @Override
    protected void initComp() {
        mListView = new ListViewComponent((BasicActivity) getActivity(), (ViewGroup) findViewById(R.id.fragment_address_usual_listview_layout));
        mAddBtn = findViewById(R.id.fragment_address_usual_btn_add);
        mAdapter = new UsualAddressAdapter(getActivity(),mDataList);
        mIndicator = findViewById(R.id.fragment_address_usual_indicator);
        mBlankBg = (ImageView)findViewById(R.id.fragment_address_usual_blank);

        mListView.setAdapter(mAdapter);

        alphaAnimationShow = new AlphaAnimation(0, 1);
        alphaAnimationHidden = new AlphaAnimation(1,0);
        alphaAnimationShow.setDuration(800);
        alphaAnimationHidden.setDuration(800);
        // Fill-after keeps the indicator at its final alpha, because the hide path never sets it
        // GONE and it would otherwise pop back to full opacity.
        alphaAnimationShow.setFillAfter(true);
        alphaAnimationHidden.setFillAfter(true);
        alphaAnimationShow2 = new AlphaAnimation(0, 1);
        alphaAnimationHidden2 = new AlphaAnimation(1,0);
        alphaAnimationShow2.setDuration(800);
        alphaAnimationHidden2.setDuration(800);
    }

    @Override
    protected void initData() {
        // First load of the address list when the fragment's data is initialised.
        requestUsualAddress();
    }

    @Override
    protected void initListener() {
        mAddBtn.setOnClickListener(this);
        mIndicator.setOnClickListener(this);
        // The add button becomes GONE only after its fade-out finishes, by posting message 2 to
        // the handler.
        alphaAnimationHidden2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // When all types are shown, positions 0 and 1 are the home and company slots, so a long
        // press there is consumed and no dialog opens.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(isAllShown){
                    if(position == 0 || position == 1){
                        return true;
                    }
                }
                mPosition = position;
                // The dialog is built on the first long press and reused. Its callback reads
                // mPosition when an item is chosen: 1 sends to the car, 2 opens the type window, 4
                // deletes, and any other value does nothing.
                if(mDialog == null){
                    mDialog = new OperationDialog(getActivity(), 4);
                    mDialog.setOnOperationItemClickListener(new OperationDialog.OnOperationItemClickListener() {
                        @Override
                        public void onOperationItemClick(int type) {
                            if(type == 1){
                                sendtoCar();
                            }else if(type == 2){
                                showChangeTypeWindow();
                            }else if(type == 4){
                                deleteAddress();
                            }
                        }
                    });
                }
                mDialog.show();
                return true;
            }
        });
        // An entry with an empty id has not been saved, so a tap opens the add screen prefilled
        // with that entry. Otherwise the tap starts navigation to it. In filtered mode this id
        // check applies to every row; in full mode it applies only to the two top slots.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                QueryAddrResponse.Address one = isAllShown ? mDataList.get(position) : mTempDataList.get(position);
                if((!isAllShown || position==0 || position==1) && (one.id.equals(""))){
                    pushActivity(AddNewAddressActivity.requestIntent(getActivity(), one));
                }else {
                    startBaiduNavigation();
                }
            }
        });
        // Only the adapter's type 4 button is handled here; it loads details, or shows "无详情" for
        // an entry with an empty id.
        mAdapter.setOnMyItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position, int type) {
                mPosition = position;
                if(type == 4){
                    QueryAddrResponse.Address address;
                    if(isAllShown){
                        address = mDataList.get(position);
                    }else {
                        address = mTempDataList.get(position);
                    }
                    if(address.id.equals("")){
                        toast("无详情");
                    }else {
                        requestAddressDetail(address.id, address.lat, address.lng);
                    }
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("firstVisibleItem",firstVisibleItem+"");
                // The back-to-top indicator fades in once the list has scrolled past its first row
                // and fades out when row 0 is visible again. Clicking it scrolls back to the top
                // in onClick.
                if(firstVisibleItem == 0){
                    if(isIndicatorShown){
                        mIndicator.startAnimation(alphaAnimationHidden);
                        isIndicatorShown = false;
                    }
                }else {
                    if(!isIndicatorShown){
                        mIndicator.setVisibility(View.VISIBLE);
                        mIndicator.startAnimation(alphaAnimationShow);
                        isIndicatorShown = true;
                    }
                }
            }
        });
        mListView.setOnAddressSelectedListener(new PullRefreshLayout.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int type) {
                // The chosen type is stored in mCurType so a later reload keeps the same filter.
                mCurType = type;
                notifyDataSourceChange(type);
            }
        });
        mListView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                // Refresh type 0 posts message 1, which shows the add button, and type 3 posts
                // message 0, which fades it out; other values are ignored.
                if (type == 0) {
                    mHandler.sendEmptyMessage(1);
                } else if (type == 3) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(NEED_REFRESH){
            NEED_REFRESH = false;
            requestUsualAddress();
        }
    }

    /**
     * Rebuilds the filtered list from mDataList. For example, entries typed "0", "1", "2", "2"
     * filtered by type 2 leave the last two, shown in full-list order. Entries with an empty type
     * are skipped before parseInt. The two slots carry types "0" and "1", so filtering by 0 or 1
     * shows the slot even when it holds no saved address.
     */
    private void notifyDataSourceChange(int type) {
        //  刷新前进入全显示模式时刷新一次全部列表
        if (type == PullRefreshLayout.TYPE_ALL) {
            isAllShown = true;
            mAdapter.setList(mDataList,true);
        }
        //  进入非全显示模式刷新过滤数据
        else {
            mTempDataList.clear();
            for (QueryAddrResponse.Address one : mDataList) {
                if(!one.addressType.equals("")){
                    if (Integer.parseInt(one.addressType) == type){
                        mTempDataList.add(one);
                    }
                }
            }
            isAllShown = false;
            mAdapter.setList(mTempDataList,false);
        }
    }

    /**
     * Pre-selects the selected entry's current type in the window before showing it; the entry's
     * addressType must parse as an integer.
     */
    private void showChangeTypeWindow(){
        if(mWindow == null){
            mWindow = new ChangeTypeWindow(getActivity());
            mWindow.setOnTypeChangedListener(new ChangeTypeWindow.OnTypeChangedListener() {
                @Override
                public void onTypeChanged(int type) {
                    updateAddressType(type);
                }
            });
        }
        if(isAllShown){
            mWindow.setType(Integer.parseInt(mDataList.get(mPosition).addressType));
        }else {
            mWindow.setType(Integer.parseInt(mTempDataList.get(mPosition).addressType));
        }
        mWindow.show();
    }

    public void startBaiduNavigation() {
        QueryAddrResponse.Address one;
        if(isAllShown){
            one = mDataList.get(mPosition);
        }else {
            one = mTempDataList.get(mPosition);
        }
        // The route starts at the car's last GPS fix, taken from HomeModule and formatted as
        // "lat,lng", and ends at the entry's own coordinates, with the entry's name as the
        // destination label.
        String car_cur_position = HomeModule.getInstance().getCarGpsResponse.lat+","+ HomeModule.getInstance().getCarGpsResponse.lng;
        String cur_location ="起点位置";
        String end_location = one.lat+","+one.lng;
        ((LanvevikActivity)activity).startNaviForBaidu(car_cur_position, cur_location, end_location, one.name);
    }

    @Override
    public void onClick(View v) {
        if(v == mAddBtn){
            pushActivity(AddNewAddressActivity.class);
        }else if(v == mIndicator){
            mListView.setSelection(0);
        }
    }

    /**
     * Queries the list with type "0". A null result only shows a toast and leaves the current list
     * untouched. Any response that passes validationUser rebuilds mDataList from scratch and then
     * re-applies mCurType.
     */
    private void requestUsualAddress() {
        String token = UserModule.getInstance().loginResponse.token;
        String type = "0";
        QueryAddrListRequest request = new QueryAddrListRequest(token, type);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // The blank background is shown first and hidden only when a successful response
                // holds at least one address.
                mBlankBg.setVisibility(View.VISIBLE);

                if (result == null) {
                    toast("请求失败!");
                    return;
                }
                QueryAddrResponse response = (QueryAddrResponse) result;
                if (!validationUser(response.apipateo.head.code)) return;

                mDataList.clear();
                //  先将“家”“公司”设置为空
                ArrayList<QueryAddrResponse.Address> ADs = new ArrayList<>();
                // Placeholder slots come from response.newAddress(); a saved type 0 or 1 address
                // replaces them below.
                ADs.add(0, response.newAddress());
                ADs.get(0).name = "家";
                ADs.get(0).addressType = "0";
                ADs.add(1, response.newAddress());
                ADs.get(1).name = "公司";
                ADs.get(1).addressType = "1";

                //  再遍历搜索出有值的地址赋值给“家”和“公司”
                if (response.apipateo.head.code.equals("10000")) {
                    if(response.apipateo.body.list.size()>0){
                        if(mBlankBg.getVisibility() == View.VISIBLE){
                            mBlankBg.setVisibility(View.GONE);
                        }
                        // A server entry of type "0" or "1" replaces its slot, so a later
                        // duplicate overwrites an earlier one, and every other entry is appended.
                        // For example, [A type 2, B type 0, C type 3] ends as [B, company slot, A,
                        // C], because the slots are inserted at the front afterwards.
                        for(int i=0; i<response.apipateo.body.list.size(); i++){
                            if(response.apipateo.body.list.get(i).addressType.equals("0")){
                                ADs.set(0,response.apipateo.body.list.get(i));
                            }else if(response.apipateo.body.list.get(i).addressType.equals("1")){
                                ADs.set(1,response.apipateo.body.list.get(i));
                            }else {
                                mDataList.add(response.apipateo.body.list.get(i));
                            }
                        }
                        mDataList.addAll(0,ADs);
                    }else {
                        mDataList.addAll(0, ADs);
                        mBlankBg.setVisibility(View.VISIBLE);
                    }
                    notifyDataSourceChange(mCurType);
                } else {
                    // Codes other than the success code that still pass validationUser leave only
                    // the two empty slots.
                    mDataList.addAll(0, ADs);
                    mBlankBg.setVisibility(View.VISIBLE);
                    notifyDataSourceChange(mCurType);
                }
            }
        }, request, new QueryAddrService());
    }

    /**
     * On success, copies the detail fields into the shared AddressDetailModule before opening a
     * screen. locationType "0" also fills count and poi and opens AddressDetailActivity.
     * locationType "1" fills lastDate and weather and opens AddressDetailOtherActivity. Any other
     * value fills the common fields but opens no screen.
     */
    private void requestAddressDetail(String address_id, String lat, String lng) {
        QueryAddrDetailRequest request = new QueryAddrDetailRequest();
        request.lat = lat;
        request.lng = lng;
        request.address_id = address_id;
        request.token = UserModule.instance.loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("请求地址详情失败!");
                    return;
                }
                QueryAddrDetailResponse response = (QueryAddrDetailResponse) result;
                if (!validationUser(response.apipateo.head.code)) return;
                AddressDetailModule module = AddressDetailModule.getInstance();
                //  详情获取成功
                if (response.apipateo.head.code.equals("10000")) {
                    module.address = response.apipateo.body.body.address.address;
                    module.addressType = response.apipateo.body.body.address.addressType;
                    module.aid = response.apipateo.body.body.address.aid;
                    module.lat = response.apipateo.body.body.address.lat;
                    module.lng = response.apipateo.body.body.address.lng;
                    module.locationType = response.apipateo.body.body.address.locationType;
                    module.name = response.apipateo.body.body.address.name;
                    module.distance = response.apipateo.body.body.address.distance;
                    module.destination_city = response.apipateo.body.body.address.destination_city;
                    //  如果是常用地址,有三栏信息（total_distance,count,poi）
                    if (response.apipateo.body.body.address.locationType.equals("0")) {
                        module.count = response.apipateo.body.body.address.count;
                        module.poi = response.apipateo.body.body.address.poi;
                        pushActivity(AddressDetailActivity.class);
                    }
                    //  如果是最近记录地址，有两栏信息（last_date,weather）
                    else if (response.apipateo.body.body.address.locationType.equals("1")) {
                        module.lastDate = response.apipateo.body.body.address.lastDate;
                        module.wearther = response.apipateo.body.body.address.wearther;
                        pushActivity(AddressDetailOtherActivity.class);
                    }
                }
                // 详情获取失败
                else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new QueryAddrDetailService());
    }

    /**
     * Reads the id before the request so the callback can find the entry in mDataList by id, since
     * positions in the filtered list differ from those in the full list.
     */
    private void deleteAddress(){
        String id = null;
        if(isAllShown){
            id = mDataList.get(mPosition).id;
        }else {
            id = mTempDataList.get(mPosition).id;
        }
        DelAddrRequest request = new DelAddrRequest();
        request.id = id;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        final String finalId = id;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("删除失败!");
                    return;
                }
                DelAddrResponse response = (DelAddrResponse) result;
                if (!validationUser(response.apipateo.head.code)) return;
                if (response.apipateo.head.code.equals("10000")) {
                    toast("删除成功!");
                    // In filtered mode the row is removed from mTempDataList by position and from
                    // mDataList by its id. The loop breaks right after removing, so iteration does
                    // not continue over a list that has just changed.
                    if(!isAllShown){
                        mTempDataList.remove(mPosition);
                        for(QueryAddrResponse.Address address : mDataList){
                            if(address.id.equals(finalId)){
                                mDataList.remove(address);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // In full mode the position indexes mDataList directly.
                    mDataList.remove(mPosition);
                    mAdapter.notifyDataSetChanged();
                } else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new DelAddrService());
    }

    /**
     * Resends the entry's current address, id, coordinates and name with the new type, plus the
     * user's OBD id and token.
     */
    private void updateAddressType(int type){
        UpdateAddrRequest request = new UpdateAddrRequest();
        QueryAddrResponse.Address address = null;
        if(isAllShown){
            address = mDataList.get(mPosition);
        }else {
            address = mTempDataList.get(mPosition);
        }
        request.address = address.address;
        request.address_type = type+"";
        request.id = address.id;
        request.lat = address.lat;
        request.lng = address.lng;
        request.name = address.name;
        request.obd_id = UserModule.getInstance().loginResponse.user.obdId;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        final int finalType = type;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("操作失败!");
                    return;
                }
                UpdateAddrResponse response = (UpdateAddrResponse) result;
                if (!validationUser(response.apipateo.head.code)) return;
                // On success the new type is written only to the local entry and the adapter is
                // refreshed; the filter is not re-run. Failure codes produce no message.
                if (response.apipateo.head.code.equals("10000")) {
                    toast("更改成功");
                    if(isAllShown){
                        mDataList.get(mPosition).addressType = finalType+"";
                    }else {
                        mTempDataList.get(mPosition).addressType = finalType+"";
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, request, new UpdateAddrService());
    }

    /**
     * Sends the selected entry's id, name and coordinates, together with the user's phone number,
     * to the car.
     */
    protected void sendtoCar() {
        SendtocarRequest request = new SendtocarRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        if(isAllShown){
            request.id = mDataList.get(mPosition).id;
            request.address_name = mDataList.get(mPosition).name;
            request.lat = mDataList.get(mPosition).lat;
            request.lng = mDataList.get(mPosition).lng;
        }else {
            request.id = mTempDataList.get(mPosition).id;
            request.address_name = mTempDataList.get(mPosition).name;
            request.lat = mTempDataList.get(mPosition).lat;
            request.lng = mTempDataList.get(mPosition).lng;
        }

        request.tel = UserModule.getInstance().loginResponse.user.phone;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result is dropped without a message, unlike the other requests.
                if (result == null) {
                    return;
                }
                SendtocarResponse response = (SendtocarResponse) result;
                if (!validationUser(response.apipateo.head.code)) return;

                if ("10000".equals(response.apipateo.head.code)) {
                    toast("发送成功");
                } else {
                    toast("发送失败");
                }
            }
        }, request, new SendtocarService());
    }

    /**
     * Message 0 fades the add button out, and its animation listener later posts 2. Message 1
     * makes the button visible and fades it in. Message 2 sets it GONE and requests a new layout
     * so the space it took is released.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAddBtn.startAnimation(alphaAnimationHidden2);
                    break;
                case 1:
                    mAddBtn.setVisibility(View.VISIBLE);
                    mAddBtn.startAnimation(alphaAnimationShow2);
                    break;
                case 2:
                    mAddBtn.setVisibility(View.GONE);
                    mAddBtn.requestLayout();
                    break;
            }
        }
    };

}
