/*
 * Lists the user's saved addresses fetched from the server and works in one of two modes picked by
 * the launching intent. In build mode, home and company rows sit at the top. Tapping a filled
 * entry opens the editor. Tapping an empty slot or the add button opens a map picker, whose result
 * is merged into currentAddress and handed to the editor; long-pressing another entry deletes it
 * after a server check. In choose mode only stored entries are listed, and tapping one returns it
 * as this screen's result and closes it. Each fetch flows through updateView into the home,
 * company and other fields, which the nested adapter reads, with row layout decided by the top
 * value that getCount computes.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.util.QueryAddrResponseUtil;
import com.lanvevik.service.request.DelAddrRequest;
import com.lanvevik.service.request.QueryAddrRelationRequest;
import com.lanvevik.service.request.QueryAddrRequest;
import com.lanvevik.service.response.DelAddrResponse;
import com.lanvevik.service.response.QueryAddrRelationResponse;
import com.lanvevik.service.response.QueryAddrResponse;
import com.lanvevik.service.response.QueryHistoryAddrResponse;
import com.lanvevik.service.service.DelAddrService;
import com.lanvevik.service.service.QueryAddrRelationService;
import com.lanvevik.service.service.QueryAddrService;

import java.util.List;

public class AddressBookActivity extends LanvevikActivity implements View.OnClickListener {
    ListView listView;
    public static final int MODE_BUILD_ADDRESS = 0;
    public static final int MODE_CHOOSE_ADDRESS = 1;
    /**
     * The screen itself starts its children with ChooseAddressActivity.REQUEST_CODE (10086), not
     * with this value.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Read once from the intent in onCreate; both the button visibility and every adapter decision
     * branch on it, so it must not change while the list is showing.
     */
    private int currentMode = MODE_BUILD_ADDRESS;
    TextView addButton;
    BaseAdapter addressAdapter;
    /** 常用地址查询 */
    QueryAddrResponse queryAddress;
    QueryHistoryAddrResponse queryHistoryAddress;
    QueryAddrResponseUtil addressUtil = new QueryAddrResponseUtil();
    /**
     * Split out of the latest query response by updateView; all three are null when the response
     * carried no list, which makes build mode show "请设置" placeholders.
     */
    QueryAddrResponse.Address homeList;
    QueryAddrResponse.Address companyList;
    List<QueryAddrResponse.Address> otherAddressLists;
    TextView homeText;
    TextView companyText;
    /**
     * Carries a half-built address across the map picker: a click handler presets its type (and a
     * name for home or company), then onActivityResult fills in the picked location.
     */
    CommonAddress currentAddress = new CommonAddress();

    /**
     * The mode ends up in the "MODE" extra, which readIntent falls back to build mode for when it
     * is absent.
     */
    public static Intent requestIntent(Context context, int mode) {
        Intent intent = new Intent();
        intent.setClass(context, AddressBookActivity.class);
        intent.putExtra("MODE", mode);
        return intent;
    }

    private void readIntent(Intent intent) {
        currentMode = intent.getIntExtra("MODE", MODE_BUILD_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_book_activity);
        setTitle("我的地址簿");
        readIntent(getIntent());
        addButton = (TextView) findViewById(R.id.add_address_button);
        addButton.setOnClickListener(this);
        // Any mode value other than the two constants leaves the button's layout visibility
        // untouched.
        switch (currentMode) {
        case MODE_BUILD_ADDRESS:
            addButton.setVisibility(View.VISIBLE);
            break;
        case MODE_CHOOSE_ADDRESS:
            addButton.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the list whenever the screen comes back
        // to the foreground, e.g. after returning from the address editor, so edits and additions
        // show up.
        requestDate();
    }

    /**
     * Needs a logged-in user, since the token is read straight from the login response. A null
     * callback result is treated as a connection failure. A response whose head code
     * validationUser rejects stops there and leaves the old list in place.
     */
    private void requestDate() {
        String token = UserModule.getInstance().loginResponse.token;
        QueryAddrRequest request = new QueryAddrRequest(token, "0");
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object paramObject) {
                hiddenProgressBar();
                if (paramObject == null) {
                    conNetError();
                    return;
                }
                QueryAddrResponse queryAddrResponse = (QueryAddrResponse) paramObject;
                if (!validationUser(queryAddrResponse.apipateo.head.code))
                    return;
                // No history response is fetched here, so the history field is always cleared to
                // null.
                updateView(queryAddrResponse, null);
            }
        }, request, new QueryAddrService(), CacheType.DEFAULT_NET);
    }

    /**
     * Requires addressAdapter to exist already (it is made in initComp), because the last step
     * notifies it.
     */
    private void updateView(QueryAddrResponse queryAddress, QueryHistoryAddrResponse queryHistoryAddress) {
        this.queryAddress = queryAddress;
        this.queryHistoryAddress = queryHistoryAddress;
        // Only a null list clears the cached entries; a non-null list, even an empty one, goes
        // through the util's splitting.
        if (this.queryAddress.apipateo.body.list != null) {
            homeList = addressUtil.getHomeList(this.queryAddress);
            companyList = addressUtil.getCompanyList(this.queryAddress);
            otherAddressLists = addressUtil.getOtherLists(this.queryAddress);
        } else {
            homeList = null;
            companyList = null;
            otherAddressLists = null;
        }
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initComp() {
        // The adapter reads the activity's fields directly instead of holding its own copy, so
        // notifyDataSetChanged after updateView is enough to redraw.
        addressAdapter = new MAddressAdapter();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_address_button:
            // A fresh object per tap, so a location picked earlier cannot leak into a new entry;
            // the type is preset here because the picker itself returns only a place.
            currentAddress = new CommonAddress();
            currentAddress.addressType = CommonAddress.TYPE_OTHER;
            pushActivityForResult(ChooseAddressActivity.requestIntent(this, "添加常用地址", null), ChooseAddressActivity.REQUEST_CODE);

            break;
        }
    }

    /**
     * The chosen address travels under the "COMMON_ADDRESS" extra with RESULT_OK. It is used only
     * in choose mode.
     */
    private void callBackResult(CommonAddress address) {
        Intent intent = new Intent();
        intent.putExtra("COMMON_ADDRESS", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Lays rows out as a fixed header block of top rows, the last of which is a section title,
     * followed by one row per entry of otherAddressLists. In build mode, with 2 other entries,
     * count is 3 + 2 = 5: 0 home, 1 company, 2 title, 3 and 4 are other entries 0 and 1.
     */
    class MAddressAdapter extends BaseAdapter {
        private static final int VIEW_ITEM = 0;
        private static final int VIEW_TITLE = 1;
        private static final int VIEW_TYPE_COUNT = 2;
        boolean hasHomeList;
        boolean hasComList;
        /**
         * Shared layout state: set by getCount and read by getItemViewType and getView, so those
         * give correct answers only after getCount has run against the current data.
         */
        int top = 0;

        /**
         * In build mode the title is always at position 2. In choose mode it is the last header
         * row, at top - 1, which moves with how many of home and company exist.
         */
        public int getItemViewType(int position) {
            int flag = VIEW_ITEM;
            switch (currentMode) {
            case MODE_BUILD_ADDRESS:
                if (position == 2)
                    flag = VIEW_TITLE;
                break;
            case MODE_CHOOSE_ADDRESS:
                if (position == top - 1)
                    flag = VIEW_TITLE;
                break;
            }
            return flag;
        }

        @Override
        public int getCount() {
            // In choose mode with a home entry, no company entry and 4 other entries: top = 1 + 1
            // = 2 and count = 6. Row 0 is home, row 1 the title (top - 1), and rows 2 to 5 map to
            // other entries 0 to 3.
            top = 0;
            int count = 0;
            switch (currentMode) {
            case MODE_BUILD_ADDRESS:
                // Build mode always reserves home, company and title rows, even when no data has
                // arrived, so count is at least 3.
                top = 3;
                break;
            case MODE_CHOOSE_ADDRESS:
                // The 1 counted here is the title row; home and company each add a row only when
                // present.
                top = 1;// 顶部的家和公司
                hasHomeList = homeList != null;
                hasComList = companyList != null;
                if (hasHomeList)
                    top += 1;
                if (hasComList)
                    top += 1;
                break;
            }
            count = top
                    + ((otherAddressLists == null) ? 0 : otherAddressLists.size());
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
            case VIEW_ITEM:
                // A new row is inflated on every call, so each bind also attaches its own click
                // listeners to that row.
                convertView = getLayoutInflater().inflate(R.layout.address_book_item, null);
                ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
                TextView title = (TextView) convertView.findViewById(R.id.item_title);
                TextView message = (TextView) convertView.findViewById(R.id.item_message);
                final QueryAddrResponse.Address address;
                switch (currentMode) {
                case MODE_BUILD_ADDRESS:
                    if (position == 0) {
                        icon.setImageResource(R.drawable.home_icon);
                        title.setText("家");
                        // A home entry with an empty address counts as unset and gets the "请设置"
                        // placeholder with the picker flow instead of the editor.
                        if (homeList != null && !TextUtils.isEmpty(homeList.address)) {
                            message.setText(homeList.address);
                            title.setText(homeList.name);
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Editing an existing entry passes 100 to the editor, while a
                                    // newly picked one (see onActivityResult) passes 90.
                                    pushActivity(AddCommonAddressActivity.requestIntent(AddressBookActivity.this, 100,
                                            new CommonAddress(homeList)));
                                }
                            });
                        } else {
                            message.setText("请设置");
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Presets type and name before opening the picker; after the
                                    // pick, setPoiItem in onActivityResult overwrites name and
                                    // address with the picked place's, so only the type from here
                                    // survives.
                                    currentAddress = new CommonAddress();
                                    currentAddress.addressType = CommonAddress.TYPE_HOME;
                                    currentAddress.name = "家";
                                    pushActivityForResult(
                                            ChooseAddressActivity.requestIntent(AddressBookActivity.this, "添加常用地址", null), ChooseAddressActivity.REQUEST_CODE);
                                }
                            });
                        }
                    } else if (position == 1) {
                        icon.setImageResource(R.drawable.company_icon);
                        title.setText("公司");
                        if (companyList != null && !TextUtils.isEmpty(companyList.address)) {
                            title.setText(companyList.name);
                            message.setText(companyList.address);
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pushActivity(AddCommonAddressActivity.requestIntent(AddressBookActivity.this, 100,
                                            new CommonAddress(companyList)));
                                }
                            });
                        } else {
                            message.setText("请设置");
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    currentAddress = new CommonAddress();
                                    currentAddress.addressType = CommonAddress.TYPE_COMPANY;
                                    currentAddress.name = "公司";
                                    pushActivityForResult(
                                            ChooseAddressActivity.requestIntent(AddressBookActivity.this, "添加常用地址", null), ChooseAddressActivity.REQUEST_CODE);
                                }
                            });
                        }
                    } else {
                        // Rows 0 to 2 are the fixed header block, so the list index is position -
                        // 3.
                        final QueryAddrResponse.Address mAddres = otherAddressLists.get(position - 3);
                        icon.setImageResource(R.drawable.star_icon);
                        title.setText(mAddres.name);
                        message.setText(mAddres.address);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pushActivity(AddCommonAddressActivity.requestIntent(AddressBookActivity.this, 100,
                                        new CommonAddress(mAddres)));
                            }
                        });
                        // Deleting is two server steps. First the relation query runs, and its
                        // body.result text becomes the dialog message. Only if the user confirms
                        // does the delete request run, and a successful delete reloads the list
                        // through requestDate.
                        convertView.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                displayProgressBar();
                                QueryAddrRelationRequest request = new QueryAddrRelationRequest(mAddres.id,
                                        UserModule.getInstance().loginResponse.token);
                                async(new IBasicAsyncTask() {
                                    @Override
                                    public void callback(Object paramObject) {
                                        hiddenProgressBar();
                                        // Unlike requestDate, a null result here is dropped
                                        // silently, with no error toast.
                                        if (paramObject == null) {
                                            return;
                                        }
                                        QueryAddrRelationResponse response = (QueryAddrRelationResponse) paramObject;
                                        String code = response.apipateo.head.code;
                                        // "10000" is the head code these responses use for
                                        // success; any other code shows a generic failure toast
                                        // instead of the dialog.
                                        if ("10000".equals(code)) {
                                            showDialog("删除", response.apipateo.body.result, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    displayProgressBar();
                                                    async(new IBasicAsyncTask() {
                                                        @Override
                                                        public void callback(Object paramObject) {
                                                            hiddenProgressBar();
                                                            if (paramObject == null) {
                                                                return;
                                                            }
                                                            DelAddrResponse response = (DelAddrResponse) paramObject;
                                                            String code = response.apipateo.head.code;
                                                            // Any non-success code shows the server's own head
                                                            // message.
                                                            if ("10000".equals(code)) {
                                                                toast("删除成功");
                                                                requestDate();
                                                            } else {
                                                                toast(response.apipateo.head.msg);
                                                            }
                                                        }
                                                    }, new DelAddrRequest(mAddres.id,
                                                            UserModule.getInstance().loginResponse.token),
                                                            new DelAddrService(), CacheType.DEFAULT_NET);
                                                }
                                            }, null);
                                        } else
                                            toast("获取数据失败");
                                    }
                                }, request, new QueryAddrRelationService(), CacheType.DEFAULT_NET);
                                // Returning true consumes the long press, so the row's click
                                // listener does not also open the editor.
                                return true;
                            }
                        });
                    }
                    break;
                 case MODE_CHOOSE_ADDRESS:
                    // Header rows below top - 1 hold whichever of home and company exist; the
                    // title row at top - 1 never reaches this method's item branch.
                    if (position < top) {
                        if (position == 0) {
                            // With no home entry, the company takes row 0, which is why row 1 is
                            // only an item when both exist (top = 3).
                            if (hasHomeList) {
                                icon.setImageResource(R.drawable.home_icon);
                                message.setText(homeList.address);
                                title.setText(homeList.name);
                                convertView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callBackResult(new CommonAddress(homeList));
                                    }
                                });
                            } else if (hasComList) {// 若没有家的数据，则显示公司的
                                icon.setImageResource(R.drawable.home_icon);
                                message.setText(companyList.address);
                                title.setText(companyList.name);
                                convertView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callBackResult(new CommonAddress(companyList));
                                    }
                                });
                            }

                        } else if (position == 1) {
                            icon.setImageResource(R.drawable.home_icon);
                            message.setText(companyList.address);
                            title.setText(companyList.name);
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callBackResult(new CommonAddress(companyList));
                                }
                            });
                        }
                    } else {
                        // Past the header block, entries are offset by top, which here is 1, 2 or
                        // 3 depending on which of home and company are present.
                        address = otherAddressLists.get(position - top);
                        icon.setImageResource(R.drawable.star_icon);
                        title.setText(address.name);
                        message.setText(address.address);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackResult(new CommonAddress(address));
                            }
                        });
                    }
                    break;
                }
                break;
            case VIEW_TITLE:
                // The title row is an inflated layout with no data bound and no listener.
                convertView = getLayoutInflater().inflate(R.layout.address_title_textview, null);
                break;
            }
            return convertView;
        }
    }

    private void conNetError() {
        toast("未能连接到服务器");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK drops the pending address; the next add or set tap makes
        // a new one before the picker can answer again.
        if (resultCode == Activity.RESULT_OK) {
            PoiInfoSerializable poiInfo = null;
            switch (requestCode) {
            case ChooseAddressActivity.REQUEST_CODE:
                // The picker returns its place under "key_result". This merges coordinates, name
                // and address into the address whose type was preset before the picker opened.
                poiInfo = (PoiInfoSerializable) data.getSerializableExtra("key_result");
                currentAddress.setPoiItem(poiInfo);
                pushActivity(AddCommonAddressActivity.requestIntent(this, 90, currentAddress));
                break;
            }
        } else {
            currentAddress = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
