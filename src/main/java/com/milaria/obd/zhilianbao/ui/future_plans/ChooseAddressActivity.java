/*
 * Lets the user pick a location and returns it to the caller through setResult, either by panning
 * a map whose center is reverse-geocoded into an address, or by keyword search near the device
 * location with results shown as a list and as numbered map markers. The int field currentMode
 * steers which callbacks act. In MODE_SHOW_MAP each finished pan re-geocodes the center. In
 * MODE_SEARCH_ADDRESS POI results fill the full-screen list, and in MODE_SEARCH_VALUE_SHOW_ON_MAP
 * they become markers plus a bottom list. The poiItems list and the focPoiItem index are shared by
 * both result adapters and by the marker drawing. onCreate creates the map and both search clients
 * before readIntent, because readIntent moves the map and starts a reverse geocode.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.QueryHistoryAddrRequest;
import com.lanvevik.service.response.QueryHistoryAddrResponse;
import com.lanvevik.service.service.QueryHistoryAddrService;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends LanvevikActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, OnGetPoiSearchResultListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, TextWatcher {

    /**
     * Extra key for an optional PoiInfoSerializable that preselects the starting point; readIntent
     * reads it.
     */
    public static final String KEY_POIITEM = "key_poiitem";

    /**
     * Result extra key holding the chosen PoiInfoSerializable, written by setResultAndReturn.
     */
    public static final String KEY_RESULT = "key_result";

    /**
     * Result extra key for the type string: "3" for picks made on this screen, or the address book
     * entry's addressType.
     */
    public static final String KEY_TYPE_RESULT = "key_result_type";

    /**
     * Result extra key for the name: null for picks made on this screen, or the address book
     * entry's name.
     */
    public static final String KEY_NAME_RESULT = "key_result_name";

    public static final String KEY_IS_GET_REQUEST = "key_is_get_request";


    EditText searchEditView;

    // Adapter
    Adapter adapter = new Adapter();

    /**
     * Bottom list adapter for marker mode, created lazily by the first requestSearchEndMode call
     * and attached to mapPoiItemListView at that point.
     */
    SearchResultAdapter searchResultAdapter;

    Button searchButton;

    BaiduMap mMap;

    MapView mapView;

    View mapLayout;

    View addButton;

    View searchResuleLayout;

    View searchLayout;

    // 搜索出来的列表
    ListView listView;

    // 列表标题
    TextView listViewTitle;

    // 地图上POI列表 
    ListView mapPoiItemListView;

    /**
     * Nearby keyword search client created in onCreate; its results arrive asynchronously in
     * onGetPoiResult.
     */
    PoiSearch poiSearch;

    /**
     * Shared search results, read by Adapter, SearchResultAdapter and drawMarkerOnMap.
     * onGetPoiResult replaces the reference with the SDK's list, while searchAddressByValue and
     * requestShowMap clear it in place.
     */
    List<PoiInfo> poiItems = new ArrayList<>();

    // 地图经纬度
    private PositionPoint fencePoint;

    // 地图上当前地址
    TextView currentMapAddressText;

    // 地图中心图标
    ImageView mapCenter;

    /**
     * Reverse geocoder created in onCreate; results arrive in onGetReverseGeoCodeResult.
     */
    private GeoCoder geocoderSearch;

    // 当前选择的PoiInfo
    private PoiInfoSerializable currentPoiItem;

    // 历史数据
    List<QueryHistoryAddrResponse.List> historyLists;


    // 当前选择的条目
    private int focPoiItem = 0;

    /**
     * Markers in the same order as poiItems, rebuilt by drawMarkerOnMap; each carries its index as
     * a string in an "index" extra for chooseMarker.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * History adapter; initView sets it as the first adapter of listView.
     */
    HistoryListAdapter historyAdapter = new HistoryListAdapter();

    /**
     * Starts in map mode; onKeyDown treats both search modes as a state the back key leaves before
     * closing the screen.
     */
    private int currentMode = MODE_SHOW_MAP;

    // 当前显示的图标
    View focIcon;

    // 选择地图
    public static final int MODE_SHOW_MAP = 0x00000000;

    // 搜索地址
    public static final int MODE_SEARCH_ADDRESS = 0x00000001;

    // 搜索值
    public static final int MODE_SEARCH_VALUE_SHOW_ON_MAP = 0x00000002;

    public static final int REQUEST_CODE = 10086;

    /**
     * Copied from the "RIGHT_BUTTON" extra; requestSearchEndMode hides the right button, and
     * requestShowMap and requestSearch show it again only when this is true.
     */
    boolean isShowRight;

    /**
     * When poiInfoSerializable is null the extra is left out, so readIntent sees null and centers
     * on the device location instead.
     */
    public static Intent requestIntent(
            Context context, String title, PoiInfoSerializable poiInfoSerializable) {
        Intent intent = new Intent();
        if (poiInfoSerializable != null) {
            intent.putExtra(KEY_POIITEM, poiInfoSerializable);
        }
        intent.setClass(context, ChooseAddressActivity.class);
        intent.putExtra("TITLE", title);
        return intent;
    }

    /**
     * Same as the three-argument form, plus the flag that shows the address book button in the
     * navigation bar.
     */
    public static Intent requestIntent(
            Context context, String title, PoiInfoSerializable poiInfoSerializable, boolean isShowRight) {
        Intent intent = requestIntent(context, title, poiInfoSerializable);
        intent.putExtra("RIGHT_BUTTON", isShowRight);
        return intent;
    }

    /**
     * Must run after the map and geocoder exist, because it moves the map and calls
     * setNewFencePoint, which starts a reverse geocode.
     */
    private void readIntent(Intent intent) {
        navigationBar.setTitle(intent.getStringExtra("TITLE"));
        currentPoiItem = (PoiInfoSerializable) intent.getSerializableExtra(KEY_POIITEM);
        Lg.print("current:" + currentPoiItem);

        if (currentPoiItem != null) {
            Lg.printJson(currentPoiItem);
            // A latitude of exactly 0 is treated as unset and replaced with the car's GPS fix from
            // HomeModule. That fix stores its coordinates as strings, which parseDouble converts.
            if (currentPoiItem.latitude == 0) {
                {// 获取当前车辆的位置
                    currentPoiItem.latitude = Double.parseDouble(HomeModule.getInstance().getCarGpsResponse.lat);
                    currentPoiItem.longitude = Double.parseDouble(HomeModule.getInstance().getCarGpsResponse.lng);
                    currentPoiItem.address = HomeModule.getInstance().getCarGpsResponse.address;
                }
            }
            // Zoom level 17 is used for every centering on this screen.
            mMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(currentPoiItem.latitude, currentPoiItem.longitude), 17));
            // The reverse geocode started here later replaces currentPoiItem with a fresh item
            // holding only the geocoded location and address, so the prefilled name and uid are
            // not kept.
            setNewFencePoint(new LatLng(currentPoiItem.latitude, currentPoiItem.longitude));
        } else {
            // Without a prefill the map is centered on the device location. If the helper or its
            // location is null, the map stays where it is and no geocode runs.
            if (BaiduMapLocationHelper.getLocationInstance() != null) {
                MyLocationData data = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
                if (data != null) {
                    mMap.setMapStatus(
                            MapStatusUpdateFactory.newLatLngZoom(new LatLng(data.latitude, data.longitude), 17));
                    setNewFencePoint(new LatLng(data.latitude, data.longitude));
                }
            }
        }
        // The assignment inside the condition stores the flag in isShowRight and tests it in one
        // step.
        if (isShowRight = intent.getBooleanExtra("RIGHT_BUTTON", false)) {
            navigationBar.rightBtn.setText("从常用地址");
            navigationBar.rightBtn.setTextSize(14);
            navigationBar.rightBtn.setVisibility(View.VISIBLE);
            navigationBar.rightBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1000 is matched in onActivityResult to read the chosen
                            // common address.
                            pushActivityForResult(AddressBookActivity.requestIntent(ChooseAddressActivity.this,
                                    1), 1000);
                        }
                    }
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_address_activity_layout);

        mapView = (MapView) findViewById(R.id.map_view);

        // Zoom, rotation and overlooking gestures are disabled and only scrolling is allowed, so
        // the user picks a point by dragging the map under the fixed center icon.
        if (mMap == null) {
            mMap = mapView.getMap();
            UiSettings setting = mMap.getUiSettings();
            setting.setCompassEnabled(false);
            setting.setOverlookingGesturesEnabled(false);
            setting.setRotateGesturesEnabled(false);
            setting.setZoomGesturesEnabled(false);
            setting.setScrollGesturesEnabled(true);
            setBaiduMapType(mMap, null);
            mMap.setOnMapStatusChangeListener(this);
        }

        // Listeners are registered before readIntent, whose reverse geocode reports back to this
        // activity.
        geocoderSearch = GeoCoder.newInstance();
        geocoderSearch.setOnGetGeoCodeResultListener(this);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        initView();

        readIntent(getIntent());

        // Loads the visit history shown when the search box gains focus.
        requestDate();
    }

    /**
     * Returns to map-picking mode. Clearing poiItems empties both result lists, and the center
     * icon and address text are shown again.
     */
    void requestShowMap() {
        currentMode = MODE_SHOW_MAP;
        showMap();
        searchEditView.clearFocus();
        if (poiItems != null) poiItems.clear();
        setCenterViewVisibility(View.VISIBLE);

        if (isShowRight) {
            navigationBar.rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enters list mode. searchAddressByValue clears poiItems first, so showSearchList briefly
     * shows an empty list until onGetPoiResult fills it.
     */
    void requestSearch(String value) {
        currentMode = MODE_SEARCH_ADDRESS;
        searchAddressByValue(value);
        showSearchList();
        setCenterViewVisibility(View.GONE);

        if (isShowRight) {
            navigationBar.rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches visit history with the login token. A null callback object only hides the progress
     * bar. The adapter is notified only if it is currently attached; otherwise the next
     * showHistoryList call refreshes it.
     */
    void requestDate() {
        QueryHistoryAddrRequest request = new QueryHistoryAddrRequest(UserModule.getInstance().loginResponse.token);
        displayProgressBar();
        async(
                new IBasicAsyncTask() {
                    @Override
                    public void callback(Object object) {
                        hiddenProgressBar();
                        if (object == null) {
                            return;
                        }
                        QueryHistoryAddrResponse response = (QueryHistoryAddrResponse) object;
                        historyLists = response.apipateo.body.list;
                        if (listView.getAdapter() == historyAdapter) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                },
                request,
                new QueryHistoryAddrService(),
                CacheType.DEFAULT_NET);
    }

    /**
     * Adapter for the full-screen keyword result list; it reads poiItems directly, so it must be
     * notified after each replacement.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiItems != null ? poiItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_address_list_item, null);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.list_item_icon);
            TextView title = (TextView) view.findViewById(R.id.item_title);
            TextView message = (TextView) view.findViewById(R.id.item_message);
            icon.setImageResource(R.drawable.search_item_icon);
            PoiInfo info = poiItems.get(position);
            title.setText(info.name);
            message.setText(info.address);
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switches to marker mode with the tapped row's index focused and the
                            // map centered on it.
                            ChooseAddressActivity.this.requestSearchEndMode(position);
                        }
                    });
            return view;
        }
    }

    /**
     * Sets MODE_SEARCH_VALUE_SHOW_ON_MAP, so the back key returns to the map and a search started
     * from this list opens marker mode.
     */
    private void showHistoryList() {
        if (listView.getAdapter() != historyAdapter) listView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        searchResuleLayout.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        listViewTitle.setText("你停留过的地点");
        currentMode = MODE_SEARCH_VALUE_SHOW_ON_MAP;
    }

    /**
     * Does not change currentMode; requestSearch sets it before calling this.
     */
    private void showSearchList() {
        if (listView.getAdapter() != adapter) listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        searchResuleLayout.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        listViewTitle.setText("关联地址");
    }

    /**
     * Adapter over the history records; each row shows only the address, and tapping it searches
     * that address text.
     */
    class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyLists != null ? historyLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return historyLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_address_list_item, null);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.list_item_icon);
            TextView title = (TextView) view.findViewById(R.id.item_title);
            TextView message = (TextView) view.findViewById(R.id.item_message);
            message.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.clock_icon);
            final QueryHistoryAddrResponse.List list = historyLists.get(position);
            title.setText(list.address);
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The mode is set before searching so onGetPoiResult draws markers
                            // instead of filling the list; that callback also hides the progress
                            // bar.
                            currentMode = MODE_SEARCH_VALUE_SHOW_ON_MAP;
                            displayProgressBar();
                            searchAddressByValue(list.address);
                        }
                    });
            return view;
        }
    }

    /**
     * Bottom list in marker mode. Rows are numbered from 1 to match the marker labels, and the row
     * at focPoiItem gets the highlighted circle.
     */
    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiItems != null ? poiItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_address_bottom_list_item, null);
            }
            final TextView icon = (TextView) view.findViewById(R.id.list_item_icon);
            TextView title = (TextView) view.findViewById(R.id.item_title);
            TextView message = (TextView) view.findViewById(R.id.item_message);
            final Button right = (Button) view.findViewById(R.id.right_button);
            // Position 0 shows "1", the same label drawMarkerOnMap gives marker i as i + 1.
            icon.setText(position + 1 + "");
            if (focPoiItem == position) {
                icon.setBackgroundResource(R.drawable.yellow_circle_background);
                // The highlighted icon view is remembered so a later tap can turn it gray.
                focIcon = icon;
            } else icon.setBackgroundResource(R.drawable.gray_circle_background);
            final PoiInfoSerializable poi = new PoiInfoSerializable(poiItems.get(position));
            title.setText(poi.name);
            message.setText(poi.address);
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the position this icon was last bound to (set below).
                            // Since row views are reused, the gray reset is applied only if
                            // focIcon still shows the focused row.
                            if (focIcon.getTag().equals(focPoiItem))
                                focIcon.setBackgroundResource(R.drawable.gray_circle_background);
                            // chooseMarker must run while focPoiItem still holds the old focus,
                            // because it uses it to find the marker to unhighlight. moveToMaker
                            // then updates focPoiItem and redraws all markers.
                            chooseMarker(position);
                            moveToMaker(poiItems.get(position), position);
                            focIcon = icon;
                            icon.setBackgroundResource(R.drawable.yellow_circle_background);
                            focPoiItem = position;
                        }
                    });
            right.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's right button returns that POI immediately with type "3"
                            // and no name.
                            setResultAndReturn(poi, "3", null);
                        }
                    });
            // Tagging after binding lets the click handler compare this icon's position with
            // focPoiItem.
            icon.setTag(position);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // The search button works as cancel when the box is empty (back to the map); otherwise it
        // searches and shows the results as markers.
        switch (v.getId()) {
            case R.id.search_button:
                if (TextUtils.isEmpty(searchEditView.getText().toString())) {
                    requestShowMap();
                } else {
                    currentMode = MODE_SEARCH_VALUE_SHOW_ON_MAP;
                    searchAddressByValue(searchEditView.getText().toString());
                }
                break;
            case R.id.bottom_button:
                // Returns the item from the last successful reverse geocode or the prefill; with
                // neither, the tap does nothing.
                if (currentPoiItem != null) setResultAndReturn(currentPoiItem, "3", null);
                break;
        }
    }

    /**
     * Clears every overlay and redraws one numbered marker per POI, with the focused one using the
     * highlighted layout. For example, with three results and focPoiItem 1, markers "1" and "3"
     * are plain and "2" is highlighted.
     */
    private void drawMarkerOnMap() {
        mMap.clear();
        markers.clear();

        for (int i = 0; i < poiItems.size(); i++) {
            View view;
            if (i == focPoiItem) {
                view = buildMarkerView((i + 1) + "", R.drawable.map_marker_background_has_fc, true);
            } else {
                view = buildMarkerView((i + 1) + "", R.drawable.map_marker_background_no_fc, false);
            }
            // A new LatLng is built from the POI's coordinates for the marker.
            LatLng latLng = poiItems.get(i).location;
            Marker mark = drawMarker(new LatLng(latLng.latitude, latLng.longitude), view);
            Bundle bundle = new Bundle();
            bundle.putString("index", i + "");
            mark.setExtraInfo(bundle);
            markers.add(mark);
        }
    }

    /**
     * @return Marker
     * @Title: drawMarker
     * @Description: 吸附到地图上
     */
    private Marker drawMarker(LatLng latLng, View view) {
        // Gives the detached inflated view layout params before it is converted into a bitmap
        // icon.
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Anchor 0.5, 0.5 centers the icon on the point.
        MarkerOptions mMarkerOptions =
                new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(view))
                        .zIndex(9)
                        .draggable(true)
                        .anchor(0.5f, 0.5f);

        // addOverlay returns an Overlay, which is cast back to Marker for later icon changes.
        return (Marker) mMap.addOverlay(mMarkerOptions);
    }

    /**
     * 根据是否选中生成标注视图
     */
    private View buildMarkerView(String text, int resId, boolean isHasFc) {
        View view;
        TextView title;
        // Both layouts expose the label as R.id.title; resId then sets the background on the root
        // view.
        if (isHasFc) {
            view = getLayoutInflater().inflate(R.layout.map_marker_hasfc, null);
            title = (TextView) view.findViewById(R.id.title);
        } else {
            view = getLayoutInflater().inflate(R.layout.map_marker_nofc, null);
            title = (TextView) view.findViewById(R.id.title);
        }
        title.setText(text);
        view.setBackgroundResource(resId);
        return view;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Hides the progress bar shown by history taps. Results that arrive while in MODE_SHOW_MAP
        // are ignored.
        hiddenProgressBar();
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            switch (currentMode) {
                case MODE_SEARCH_ADDRESS:
                    // Replacing the reference makes both adapters read the new list; notifying
                    // here fills the full-screen list.
                    poiItems = poiResult.getAllPoi();
                    if (listView.getAdapter() != adapter) listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case MODE_SEARCH_VALUE_SHOW_ON_MAP:
                    poiItems = poiResult.getAllPoi();
                    // Opens marker mode with the first result focused.
                    requestSearchEndMode();
                    break;
            }
        } else {
            // Only marker mode reports an empty or failed search; list mode just stays empty.
            if (currentMode == MODE_SEARCH_VALUE_SHOW_ON_MAP) {
                toast("没有查询到结果！");
            }
        }
    }

    /**
     * 显示地图
     */
    private void showMap() {
        // Clearing the map removes the markers; the bottom list and search button are hidden, and
        // the map, search bar and add button are shown.
        mMap.clear();
        searchResuleLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        mapPoiItemListView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    /**
     * 显示 地图标注搜索模式
     */
    private void requestSearchEndMode() {
        // Focuses the first result, index 0.
        requestSearchEndMode(0);
    }

    /**
     * 显示 地图标注搜索模式 到指定标注item 上
     */
    void requestSearchEndMode(int position) {
        // Set first, because drawMarkerOnMap, the bottom adapter and the centering below all read
        // it.
        focPoiItem = position;
        // showMap resets the layouts, and the lines after it hide the search bar and add button
        // again, so this order matters.
        showMap();
        drawMarkerOnMap();
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchResultAdapter();
            mapPoiItemListView.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
        searchLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        mapPoiItemListView.setVisibility(View.VISIBLE);
        // 滚动到选中条目
        mapPoiItemListView.setSelection(focPoiItem);

        // Skips centering when the list is empty, for example index 0 with zero results.
        if (poiItems.size() > focPoiItem) {
            LatLng latLng = poiItems.get(focPoiItem).location;
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
        }
        setCenterViewVisibility(View.GONE);
        // Hidden in marker mode; requestShowMap or requestSearch restores it when isShowRight is
        // set.
        navigationBar.rightBtn.setVisibility(View.GONE);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Empty text does not start a search. Returning false lets the IME keep its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString())) {
            requestSearch(v.getText().toString());
        }
        return false;
    }

    /**
     * Nearby search around the device location, 10000 radius, first page of up to 20 results;
     * results arrive later in onGetPoiResult.
     */
    private void searchAddressByValue(String value) {
        MyLocationData data = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option
                .keyword(value)
                .location(new LatLng(data.latitude, data.longitude))
                .radius(10000)
                .pageNum(0)
                .pageCapacity(20);
        poiSearch.searchNearby(option);
        // Empties the current results right away so stale rows disappear while the search runs.
        poiItems.clear();
    }

    /**
     * 返回选择结果
     */
    private void setResultAndReturn(PoiInfoSerializable item, String type, String name) {
        // The name may be null; finish closes this screen with RESULT_OK and the three extras.
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, item);
        intent.putExtra(KEY_TYPE_RESULT, type);
        intent.putExtra(KEY_NAME_RESULT, name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 改变mark 颜色
     */
    private void chooseMarker(int position) {
        // Nothing changes when the tapped index is already focused.
        if (position == focPoiItem) return;
        for (int i = 0; i < markers.size(); i++) {
            Marker mark = markers.get(i);
            // Markers are in poiItems order, so i + 1 gives the label. For example, moving focus
            // from 0 to 2 turns marker "1" plain and marker "3" highlighted.
            String index = mark.getExtraInfo().getString("index");

            if (index.equals(String.valueOf(focPoiItem))) {
                View view = buildMarkerView((i + 1) + "", R.drawable.map_marker_background_no_fc, false);
                // Only this branch sets layout params before the bitmap conversion; the
                // highlighted branch converts the view as inflated.
                view.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mark.setIcon(BitmapDescriptorFactory.fromView(view));
            } else if (index.equals(String.valueOf(position))) {
                View view = buildMarkerView((i + 1) + "", R.drawable.map_marker_background_has_fc, true);
                mark.setIcon(BitmapDescriptorFactory.fromView(view));
            }
        }
    }

    /**
     * 移动到指定标注
     */
    private void moveToMaker(PoiInfo info, int position) {
        // Centers on the POI at zoom 17, stores the new focus, then redraws all markers from it.
        LatLng latLng = info.location;
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
        focPoiItem = position;
        drawMarkerOnMap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In either search mode, the back key returns to map picking instead of closing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentMode == MODE_SEARCH_ADDRESS || currentMode == MODE_SEARCH_VALUE_SHOW_ON_MAP) {
                requestShowMap();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(final MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only in map mode does a finished pan re-geocode the new center, so moving the map in
        // marker mode leaves currentPoiItem unchanged.
        if (currentMode == MODE_SHOW_MAP) setNewFencePoint(mapStatus.target);
    }

    /**
     * 设置当前中心点
     */
    private void setNewFencePoint(LatLng latLng) {
        // Records the point as a PositionPoint and starts the reverse geocode that sets
        // currentPoiItem.
        fencePoint = new PositionPoint();
        fencePoint.setLatitude(latLng.latitude);
        fencePoint.setLongitude(latLng.longitude);
        geocodeAddress(new LatLng(latLng.latitude, latLng.longitude));
    }

    /**
     * 地址编码 获取中心点地址
     */
    protected void geocodeAddress(LatLng latLng) {
        // The progress bar shown here is hidden in onGetReverseGeoCodeResult.
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        geocoderSearch.reverseGeoCode(option);
        displayProgressBar();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        hiddenProgressBar();
        // Stops the views and currentPoiItem from being touched once the activity is closing.
        if (isFinishing()) return;
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (TextUtils.isEmpty(result.getAddress())) {
                currentMapAddressText.setVisibility(View.GONE);
            } else {
                currentMapAddressText.setVisibility(View.VISIBLE);
                currentMapAddressText.setText(result.getAddress());
            }
            LatLng latLng = result.getLocation();
            // The new selection carries only the location and address; name and uid stay unset.
            PoiInfo info = new PoiInfo();
            info.location = latLng;
            info.address = result.getAddress();
            currentPoiItem = new PoiInfoSerializable(info);
        } else {
            // On failure currentPoiItem keeps its previous value.
            toast(R.string.amapmark_nolocation_error);
        }
    }

    private void setCenterViewVisibility(int type) {
        // The center icon and the address label are always shown or hidden together.
        mapCenter.setVisibility(type);
        currentMapAddressText.setVisibility(type);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the address book result requested with code 1000. Its lat and lng are strings,
        // and a parse failure only prints the stack trace and leaves this screen open. In both
        // cases super is skipped.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            CommonAddress address =
                    (CommonAddress) data.getSerializableExtra("COMMON_ADDRESS");
            try {
                // The wrapper is built from an empty PoiInfo, then every returned field is copied
                // over it.
                PoiInfoSerializable poiInfo = new PoiInfoSerializable(new PoiInfo());
                poiInfo.uid = address.id;
                poiInfo.latitude = Double.valueOf(address.lat);
                poiInfo.longitude = Double.valueOf(address.lng);
                poiInfo.name = address.name;
                poiInfo.address = address.address;
                setResultAndReturn(poiInfo, address.addressType, address.name);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same label rule as the focus listener: "cancel" text when empty, "search" text
        // otherwise.
        if (TextUtils.isEmpty(searchEditView.getText())) searchButton.setText("取消");
        else searchButton.setText("搜索");
        // Every edit, including clearing the box, starts a new nearby search and switches to list
        // mode.
        requestSearch(s.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SDK MapView is driven by the activity lifecycle, so resume, pause and destroy are
        // forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    void initView() {
        // Looks up the views and wires the listeners; onCreate must call this before readIntent
        // and requestDate, which use these views.
        searchEditView = (EditText) findViewById(R.id.search_edit_text);
        searchResuleLayout = findViewById(R.id.search_resule_view);
        searchLayout = findViewById(R.id.search_layout);
        currentMapAddressText = (TextView) findViewById(R.id.current_map_address_text);
        mapCenter = (ImageView) findViewById(R.id.map_center);
        // 搜索文字输入变化
        searchEditView.addTextChangedListener(this);
        searchEditView.setOnEditorActionListener(this);
        // Gaining focus opens the history list and shows the search button; losing focus hides the
        // soft keyboard.
        searchEditView.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            showHistoryList();
                            searchButton.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(searchEditView.getText())) searchButton.setText("取消");
                            else searchButton.setText("搜索");
                        } else {
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
                        }
                    }
                });
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        // Looks up the same map view that onCreate already assigned.
        mapView = (MapView) findViewById(R.id.map_view);
        mapLayout = findViewById(R.id.map_view_layout);
        listView = (ListView) findViewById(R.id.search_result_view);
        listViewTitle = (TextView) findViewById(R.id.list_view_title);
        // History is the initial list content; requestDate relies on this to notify it directly.
        listView.setAdapter(historyAdapter);
        addButton = findViewById(R.id.bottom_button);
        addButton.setOnClickListener(this);
        mapPoiItemListView = (ListView) findViewById(R.id.map_poi_item_list);
    }
}
