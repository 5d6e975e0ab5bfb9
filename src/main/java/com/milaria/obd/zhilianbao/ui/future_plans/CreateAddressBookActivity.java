/*
 * Screen for creating or editing a geofence entry. It reads an optional existing AddressMode, an
 * optional picked place and a mode flag from the launching Intent, fills the form, and on submit
 * sends either an add request or an update request. onCreate reads the Intent, sets the title and
 * builds the views, and for an entry that already has an id it loads the people the entry is
 * shared with. The shared peoples list gets entries from that load and from results returned by
 * the care screen. The inner Adapter draws the list, and at submit time its ids are joined into
 * one comma-separated string. mAddressMode holds the coordinates, range and type sent to the
 * server. The address picker and the range dialog change it.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.SwitchButton;
import com.milaria.obd.zhilianbao.ui.menu.care.CareActivity;
import com.milaria.obd.zhilianbao.ui.security.adapter.RangeAdapter;
import com.lanvevik.service.request.AddFenceRequest;
import com.lanvevik.service.request.QueryAddrLoveRequest;
import com.lanvevik.service.request.UpdateFenceRequest;
import com.lanvevik.service.response.AddFenceResponse;
import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.QueryAddrLoveResponse;
import com.lanvevik.service.response.UpdateFenceResponse;
import com.lanvevik.service.service.AddFenceService;
import com.lanvevik.service.service.QueryAddrLoveService;
import com.lanvevik.service.service.UpdateFenceService;

import java.util.ArrayList;
import java.util.List;

public class CreateAddressBookActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * These values travel under the "MODE" extra. readIntent falls back to MODE_ADD when the extra
     * is missing. The mode picks the title, the picker title and which request submitFrom sends.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_UPDATE = 1;
    View advancedOptionsLayout;
    SwitchButton advancedOptionsSwitch;
    SwitchButton arriveSwitch;
    SwitchButton leaveSwitch;
    View rangeSizeLayout;
    TextView rangeSizeText;
    EditText nameEdit;
    EditText addressText;
    /**
     * The last place picked. It is handed to the address picker as its starting point and copied
     * into mAddressMode through setPoiItem.
     */
    PoiInfoSerializable currentPoi;

    View submitButton;
    /**
     * After updateView this is never null, because a blank AddressMode is created when none was
     * passed in. The range dialog and submitFrom write to it or read from it without checking.
     */
    private AddressMode mAddressMode;

    private int mMode;
    Adapter adapter = new Adapter();
    EditText goToCare;

    /**
     * Contacts the entry is shared with. Duplicates are kept out with contains, so this depends on
     * how PeopleMode defines equality.
     */
    List<PeopleMode> peoples = new ArrayList<>();
    /**
     * The dialog shows these labels in this order, and showSelectRangeDialog maps each index to a
     * numeric value. Reordering or adding a label means changing that switch as well.
     */
    private String[] ranges = {"0.5KM","1KM","10KM","20KM","50KM","100KM"};


    /**
     * A null addressMode or currentPoi leaves its extra out. readIntent then reads null, and
     * updateView treats that as a new entry or as no preselected address.
     */
    public static Intent requestIntent(Context context, AddressMode addressMode, int mode, PoiInfoSerializable currentPoi) {
        Intent intent = new Intent();
        intent.setClass(context, CreateAddressBookActivity.class);
        if (addressMode != null) {
            intent.putExtra("ADDRESS", addressMode);
        }

        if (currentPoi != null) {
            intent.putExtra("POI", currentPoi);
        }
        intent.putExtra("MODE", mode);
        return intent;
    }

    /**
     * The extra keys here must match the ones written in requestIntent.
     */
    private void readIntent(Intent intent) {
        mAddressMode = (AddressMode) intent.getSerializableExtra("ADDRESS");
        currentPoi = (PoiInfoSerializable) intent.getSerializableExtra("POI");
        mMode = intent.getIntExtra("MODE", MODE_ADD);
    }

    /**
     * Uses fields assigned in initComp, such as advancedOptionsSwitch and rangeSizeText. If
     * initComp has not run yet, the first listener call throws a NullPointerException.
     */
    private void updateView() {
        advancedOptionsSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                advancedOptionsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        nameEdit = (EditText) findViewById(R.id.name_text);
        addressText = (EditText) findViewById(R.id.address_text);
        addressText.setOnClickListener(this);
        if (mAddressMode != null) {
            // rangeNum is stored without a unit and shown with "KM" appended. For example, "10" is
            // shown as "10KM".
            rangeSizeText.setText(mAddressMode.rangeNum + "KM");
            nameEdit.setText(mAddressMode.name);
            addressText.setText(mAddressMode.address);
            arriveSwitch.setChecked(mAddressMode.isInOpen());
            leaveSwitch.setChecked(mAddressMode.isOutOpen());
        } else {
            // For a new entry both the arrive and leave alerts start switched on.
            mAddressMode = new AddressMode();
            arriveSwitch.setChecked(true);
            leaveSwitch.setChecked(true);
        }

        // This runs after the existing entry's values are filled in. A place passed in therefore
        // overrides the stored address text and location.
        if (currentPoi != null) {
            setAddress(currentPoi.address);
            mAddressMode.setPoiItem(currentPoi);
        }

        ListView peopleList = (ListView) findViewById(R.id.list_view);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView after an adapter is set.
        peopleList.addFooterView(getLayoutInflater().inflate(R.layout.create_address_book_list_bottom_view, null));
        peopleList.setAdapter(adapter);


        // This is done after the listener is registered above, so changing the advanced switch
        // goes through the same visibility handling.
        if (mMode == MODE_UPDATE) {
            advancedOptionsSwitch.setChecked(true);
        }
    }

    @Override
    protected void initComp() {
        advancedOptionsLayout = findViewById(R.id.advanced_options_layout);
        advancedOptionsSwitch = (SwitchButton) findViewById(R.id.advanced_options);
        advancedOptionsSwitch.setChecked(false);
        arriveSwitch = (SwitchButton) findViewById(R.id.arrive_switch);
        leaveSwitch = (SwitchButton) findViewById(R.id.leave_switch);
        rangeSizeLayout = findViewById(R.id.range_size_layout);
        rangeSizeText = (TextView) findViewById(R.id.range_size_text);
        rangeSizeLayout.setOnClickListener(this);
        submitButton = findViewById(R.id.bottom_button);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_address_book_activity);
        readIntent(getIntent());
        initActionBar();
        updateView();
        requestDate();

    }

    /**
     * Only entries with a server id have shared contacts to load. A new entry returns here with
     * the list left empty.
     */
    private void requestDate() {
        if (mAddressMode == null || mAddressMode.id == null) {
            return;
        }

        QueryAddrLoveRequest request = new QueryAddrLoveRequest(UserModule.getInstance().loginResponse.token,mAddressMode.id);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                // A null result from async is treated as a connection failure.
                if (object == null) {
                    conNetError();
                    return;
                }
                QueryAddrLoveResponse response = (QueryAddrLoveResponse) object;
                // validationUser comes from the base activity. When it rejects the head code,
                // processing stops here.
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }

                // Any exception while walking the response, such as a missing body or list, is
                // printed and ignored. The adapter is still refreshed with whatever was added
                // before the failure.
                try {
                    for (QueryAddrLoveResponse.List list : response.apipateo.body.list) {
                        PeopleMode people = new PeopleMode(list);
                        // Skips contacts already present, for example one the user added from the
                        // care screen before this response arrived.
                        if (peoples.contains(people)) {
                            continue;
                        }
                        peoples.add(people);
                    }
                } catch (Exception e){e.printStackTrace();}
                adapter.notifyDataSetChanged();

            }
        }, request, new QueryAddrLoveService(), CacheType.DEFAULT_NET);
    }

    private void initActionBar() {
        switch (mMode) {
            case MODE_ADD:
                navigationBar.setTitle("添加围栏");
                break;
            case MODE_UPDATE:
                navigationBar.setTitle("修改围栏");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the range row, the submit button and the address field are routed here.
        // initComp and updateView register those listeners.
        switch (v.getId()) {
            case R.id.back_button:
                popActivity();
                break;
            case R.id.range_size_layout:
                showSelectRangeDialog();
                break;
            case R.id.bottom_button:
                submitFrom();
                break;
            case R.id.address_text:
                // Opens the address picker with a title that depends on the mode. Its result comes
                // back to onActivityResult under ChooseAddressActivity.REQUEST_CODE.
                switch (mMode) {
                    case CreateAddressBookActivity.MODE_ADD:
                        pushActivityForResult(ChooseAddressActivity.requestIntent(this, "添加围栏", currentPoi), ChooseAddressActivity.REQUEST_CODE);
                        break;
                    case CreateAddressBookActivity.MODE_UPDATE:
                        pushActivityForResult(ChooseAddressActivity.requestIntent(this, "修改围栏", currentPoi), ChooseAddressActivity.REQUEST_CODE);
                        break;
                }

                break;
        }
    }

    /**
     * The name is checked first, then the address. The first empty field shows a toast and returns
     * without sending anything.
     */
    private void submitFrom() {
        String nameString = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameString)) {
            toast("请输入名称");
            return;
        }

        String addressString = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
            toast("请选择地址");
            return;
        }

        switch (mMode) {
            case CreateAddressBookActivity.MODE_ADD:
                // The arrive and leave switches are sent as "1" or "0" strings, and the shared
                // contacts as the string built by getLoveShareId. Location, range and type come
                // from mAddressMode.
                AddFenceRequest request = new AddFenceRequest(UserModule.getInstance().loginResponse.token,
                        UserModule.getInstance().loginResponse.user.obdId, nameString, addressString,
                        mAddressMode.lat, mAddressMode.lng, mAddressMode.rangeNum, mAddressMode.addressType,
                        arriveSwitch.isChecked() ? "1" : "0", leaveSwitch.isChecked() ? "1" : "0",
                        null, getLoveShareId()
                );
                displayProgressBar();
                async(new IBasicAsyncTask() {
                    @Override
                    public void callback(Object object) {
                        hiddenProgressBar();
                        if (object == null) {
                            conNetError();
                            return;
                        }

                        AddFenceResponse response = (AddFenceResponse) object;
                        if (!validationUser(response.apipateo.head.code)) {
                            return;
                        }
                        // finish is called only when the head code equals "10000". Any other code
                        // that passes validationUser leaves the screen open.
                        if ("10000".equals(response.apipateo.head.code)) {
                            toast("添加成功");
                            finish();
                        }
                    }
                }, request, new AddFenceService(), CacheType.DEFAULT_NET);
                break;
            case MODE_UPDATE:
                UpdateFenceRequest request2;
                // Takes the same fields as the add request, plus mAddressMode.id to identify the
                // entry being changed.
                request2 = new UpdateFenceRequest(UserModule.getInstance().loginResponse.token, mAddressMode.id,
                        UserModule.getInstance().loginResponse.user.obdId, nameString, addressString, mAddressMode.lat,
                        mAddressMode.lng, mAddressMode.rangeNum, mAddressMode.addressType, arriveSwitch.isChecked() ? "1" : "0",
                        leaveSwitch.isChecked() ? "1" : "0", null,
                        getLoveShareId());
                displayProgressBar();
                async(new IBasicAsyncTask() {
                    @Override
                    public void callback(Object object) {
                        hiddenProgressBar();
                        if (object == null) {
                            conNetError();
                            return;
                        }

                        UpdateFenceResponse response = (UpdateFenceResponse) object;
                        if (!validationUser(response.apipateo.head.code)) {
                            return;
                        }
                        // As in the add branch, the screen closes only on head code "10000".
                        if ("10000".equals(response.apipateo.head.code)) {
                            toast("修改成功");
                            finish();
                        }
                    }
                }, request2, new UpdateFenceService(), CacheType.DEFAULT_NET);
                break;
        }
    }

    private void setAddress(String addressString) {
        addressText.setText(addressString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored. super.onActivityResult is called in every
        // case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ChooseAddressActivity.REQUEST_CODE:
                    // The picker returns the chosen place under "key_result". It replaces both
                    // currentPoi and the location held in mAddressMode.
                    currentPoi = (PoiInfoSerializable) data.getSerializableExtra("key_result");
                    setAddress(currentPoi.address);
                    mAddressMode.setPoiItem(currentPoi);
                    break;
                // 8888 is the request code the Adapter's add row uses to start CareActivity. The
                // extra key below must match the one that screen writes.
                case 8888: {
                    ListShareInfoResponse.List list = (ListShareInfoResponse.List) data.getSerializableExtra("resutl_data");
                    PeopleMode peopleMode = new PeopleMode(list);
                    // Adding a contact already in the list shows a toast and leaves the list
                    // unchanged.
                    if (peoples.contains(peopleMode)) {
                        toast("不能重复添加关爱联系人");
                    } else {
                        peoples.add(peopleMode);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows one row per person plus a trailing add row, so the count is never below 1.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return peoples.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public static final int COUNT = 2;
        public static final int ITEM_VIEW = 0;
        public static final int ADD_VIEW = 1;

        @Override
        public int getViewTypeCount() {
            return COUNT;
        }

        // The last row is always the "add people" entry.
        @Override
        public int getItemViewType(int position) {
            // The last position is the add row. With 2 people getCount is 3, so position 2 is the
            // add row and positions 0 and 1 are people.
            if (position == (getCount() - 1)) {
                return ADD_VIEW;
            }
            return ITEM_VIEW;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case ADD_VIEW: {
                    // A new view is inflated on every call, and the passed convertView is not
                    // reused.
                    convertView = getLayoutInflater().inflate(R.layout.add_people_layout, null);
                    // A count of 1 means no people, so the add row stands alone with a gray
                    // background. Otherwise it closes the group with the bottom background.
                    if (getCount() == 1) {
                        convertView.setBackgroundResource(R.drawable.gray_background);
                    } else {
                        convertView.setBackgroundResource(R.drawable.bottom_back);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CreateAddressBookActivity.this, CareActivity.class);
                            intent.putExtra("tab", 2);
                            // Starts the care screen with request code 8888 and the "tab" extra
                            // set to 2. onActivityResult handles the returned contact.
                            startActivityForResult(intent,8888);
                        }
                    });
                    break;
                }
                case ITEM_VIEW:
                    convertView = getLayoutInflater().inflate(R.layout.people_list_item, null);
                    TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
                    // position is always below peoples.size() here, because the last position goes
                    // to ADD_VIEW.
                    final PeopleMode mode = peoples.get(position);
                    titleText.setText("已共享给 '" + mode.name + "' " + mode.phone );

                    convertView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the captured PeopleMode through List.remove(Object), which
                            // relies on equality, then redraws the list.
                            removePeople(mode);
                            notifyDataSetChanged();
                        }
                    });
                    // The first person row gets the top background and the others the centre one.
                    // Together with the add row's bottom background they form one grouped block.
                    if (position == 0) {
                        convertView.setBackgroundResource(R.drawable.top_back);
                    } else {
                        convertView.setBackgroundResource(R.drawable.centre_back);
                    }
                    break;
            }

            return convertView;
        }
    }

    /**
     * Removes only the first matching element.
     */
    private void removePeople(PeopleMode peopleMode) {
        peoples.remove(peopleMode);
    }

    /**
     * Joins the contact ids with commas and no trailing separator. For example, ids 5, 7 and 9
     * give "5,7,9", and an empty list gives "".
     */
    private String getLoveShareId() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < peoples.size(); i++) {
            if (i == (peoples.size()-1))
                sb.append(peoples.get(i).id);
            else
                sb.append(peoples.get(i).id + ",");
        }

        return sb.toString();
    }

    private void conNetError() {
        toast("未能连接到服务器");
    }

    /**
     * The selected index follows the order of ranges. Picking index 0 ("0.5KM") stores "0.5" in
     * rangeNum and displays "0.5KM". An index with no case leaves rangeNum unchanged but still
     * refreshes the label.
     */
    private void showSelectRangeDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择范围")
                .setAdapter(new RangeAdapter(ranges, this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mAddressMode.rangeNum = "0.5";
                                break;
                            case 1:
                                mAddressMode.rangeNum = "1";
                                break;
                            case 2:
                                mAddressMode.rangeNum = "10";
                                break;
                            case 3:
                                mAddressMode.rangeNum = "20";
                                break;
                            case 4:
                                mAddressMode.rangeNum = "50";
                                break;
                            case 5:
                                mAddressMode.rangeNum = "100";
                                break;
                        }
                        rangeSizeText.setText(mAddressMode.rangeNum + "KM");
                    }
                })
                .show();
    }

}
