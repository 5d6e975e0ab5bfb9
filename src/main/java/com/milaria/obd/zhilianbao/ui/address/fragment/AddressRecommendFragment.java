/*
 * Shows a server-supplied list of recommended addresses below a fixed header row. Tapping a row
 * starts navigation from the car's GPS position to that address and, if the voice preference
 * allows, asks the server for a spoken reminder. Long-pressing a row opens a three-option dialog:
 * send the address to the car, change its type, or add it to the usual addresses. Click handlers
 * store the row's data index in mCurPosition, and every request method reads mList at that index.
 * Each request shows the progress bar, then runs through async, where the callback hides the bar,
 * checks validationUser and treats head code "10000" as success.
 */
package com.milaria.obd.zhilianbao.ui.address.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.address.adapter.RecommendAddressAdapter;
import com.milaria.obd.zhilianbao.ui.address.vo.ChangeTypeWindow;
import com.milaria.obd.zhilianbao.ui.address.vo.OperationDialog;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.vo.VoiceSpeaker;
import com.lanvevik.service.request.AddAddrRequest;
import com.lanvevik.service.request.AddrRecommendRemindRequest;
import com.lanvevik.service.request.QueryRecommendAddrlistRequest;
import com.lanvevik.service.request.SendtocarRequest;
import com.lanvevik.service.request.UpdateRecommendTypeRequest;
import com.lanvevik.service.response.AddAddrResponse;
import com.lanvevik.service.response.AddrRecommendRemindResponse;
import com.lanvevik.service.response.QueryRecommendAddrlistResponse;
import com.lanvevik.service.response.SendtocarResponse;
import com.lanvevik.service.response.UpdateRecommendTypeResponse;
import com.lanvevik.service.service.AddAddrService;
import com.lanvevik.service.service.AddrRecommendRemindService;
import com.lanvevik.service.service.QueryRecommendAddrlistService;
import com.lanvevik.service.service.SendtocarService;
import com.lanvevik.service.service.UpdateRecommendTypeService;

import java.util.ArrayList;

/**
 * 推荐地址列表展示页
 *
 */
public class AddressRecommendFragment extends LanvevikFragment {

    /**
     * Event name that this fragment listens for; receiving it reloads the whole list from the
     * server.
     */
    public static final String EVENT_REFRESH = "refresh_datasource";
    private RecommendAddressAdapter mAdapter;
    /**
     * Backing data shared with mAdapter. Index i here is ListView position i + 1, because the
     * header view takes position 0.
     */
    private ArrayList<QueryRecommendAddrlistResponse.Address> mList = new ArrayList<QueryRecommendAddrlistResponse.Address>();
    private ListView mListView;
    private OperationDialog mDialog;
    /**
     * Data index of the row last tapped or long-pressed, -1 until the first click and never reset.
     * Every action method and callback reads it when it runs, not when the request was built.
     */
    private int mCurPosition = -1;
    private VoiceSpeaker mVoiceSpeaker;
    private ChangeTypeWindow mWindow;//推荐地址转档操作窗口

    private View mIndicator;
    /**
     * Tracks the indicator's current state so that the fade animations start only on a change, not
     * on every onScroll callback.
     */
    private boolean isIndicatorShown = false;
    private AlphaAnimation alphaAnimationShow;//淡入动画
    private AlphaAnimation alphaAnimationHidden;//淡出动画

    /**
     * Shows the empty or error view. Once inflated, a ViewStub leaves the view hierarchy, so later
     * lookups by the stub's id can return null, and the null check turns repeat messages into
     * no-ops.
     */
    private Handler stubHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ViewStub stub = (ViewStub) findViewById(R.id.fragment_address_recommend_viewstub);
                if (stub != null) {
                    stub.inflate();
                }
            }
        }
    };

    @Override
    protected int create() {
        return R.layout.fragment_address_recommend;
    }

    @Override
    protected void initComp() {


        mListView = (ListView) findViewById(R.id.fragment_address_recommend_listview);
        mAdapter = new RecommendAddressAdapter(getActivity(), mList);
        // The header is added before setAdapter and sits at position 0, which is why the click
        // handlers ignore position 0 and subtract one from the others.
        View backItem = LayoutInflater.from(getActivity()).inflate(R.layout.view_address_recommend_header, null);
        mListView.addHeaderView(backItem);
        mListView.setAdapter(mAdapter);
        mIndicator = findViewById(R.id.fragment_address_recommend_indicator);
        // Both fades last 800 ms. setFillAfter keeps the final alpha, so after the fade-out the
        // indicator stays transparent even though its visibility is never set back to hidden.
        alphaAnimationShow = new AlphaAnimation(0, 1);
        alphaAnimationHidden = new AlphaAnimation(1, 0);
        alphaAnimationShow.setDuration(800);
        alphaAnimationHidden.setDuration(800);
        alphaAnimationShow.setFillAfter(true);
        alphaAnimationHidden.setFillAfter(true);

        // Uses the application context, and onDestroy hands the same context back when releasing
        // the speaker.
        mVoiceSpeaker = VoiceSpeaker.getInstance(getActivity().getApplicationContext());
    }

    /**
     * Sends the selected address's id, name and coordinates, with the logged-in user's token and
     * phone, to the car. The outcome is reported only through a toast.
     */
    protected void sendtoCar() {
        SendtocarRequest request = new SendtocarRequest();
        request.token = UserModule.getInstance().loginResponse.token;

        request.id = mList.get(mCurPosition).aid;
        request.address_name = mList.get(mCurPosition).name;
        request.lat = mList.get(mCurPosition).lat;
        request.lng = mList.get(mCurPosition).lng;
        request.tel = UserModule.getInstance().loginResponse.user.phone;


        displayProgressBar();
        // async runs the service with the request and passes the parsed response to callback, or
        // null when there is no result. A null result returns here without a message.
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                SendtocarResponse response = (SendtocarResponse) result;
                // When validationUser rejects the head code, the callback stops before any success
                // or failure toast.
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                if ("10000".equals(response.apipateo.head.code)) {
                    toast("发送成功");
                } else {
                    toast("发送失败");
                }
            }
        }, request, new SendtocarService());
    }

    @Override
    protected void initListener() {
        mIndicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back to position 0, which is the header row, so the scroll listener then
                // fades the indicator out.
                mListView.setSelection(0);
            }
        });


        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Lg.print(TAG, "onItemLongClick(),position:" + position);
                // A long press on the header is consumed (returns true) without opening the
                // dialog.
                if (position == 0) {
                    return true;
                }
                mCurPosition = position - 1;
                // The dialog is built once, with three items. Its listener reads mCurPosition when
                // an item is clicked, so it acts on the row most recently long-pressed. Index 1
                // sends to the car, 2 changes the type, 3 adds to usual addresses.
                if (mDialog == null) {
                    mDialog = new OperationDialog(getActivity(), 3);
                    mDialog.setOnOperationItemClickListener(new OperationDialog.OnOperationItemClickListener() {

                        @Override
                        public void onOperationItemClick(int index) {
                            if (index == 1) {
                                sendtoCar();
                            } else if (index == 2) {

                                showChangeTypeWindow();
                            } else if (index == 3) {
                                addToUsualAddress();
                            }
                        }
                    });
                }
                mDialog.show();
                return true;
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    return;
                }
                mCurPosition = position - 1;
                // Navigation starts before the speech request. The voice preference defaults to
                // enabled when the key has never been saved.
                startBaiduNavigation();
                SharedPreferences sp = getActivity().getSharedPreferences("setting_prefence", Context.MODE_PRIVATE);
                boolean isEnabled = sp.getBoolean("voice_speaker", true);
                if (isEnabled) {
                    startSpeach(mCurPosition);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("firstVisibleItem", "" + firstVisibleItem);
                // firstVisibleItem 0 means the header is on screen. For example, scrolling until
                // row 3 is first shows the indicator once, and further scrolling with it shown
                // starts no new animation.
                if (firstVisibleItem == 0) {
                    if (isIndicatorShown) {
                        mIndicator.startAnimation(alphaAnimationHidden);
                        isIndicatorShown = false;
                    }
                } else {
                    if (!isIndicatorShown) {
                        // The view is made visible before fading in, because it may start out
                        // hidden and is only faded, never hidden, by the fade-out.
                        mIndicator.setVisibility(View.VISIBLE);
                        mIndicator.startAnimation(alphaAnimationShow);
                        isIndicatorShown = true;
                    }
                }

            }
        });

        addBasicEventListener(EVENT_REFRESH, new BasicEventDispatcher.IBasicListener() {

            @Override
            public void handleEvent(BasicEvent event) {
                // Reloads the list. The same method runs at startup through initData.
                if (event.getName().equals(EVENT_REFRESH)) {
                    requestRecommendAddressList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        requestRecommendAddressList();
    }

    /**
     * @des 弹出转档窗口
     **/
    private void showChangeTypeWindow() {
        // The window is created once, and its type callback sends the update for the row that
        // mCurPosition points to. The item's addressType must parse as an integer to preset the
        // current choice.
        if (mWindow == null) {
            mWindow = new ChangeTypeWindow(getActivity());
            mWindow.setOnTypeChangedListener(new ChangeTypeWindow.OnTypeChangedListener() {

                @Override
                public void onTypeChanged(int which) {
                    updateAddressType(which);
                }
            });
        }
        //还原已设置的档位选项
        mWindow.setType(Integer.parseInt(mList.get(mCurPosition).addressType));
        mWindow.show();
    }

    /**
     * @param position 推荐地址在列表数据中的下标
     * @des 请求推荐地址语音提醒并播报
     */
    private void startSpeach(int position) {
        // Maps the item's addressType to a destination key: 0 becomes "go_home", 1 becomes
        // "go_work", and any other integer becomes "go_other". Whitespace is trimmed first, so "
        // 1" maps to "go_work". The request carries only the token and this key, and the server's
        // helper message is then spoken.
        QueryRecommendAddrlistResponse.Address address = mList.get(position);
        Lg.print("AddressRecommend-mCurposition", mCurPosition + ":" + address.addressType);
        String destination;
        if (Integer.parseInt(address.addressType.trim()) == 0) {
            destination = "go_home";
        } else if (Integer.parseInt(address.addressType.trim()) == 1) {
            destination = "go_work";
        } else {
            destination = "go_other";
        }
        AddrRecommendRemindRequest request = new AddrRecommendRemindRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        request.destination = destination;

        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    Lg.print("AddressRecommendF-result", "NULL");
                    return;
                }
                AddrRecommendRemindResponse response = (AddrRecommendRemindResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                Lg.print("AddressRecommendF-speak", response.apipateo.body.helper.message + "-null");
                // Speaks only when the server returned a helper message. A null message produces
                // just the log line.
                if (response.apipateo.body.helper.message != null) {
                    mVoiceSpeaker.startSpeak(response.apipateo.body.helper.message);
                }
            }
        }, request, new AddrRecommendRemindService());
    }

    /**
     * @des 获取推荐地址列表请求
     **/
    private void requestRecommendAddressList() {
        // On a null result, a non-"10000" code or an empty list, the stub view is inflated instead
        // of filling the list.
        QueryRecommendAddrlistRequest request = new QueryRecommendAddrlistRequest();
        request.token = UserModule.getInstance().loginResponse.token;

        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("请求推荐地址列表失败!");
                    stubHandler.sendEmptyMessage(1);
                    return;
                }
                QueryRecommendAddrlistResponse response = (QueryRecommendAddrlistResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                // The server's own message is shown for any code other than "10000" that passed
                // validationUser.
                if (!response.apipateo.head.code.equals("10000")) {
                    toast(response.apipateo.head.msg);
                    stubHandler.sendEmptyMessage(1);
                } else {
                    // An empty result leaves mList as it was and only shows the stub, so rows from
                    // an earlier load stay visible.
                    if (response.apipateo.body.list.size() > 0) {
                        Lg.print("list-size:", response.apipateo.body.list.size());
                        // The list is cleared and refilled in place with each entry's address
                        // before the adapter is given it.
                        mList.clear();
                        for (QueryRecommendAddrlistResponse.List items : response.apipateo.body.list) {
                            mList.add(items.address);
                        }
                        mAdapter.setList(mList);

                    } else {
                        stubHandler.sendEmptyMessage(1);
                    }
                }
            }
        }, request, new QueryRecommendAddrlistService());
    }

    /**
     * @param type 转档用户选择的档位类型
     * @des 更改推荐地址转档请求
     **/
    private void updateAddressType(final int type) {
        // Sends the chosen type as a decimal string, such as 2 becoming "2", together with the
        // selected row's id and the token.
        UpdateRecommendTypeRequest request = new UpdateRecommendTypeRequest();
        QueryRecommendAddrlistResponse.Address address = mList.get(mCurPosition);

        request.address_type = type + "";
        request.recommend_id = address.aid;
        request.token = UserModule.getInstance().loginResponse.token;

        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("服务器异常!");
                    return;
                }
                UpdateRecommendTypeResponse response = (UpdateRecommendTypeResponse) result;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                if (response.apipateo.head.code.equals("10000")) {
                    toast("更改成功");
                    // Writes the same string into the local item, so the adapter, the type window
                    // preset and startSpeach see the new type without reloading the list.
                    mList.get(mCurPosition).addressType = "" + type;
                    mAdapter.notifyDataSetChanged();
                } else {
                    toast(response.apipateo.head.msg);
                }

            }
        }, request, new UpdateRecommendTypeService());

    }

    //添加到常用地址
    private void addToUsualAddress() {

        // Copies the selected recommendation into an add-address request, marking source_type "1"
        // and linking it back through recommend_id and the user's OBD id.
        AddAddrRequest request = new AddAddrRequest();
        QueryRecommendAddrlistResponse.Address address = mList.get(mCurPosition);
        request.address = address.address;
        request.address_type = address.addressType;
        request.lat = address.lat;
        request.lng = address.lng;
        request.name = address.name;
        // Each POI appends its name and address followed by a comma, so POIs A and B add "A,B," to
        // poi_name.
        for (QueryRecommendAddrlistResponse.Poi poi : address.poi) {
            request.poi_name += poi.poiName + ",";
            request.poi_addr += poi.poiAddr + ",";
        }
        request.source_type = "1";
        request.recommend_id = address.aid;
        request.obd_id = UserModule.getInstance().loginResponse.user.obdId;
        request.token = UserModule.getInstance().loginResponse.token;

        displayProgressBar();

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("添加失败!");
                    return;
                }
                AddAddrResponse response = (AddAddrResponse) result;

                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                if (!response.apipateo.head.code.equals("10000")) {
                    toast(response.apipateo.head.msg);
                } else {
                    toast("添加成功");
                }
            }
        }, request, new AddAddrService());
    }


    @Override
    public void onDestroy() {
        // Releases the speaker only if initComp created it.
        super.onDestroy();

        if (mVoiceSpeaker != null) {
            mVoiceSpeaker.onDestroy(getActivity().getApplicationContext());
        }
    }

    /**
     * The start point is the car's last GPS position from HomeModule, formatted as "lat,lng" with
     * a fixed start label. The end point is the selected item's coordinates and name. The host
     * activity must be a LanvevikActivity for the cast to succeed.
     */
    public void startBaiduNavigation() {

        QueryRecommendAddrlistResponse.Address address = mList.get(mCurPosition);
        String latngString = HomeModule.getInstance().getCarGpsResponse.lat + "," + HomeModule.getInstance().getCarGpsResponse.lng;
        String start = "起点位置";
        String endLatandLngString = address.lat + "," + address.lng;
        String endPoint = address.name;
        ((LanvevikActivity) activity).startNaviForBaidu(latngString, start, endLatandLngString, endPoint);
    }
}
