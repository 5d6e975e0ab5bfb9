/*
 * Shows two lists in one ListView: vehicle-data shares the user has granted (left tab) and the
 * care list (right tab), each loaded through an async service call carrying the login token.
 * initData picks the starting tab from the "tab" extra; a left-tab start builds the tab bar and
 * fetches shares, while a right-tab start sets isFromAddress, which makes a tapped share go back
 * to the caller as the result. Adding a share runs a chain of results: contact picker, contact
 * lookup, the share-setting screen, then an SMS draft carrying the returned auth code, with
 * refreashFlag making onResume reload. After a share fetch succeeds, the share list object is the
 * one held in CareModule.listShare, so indices from list taps address both.
 */
package com.milaria.obd.zhilianbao.ui.menu.care;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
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
 * Setup lives in the overridden initComp, initData and initListener hooks; onCreate only sets the
 * layout.
 */
public class Care2Activity2 extends LanvevikActivity {

    private ListView careDataList;

    private TextView noDataTex;

    /**
     * Request code for the contacts picker started from the share footer; its result is handled in
     * onActivityResult.
     */
    static final int PEOPLE_RETURNCODE = 100;

    /**
     * Request code for the share-setting screen opened for a new contact; an OK result from it
     * leads to the invitation SMS.
     */
    static final int SHARE_SETTING_RETURNCODE = 200;

    private LinearLayout tabShare;

    private LinearLayout tabCare;

    private TextView tabCareText;

    private TextView tabShareText;

    private LinearLayout careBgLay;

    /**
     * Share tab; also the default when the TABORITION extra is absent.
     */
    static final int LEFT_TAB = 1;

    /**
     * Care tab; passing it as the TABORITION extra starts the screen with isFromAddress set and
     * without the tab bar.
     */
    public static final int RIGHTT_TAB = 2;

    /**
     * Selects which list setDatas, refreashList and processItemClick act on; changed by initData,
     * the tab handlers and checkUserState.
     */
    private int currentTab = LEFT_TAB;

    /**
     * After getShareList succeeds this is the same list object as CareModule.listShare.list, so
     * removing an entry from one removes it from the other.
     */
    private ArrayList<ListShareInfoResponse.List> shareList;

    private ArrayList<LoveListResponse.List> careList;

    /**
     * Picked contact as [name, phone]; kept in a field across the share-setting round trip so the
     * SMS can be addressed to contact[1].
     */
    private String[] contact;

    /**
     * 用于自定义提示框
     **/
    private AlertDialog mAlertDialog = null;

    /**
     * Set after the SMS draft is opened; onResume consumes it once to reload the current tab's
     * list.
     */
    private boolean refreashFlag = false;

    /**
     * 标记 数据是不是从绑定里面补充数据用的
     */
    private boolean isFromAddress = false;

    /**
     * 列表点击类型：5 关爱列表，6 共享列表
     */
    private int mList_falg = 6;

    /**
     * Intent extra key for the starting tab; when absent, initData uses LEFT_TAB.
     */
    public static final String TABORITION = "tab";

    public static final int REQUEST_ADDERSS = 8888;

    /**
     * Result extra key under which a tapped share item is returned when isFromAddress is set.
     */
    public static final String RESULTDATA = "resutl_data";

    private ListCareAdapter mCareListAdapter;

    private ListShareAdapter mShareListAdapter;

    /**
     * Registered in initListener and unregistered in onDestroy; the field is what lets onDestroy
     * unregister the same instance.
     */
    private SmsObserver mSmsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care);

    }

    @Override
    protected void initComp() {
        noDataTex = (TextView) this.findViewById(R.id.no_data_tip);
        careDataList = (ListView) findViewById(R.id.care_date_listview);
    }

    private void setFromAdressTitleBar() {
        // Sets a plain text title instead of the two-tab header.
        this.navigationBar.setTitle("关爱人列表");       
    }

    /**
     * Replaces the navigation title with the two-tab header, shows a back button and a help
     * button, and wires the tab clicks. Only initData's left-tab branch calls this, so the tab
     * views stay null when the screen starts on the right tab.
     */
    private void setTabsTitleBar() {
        navigationBar.titleText.setVisibility(View.GONE);
        navigationBar.titleView.addView(LayoutInflater.from(this).inflate(R.layout.care_title_bar2, null));

        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        navigationBar.leftBtn.setText(getString(R.string.back));

        tabShare = (LinearLayout) navigationBar.titleView.findViewById(R.id.left_tab);
        tabCare = (LinearLayout) navigationBar.titleView.findViewById(R.id.right_tab);
        careBgLay = (LinearLayout) navigationBar.titleView.findViewById(R.id.care_bg_lay);

        tabShareText = (TextView) navigationBar.titleView.findViewById(R.id.left_tab_text);
        tabCareText = (TextView) navigationBar.titleView.findViewById(R.id.right_tab_text);
        tabCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromAddress) {
                    return;
                }
                if (currentTab != RIGHTT_TAB) {
                    // cancelAllTask runs before the switch because the callbacks of both loaders
                    // redraw the same list view through setDatas.
                    cancelAllTask();
                    currentTab = RIGHTT_TAB;
                    // mList_falg drives processItemClick2: 5 routes row taps to care details, 6 to
                    // the share actions.
                    mList_falg=5;
                    setTabLayout();
                    // true lets setDatas fetch the care list when none is loaded yet; an already
                    // loaded list is shown again without a request.
                    setDatas(true);
                }
            }
        });

        tabShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab != LEFT_TAB) {
                    cancelAllTask();
                    currentTab = LEFT_TAB;
                    mList_falg=6;
                    setTabLayout();
                    // Returning to the share tab goes through the binding check instead of
                    // setDatas, so bind status "2" refetches while the other statuses show a
                    // dialog or toast first.
                    checkUserState();
                }
            }
        });

        navigationBar.rightBtn.setVisibility(View.VISIBLE);
        navigationBar.rightBtn.setText("帮助");
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pushActivity(new Intent(Care2Activity2.this, Care2Help.class));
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
        // Row taps go to processItemClick2, which branches on mList_falg rather than currentTab.
        careDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processItemClick2(position);
            }
        });

        // Handler() binds to the looper of the thread running initListener, so observer callbacks
        // are posted to that thread.
        Handler handler = new Handler();
        mSmsObserver = new Care2Activity2.SmsObserver(handler);
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,  
            mSmsObserver);
 
    }

    /**
     * Branches on the bound user's bindStatus string: "0" offers to scan a device code, "1" toasts
     * that activation is pending and shows the shares on the left tab, "2" fetches the share list.
     * Any other value, null included, does nothing, since the literal is the receiver of equals.
     */
    private void checkUserState() {
        if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("未绑定OBD");
            showDialog("绑定状态", "未绑定设备，现在去绑定？", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Confirming starts the barcode scanner with WHERE_TO_ACTIVE set to 0 and then
                    // pops this screen.
                    Intent localIntent = new Intent(getActivity(), CaptureActivity.class);
                    localIntent.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                    startBarcodeScanner(localIntent);

                    popActivity();
                }

            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining forces the left tab and calls setDatas with fetching allowed.
                    if (currentTab != LEFT_TAB) {
                        cancelAllTask();
                        currentTab = LEFT_TAB;
                        setTabLayout();
                    }
                    setDatas(true);
                }
            }, false);

        } else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活中");
            toast("设备绑定激活中，请耐心等待！");

            if (currentTab != LEFT_TAB) {
                cancelAllTask();
                currentTab = LEFT_TAB;
                setTabLayout();
            }
            setDatas(true);

        } else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活成功");
            getShareList();
        }
    }

    /**
     * Branches on currentTab: on RIGHTT_TAB the row is treated as a share, returned as the result
     * when isFromAddress is set or else offered in the edit/cancel sheet; on LEFT_TAB it opens
     * care details. The list listener calls processItemClick2 instead.
     */
    @Override
    protected void processItemClick(final int position) {
        switch (currentTab) {
        case RIGHTT_TAB:
            if (shareList != null && shareList.size() > 0) {
                // Nothing happens for a phone number that isTestUser accepts.
                if(!isTestUser(UserModule.getInstance().loginResponse.user.phone)){
                	if (isFromAddress) {
                        Intent data = new Intent();
                        // Returns the item from CareModule's share list at the tapped index and
                        // finishes with RESULT_OK.
                        data.putExtra(RESULTDATA, CareModule.getInstance().listShare.list.get(position));
                        this.setResult(RESULT_OK, data);
                        this.finish();
                        return;
                    }
                    // Bottom sheet with three buttons: edit, cancel sharing, and a dismiss button
                    // whose label comes from the layout.
                    final View layer = LayoutInflater.from(this).inflate(R.layout.home_pushmsg_process, null);
                    final Button btn1Share = (Button) layer.findViewById(R.id.btn_one);
                    btn1Share.setText("编辑共享数据");
                    final Button btn2Share = (Button) layer.findViewById(R.id.btn_two);
                    btn2Share.setText("取消共享");
                    final Button btn3Share = (Button) layer.findViewById(R.id.botom_btn);
                    btn1Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            goToEditPage(position);
                            Care2Activity2.this.popModalView();
                        }
                    });
                    btn2Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            delOneItem(position);
                            Care2Activity2.this.popModalView();
                        }
                    });
                    btn3Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Care2Activity2.this.popModalView();
                        }
                    });

                    // The sheet height is a quarter of the screen height.
                    pushModalView(layer, (int) this.SCREEN_HEIGHT / 4);
                }
                
            }

            break;
        case LEFT_TAB:
            if (careList != null && careList.size() > 0) {
                // The modulo keeps the index inside the list: with 3 entries a position of 4
                // selects index 1. The chosen entry reaches CareDetailsActivity through
                // CareModule.
                CareModule.getInstance().list = careList.get(position % careList.size());
                pushActivity(CareDetailsActivity.class);
            }
            break;
        }
    }
    
    /**
     * Same actions as processItemClick but keyed on mList_falg: 6, the default, for shares and 5
     * for care entries.
     */
    protected void processItemClick2(final int position) {
        switch (mList_falg) {
        case 6:
            if (shareList != null && shareList.size() > 0) {
            	if(!isTestUser(UserModule.getInstance().loginResponse.user.phone)){
                	if (isFromAddress) {
                        Intent data = new Intent();
                        data.putExtra(RESULTDATA, CareModule.getInstance().listShare.list.get(position));
                        this.setResult(RESULT_OK, data);
                        this.finish();
                        return;
                    }
                    final View layer = LayoutInflater.from(this).inflate(R.layout.home_pushmsg_process, null);
                    final Button btn1Share = (Button) layer.findViewById(R.id.btn_one);
                    btn1Share.setText("编辑共享数据");
                    final Button btn2Share = (Button) layer.findViewById(R.id.btn_two);
                    btn2Share.setText("取消共享");
                    final Button btn3Share = (Button) layer.findViewById(R.id.botom_btn);
                    btn1Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            goToEditPage(position);
                            Care2Activity2.this.popModalView();
                        }
                    });
                    btn2Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Starts the delete for the share id at this index, then closes the
                            // sheet while the request runs.
                            delOneItem(position);
                            Care2Activity2.this.popModalView();
                        }
                    });
                    btn3Share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Care2Activity2.this.popModalView();
                        }
                    });

                    pushModalView(layer, (int) this.SCREEN_HEIGHT / 4);
                }
            }

            break;
        case 5:
            if (careList != null && careList.size() > 0) {
                CareModule.getInstance().list = careList.get(position % careList.size());
                pushActivity(CareDetailsActivity.class);
            }
            break;
        }
    }

    /**
     * Dismisses any dialog held in mAlertDialog and unregisters the SMS observer before the base
     * teardown, so the resolver stops notifying this activity.
     */
    @Override
    protected void onDestroy() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if (mSmsObserver != null) {
            getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Sends a delete for the share at index i and, on return code "000", removes that index
     * locally and rebuilds the adapter instead of refetching. A null result means the call failed
     * and only a toast is shown; other codes toast the server's errorMsg.
     */
    protected void delOneItem(final int i) {
        DelShareInfoRequest delOneShareRequest = new DelShareInfoRequest();
        delOneShareRequest.id = shareList.get(i).id;
        delOneShareRequest.token = UserModule.getInstance().loginResponse.token;
        this.displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                Care2Activity2.this.hiddenProgressBar();
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }

                DelShareInfoResponse delOneShareResponse = (DelShareInfoResponse) result;
                if (!validationUser(delOneShareResponse.returnCode)) {
                	return;
                }
                if (delOneShareResponse.returnCode.equals("000")) {
                    toast("删除成功");
                    // Since shareList is the list inside CareModule.listShare, this removal also
                    // keeps goToEditPage's indices aligned with the rows.
                    shareList.remove(i);
                    processShareDataList();

                } else {
                	toast(delOneShareResponse.errorMsg);
                }
            }
        }, delOneShareRequest, new DelShareInfoService(), CacheType.DEFAULT_NET);
    }

    /**
     * Handles the two steps of adding a share; any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);

    	if(resultCode != RESULT_OK){
    		return;
    	}
    	switch (reqCode) {
		case PEOPLE_RETURNCODE:
			if(data == null){
				return;
			}
			// 获得选中联系人的URI
			Uri uri = data.getData();
			Lg.print("uri="+uri);
			// 抽取联系人资料

			contact = getPhoneContacts(uri);

			// The contact is stored in the field because the SMS is composed only after the next
			// result arrives; -1 selects the new-share path of goToEditPage.
			goToEditPage(-1);
			break;
		case SHARE_SETTING_RETURNCODE:

			if (contact != null) {
				// The message is the resource text, then the authCode extra returned by the
				// setting screen, then a 24-hour validity note.
				String msm = getResources().getString(R.string.love_sms_msg)
						+ data.getStringExtra("authCode") + "，完成操作(24小时内有效)";
				// Opens an SMS draft to the picked number; refreashFlag then makes onResume reload
				// the list when the user comes back.
				sendSMS(contact[1], msm);

				refreashFlag = true;

			}
			break;
		}
    }

    private void goToEditPage(int position) {
    	// position >= 0 edits an existing share, passing the item both through
    	// CareModule.selectShare and the shareItem extra with no result expected; a negative
    	// position creates a share for contact and waits for SHARE_SETTING_RETURNCODE.
    	Intent intent = new Intent(this, CareShareSettingActivity.class);

    	if(position >= 0){// 编辑
    		CareModule.getInstance().selectShare = CareModule.getInstance().listShare.list.get(position);
    		intent.putExtra("shareItem", CareModule.getInstance().listShare.list.get(position));
    		intent.putExtra("type", "edit");
    		this.pushActivity(intent);
    	}else{// 添加
    		intent.putExtra("shareMsg", contact);
    		intent.putExtra("type", "new");
    		startActivityForResult(intent, SHARE_SETTING_RETURNCODE);
    	}
	}

	/**
	 * Reads the picked contact's display name and first phone number. Spaces are stripped and then
	 * a leading +86 removed: "+86 123 45" becomes "+8612345" and then "12345". With no phone rows
	 * contact[1] is an empty string; a null cursor leaves both entries null.
	 */
	private String[] getPhoneContacts(Uri uri) {
    	Lg.print("uri="+uri);
    	String[] contact = new String[2];
    	// 得到ContentResolver对象
    	ContentResolver cr = this.getContentResolver();
    	// 取得电话本中开始一项的光标
    	Cursor cursor = cr.query(uri, null, null, null, null);
    	if (cursor != null) {
	    	cursor.moveToFirst();
	    	// 取得联系人姓名
	    	int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
	    	contact[0] = cursor.getString(nameFieldColumnIndex);
	    	// 取得电话号码
	    	String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	    	// Phone rows are matched on the _ID of the picked contact row; only the first one is
	    	// read.
	    	Cursor phone = cr.query(Phone.CONTENT_URI, null,Phone.CONTACT_ID + "=" + ContactId, null, null);
	    	Lg.print("phones.getCount()="+phone.getCount());
	    	String mPhoneNumber="";
	    	if (phone.getCount() > 0) {
	    		if(phone.moveToFirst()){
	    			mPhoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
	    		}
	    	}
	    	mPhoneNumber = mPhoneNumber.replaceAll(" ", "");
	    	if(mPhoneNumber.startsWith("+86")){
	    		mPhoneNumber = mPhoneNumber.substring(3);
	    	}
	    	Lg.print("phoneNumber="+mPhoneNumber);
	    	contact[1] = mPhoneNumber;
	    	phone.close();
	    	cursor.close();
    	}
    	return contact;
    }

    @Override
    protected void onResume() {

        // Checked before super.onResume and cleared first, so the reload runs once per SMS.
        if (refreashFlag) {
            refreashFlag = false;
            refreashList();
        }

        super.onResume();
    }

    /**
     * LEFT_TAB reloads shares and RIGHTT_TAB the care list, whatever mList_falg holds.
     */
    private void refreashList() {
        switch (currentTab) {
        case LEFT_TAB:
            getShareList();
            break;
        case RIGHTT_TAB:
            getLoveList();
            break;
        }
    }

    /**
     * 发送短信息
     */
    private void sendSMS(String phonenumber, String message) {

        // ACTION_SENDTO with an smsto: URI opens a messaging app's compose screen with sms_body
        // prefilled; sending is left to the user.
        Uri uri = Uri.parse("smsto:" + phonenumber);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    /**
     * 设置数据
     */
    protected void setDatas(boolean inerNet) {
        // Shows the list for currentTab or the empty tip. When a tab's list is not loaded and
        // inerNet is true, its fetch starts, and the fetch callback calls setDatas(false) so no
        // second fetch follows. For shares any non-null list is shown, even an empty one, so the
        // footer stays reachable; for care an empty list shows the tip.
        switch (currentTab) {
        case LEFT_TAB:
            if (shareList != null && shareList.size() >= 0) {
                noDataTex.setVisibility(View.GONE);
                careDataList.setVisibility(View.VISIBLE);
                processShareDataList();
            } else {
                if (inerNet) {
                    getShareList();
                }
                noDataTex.setVisibility(View.VISIBLE);
                careDataList.setVisibility(View.GONE);
            }

            break;
        case RIGHTT_TAB:
            // The share footer belongs to the share tab, so it is taken off before care rows are
            // shown.
            if (careDataList != null && careDataList.getFooterViewsCount() > 0) {
                careDataList.removeFooterView(bottomShareFooter);
            }
            if (careList != null && careList.size() > 0) {
                noDataTex.setVisibility(View.GONE);
                careDataList.setVisibility(View.VISIBLE);
                processCareDataList();
            } else {
                if (inerNet) {
                    getLoveList();
                }
                noDataTex.setVisibility(View.VISIBLE);
                careDataList.setVisibility(View.GONE);
            }

            break;
        }
    }

    /**
     * 处理共享数据
     */
    private void processShareDataList() {
        // A footer is removed only when more than one is attached; the adapter is rebuilt each
        // call so removals from shareList show up.
        if (careDataList != null && careDataList.getFooterViewsCount() > 1) {
            careDataList.removeFooterView(bottomShareFooter);
        }
        mShareListAdapter = new ListShareAdapter(this, shareList);
        careDataList.setAdapter(mShareListAdapter);
    }

    protected void setTabLayout() {
        // Paints the active tab's label white and the other grey, and swaps the header background
        // to the left or right variant.
        switch (currentTab) {
        case LEFT_TAB:
            tabShareText.setTextColor(getResources().getColor(R.color.white));
            tabCareText.setTextColor(getResources().getColor(R.color.check_battery_voltage_tip_gray));
            if (Build.VERSION.SDK_INT > 15) {
                careBgLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.care_tab_bg_left));
            } else {
                careBgLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.care_tab_bg_left));
            }

            break;
        case RIGHTT_TAB:
            tabShareText.setTextColor(getResources().getColor(R.color.check_battery_voltage_tip_gray));
            tabCareText.setTextColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT > 15) {
                careBgLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.care_tab_bg_right));
            } else {
                careBgLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.care_tab_bg_right));
            }
            break;
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives LEFT_TAB; a value other than 1 or 2 matches neither case, so
        // nothing loads.
        if (getIntent() != null) {
            currentTab = getIntent().getIntExtra(TABORITION, LEFT_TAB);
        }
        switch (currentTab) {
        case LEFT_TAB:
            setTabsTitleBar();
            setTabLayout();
            getShareList();
            break;
        case RIGHTT_TAB:
            // No tab bar is built on this path; the care list is fetched.
            isFromAddress = true;
            
            getLoveList();
            break;
        }

    }

    /**
     * Fetches the care list with an empty page value; on "000" it stores the list and redraws via
     * setDatas(false), other codes toast the server's errorMsg, and a null result toasts a network
     * message.
     */
    private void getLoveList() {
        LoveListRequest listLoveRequest = new LoveListRequest();
        listLoveRequest.page = "";
        listLoveRequest.token = UserModule.getInstance().loginResponse.token;
        this.displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                Care2Activity2.this.hiddenProgressBar();
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }
                LoveListResponse listLoveResponse = (LoveListResponse) result;
                if (!validationUser(listLoveResponse.returnCode)) {
                	return;
                }
                if (listLoveResponse.returnCode.equals("000")) {
                    careList = listLoveResponse.list;
                    setDatas(false);
                } else {
                	toast(listLoveResponse.errorMsg);
                }

            }
        }, listLoveRequest, new LoveListService(), CacheType.DEFAULT_NET);
    }

    /**
     * Fetches the share list. The whole response is cached in CareModule before the user check, so
     * detail and edit paths read the same object. isShare goes through Boolean.valueOf, so only a
     * case-insensitive "true" counts; otherwise setDatas shows whatever shareList holds and a
     * dialog says sharing is unsupported, closing the screen on confirm when isFromAddress is set.
     */
    private void getShareList() {
    	ListShareInfoRequest listShareRequest = new ListShareInfoRequest();
        listShareRequest.page = "";
        listShareRequest.token = UserModule.getInstance().loginResponse.token;
        this.displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                Care2Activity2.this.hiddenProgressBar();
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }
                ListShareInfoResponse listShareResponse = (ListShareInfoResponse) result;
                CareModule.getInstance().listShare = listShareResponse;

                if (!validationUser(listShareResponse.returnCode)) {
                	return;
                }
                
                if (listShareResponse.returnCode.equals("000")) {
                    if (Boolean.valueOf(listShareResponse.isShare)) {
                        shareList = listShareResponse.list;
                        if (!isFromAddress) {
                            // The add-share footer is attached only when isFromAddress is false.
                            addOtherData();
                        }
                        setDatas(false);

                    } else {
                        setDatas(false);
                        showDialog("提示", "对不起，您的设备不支持共享车况，详细请上官网咨询。\nhttp://www.automaker.example", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isFromAddress) {
                                    Care2Activity2.this.popActivity();
                                }

                            }
                        }, false);

                    }
                } else {
                	toast(listShareResponse.errorMsg);
                }
            }
        }, listShareRequest, new ListShareInfoService(), CacheType.DEFAULT_NET);
    }

    /**
     * Add-share footer built in addOtherData; kept so it can be removed before a new one is added
     * or when the care tab is shown.
     */
    private View bottomShareFooter;

    /**
     * 添加共享
     */
    protected void addOtherData() {

        // Guarantees a non-null shareList so setDatas renders the list with its footer even when
        // the server sent none; any earlier footer is then replaced by a fresh one whose button
        // opens the contacts picker.
        if (shareList == null) {
            shareList = new ArrayList<ListShareInfoResponse.List>();
        }
        if (bottomShareFooter != null)
            careDataList.removeFooterView(bottomShareFooter);
        bottomShareFooter = inflater.inflate(R.layout.care_share_list_item_botm, null);
        bottomShareFooter.findViewById(R.id.share_add_bottom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setAction(Intent.ACTION_PICK);
            	intent.setData(ContactsContract.Contacts.CONTENT_URI);
            	Care2Activity2.this.startActivityForResult(intent, PEOPLE_RETURNCODE);
            }
        });
        // Added as not selectable, so the row itself does not produce item clicks; only its button
        // reacts.
        careDataList.addFooterView(bottomShareFooter, null, false);
       
    }

    /**
     * 内容观察者，观察短信的变化
     */
    private final class SmsObserver extends ContentObserver {

        /**
         * On each change the observer reads the newest outbox row's date, address and body and
         * formats the date as text.
         */
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Sorting by _id descending with limit 1 yields only the most recent outbox message.
            Cursor cursor = null;
            // 读取发送箱短信
            cursor = getContentResolver().query(Uri.parse("content://sms/outbox"),new String[] { "date", "address", "body" }, null, null, "_id desc limit 1");
            if (cursor.moveToNext()) {
                // 获取信息的日期保存在一个Date类型的变量中
                long sentDate = cursor.getLong(0);
                // 获取信息的日期的格式
                SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sendDate = sdfSend.format(new Date(sentDate));
                // 获取收信人地址
                String address = cursor.getString(1);
                // 取得发送的信息的内容
                String body = cursor.getString(2);
            }
            cursor.close();
        }
    }

    /**
     * 处理关爱数据
     */
    private void processCareDataList() {
        
        // The adapter is built on the first call with the careList of that moment and reused on
        // later calls.
        if (mCareListAdapter == null) {
            mCareListAdapter = new ListCareAdapter(this, careList);
        }
        careDataList.setAdapter(mCareListAdapter);
        
        
    }

}
