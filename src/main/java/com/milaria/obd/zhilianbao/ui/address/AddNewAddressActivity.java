/*
 * Lets the user save a named address with a type, a location text and coordinates. It runs in one
 * of two modes: a new entry, or one prefilled from an Address passed in through the intent.
 * Tapping the address row opens ChooseAddressActivity, and the chosen POI comes back through
 * onActivityResult into the poi field. The finish button builds an AddAddrRequest and sends it
 * with async. The callback then checks the session through validationUser, and on code "10000"
 * sets AddressUsualFragment.NEED_REFRESH and closes the screen.
 */
package com.milaria.obd.zhilianbao.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.address.fragment.AddressUsualFragment;
import com.milaria.obd.zhilianbao.ui.address.vo.AddressType;
import com.milaria.obd.zhilianbao.ui.address.vo.ChangeTypeWindow;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.AddAddrRequest;
import com.lanvevik.service.response.AddAddrResponse;
import com.lanvevik.service.response.QueryAddrResponse;
import com.lanvevik.service.service.AddAddrService;

/**
 * @description 添加新地址界面
 */
public class AddNewAddressActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * Extra key that requestIntent writes the Address under and readIntent reads it back from.
     */
    public static final String ADDRESS_KEY = "address_Key";

    /**
     * Null means a new entry, where the icon opens the type window; non-null locks the name field
     * and the icon.
     */
    private QueryAddrResponse.Address intentAddress;
    private ImageView mAddressIcon;
    private EditText mAddressName;
    private TextView mAddress;
    private TextView mButton;

    /**
     * Type picker popup; its listener, set in initListener, writes mAddressType and swaps the
     * icon.
     */
    private ChangeTypeWindow mWindow;

    private RelativeLayout addAddressLay;

    /**
     * The address may be null, which opens the screen in new-entry mode.
     */
    public static Intent requestIntent(Context context, QueryAddrResponse.Address address){
        Intent intent = new Intent();
        intent.setClass(context, AddNewAddressActivity.class);
        intent.putExtra(ADDRESS_KEY, address);
        return intent;
    }

    /**
     * The type is parsed from a string: "1" gives 1, while a non-numeric value throws, is caught,
     * and leaves mAddressType at its default of 3.
     */
    private void readIntent(Intent intent){
        intentAddress = (QueryAddrResponse.Address) intent.getSerializableExtra(ADDRESS_KEY);
        if(intentAddress != null)
            try {
                mAddressType = Integer.valueOf(intentAddress.addressType);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so intentAddress and mAddressType are already set during the
        // base class's creation steps.
        readIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        navigationBar.displayLeftButton();
        navigationBar.setLeftIcon(
                getResources().getDrawable(R.drawable.arrow_left), null, null, null);
        navigationBar.setTitle("添加新地址");
    }

    @Override
    protected void initComp() {
        mWindow = new ChangeTypeWindow(this);

        mAddressIcon = (ImageView)findViewById(R.id.activity_add_new_address_iv);
        mAddressName = (EditText)findViewById(R.id.activity_add_new_name);
        mAddress = (TextView)findViewById(R.id.activity_add_new_address);
        mButton = (TextView)findViewById(R.id.activity_add_new_address_btn_finish);
        addAddressLay =(RelativeLayout) findViewById(R.id.activity_add_new_rl02);
    }

    @Override
    protected void initListener() {
        Lg.print("intentAddress="+intentAddress);
        // Clears the hint once the field gains focus; the hint is not restored when focus leaves.
        mAddressName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mAddressName.setHint("");
                }
            }
        });

        if(intentAddress == null){
            // New entry: the name is editable and the icon opens the type window.
            mAddressName.setFocusable(true);
            mAddressIcon.setOnClickListener(this);
        }else{
            // Uses the type already parsed in readIntent, so a non-numeric addressType keeps the
            // default. Types other than 0 and 1 keep the typed name and the default icon.
            if(mAddressType == 0){
                mAddressName.setText("家");
                mAddressIcon.setImageResource(R.drawable.icon_home_gray);
            }else if(mAddressType == 1){
                mAddressName.setText("公司");
                mAddressIcon.setImageResource(R.drawable.icon_company_gray);
            }

            // Existing entry: the name can't be edited and the icon no longer opens the type
            // window, so the type stays as passed in.
            mAddressName.setFocusable(false);
            mAddressIcon.setOnClickListener(null);
        }

        addAddressLay.setOnClickListener(this);
        navigationBar.leftBtn.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mWindow.setOnTypeChangedListener(new ChangeTypeWindow.OnTypeChangedListener() {
            @Override
            public void onTypeChanged(int newType) {
                mAddressType = newType;
                mAddressIcon.setImageResource(AddressType.getAddressIcon(mAddressType));
            }
        });
    }

    @Override
    protected void initData() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result for ChooseAddressActivity.REQUEST_CODE, then reads the POI
        // under "key_result".
        if(resultCode == RESULT_OK){
            if(requestCode == ChooseAddressActivity.REQUEST_CODE){
                poi = (PoiInfoSerializable) data.getSerializableExtra("key_result");
                updateViews(poi);
            }
        }
    }

    /**
     * Only the address text is shown; the coordinates stay in poi for the request.
     */
    private void updateViews(PoiInfoSerializable poi){
        mAddress.setText(poi.address);
    }

    /**
     * Default type 3 is used when no type is picked or the passed type fails to parse, and is sent
     * as "3".
     */
    private int mAddressType = 3;
    private PoiInfoSerializable poi;

    @Override
    public void onClick(View v) {
        // Dispatches on view identity, because this activity is the listener for all four views.
        if(v == navigationBar.leftBtn){
            this.popActivity();
        }else if(v == mAddressIcon){
            mWindow.show();
        }else if(v == mButton){
            addNewAddress();
        }else if(v == addAddressLay){
            // Returns through onActivityResult with the chosen POI.
            Intent intent = ChooseAddressActivity.requestIntent(this, "选择地址" , null);
            pushActivityForResult(intent, ChooseAddressActivity.REQUEST_CODE);
        }
    }

    /**
     * The request is filled before validation. Coordinates come from the chosen POI if there is
     * one, otherwise from the car's GPS response in HomeModule. For example, a POI with latitude
     * 31.2 sends lat "31.2".
     */
    private void addNewAddress(){
        AddAddrRequest request = new AddAddrRequest();
        request.address = mAddress.getText().toString();
        request.address_type = "" + mAddressType;
        request.lat = poi != null  ? ""+ poi.latitude :  HomeModule.getInstance().getCarGpsResponse.lat;
        request.lng = poi != null  ? ""+ poi.longitude :  HomeModule.getInstance().getCarGpsResponse.lng;
        request.name = mAddressName.getText().toString();
        request.obd_id = UserModule.getInstance().loginResponse.user.obdId;
        request.token = UserModule.getInstance().loginResponse.token;          

        // Name is checked before address, and only the empty string is rejected, so whitespace
        // passes.
        if("".equals(request.name)){
            toast("请输入地址名称");
            return;
        }
        if("".equals(request.address)){
            toast("请选择地址");
            return;
        }

        // The progress bar is hidden first thing in the callback, whatever the result.
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result is reported as a failed add.
                if(result == null){
                    toast("添加失败!");
                }else{
                    AddAddrResponse response = (AddAddrResponse)result;
                    // The session check comes before the success check; on false it has already
                    // sent the user to login, so nothing more is done.
                    if(!validationUser(response.apipateo.head.code)) return;                   
                    // Only "10000" counts as success; any other code is shown raw in a toast.
                    if(response.apipateo.head.code.equals("10000")){
                        toast("添加成功!");
                        AddressUsualFragment.NEED_REFRESH = true;
                        popActivity();
                    }else{
                        toast("返回码:" + response.apipateo.head.code);
                    }
                }
            }
        }, request, new AddAddrService());
    }
    /**
     * Codes "010" and "10002" are treated as the account being logged in elsewhere. The user is
     * told, every activity on the stack is finished, 100 is stored under
     * "user_agreement_confirmed", and LoginActivity2 is opened, returning false. A null or other
     * code returns true.
     */
    @Override
    public boolean validationUser(String code) {
    	if(code!=null&&(code.equals("010")||"10002".equals(code)))//010: 用户在别处登录
        {
		    Toast.makeText(getApplicationContext(), "您的账号已在别处登录", Toast.LENGTH_SHORT).show();
		

			// Pops until the stack is empty, so every activity on it is finished, including this
			// one.
			while (BasicApplication.activityStack.size() > 0) {

				Activity ac = BasicApplication.activityStack.peek();
				Activity activity = BasicApplication.activityStack.pop();
				activity.finish();
			}
			CacheUtil.saveForeverObject("user_agreement_confirmed", 100);
			pushActivity(LoginActivity2.class, true);
			return false;
		} else {
			return true;
		}
	}
}
