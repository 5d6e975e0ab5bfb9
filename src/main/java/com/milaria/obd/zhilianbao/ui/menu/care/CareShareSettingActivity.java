/*
 * Lets the user pick which car data items (position, fault, usage state, violation info) to share
 * with a contact, and save the choice as a new share or an edit of an existing one. The launch
 * intent supplies the mode ("new" or "edit"), an optional existing share record and, for new
 * shares, the contact's name and phone. Each header row toggles one "0"/"1" flag on shareItem and
 * swaps its icon to match. The footer OK button sends either an add or an edit request built from
 * those flags. In edit mode the addresses tied to the share are fetched into the list between
 * header and footer, and delAddressLoveList removes one of them on the server before removing it
 * locally.
 */
package com.milaria.obd.zhilianbao.ui.menu.care;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.CareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.AddressAdapter;
import com.lanvevik.service.request.AddShareInfoRequest;
import com.lanvevik.service.request.DelAddrLoveRequest;
import com.lanvevik.service.request.EditShareInfoRequest;
import com.lanvevik.service.request.ListShareInfoRequest;
import com.lanvevik.service.request.QueryLoveAddrRequest;
import com.lanvevik.service.response.AddShareInfoResponse;
import com.lanvevik.service.response.DelAddrLoveResponse;
import com.lanvevik.service.response.EditShareInfoResponse;
import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.QueryLoveAddrResponse;
import com.lanvevik.service.service.AddShareInfoService;
import com.lanvevik.service.service.DelAddrLoveService;
import com.lanvevik.service.service.EditShareInfoService;
import com.lanvevik.service.service.ListShareInfoService;
import com.lanvevik.service.service.QueryLoveAddrService;

import java.util.ArrayList;

public class CareShareSettingActivity extends LanvevikActivity implements View.OnClickListener{
    ListView addressList = null;
    AddressAdapter addressAdapter;
    private View headView;
    private View footView;
    private RelativeLayout carShareLocation;
    private RelativeLayout carShareGuzhang;
    private RelativeLayout carShareUsage;
    private RelativeLayout carShareWeizhang;
    private ImageView carShareLocationIcon;
    private ImageView carShareGuzhangIcon;
    private ImageView carShareUsageIcon;
    private ImageView carShareWeizhangIcon;
    private TextView okBtn;
    private TextView pinganText;
    /**
     * The share being edited; the four share flags are stored as "0"/"1" strings and changed in
     * place by the toggles, then copied into the add or edit request.
     */
    private ListShareInfoResponse.List shareItem;
    /**
     * Mode from the intent; only "new" and "edit" trigger any loading or saving, and any other
     * value makes the OK button do nothing.
     */
    private String type;
    /**
     * Contact as {name, phone}; read only when no shareItem was passed in.
     */
    private String[] contact;
    /**
     * Backing list for the address rows; delAddressLoveList indexes into it and removes from it,
     * so it must be the same list last handed to the adapter.
     */
    protected ArrayList<QueryLoveAddrResponse.List> loveAddrlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMyViewAndData, because that method looks up views by
        // id.
        setContentView(R.layout.activity_share_setting);
        setMyTitle();
        initMyViewAndData();
    }

    private void setMyTitle() {
        navigationBar.setTitle("选择共享项");
        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left navigation button closes the screen without saving any toggle changes.
                CareShareSettingActivity.this.popActivity();
            }
        });
    }

    private void initMyViewAndData() {
        addressList = (ListView) findViewById(R.id.love_address_list);
        // The header is inflated without a parent because ListView.addHeaderView attaches it
        // later.
        headView=inflater.inflate(R.layout.activity_share_setting_list_header, null);
        carShareLocation = (RelativeLayout) headView.findViewById(R.id.setting_car_location);
        carShareGuzhang = (RelativeLayout) headView.findViewById(R.id.setting_car_guzhang);
        carShareUsage = (RelativeLayout) headView.findViewById(R.id.setting_car_use);
        carShareWeizhang = (RelativeLayout) headView.findViewById(R.id.setting_car_weizhang);
        carShareLocationIcon = (ImageView) headView.findViewById(R.id.setting_car_location_icon);
        carShareGuzhangIcon = (ImageView) headView.findViewById(R.id.setting_car_guzhang_icon);
        carShareUsageIcon = (ImageView) headView.findViewById(R.id.setting_car_use_icon);
        carShareWeizhangIcon = (ImageView) headView.findViewById(R.id.setting_car_weizhang_icon);
        pinganText = (TextView) headView.findViewById(R.id.baopingan);
        // Hidden until updateAddressListInfo finds at least one address.
        pinganText.setVisibility(View.GONE);
        footView=inflater.inflate(R.layout.activity_share_setting_list_footer, null);
        okBtn = (TextView) footView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        carShareWeizhang.setOnClickListener(this);
        carShareUsage.setOnClickListener(this);
        carShareGuzhang.setOnClickListener(this);
        carShareLocation.setOnClickListener(this);

        if (getIntent() != null) {
            type = (String) getIntent().getSerializableExtra("type");
            shareItem = (ListShareInfoResponse.List)getIntent().getSerializableExtra("shareItem");
            // The extra is cast to String[]; index 0 is the name and index 1 is the phone, as the
            // block below uses them.
            contact = (String[])getIntent().getSerializableExtra("shareMsg");
        }
        // new share: contact holds {name, phone}, all items start unshared
        if (shareItem == null) {
            shareItem = new ListShareInfoResponse.List();
            shareItem.phone = contact[1];
            shareItem.name = contact[0];
            shareItem.shareFailure = "0";
            shareItem.sharePosition = "0";
            shareItem.shareUseState = "0";
            shareItem.shareViolationInfo = "0";
        }
        // By this point shareItem has been assigned above, so this branch runs in both modes.
        if (shareItem != null) {
            // Each icon is set only for "0" (no) or "1" (yes); any other value leaves the layout's
            // default icon.
            if ("0".equals(shareItem.sharePosition)) {
                carShareLocationIcon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
            } else if ("1".equals(shareItem.sharePosition)) {
                carShareLocationIcon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
            }
            if ("0".equals(shareItem.shareFailure)) {
                carShareGuzhangIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.security_elecfence_no));
            } else if ("1".equals(shareItem.shareFailure)) {
                carShareGuzhangIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.security_elecfence_yes));
            }
            if ("0".equals(shareItem.shareUseState)) {
                carShareUsageIcon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
            } else if ("1".equals(shareItem.shareUseState)) {
                carShareUsageIcon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
            }
            if ("0".equals(shareItem.shareViolationInfo)) {
                carShareWeizhangIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.security_elecfence_no));
            } else if ("1".equals(shareItem.shareViolationInfo)) {
                carShareWeizhangIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.security_elecfence_yes));
            }
        }
        addressAdapter=new AddressAdapter(CareShareSettingActivity.this);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        addressList.addFooterView(footView);
        addressList.addHeaderView(headView);
        addressList.setAdapter(addressAdapter);
        // A new share starts with an empty list and makes no request; edit mode loads the share's
        // addresses from the server using shareItem.id.
        if ("new".equals(type)) {
            loveAddrlist = new ArrayList<QueryLoveAddrResponse.List>();
            updateAddressListInfo(loveAddrlist);
        } else if ("edit".equals(type)) {
            getAddressListData();
        }
    }

    private void getAddressListData() {
        // The progress bar is shown here and hidden first thing in the callback, whatever the
        // outcome.
        displayProgressBar();
        QueryLoveAddrRequest request=new QueryLoveAddrRequest();
        request.love_id = shareItem.id;
        request.token = UserModule.getInstance().loginResponse.token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValue) {
                hiddenProgressBar();
                // A null result is treated as a network failure.
                if (returnValue == null) {
                    toast("网络不行啊");
                    return;
                }
                QueryLoveAddrResponse response=(QueryLoveAddrResponse) returnValue;
                // If validationUser rejects the head code, the method stops and the list stays as
                // it was.
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                }
                // Only "10000" replaces the list; other codes are ignored without a message.
                if (response.apipateo.head.code.equals("10000")) { // 请求成功
                    loveAddrlist = response.apipateo.body.list;
                    updateAddressListInfo(loveAddrlist);
                }
            }
        }, request, new QueryLoveAddrService(), CacheType.DEFAULT_NET);
    }

    /**
     * Pushes the list into the adapter and shows pinganText only when there are rows; for example,
     * two addresses make it visible, while an empty list hides it. A null list hides the text but
     * leaves the adapter's previous rows in place.
     */
    public void updateAddressListInfo(ArrayList<QueryLoveAddrResponse.List> loveAddrlist) {
        if (loveAddrlist != null) {
            addressAdapter.updateDataList(loveAddrlist);
            if (loveAddrlist.size() > 0) {
                pinganText.setVisibility(View.VISIBLE);
            } else {
                pinganText.setVisibility(View.GONE);
            }
        } else {
            pinganText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The footer OK button saves the current flags in whichever way the mode requires.
            case R.id.ok_btn:
                if ("new".equals(type)) {
                    addShareToOther();
                } else if ("edit".equals(type)) {
                    editShareItem();
                }
                break;
            case R.id.setting_car_location:
                // Each toggle flips "0" to "1" or back and updates its icon in the same step; a
                // value that is neither is left unchanged and the click does nothing.
                if ("0".equals(shareItem.sharePosition)) {
                    shareItem.sharePosition = "1";
                    carShareLocationIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_yes));
                } else if ("1".equals(shareItem.sharePosition)) {
                    shareItem.sharePosition = "0";
                    carShareLocationIcon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
                }
                break;
            case R.id.setting_car_guzhang:
                if ("0".equals(shareItem.shareFailure)) {
                    shareItem.shareFailure = "1";
                    carShareGuzhangIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_yes));
                } else if ("1".equals(shareItem.shareFailure)) {
                    shareItem.shareFailure = "0";
                    carShareGuzhangIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_no));
                }
                break;
            case R.id.setting_car_use:
                if ("0".equals(shareItem.shareUseState)) {
                    shareItem.shareUseState = "1";
                    carShareUsageIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_yes));
                } else if ("1".equals(shareItem.shareUseState)) {
                    shareItem.shareUseState = "0";
                    carShareUsageIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_no));
                }
                break;
            case R.id.setting_car_weizhang:
                if ("0".equals(shareItem.shareViolationInfo)) {
                    shareItem.shareViolationInfo = "1";
                    carShareWeizhangIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_yes));
                } else if ("1".equals(shareItem.shareViolationInfo)) {
                    shareItem.shareViolationInfo = "0";
                    carShareWeizhangIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.security_elecfence_no));
                }
                break;
        }
    }

    /**
     * Sends the share's id with all four current flags, so the server receives the full state
     * rather than only the rows that changed.
     */
    private void editShareItem() {
        EditShareInfoRequest request = new EditShareInfoRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        request.id = shareItem.id;
        request.shareFailure = shareItem.shareFailure;
        request.sharePosition = shareItem.sharePosition;
        request.shareUseState= shareItem.shareUseState;
        request.shareViolationInfo= shareItem.shareViolationInfo;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValue) {
                hiddenProgressBar();
                if (returnValue == null) {
                    toast("网络不行啊");
                    return;
                }
                EditShareInfoResponse response=(EditShareInfoResponse)returnValue;
                if (!validationUser(response.returnCode)) {
                    return;
                }
                // The edit service signals success with returnCode "000", unlike the address
                // services, which use head code "10000".
                if(response.returnCode.equals("000")){ //请求成功
                    // getShareList runs asynchronously and closes the screen when it completes, so
                    // the toast below appears first.
                    getShareList();
                    toast("设置成功");
                    if ("new".equals(type)) {
                        setResult(RESULT_OK);
                    }
                 }else{
                     // On failure the server's errorMsg is shown and the screen stays open so the
                     // user can retry.
                     toast(response.errorMsg);
                 }
            }
        }, request, new EditShareInfoService(), CacheType.DEFAULT_NET);
    }

    /**
     * Builds an add request from the contact and flags, plus the logged-in user's obdId, VIN code
     * and token.
     */
    public void addShareToOther() {
        AddShareInfoRequest request=new AddShareInfoRequest();
        // A null name or phone is sent as "" instead of null.
        request.name=shareItem.name == null ? "" : shareItem.name;
        request.phone=shareItem.phone == null ? "" : shareItem.phone;
        request.shareFailure =shareItem.shareFailure;
        request.sharePosition = shareItem.sharePosition;
        request.shareUseState = shareItem.shareUseState;
        request.shareViolationInfo = shareItem.shareViolationInfo;
        request.obdId = UserModule.getInstance().loginResponse.user.obdId;
        request.vincode = UserModule.getInstance().loginResponse.car.vinCode;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValue) {
                hiddenProgressBar();
                if(returnValue==null){
                    toast("网络不行啊");
                }else {
                    AddShareInfoResponse response=(AddShareInfoResponse)returnValue;
                    if (!validationUser(response.returnCode)) {
                        return;
                    }
                    // On "000" the server's authCode is returned to the caller through the result
                    // intent with RESULT_OK before the screen closes.
                    if(response.returnCode.equals("000")){ //请求成功
                        toast("共享成功");
                        Intent intent = new Intent();
                        intent.putExtra("authCode", response.authCode);
                        setResult(RESULT_OK, intent);
                        // The result must be set before popActivity, so the caller receives the
                        // intent.
                        popActivity();
                    }else{
                        toast(response.errorMsg);
                    }
                }
            }
        }, request, new AddShareInfoService(), CacheType.DEFAULT_NET);
    }
    /**
     * Reloads the share list after a successful edit so that the shared CareModule copy is current
     * when the previous screen regains focus.
     */
    private void getShareList() {
        ListShareInfoRequest request=new ListShareInfoRequest();
        // An empty page value is sent in the request.
        request.page = "";
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValue) {
                hiddenProgressBar();
                if (returnValue == null) {
                    toast("网络不行啊");
                    return;
                }
                ListShareInfoResponse listShareResponse = (ListShareInfoResponse) returnValue;
                if (!validationUser(listShareResponse.returnCode)) {
                    return;
                }

                // Any response that passes validationUser is stored, whatever its returnCode; the
                // screen then closes.
                CareModule.getInstance().listShare = listShareResponse;
                popActivity();
            }
        }, request, new ListShareInfoService(), CacheType.DEFAULT_NET);
    }
    /**
     * postion is an index into loveAddrlist; it is captured final so the callback can remove the
     * same entry that was sent for deletion.
     */
    public void delAddressLoveList(final int postion) {
        displayProgressBar();
        DelAddrLoveRequest request=new DelAddrLoveRequest();
        // The address is read from the list before the request, so the index must be valid when
        // this method is called.
        request.address_id = loveAddrlist.get(postion).id;
        request.love_id = shareItem.id;
        request.token = UserModule.getInstance().loginResponse.token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object returnValue) {
                hiddenProgressBar();
                if(returnValue==null){
                    toast("网络不行啊");
                }else{
                    DelAddrLoveResponse  response=(DelAddrLoveResponse)returnValue;
                    // If validationUser rejects the code, nothing is removed locally.
                    if (!validationUser(response.apipateo.head.code)) {
                        return;
                    }
                    if(response.apipateo.head.code.equals("10000")){ 
                        // The entry is removed only after the server confirms with "10000".
                        // Re-pushing the list then updates both the rows and pinganText; for
                        // example, removing the last of one address leaves size 0, which hides
                        // pinganText.
                        loveAddrlist.remove(postion);
                        updateAddressListInfo(loveAddrlist);
                    }else{
                        // On any other code, the server's head message is shown and the local list
                        // is kept.
                        toast(response.apipateo.head.msg);
                    }
                }
            }
        }, request, new DelAddrLoveService(), CacheType.DEFAULT_NET);
    }


}
