/*
 * Shows a map header above a swipeable list of fences loaded from the server, and keeps the two in
 * step. Each time the screen starts, a QueryFenceService call fills `lists`. drawAddressList then
 * draws one numbered marker and one circle per fence, plus the car icon. `markers` holds the
 * markers in the same index order as `lists`, and `chooseMarker` holds the highlighted one. Row
 * clicks and swipe actions map a list position to an index by subtracting the map header row. From
 * there they recenter the map, restyle markers, or open the create/edit screen or delete a fence.
 */
package com.milaria.obd.zhilianbao.ui.menu.reportspeace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.commonsware.cwac.merge.MergeAdapter;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.AddressMode;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.CreateAddressBookActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;
import com.lib.swipemenulistview.SwipeMenu;
import com.lib.swipemenulistview.SwipeMenuCreator;
import com.lib.swipemenulistview.SwipeMenuItem;
import com.lib.swipemenulistview.SwipeMenuListView;
import com.lanvevik.service.request.DelFenceRequest;
import com.lanvevik.service.request.QueryFenceRequest;
import com.lanvevik.service.response.DelFenceResponse;
import com.lanvevik.service.response.QueryFenceResponse;
import com.lanvevik.service.service.DelFenceService;
import com.lanvevik.service.service.QueryFenceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 直联功能说安心页面
 */
public class SayPeace2Activity2 extends LanvevikActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private MapView mapView;
    private BaiduMap aMap;
    private SwipeMenuListView mainList;
    private View carPosition;
    private View addNewAddressLay;
    private ImageView map_type_change;
    private View mapViewLay;
    private int currentChooseList;
    /**
     * Latest fence list from a successful query, shared by the map drawing, row clicks and swipe
     * actions; its indices match `markers`.
     */
    private List<QueryFenceResponse.List> lists;
    TextView addView;
    AddressMessage2Adapter2 addressMessageAdapter;
    /**
     * Set by drawCarLocation only when both coordinates parse to non-zero values; stays null
     * otherwise, and onClick checks it before using it.
     */
    LatLng carLatLng;
    
    /**
     * list容器
     */
    private MergeAdapter adapter = null;
    
    /*
     * peace id
     */
    String peaceId;
    
    /**
     * Reads the fence id that selects which row and marker start highlighted; it may be null,
     * which getPeaceIndex treats as index 0.
     */
    void readIntent(Intent intent){
    	peaceId = intent.getStringExtra("_ID");
    }
    
    
    /**
     * Builds the launch intent; the id travels under the same "_ID" key that readIntent reads
     * back.
     */
    public static Intent requestIntent(Context context,String id){
    	Intent data = new Intent();
    	data.setClass(context, SayPeace2Activity2.class);
    	data.putExtra("_ID", id);
    	return data;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say2_peace2);
        readIntent(getIntent());
        initWidget(savedInstanceState);
    }
    
    @Override
	protected void onStart() {
    	// The list is fetched on every start, so returning from the create, edit or chooser
    	// screens reloads fences and redraws the map.
    	getListData();
		super.onStart();
	}
    
    private void getListData(){
    	displayProgressBar();
    	QueryFenceRequest request = new QueryFenceRequest();
    	request.token = UserModule.getInstance().loginResponse.token;
    	async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				// A null result means no response arrived, so the user gets a toast and the
				// current map and list stay as they were.
				if(null == obj ){
					toast("网络不行啊");
					return;
				}
				
				QueryFenceResponse response = (QueryFenceResponse) obj;
				if(!validationUser(response.apipateo.head.code))
					return;
				// Only code "10000" counts as success; any other code that passes validationUser
				// empties the map (car marker excepted) and the list.
				if(response.apipateo.head.code.equals("10000")){
					lists = response.apipateo.body.list;
					updateAddressListInfo(lists);
				} else {
					cleanMapAndList();
				}
			}
		}, request, new QueryFenceService(), CacheType.DEFAULT_NET);
    }
    
    /**
     * The adapter must receive the data before drawAddressList runs, because the highlighted row
     * and the highlighted marker both use peaceIndex.
     */
    protected void updateAddressListInfo(List<QueryFenceResponse.List> lists){
    	addressMessageAdapter.updateDataList(lists);
    	int peaceIndex = getPeaceIndex(peaceId,lists);
    	addressMessageAdapter.setChooseIndex(peaceIndex);
		drawAddressList(lists,peaceIndex);
    }
    
    /**
     * Returns the first index whose id equals the requested id, or 0 when there is no match, no id
     * or no data; e.g. id "7" with ids ["3","7"] gives 1.
     */
    private int getPeaceIndex(String id,List<QueryFenceResponse.List> lists){
    	if(lists == null || lists.size() == 0 || id == null ){
    		return 0;
    	} 
    	
    	for(int i=0;i<lists.size();i++){
    		if(id.equals(lists.get(i).id))
    			return i;
    	}
    	return 0;
    }
    
    private void cleanMapAndList(){
    	// Clearing the map also removes the car icon, so it is redrawn right after.
    	aMap.clear();
    	drawCarLocation();
    	addressMessageAdapter.updateDataList(new ArrayList<QueryFenceResponse.List>());
    }
    
    private void initWidget(Bundle savedInstanceState) {
    	setTitle(getResources().getString(R.string.setting_pingan));
    	navigationBar.rightBtn.setVisibility(View.GONE);
    	
    	addView = (TextView) findViewById(R.id.bottom_button);
    	addView.setOnClickListener(this);
        mainList = (SwipeMenuListView)findViewById(R.id.peace_list);
        
        //地图
        mapViewLay = inflater.inflate(R.layout.top_say2_peace2, null);
        // Header height is half the screen height plus 50 dp; with SCREEN_HEIGHT 1920 and
        // dip2px(50) returning 150, the map row is 1110 px tall.
        mapViewLay.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(SCREEN_HEIGHT / 2.0F + dip2px(50))));
        mapView = (MapView)mapViewLay.findViewById(R.id.address_map);
        map_type_change = (ImageView)mapViewLay.findViewById(R.id.map_type_change);
        map_type_change.setOnClickListener(this);
        
        carPosition = mapViewLay.findViewById(R.id.findcar_icon);
        carPosition.setOnClickListener(this);
         
        // Map gestures are configured and the car is drawn only when the map is first obtained;
        // later fence draws clear and redraw the car themselves.
        if (aMap == null) {
        	aMap = mapView.getMap();
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setCompassEnabled(false);
			uiSettings.setOverlookingGesturesEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setZoomGesturesEnabled(true);
			uiSettings.setScrollGesturesEnabled(true);
			
			drawCarLocation();
		}
    	// setMapArea must run after the list and map views exist, because it posts work that reads
    	// both.
    	setMapArea();
    	setBaiduMapType(aMap,map_type_change);
    	
    	//最下面的添加电子围栏
    	addNewAddressLay = inflater.inflate(R.layout.bottom_say_peace, null); 
    	addNewAddressLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressMode addressMode = new AddressMode();
				// Fence entries use address type "3", with entering and leaving alerts switched
				// on.
				addressMode.addressType = "3";
				addressMode.inOpen = "1"; //默认进入报警
				addressMode.outOpen = "1"; //默认离开报警
				pushActivity(CreateAddressBookActivity.requestIntent(SayPeace2Activity2.this,addressMode,0,null));
			}
		});
    	
    	addressMessageAdapter = new AddressMessage2Adapter2(this);
    	
    	// The merge adapter puts the map view first and the fence rows after it, so list position
    	// 0 is the map and position n is fence n-1.
    	adapter = new MergeAdapter();
    	adapter.addView(mapViewLay);
    	adapter.addAdapter(addressMessageAdapter);
    	mainList.setAdapter(adapter);
    	
    	/**
    	 * 为listview设置左滑功能， 这里是编辑和删除
    	 */
    	LeftMenuUI();
    	
    	mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the map header
				addressMessageAdapter.setChooseIndex(position - 1);
				moveMapToIndex(position - 1);
				chooseMarker(position - 1);
			}
		});
    }
    
    private void LeftMenuUI(){
    	   SwipeMenuCreator creator = new SwipeMenuCreator() {

               @Override
               public void create(SwipeMenu menu) {
                   // create "edit" item
                   SwipeMenuItem openItem = new SwipeMenuItem(
                           getApplicationContext());
                   openItem.setBackground(R.color.home_content_back);
                   openItem.setWidth(dp2px(90));
                   openItem.setIcon(R.drawable.say_edit_03);
                   openItem.setTitle("编辑");
                   openItem.setTitleSize(18);
                   openItem.setTitleColor(Color.WHITE);
                   menu.addMenuItem(openItem);

                   SwipeMenuItem deleteItem = new SwipeMenuItem(
                           getApplicationContext());
                   deleteItem.setBackground(R.color.home_content_back);
                   deleteItem.setWidth(dp2px(90));
                   deleteItem.setIcon(R.drawable.say_delete_03);
                   deleteItem.setTitle("删除");
                   deleteItem.setTitleSize(18);
                   deleteItem.setTitleColor(Color.WHITE);
                   menu.addMenuItem(deleteItem);
               }
           };
           // set creator
           mainList.setMenuCreator(creator);
           mainList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
               @Override
               public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                   switch (index) {
                   case 0:
                	   // The header offset is removed with position - 1, and the modulo keeps it
                	   // inside the list; e.g. position 3 with 5 fences gives index 2.
                	   QueryFenceResponse.List bd = lists.get((position - 1) % lists.size());
                	   // A fence without coordinates opens the editor with no point; otherwise its
                	   // saved place is passed as a PoiInfo.
                	   if (TextUtils.isEmpty(bd.lat) ||
                			   TextUtils.isEmpty(bd.lng)) {
                		 	  pushActivity(CreateAddressBookActivity.requestIntent(SayPeace2Activity2.this,new AddressMode(bd),1,null));
                	   } else {
                		   try {
							
                			   PoiInfo info = new PoiInfo();
                			   info.address = bd.address;
                			   info.name = bd.name;
                			   // If either coordinate string is not a number,
                			   // NumberFormatException is caught and the editor is not opened.
                			   info.location = new LatLng(Double.valueOf(bd.lat),Double.valueOf(bd.lng));
                    		   PoiInfoSerializable poiInfo =new PoiInfoSerializable(info);
                    		   pushActivity(CreateAddressBookActivity.requestIntent(SayPeace2Activity2.this, new AddressMode(bd), 1, poiInfo));
						} catch (NumberFormatException e) {}
                		   
    						
                	   }

                       break;
                   case 1:
                	   QueryFenceResponse.List	 bdlist = lists
                               .get((position - 1) % lists.size());
                	   displayProgressBar();
                       // Deletion is keyed on the fence id and the login token.
                       DelFenceRequest request = new DelFenceRequest(bdlist.id, UserModule.getInstance().loginResponse.token);
                       async(new IBasicAsyncTask() {
          				@Override
          				public void callback(Object obj) {
          					hiddenProgressBar();
          					// A null response ends the callback without a message; the progress
          					// bar is still hidden.
          					if(null == obj ){
          						return;
          					}
          					
          					DelFenceResponse response = (DelFenceResponse) obj;
          					if(!validationUser(response.apipateo.head.code))
          						return;
          					// After a successful delete the whole list is queried again, which
          					// also redraws every marker and circle.
          					if("10000".equals(response.apipateo.head.code)){
          						toast("删除成功");
          						getListData();
          					}
          				}
          			}, request, new DelFenceService(), CacheType.DEFAULT_NET);
                	   break;
                   }
                   // false : close the menu; true : not close the menu
                   return false;
               }
           });
           mainList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
               @Override
               public void onSwipeStart(int position) {
                   // swipe start
               }

               @Override
               public void onSwipeEnd(int position) {
                   // swipe end
               }
           });
    }
    
    /**
     * Markers in the same order as `lists`, so index i in one matches index i in the other.
     */
    List<Marker> markers = new ArrayList<Marker>();
    private void drawAddressList(List<QueryFenceResponse.List> lists,int chooseIndex){
    	try {
    		// Clearing the map removes every overlay, so the car marker is redrawn and `markers`
    		// is emptied before the fences are added again.
    		aMap.clear();
    		drawCarLocation();
    		if(markers == null){
        		markers = new ArrayList<Marker>();
        	} else {
        		markers.clear();
        	}
    		
        	if(lists == null || lists.size() <= 0)
        		return ;
        	
        	for(int i=0;i<lists.size();i++){
        		QueryFenceResponse.List bd = lists.get(i);
        		 LatLng lat1 = new LatLng(Double.valueOf(bd.lat), Double.valueOf(bd.lng));
        		// Labels are 1-based; the chosen style follows currentChooseList, which this class
        		// leaves at its default 0, and chooseMarker later restyles the marker at index 0.
        		View markerView = buildMarkerView(currentChooseList == i ? true : false,""+(i +1),bd.name);
        		MarkerOptions markerOptions = new MarkerOptions().position(lat1)
        				.zIndex(9).draggable(true).anchor(0.5f, 0.5f)
        				.icon(BitmapDescriptorFactory.fromView(markerView));
        		Marker m = (Marker) aMap.addOverlay(markerOptions);
        		Bundle b = new Bundle();
        		// The fence is stored with its marker so chooseMarker can find its name and index
        		// when it restores the marker's plain style.
        		b.putSerializable("bdlist", bd);
        		m.setExtraInfo(b);
        		markers.add(m);
        		
        		// An empty radius defaults to "0.5" and is written back into the fence object;
        		// drawFencePoint turns that into a 500 m circle.
        		if(TextUtils.isEmpty(bd.rangeNum)){
        			bd.rangeNum = "0.5";
        		}
        		drawFencePoint(Double.parseDouble(bd.rangeNum), lat1.latitude,lat1.longitude);
        	}
    		
        	if(lists.size() > 0 ){
        		// Each drawFencePoint call recentered the map on its own fence; this final move
        		// puts the view on the fence picked by chooseIndex.
        		moveMapToIndex(chooseIndex);
        		chooseMarker(0);
        	}
    	} catch (Exception e) {
		}
    	
    }
    
    
    /**
     * Swaps the two circle images between the chosen and normal styles. Only the chosen style
     * shows the name; INVISIBLE keeps its space, so both marker icons are the same size.
     */
    private View buildMarkerView(boolean choose,String number,String title){
		View view = inflater.inflate(R.layout.say_peace_map_marker_view, null);
		ImageView firstCircle = (ImageView) view
				.findViewById(R.id.first_circle);
		ImageView secendCircle = (ImageView) view
				.findViewById(R.id.second_circle);
		TextView content = (TextView) view.findViewById(R.id.message);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		
		if(choose){
			firstCircle.setImageResource(R.drawable.black_circle_background);
			secendCircle.setImageResource(R.drawable.yellow_circle_background);
			content.setVisibility(View.VISIBLE); // 显示这个
			tvTitle.setTextColor(Color.BLACK);
		} else {
			secendCircle.setImageResource(R.drawable.black_circle_background);
			firstCircle.setImageResource(R.drawable.yellow_circle_background);
			tvTitle.setTextColor(Color.WHITE);
			content.setVisibility(View.INVISIBLE);
	    }
		
		tvTitle.setText(number);
		content.setText(title);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
    }
    
    /**
     * Centers on the fence at zoom level 15; the index must be valid for `lists` and its
     * coordinates must parse as numbers.
     */
    private void moveMapToIndex(int index){
    	QueryFenceResponse.List bd = lists.get(index);
    	LatLng mapLatLng = new LatLng(Double.valueOf(bd.lat), Double.valueOf(bd.lng));
    	aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(mapLatLng, 15));
    }
    
    Marker chooseMarker;
    /**
     * Highlights the marker at the index, then redraws the previously chosen marker in the normal
     * style. Its number comes from where its stored fence sits in `lists`.
     */
    private void chooseMarker(int index){
    	//刷新这个新的点
    	Marker marker =  markers.get(index);
    	QueryFenceResponse.List bd = lists.get(index);
    	marker.setIcon(BitmapDescriptorFactory
		.fromView(buildMarkerView(true,""+(index + 1),bd.name)));
    	//恢复上一个点
    	if(chooseMarker != null){
    		Bundle b = chooseMarker.getExtraInfo();
    		QueryFenceResponse.List old = (QueryFenceResponse.List) b.getSerializable("bdlist");
    		int oldindex = lists.indexOf(old);
    		chooseMarker.setIcon(BitmapDescriptorFactory
				.fromView(buildMarkerView(false,""+(oldindex + 1),old.name)));
    	}
    	chooseMarker = marker;
    }
    
    private void drawFencePoint(double fence,double lat ,double lng){
    	
    	LatLng latlng = new LatLng(lat, lng);
		// Recenters on every circle drawn; drawAddressList overrides this once the loop ends.
		aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 15));
		
		// 添加了一个围栏
		CircleOptions circleOptions = new CircleOptions().center(
				new LatLng(lat, lng)).radius((int) (fence * 1000))//按照KM 把围栏内的值带过来
				.stroke(new Stroke(Color.argb(250, 0, 162, 255), 5))
				.fillColor(Color.argb(150, 204, 236, 240));
		aMap.addOverlay(circleOptions);
    }
    
    
    private void setMapArea() {
		// Posting defers the measurement until after layout, when getLocationOnScreen and
		// getWidth/getHeight return the map's real on-screen bounds.
		mapView.post(new Runnable() {
			@Override
			public void run() {
				int[] mapViewPosition = new int[2];
				mapView.getLocationOnScreen(mapViewPosition);
				// The list receives the map's rectangle in screen coordinates, as top-left and
				// bottom-right corners.
				mainList.setmAreaLeftTop(new Point(mapViewPosition[0],
						mapViewPosition[1]));
				mainList.setmAreaRightButtom(new Point(mapViewPosition[0]
						+ mapView.getWidth(), mapViewPosition[1]
						+ mapView.getHeight()));
			}
		});
	}
    
	private void drawCarLocation() {
		
		// Missing coordinates, or coordinates that parse to 0, draw no car marker and leave
		// carLatLng unchanged.
		if (isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat) || 
				isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
			return;
		}
		
		try {
			// A non-numeric coordinate throws here; the exception is caught below and only its
			// stack trace is printed.
			double lat = new Double(UserModule.getInstance().loginResponse.indexMessage.lat);
			double lng = new Double(UserModule.getInstance().loginResponse.indexMessage.lng);
			
			if (lat == 0 || lng == 0) {
				return;
			}
			carLatLng = new LatLng(lat, lng);

			MarkerOptions markerOptions = new MarkerOptions()
					.position(carLatLng)
					.zIndex(9)
					.draggable(true)
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.security_car_icon));

			aMap.addOverlay(markerOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
   
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		
	}
	
	
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
				case R.id.findcar_icon:
					// Recenters on the car at zoom 15 only when a car position is known.
					if(carLatLng != null)
						aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(carLatLng, 15));
					break;
				case R.id.bottom_button:
					// The chooser starts at the car's position when one is known, and without a
					// start point otherwise; either way the result comes back to onActivityResult.
					if(carLatLng != null){
						PoiInfo p = new PoiInfo();
						p.location = new LatLng(carLatLng.latitude, carLatLng.longitude);
						this.pushActivityForResult(ChooseAddressActivity.requestIntent(this,"添加电子围栏",new PoiInfoSerializable(p),true), ChooseAddressActivity.REQUEST_CODE);
					} else {
						this.pushActivityForResult(ChooseAddressActivity.requestIntent(this,"添加电子围栏",null,true), ChooseAddressActivity.REQUEST_CODE);
					}
					break;
				case R.id.map_type_change:
					// The stored map type is toggled first, then applied to the map and its
					// button.
					changeBaiduMapType(map_type_change);
					setBaiduMapType(aMap, map_type_change);
					break;
				default:
					break;
			}
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // MapView has its own lifecycle, so resume, pause and destroy are forwarded to it
	        // after the activity's own handling.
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
	    
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// A place picked in the chooser opens the create screen with its name, type and point;
	    	// mode 0 is used for new entries here, while swipe edits pass 1.
	    	if(resultCode == RESULT_OK && requestCode == ChooseAddressActivity.REQUEST_CODE){
	    		AddressMode mode = new AddressMode();
	    		mode.name = data.getStringExtra("key_result_name");
	    		mode.addressType = data.getStringExtra("key_result_type");
	    		pushActivity(CreateAddressBookActivity.requestIntent(this,mode ,0,(PoiInfoSerializable)data.getSerializableExtra("key_result")));
	    		return;
	    	}
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	    
	    /**
		 * 将dp转化为像素
		 */
		private int dp2px(int dp) {
			// Converts using the display density, truncated to int; e.g. 90 dp at density 2.0
			// gives 180 px for each swipe menu item.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, getResources().getDisplayMetrics());
		}
}
