/*
 * Shows two lists in one ListView: people being cared for, and share entries. The user switches
 * between them with tabs built into the title bar. Opened with the TABORITION extra set to
 * RIGHTT_TAB, it drops the tabs and acts as a picker that returns the tapped share entry to its
 * caller. Each list is fetched through an async service with the login token; the callback stores
 * the result in careList or shareList, then setDatas chooses what to show for currentTab. Adding a
 * share runs in this order: contact picker, getPhoneContacts, CareShareSettingActivity for a
 * result, then an SMS composer with the returned auth code; refreashFlag makes onResume reload
 * afterwards.
 */
package com.milaria.obd.zhilianbao.ui.menu.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.CareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.ListCareAdapter;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.ListShareAdapter;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.DelShareInfoRequest;
import com.lanvevik.service.request.ListShareInfoRequest;
import com.lanvevik.service.request.LoveListRequest;
import com.lanvevik.service.response.DelShareInfoResponse;
import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.LoveListResponse;
import com.lanvevik.service.service.DelShareInfoService;
import com.lanvevik.service.service.ListShareInfoService;
import com.lanvevik.service.service.LoveListService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 关爱
 * <p/>
 * CareActivity
 */
public class CareActivity extends LanvevikActivity {

    /**
     * Values of currentTab; callbacks, item clicks and setDatas all branch on it.
     */
    static final int LEFT_TAB = 1;
    static final int RIGHTT_TAB = 2;
    /**
     * Intent extra read in initData; passing RIGHTT_TAB starts picker mode, and any other value or
     * no extra falls back to LEFT_TAB.
     */
    public static final String TABORITION = "tab";
    /**
     * Key of the share item put into the result intent when a row is tapped in picker mode.
     */
    public static final String RESULTDATA = "resutl_data";
    public static final int REQUEST_ADDERSS = 8888;

    /**
     * Request codes that onActivityResult tells apart: the contact pick and the share-settings
     * screen.
     */
    static final int PEOPLE_RETURNCODE = 100;
    static final int SHARE_SETTING_RETURNCODE = 200;

    private int currentTab = LEFT_TAB;
    // 关爱列表
    private ArrayList<LoveListResponse.List> careList;
    // 共享列表
    private ArrayList<ListShareInfoResponse.List> shareList;

    private LinearLayout tabCare, tabShare;
    private TextView noDataTex, tabCareText, tabShareText;
    private ListView careDataList;
    private ListCareAdapter mCareListAdapter;
    private ListShareAdapter mShareListAdapter;
    private AlertDialog mAlertDialog = null;
    private LinearLayout careBgLay;

    /**
     * The "add share" footer. It is attached only on the share tab outside picker mode, and
     * setDatas removes it again when the care tab is shown.
     */
    private View bottomShareFooter;

    /**
     * Registered in initListener and unregistered in onDestroy, so it gets no callbacks after the
     * activity is gone.
     */
    private SmsObserver smsObserver;

    /**
     * Set after the SMS composer is launched; onResume clears it and reloads the current tab once.
     */
    private boolean refreashFlag = false;

    /**
     * [display name, phone] from the last contact pick. It is kept across the settings round-trip
     * so the SHARE_SETTING_RETURNCODE branch knows whom to text.
     */
    private String[] contact;

    /**
     * True only when started on the share tab. It blocks the care tab click, skips the add footer,
     * and makes a row tap return a result instead of opening the menu.
     */
    private boolean isFromAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_care);

    }

    @Override
    protected void initComp() {
        noDataTex = (TextView) findViewById(R.id.no_data_tip);
        careDataList = (ListView) findViewById(R.id.care_date_listview);
    }

    /**
     * Picker mode shows a plain title; the tab views are never inflated, so setTabLayout must not
     * run in this mode.
     */
    private void setFromAdressTitleBar() {
        navigationBar.setTitle("关爱人列表");
    }

    /**
     * Replaces the title text with the two-tab layout and looks up the tab views inside
     * navigationBar.titleView. setTabLayout depends on these lookups, so this must run first, as
     * initData does.
     */
    private void setTabsTitleBar() {
        navigationBar.titleText.setVisibility(View.GONE);
        View ll = LayoutInflater.from(this).inflate(
                R.layout.care_title_bar, null);
        navigationBar.titleView.addView(ll);
        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        navigationBar.leftBtn.setText(getString(R.string.back));
        tabCare = (LinearLayout) navigationBar.titleView
                .findViewById(R.id.left_tab);
        tabShare = (LinearLayout) navigationBar.titleView
                .findViewById(R.id.right_tab);
        careBgLay = (LinearLayout) navigationBar.titleView
                .findViewById(R.id.care_bg_lay);
        tabCareText = (TextView) navigationBar.titleView
                .findViewById(R.id.left_tab_text);
        tabShareText = (TextView) navigationBar.titleView
                .findViewById(R.id.right_tab_text);

        // tab栏点击事件
        tabCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromAddress)
                    return;
                // Pending work is cancelled before currentTab changes, because callbacks render
                // through setDatas according to whichever tab is current when they arrive.
                if (currentTab != LEFT_TAB) {
                    cancelAllTask();
                    currentTab = LEFT_TAB;
                    setTabLayout();
                    // true lets setDatas reuse a cached non-empty careList, or fetch it when it is
                    // missing or empty.
                    setDatas(true);
                }
            }
        });
        tabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share tab does not reuse shareList directly; checkUserState decides whether
                // it may be loaded at all.
                if (currentTab != RIGHTT_TAB) {
                    cancelAllTask();
                    currentTab = RIGHTT_TAB;
                    setTabLayout();

                    checkUserState();

                }
            }
        });
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popActivity();
            }
        });

        careDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                processItemClick(position);
            }
        });

        // 注册短信分享内容观察者
        smsObserver = new SmsObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms"),
                true, smsObserver);

    }

    /**
     * 检测用户状态
     */
    private void checkUserState() {
        // The log messages mark "0" as unbound, "1" as activating and "2" as active. Any other
        // bindStatus does nothing, so the share tab stays selected with whatever the ListView held
        // before.
        if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("未绑定OBD");
            showDialog("绑定状态", "未绑定设备，现在去绑定？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(),
                                    CaptureActivity.class);
                            intent.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                            // The positive button starts the scanner and closes this screen. The
                            // negative button returns to the care tab, because this dialog is only
                            // reached after currentTab was set to RIGHTT_TAB.
                            startBarcodeScanner(intent);
                            popActivity();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentTab != LEFT_TAB) {
                                cancelAllTask();
                                currentTab = LEFT_TAB;
                                setTabLayout();
                                setDatas(true);
                            }

                        }
                    }, false);

        } else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活中");

            toast("设备绑定激活中，请耐心等待！");

            // While the device is still activating, the share tab is refused: the tab falls back
            // to care and reloads that list.
            if (currentTab != LEFT_TAB) {
                cancelAllTask();
                currentTab = LEFT_TAB;
                setTabLayout();
                setDatas(true);
            }

        } else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活成功");
            // Only a fully bound device loads the share list.
            getShareList();
        }
    }

    /**
     * 子项点击事件
     *
     * @param pos
     */
    @Override
    protected void processItemClick(final int pos) {
        // Footer clicks never arrive here, because addOtherData adds the footer as non-selectable;
        // pos therefore always indexes a real row.
        switch (currentTab) {
            case LEFT_TAB:
                if (careList != null && careList.size() > 0) {
                    // The chosen entry is handed to the details screen through the CareModule
                    // singleton rather than through the intent.
                    CareModule.getInstance().list = careList.get(pos);
                    pushActivity(CareDetailsActivity.class);
                }
                break;
            case RIGHTT_TAB:
                if (shareList != null && shareList.size() > 0) {
                    // Share rows do nothing for accounts that isTestUser accepts.
                    if (isTestUser(UserModule.getInstance().loginResponse.user.phone)) {
                        return;
                    }

                    if (isFromAddress) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULTDATA,
                                (CareModule.getInstance().listShare.list).get(pos));
                        setResult(Activity.RESULT_OK, intent);
                        this.finish();
                    } else {
                        // Outside picker mode, a bottom sheet a quarter of the screen high offers
                        // edit, cancel share and close; each button closes the sheet after acting.
                        View menu = LayoutInflater.from(this).inflate(
                                R.layout.home_pushmsg_process, null);
                        Button btnEdit = (Button) menu.findViewById(R.id.btn_one);
                        btnEdit.setText("编辑共享数据");
                        Button btnCancelShare = (Button) menu
                                .findViewById(R.id.btn_two);
                        btnCancelShare.setText("取消共享");
                        Button btnBottom = (Button) menu
                                .findViewById(R.id.botom_btn);
                        btnEdit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                goToEditPage(pos);
                                popModalView();

                            }
                        });

                        btnCancelShare.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delOneItem(pos);
                                popModalView();
                            }
                        });

                        btnBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popModalView();
                            }
                        });
                        pushModalView(menu, (int) SCREEN_HEIGHT / 4);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    /**
     * 删除单个item
     */
    protected void delOneItem(final int pos) {
        DelShareInfoRequest request = new DelShareInfoRequest();
        request.id = shareList.get(pos).id;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                // A null result means no response was received, so only a toast is shown.
                if (object == null) {
                    toast("网络不行啊");
                    return;
                }
                DelShareInfoResponse response = (DelShareInfoResponse) object;
                // When validationUser rejects the return code, the callback stops without a toast
                // of its own.
                if (!validationUser(response.returnCode)) {
                    return;
                }
                if (response.returnCode.equals("000")) {
                    toast("删除成功");
                    // This also shrinks CareModule.listShare.list when that list is the same
                    // object as shareList, which keeps later position lookups in goToEditPage
                    // aligned.
                    shareList.remove(pos);
                    processShareDataList();
                } else {
                    toast(response.errorMsg);
                }
            }
        }, request, new DelShareInfoService(), CacheType.DEFAULT_NET);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PEOPLE_RETURNCODE:
                    if (intent == null) {
                        return;
                    }
                    Uri uri = intent.getData();
                    Lg.print("uri=" + uri);
                    // Stores the picked contact, then opens the settings screen in "new" mode (-1)
                    // for it.
                    contact = getPhoneContacts(uri);
                    goToEditPage(-1);
                    break;

                case SHARE_SETTING_RETURNCODE:
                    if (contact != null) {
                        // The message is the love_sms_msg resource, then the returned authCode,
                        // then a fixed suffix saying it is valid for 24 hours. For example,
                        // authCode "1234" gives prefix + "1234" + "，完成操作(24小时内有效)".
                        String msg = getResources().getString(R.string.love_sms_msg) + intent.getStringExtra("authCode") + "，完成操作(24小时内有效)";
                        sendSMS(contact[1], msg);
                        // The list reloads on the next onResume, after the user comes back from
                        // the composer.
                        refreashFlag = true;
                    }

                    break;
            }

        }

    }

    /**
     * Any position >= 0 edits an existing entry: it is stored in CareModule.selectShare, passed as
     * "shareItem", and no result is expected. -1 creates a share for contact and is started for a
     * result, so the SMS step can follow.
     */
    private void goToEditPage(int position) {
        Intent intent = new Intent(CareActivity.this,
                CareShareSettingActivity.class);
        if (position >= 0) {
            CareModule.getInstance().selectShare = (CareModule.getInstance().listShare.list)
                    .get(position);
            intent.putExtra("shareItem",
                    (CareModule.getInstance().listShare.list).get(position));
            intent.putExtra("type", "edit");
            pushActivity(intent);
        } else {
            intent.putExtra("shareMsg", contact);
            intent.putExtra("type", "new");
            startActivityForResult(intent, SHARE_SETTING_RETURNCODE);
        }
    }

    /**
     * Returns [display name, first phone number] for the picked contact. Spaces are stripped and a
     * leading +86 is dropped, so "+86 123 4567 8901" becomes "12345678901". A null cursor leaves
     * both entries null.
     */
    private String[] getPhoneContacts(Uri uri) {
        Lg.print("uri=" + uri);
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked URI is read.
            cursor.moveToFirst();
            // 取得联系人
            String name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contact[0] = name;

            // 取得联系人id
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // 取得电话号码
            Cursor phones = cr.query(Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + "=" + contactId, null, null);
            Lg.print("phones.getCount()=" + phones.getCount());
            String phone = "";
            // Runs at most once because of the break: it takes the first phone row if there is
            // one, otherwise phone stays "".
            while (phones.getCount() > 0 && phones.moveToFirst()) {
                phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                break;
            }

            phone = phone.replaceAll(" ", "");
            if (phone.startsWith("+86")) {
                phone = phone.substring(3);
            }
            Lg.print("phoneNumber=" + phone);
            contact[1] = phone;

            if (phones != null)
                phones.close();
            if (cursor != null)
                cursor.close();
        }
        return contact;
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume so the reload starts only once, the first time the
        // activity resumes after the SMS flow.
        if (refreashFlag) {
            refreashFlag = false;
            refreashList();
        }
        super.onResume();
    }

    /**
     * 刷新列表
     */
    private void refreashList() {
        if (CareActivity.this.currentTab == CareActivity.LEFT_TAB) {
            getLoveList();
        } else if (CareActivity.this.currentTab == CareActivity.RIGHTT_TAB) {
            getShareList();
        }
    }

    /**
     * Opens the messaging app's composer with the recipient and body filled in; the message is
     * sent only if the user sends it there.
     */
    private void sendSMS(String phoneNum, String smsBody) {
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        this.startActivity(sendIntent);
    }

    // 内容观察者
    private final class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor cursor = null;

            // 读取已发出的短信
            cursor = getContentResolver().query(
                    Uri.parse("content://sms/outbox"),
                    new String[]{"date", "address", "body"}, null, null,
                    "_id desc limit 1");
            if (cursor.moveToNext()) {
                long data = cursor.getLong(0);
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(data));
                String phone = cursor.getString(1);
                String body = cursor.getString(2);
            }
            cursor.close();
        }
    };

    /**
     * 数据处理
     */
    protected void setDatas(boolean getListFlag) {
        switch (currentTab) {
            case LEFT_TAB:
                // Takes the share footer off the shared ListView before the care adapter is
                // attached.
                if (careDataList != null && careDataList.getFooterViewsCount() > 0) {
                    careDataList.removeFooterView(bottomShareFooter);
                }
                if (careList != null && careList.size() > 0) {

                    noDataTex.setVisibility(View.GONE);
                    careDataList.setVisibility(View.VISIBLE);
                    processCareDataList();

                } else {
                    if (getListFlag) {
                        getLoveList();
                    }
                    noDataTex.setVisibility(View.VISIBLE);
                    careDataList.setVisibility(View.GONE);
                }
                break;

            case RIGHTT_TAB:
                // This branch runs whenever shareList is non-null, so an empty list still shows
                // the ListView with its add footer. Only a null list fetches or shows the tip.
                if (shareList != null && shareList.size() >= 0) {

                    noDataTex.setVisibility(View.GONE);
                    careDataList.setVisibility(View.VISIBLE);
                    processShareDataList();
                } else {
                    if (getListFlag) {
                        getShareList();
                    }
                    noDataTex.setVisibility(View.VISIBLE);
                    careDataList.setVisibility(View.GONE);
                }
                break;

        }

    }

    /**
     * 处理共享列表数据
     */
    private void processShareDataList() {
        // Removes the footer only when more than one footer is attached. A new adapter is built on
        // every call, so removals in shareList show up.
        if (careDataList != null && careDataList.getFooterViewsCount() > 1) {
            careDataList.removeFooterView(bottomShareFooter);
        }
        mShareListAdapter = new ListShareAdapter(this, shareList);
        careDataList.setAdapter(mShareListAdapter);
    }

    /**
     * 设置tab页
     */
    protected void setTabLayout() {
        // The selected tab's text turns blue and the other turns white, with a matching
        // background. It needs the views from setTabsTitleBar, so it must not run in picker mode.
        switch (currentTab) {
            case LEFT_TAB:
                tabCareText.setTextColor(Color.parseColor("#3f6ab9"));
                tabShareText.setTextColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT > 15) {
                    careBgLay.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.care_tab_bg_left));
                } else {
                    careBgLay.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.care_tab_bg_left));
                }
                break;

            case RIGHTT_TAB:
                tabCareText.setTextColor(getResources().getColor(R.color.white));
                tabShareText.setTextColor(Color.parseColor("#3f6ab9"));
                if (Build.VERSION.SDK_INT > 15) {
                    careBgLay.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.care_tab_bg_right));
                } else {
                    careBgLay.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.care_tab_bg_right));
                }
                break;
        }
    }

    @Override
    protected void initData() {

        // 如果没传事默认为关爱的列表
        if (getIntent() != null) {
            // The default is LEFT_TAB both when the extra is absent and when there is no intent.
            currentTab = getIntent().getIntExtra(TABORITION, LEFT_TAB);
        }
        switch (currentTab) {
            case LEFT_TAB:
                setTabsTitleBar();
                setTabLayout();
                getLoveList();
                break;
            // Picker mode loads the share list directly, skipping the bindStatus check that the
            // share tab click performs.
            case RIGHTT_TAB:
                isFromAddress = true;
                setFromAdressTitleBar();
                getShareList();
                break;
        }
    }

    /**
     * 获取关注人列表
     */
    private void getLoveList() {

        LoveListRequest request = new LoveListRequest();
        // Requests with an empty page value and the login token.
        request.page = "";
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                if (object == null) {
                    toast("网络不行啊");
                    return;
                }
                LoveListResponse response = (LoveListResponse) object;
                if (!validationUser(response.returnCode)) {
                    return;
                }
                if (response.returnCode.equals("000")) {
                    // Replaces careList even when the new list is empty; setDatas(false) then
                    // shows the empty tip.
                    careList = response.list;
                    setDatas(false);
                } else {
                    toast(response.errorMsg);
                }
            }
        }, request, new LoveListService(), CacheType.DEFAULT_NET);
    }

    /**
     * 获取共享人列表
     */
    private void getShareList() {
        ListShareInfoRequest request = new ListShareInfoRequest();
        request.page = "";
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                if (object == null) {
                    toast("网络不行啊");
                    return;
                }
                ListShareInfoResponse response = (ListShareInfoResponse) object;
                // Stored before validation, so even a rejected response replaces
                // CareModule.listShare, which row taps and goToEditPage read.
                CareModule.getInstance().listShare = response;

                if (!validationUser(response.returnCode)) {
                    return;
                }
                if (response.returnCode.equals("000")) {
                    // Boolean.valueOf is true only for "true" in any letter case; any other value,
                    // including null, is treated as sharing unsupported.
                    if (Boolean.valueOf(response.isShare)) {
                        shareList = response.list;
                        // The add footer is skipped in picker mode, where rows are only chosen,
                        // never created.
                        if (!isFromAddress)
                            addOtherData();
                        setDatas(false);
                    } else {
                        // Renders whatever shareList already holds without fetching. The dialog's
                        // OK closes the screen only in picker mode.
                        setDatas(false);
                        showDialog("提示",
                                "对不起，您的设备不支持共享车况，详细请上官网咨询。\nhttp://www.vendor.example",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (isFromAddress) {
                                            popActivity();
                                        }

                                    }
                                }, false);
                    }

                } else {
                    toast(response.errorMsg);
                }
            }
        }, request, new ListShareInfoService(), CacheType.DEFAULT_NET);

    }

    /**
     * 添加脚部
     */
    protected void addOtherData() {
        // A non-null shareList makes the share branch of setDatas show the ListView, so the footer
        // is reachable even with no entries.
        if (shareList == null)
            shareList = new ArrayList<ListShareInfoResponse.List>();

        // Any earlier footer is removed first, so reloading the share list never stacks footers.
        if (bottomShareFooter != null)
            careDataList.removeFooterView(bottomShareFooter);
        bottomShareFooter = inflater.inflate(
                R.layout.care_share_list_item_botm, null);
        bottomShareFooter.findViewById(R.id.share_add_bottom).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens the system contact picker; the chosen contact comes back under
                        // PEOPLE_RETURNCODE.
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);

                        startActivityForResult(intent, PEOPLE_RETURNCODE);

                    }
                });
        // Added as not selectable, so the ListView sends no item clicks for the footer and
        // processItemClick positions stay valid.
        careDataList.addFooterView(bottomShareFooter, null, false);

    }

    /**
     * 处理关爱列表数据
     */
    private void processCareDataList() {
        // The adapter is built once and attached again each time the care tab is shown, replacing
        // the share adapter on the shared ListView.
        if (mCareListAdapter == null) {
            mCareListAdapter = new ListCareAdapter(this, careList);
        }
        careDataList.setAdapter(mCareListAdapter);
    }

}
