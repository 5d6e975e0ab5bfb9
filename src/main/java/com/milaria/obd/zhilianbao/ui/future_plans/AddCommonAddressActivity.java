/*
 * Screen for adding or editing a saved common address. A caller builds the launch intent with
 * requestIntent, giving a mode and optionally a serialized CommonAddress. onCreate reads these,
 * binds the views and fills them in. Tapping the address field opens ChooseAddressActivity, and
 * the POI it returns replaces the address. submit checks the name and the address, then sends an
 * add or update request through async using the token and obdId of the current login. It closes
 * the screen when the reply code is "10000".
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.AddAddrRequest;
import com.lanvevik.service.request.UpdateAddrRequest;
import com.lanvevik.service.response.AddAddrResponse;
import com.lanvevik.service.response.UpdateAddrResponse;
import com.lanvevik.service.service.AddAddrService;
import com.lanvevik.service.service.UpdateAddrService;

/**
 * 添加或修改一个常用地址
 *
 *
 */
public class AddCommonAddressActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * 增加的模式
     */
    public static final int MODE_ADD = 90;
    /**
     * 修改的模式
     */
    public static final int MODE_UPDATE = 100;
    /**
     * 修改或者添加的模式
     */
    private int currentMode;
    /**
     * key
     */
    public static final String KET_ADDRESS_NAME = "ket_address_name";
    /**
     * key
     */
    public static final String KET_ADDRESS_TYPE = "ket_address_type";
    /**
     * key
     */
    public static final String KET_LIST = "ket_list";
    /**
     * key
     */
    public static final String KEY_POIITEM = "key_poiitem";
    /**
     * key
     */
    public static final String KET_MODE = "key_mode";

    /**
     * 地址
     */
    CommonAddress currentAddress;

    public static Intent requestIntent(Context context) {
        return new Intent(context, AddCommonAddressActivity.class);
    }


    /**
     * The address is put in only when non-null; readIntent then falls back to an empty
     * CommonAddress.
     */
    public static Intent requestIntent(Context context, int mode, CommonAddress address) {
        Intent intent = requestIntent(context);
        intent.putExtra(KET_MODE, mode);
        if (address != null)
            intent.putExtra(KET_LIST, address);
        return intent;
    }

    /**
     * 读取意图
     * @param intent 意图
     */
    private void readIntent(Intent intent) {
        currentAddress = (CommonAddress) intent.getSerializableExtra(KET_LIST);
        // A missing mode defaults to MODE_ADD, so a plain requestIntent(context) opens the add
        // screen.
        currentMode = intent.getIntExtra(KET_MODE, MODE_ADD);
        // This keeps currentAddress non-null for onClick, submit and updateAddress, which read its
        // fields without checking.
        if (currentAddress == null) {
            currentAddress = new CommonAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_common_address_activity);
        // The order matters: initView picks the title from currentMode, and updateView reads
        // currentAddress and writes to the views that initView binds.
        readIntent(getIntent());
        initView();
        updateView();

    }


    /**
     * Only fills the fields at start; submit later reads the name from nameText, not from
     * currentAddress.name.
     */
    void updateView() {
        if (currentAddress != null) {
            addressText.setText(currentAddress.address);
            nameText.setText(currentAddress.name);
        }
    }

    void updateAddress(PoiInfo info) {
        currentAddress.setPoiItem(info);
        addressText.setText(currentAddress.address);
    }

    /**
     * setPoiItem replaces the stored address, and only the address text is refreshed, so a name
     * the user typed is kept.
     */
    void updateAddress(PoiInfoSerializable info) {
        currentAddress.setPoiItem(info);
        addressText.setText(currentAddress.address);
    }

    EditText nameText;
    TextView addressText;
    View addButton;

    void initView() {
        nameText = (EditText) findViewById(R.id.name_edit_text);
        addressText = (TextView) findViewById(R.id.choose_address_edit_text);
        addButton = findViewById(R.id.add_button);
        addressText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Any mode other than the two constants leaves the title unchanged, and submit then sends
        // no request.
        switch (currentMode) {
            case MODE_ADD:
                navigationBar.setTitle("添加常用地址");
                break;
            case MODE_UPDATE:
                navigationBar.setTitle("修改常用地址");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_button:
                //添加
                submit();
                break;
            case R.id.choose_address_edit_text:
                //进入地图选择地址
                if (TextUtils.isEmpty(currentAddress.lat) || TextUtils.isEmpty(currentAddress.lng)) {
                    pushActivityForResult(ChooseAddressActivity.requestIntent(AddCommonAddressActivity.this,
                            "修改常用地址", null), ChooseAddressActivity.REQUEST_CODE);
                } else {

                    PoiInfo info;

                    try {
                        info = new PoiInfo();
                        // Double.valueOf throws NumberFormatException on a non-numeric lat or lng.
                        // The catch then skips pushActivityForResult, so the map does not open and
                        // the user sees nothing.
                        info.location = new LatLng(Double.valueOf(currentAddress.lat), Double.valueOf(currentAddress.lng));
                        // The saved id, name and address are passed along with the location so the
                        // map screen starts from the current entry.
                        info.uid = currentAddress.id;
                        info.name = currentAddress.name;
                        info.address = currentAddress.address;
                        pushActivityForResult(ChooseAddressActivity.requestIntent(AddCommonAddressActivity.this,
                                "修改常用地址", new PoiInfoSerializable(info)), ChooseAddressActivity.REQUEST_CODE);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        // The name is checked first, and an empty name returns early, so at most one of the two
        // warnings is shown.
        if (TextUtils.isEmpty(nameText.getText())) {
            toast("请输入名称！");
            return;
        }
        if (currentAddress.hasAddress()) {

            IBasicAsyncTask task;

            switch (currentMode) {
                case MODE_ADD:
                    // The add request carries no address id, while the update request below passes
                    // currentAddress.id to name the record. Both read token and obdId from
                    // UserModule's loginResponse, so a login must have completed.
                    AddAddrRequest addRequest = new AddAddrRequest(null, null,
                            UserModule.getInstance().loginResponse.token,
                            UserModule.getInstance().loginResponse.user.obdId,
                            nameText.getText().toString(),
                            currentAddress.address, currentAddress.lat,currentAddress.lng,
                            currentAddress.addressType
                            ,null);
                    task = new IBasicAsyncTask() {
                        @Override
                        public void callback(Object object) {
                            // The progress bar is hidden before the null check, so it also goes
                            // away when the request returns nothing.
                            hiddenProgressBar();
                            if (object == null)
                                return;
                            AddAddrResponse response = (AddAddrResponse) object;
                            // Only code "10000" counts as success. Any other code leaves the
                            // screen open without a message.
                            if ("10000".equals(response.apipateo.head.code)) {
                                toast("提交成功");
                                finish();
                            }
                        }
                    };
                    // The progress bar is shown right before the request starts and is hidden only
                    // in the callback.
                    displayProgressBar();
                    async(task, addRequest, new AddAddrService(), CacheType.DEFAULT_NET);

                    break;
                case MODE_UPDATE:


                    UpdateAddrRequest updateRequest = new UpdateAddrRequest(null, null,
                            UserModule.getInstance().loginResponse.token,
                            currentAddress.id,
                            UserModule.getInstance().loginResponse.user.obdId,
                            nameText.getText().toString(),
                            currentAddress.address, currentAddress.lat,currentAddress.lng,
                            currentAddress.addressType,
                            null);
                    task = new IBasicAsyncTask() {
                        @Override
                        public void callback(Object object) {
                            hiddenProgressBar();
                            if (object == null)
                                return;
                            UpdateAddrResponse response = (UpdateAddrResponse) object;
                            if ("10000".equals(response.apipateo.head.code)) {
                                toast("提交成功");
                                finish();
                            }
                        }
                    };
                    displayProgressBar();
                    async(task, updateRequest, new UpdateAddrService(), CacheType.DEFAULT_NET);

                    break;
            }
        } else {
            toast("请选择地址！");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as backing out of the map, leaves the address
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ChooseAddressActivity.REQUEST_CODE:
                    //点击地图回来的
                    PoiInfoSerializable temInfoSerializable = (PoiInfoSerializable) data.getSerializableExtra("key_result");
                    updateAddress(temInfoSerializable);
                    break;
            }
        }
    }
}
