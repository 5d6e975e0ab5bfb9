/*
 * Lets the user pick a province and then one of its cities, and returns that choice to the calling
 * activity. The city list is fetched from the server on first open. Entries are grouped under
 * their parent province, and the provinces are sorted by pinyin. A one-letter header row is
 * inserted before each new initial, so the side letter bar can jump to it. Tapping a province row
 * fills and shows the second list with that province's cities. Tapping a city puts the province
 * id, the city id and the city name into the result intent and finishes the activity. dataList and
 * categoryIndex are built together, so header positions in the map match rows in the list.
 */
package com.milaria.obd.zhilianbao.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.google.gson.Gson;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCityListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterStoreNameActivity extends LanvevikActivity implements MyLetterView.OnTouchingLetterChangedListener {
    private ListView mProvinceList;
    private ListView mCityList;
    private MyLetterView mLetterView;
    /**
     * Maps an uppercase initial to the position of its header row in dataList. For example, sorted
     * provinces with initials a, a, b give rows [A, p1, p2, B, p3] and the map {A:0, B:3}. It is
     * static, so all instances share it, and it is cleared and rebuilt on each load.
     */
    private static Map<String, Integer> categoryIndex = new HashMap<String, Integer>();
    private Gson gson = new Gson();
    /**
     * Flat row list with type 0 header rows and type 1 province rows in display order. The adapter
     * and the click listener both index it by list position.
     */
    private List<ProvinceItem> dataList = new ArrayList<ProvinceItem>();

    /**
     * Extra keys that returnStoreName puts into the result intent for the caller to read.
     */
    public static final String DEPT_ID = "dept_id";
    public static final String COMPANY_ID = "company_id";
    public static final String STORE_NAME = "store_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_store_name);
        setBackText(null);
        setTitle("选择省");
        initView();
        initData2();
    }

    private void initView() {
        mProvinceList = (ListView) findViewById(R.id.province_list);
        mProvinceList.setDivider(new ColorDrawable(getResources().getColor(R.color.province_list_divider_color)));
        mProvinceList.setDividerHeight(1);

        mCityList = (ListView) findViewById(R.id.city_list);
        mCityList.setDivider(new ColorDrawable(getResources().getColor(R.color.province_list_divider_color)));
        mCityList.setDividerHeight(1);

        mLetterView = (MyLetterView) findViewById(R.id.letter_view);
        mLetterView.setOnTouchingLetterChangedListener(this);
    }

    private void initData2() {
        // dataList is a fresh instance field, so on a new activity it is empty and the data is
        // fetched from the network. A non-empty list is only shown again, and no click or touch
        // listeners are set on that path.
        if (dataList == null || dataList.size() == 0) {
            getData();
        } else {
            mProvinceList.setAdapter(new ProvinceListAdapter(RegisterStoreNameActivity.this, dataList));
        }
    }

    private void getData() {
        async(new IBasicAsyncTask() {
                  @Override
                  public void callback(Object result) {
                      // A null result means the request gave nothing back; the lists stay empty
                      // after the toast.
                      if (result == null) {
                          toast("网络不行啊");
                          return;
                      }
                      // The raw result is parsed as JSON text through its string form.
                      GetCityListResponse response = gson.fromJson(result.toString(), GetCityListResponse.class);
                      updateListData(response);
                  }
              }
                , UrlMgr.URL_GET_CITY_LIST);
    }

    private void updateListData(GetCityListResponse data) {
        List<GetCityListResponse.City> cityList = data.getCityList();
        if (cityList != null && cityList.size() > 0) {
            Map<String, ProvinceItem> provinceMap = new HashMap<String, ProvinceItem>();
            for (GetCityListResponse.City city : cityList) {
                // First pass: collect every province entry by id. Entries whose code matches
                // neither value are ignored in both passes.
                if (city.getOrgaCateCode().equals("10001002")) {
                    // 省内的第一级城市(省)
                    provinceMap.put(city.getId(), new ProvinceItem(1, city.getName(), city.getId()));
                }
            }

            // Second pass attaches cities to their parents. It runs after the first pass so a city
            // listed before its province still finds it. Every city's pid must be the id of a
            // collected province.
            for (GetCityListResponse.City city : cityList) {
                if (city.getOrgaCateCode().equals("10001003")) {
                    // 添加市
                    provinceMap.get(city.getPid()).getCityList().add(new CityItem(city.getId(), city.getName()));
                }
            }

            // HashMap values come out in no set order, so the list is sorted next.
            ArrayList<ProvinceItem> itemList = new ArrayList<ProvinceItem>(provinceMap.values());
            Collections.sort(itemList, new Comparator<ProvinceItem>() {
                @Override
                public int compare(ProvinceItem o1, ProvinceItem o2) {
                    return getPinYin(o1.getContent()).compareTo(getPinYin(o2.getContent()));
                }
            });

            categoryIndex.clear();
            ArrayList<String> categoryList = new ArrayList<String>();
            String categoryName;
            for(int i = 0; i < itemList.size(); ++i) {
                // The first character of the lowercased pinyin, uppercased, is the section letter.
                categoryName = getPinYin(itemList.get(i).getContent()).substring(0, 1).toUpperCase();
                // After sorting, provinces with the same initial are adjacent. A letter already
                // seen just appends the province; a new letter first adds its header row.
                if(categoryList.contains(categoryName)) {
                    dataList.add(itemList.get(i));
                } else {
                    categoryList.add(categoryName);
                    // The position is recorded before the header is added, so it points at the
                    // header itself and not the first province.
                    categoryIndex.put(categoryName, dataList.size());
                    dataList.add(new ProvinceItem(0, categoryName, ""));
                    dataList.add(itemList.get(i));
                }
            }
            mProvinceList.setAdapter(new ProvinceListAdapter(RegisterStoreNameActivity.this, dataList));
            mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProvinceItem item = dataList.get(position);
                    // Header rows (type 0) ignore taps; only province rows open the city list.
                    if(item.getType() == 1) {
                        // 省对应的市
                        List<CityItem> cityItemList = item.getCityList();
                        // The province id becomes the CityAdapter's companyId, which is returned
                        // as COMPANY_ID.
                        mCityList.setAdapter(new CityAdapter(RegisterStoreNameActivity.this, cityItemList, item.getId()));
                        mCityList.setVisibility(View.VISIBLE);
                    }
                }
            });

            mProvinceList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging the province list hides the city panel. Returning false leaves
                    // scrolling and item clicks to the ListView.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (mCityList != null)
                            mCityList.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * One row of the province list. Type 0 is a letter header with an empty id; type 1 is a
     * province whose cityList is filled by the second pass in updateListData.
     */
    class ProvinceItem {
        private String content;
        private int type;
        private String id;
        private List<CityItem> cityList = new ArrayList<CityItem>();

        public ProvinceItem(int type, String content, String id) {
            this.type = type;
            this.content = content;
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<CityItem> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityItem> cityList) {
            this.cityList = cityList;
        }
    }

    class CityItem {
        private String id;
        private String name;

        public CityItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Shows header and province rows with two layouts, chosen by each item's type field.
     */
    class ProvinceListAdapter extends BaseAdapter {
        private static final int TYPE_CATEGORY = 0;
        private static final int TYPE_PROVINCE = 1;
        private static final int TYPE_COUNT = 2;
        private List<ProvinceItem> dataList = new ArrayList<ProvinceItem>();
        private int currentType;
        private Context mContext;

        public ProvinceListAdapter(Context context, List<ProvinceItem> dataList) {
            this.mContext = context;
            this.dataList = dataList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentType = getItemViewType(position);
            if (currentType == TYPE_CATEGORY) {
                // A new view is inflated on every call, and the passed convertView is not reused.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.province_list_category_item, null);
            } else if (currentType == TYPE_PROVINCE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.province_list_province_item, null);
            }
            TextView content = (TextView) convertView.findViewById(R.id.name);
            content.setText(dataList.get(position).getContent());
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Item type 0 maps to view type 0 and type 1 to view type 1; both values must stay
            // below getViewTypeCount.
            if (dataList.get(position).getType() == TYPE_CATEGORY) {
                return TYPE_CATEGORY;
            } else if (dataList.get(position).getType() == TYPE_PROVINCE) {
                return TYPE_PROVINCE;
            } else {
                return TYPE_PROVINCE + 99;
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Lists one province's cities. Each row carries its city id in the view tag, and a tap returns
     * companyId, that id and the shown name.
     */
    class CityAdapter extends BaseAdapter {
        private List<CityItem> cityList;
        private String companyId;
        private Context mContext;

        public CityAdapter(Context context, List<CityItem> cityList, String companyId) {
            this.mContext = context;
            this.cityList = cityList;
            this.companyId = companyId;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
            TextView content = (TextView) convertView.findViewById(R.id.name);
            content.setText(cityList.get(position).getName());
            convertView.setTag(cityList.get(position).getId());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read back from the row's TextView and trimmed, and the id comes
                    // from the tag set above.
                    String name = ((TextView) v.findViewById(R.id.name)).getText().toString().trim();
                    String id = String.valueOf(v.getTag());
                    returnStoreName(companyId, id, name);
                }
            });
            return convertView;
        }
    }

    /**
     * Sets RESULT_OK with the three extras and closes the activity, so the caller receives them in
     * its activity result.
     */
    private void returnStoreName(String companyId, String deptId, String name) {
        Intent intent = new Intent();
        intent.putExtra(COMPANY_ID, companyId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(STORE_NAME, name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a lowercase sort key: tokens of type 2 add their target text, and all other tokens
     * add their source text unchanged. An empty or null token list yields an empty string.
     */
    private String getPinYin(String str) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        // 多音字：“重庆”按 chongqing 排序
        String content = sb.toString().toLowerCase();
        // Only an exact whole-string match is rewritten. This moves that entry both in the sort
        // order and under the C header instead of Z.
        if("zhongqing".equals(content)) {
            content = "chongqing";
        }
        return content;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no province have no entry and are ignored; otherwise the list scrolls to
        // that letter's header row.
        if(categoryIndex != null && categoryIndex.get(s) != null){
            int index = categoryIndex.get(s);
            mProvinceList.setSelection(index);
        }
    }
}
