/*
 * Builds the right-hand menu of the main page: a header with the user's nickname and device id, a
 * seven-row feature list, and a bottom settings entry. A row click first highlights the chosen row
 * through selectedItemPos and the adapter. It then routes by the user's bindStatus: unbound users
 * get a dialog that can open a barcode scanner, users still binding get a toast, and bound users
 * go to the activity for that row's position. The header is refilled from the UserModule login
 * response on every onStart and whenever a refresh_headView event is dispatched. The row order
 * built in setListData must match the position switch in checkUserState.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.borrowcar.BorrowCarActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeace2Activity2;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.storage_battery.StorageBatteryActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.violation.Violation2Activity2;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;

public class RightFragment extends LanvevikFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    ListView itemList;
    TextView topItem;
    TextView topNum;
    TextView bottomItem;
    ImageView topHardware;

    private LinearLayout topLayout;
    private LeftListAdapter mAdapter;
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until the
     * first click, and nothing in this class resets it afterwards.
     */
    private int selectedItemPos = -1;
    /**
     * Backing data for LeftListAdapter, filled by setListData; its order is what the positions in
     * onItemClick refer to.
     */
    private ArrayList<Listitem> mList = new ArrayList<>();

    @Override
    protected int create() {
        // Layout whose views initComp looks up through v.
        return R.layout.fragment_home_right;
    }


    @Override
    protected void initComp() {
        // Every view must be found here before initListener and initData use these fields, or
        // those calls would hit null references.
        itemList = (ListView) v.findViewById(R.id.right_list);
        topItem = (TextView) v.findViewById(R.id.right_top_name);
        topNum = (TextView) v.findViewById(R.id.right_top_numer);
        topHardware = (ImageView) v.findViewById(R.id.right_top_icon);
        bottomItem = (TextView) v.findViewById(R.id.bottom_item);
        topLayout = (LinearLayout) v.findViewById(R.id.top_item);
    }

    @Override
    public void onStart() {
        // Registered on every start so that any dispatch of refresh_headView re-reads the header
        // from UserModule, in addition to the direct refresh below.
        addBasicEventListener("refresh_headView", new BasicEventDispatcher.IBasicListener() {

            @Override
            public void handleEvent(BasicEvent event) {
                refreashHeadData();
            }
        });

        // Fills the header at once, so it reflects the login data current at each start rather
        // than waiting for an event.
        refreashHeadData();
        super.onStart();
    }

    @Override
    protected void initListener() {
        itemList.setOnItemClickListener(this);
        topHardware.setOnClickListener(this);
        bottomItem.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list is filled before the adapter is attached, because the ListView asks getCount
        // for mList.size() as soon as it has an adapter.
        setListData();
        mAdapter = new LeftListAdapter();
        itemList.setAdapter(mAdapter);
    }

    private void setListData() {
        // Clearing first stops repeated calls from doubling the rows; the add order fixes
        // positions 0 to 6, which the switch in checkUserState relies on, so moving or inserting a
        // row means updating that switch too.
        mList.clear();
        Listitem item = new Listitem();
        item.name = getString(R.string.ODB);
        item.imageRes = R.drawable.home_right_zhenduan;
        item.imageResSelected = R.drawable.home_right_zhenduan_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.violation_record);
        item.imageRes = R.drawable.home_right_weizhang;
        item.imageResSelected = R.drawable.home_right_weizhang_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.setting_collision_set);
        item.imageRes = R.drawable.home_right_pengzhu;
        item.imageResSelected = R.drawable.home_right_pengzhu_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.setting_pingan);
        item.imageRes = R.drawable.home_right_weilan;
        item.imageResSelected = R.drawable.home_right_weilan_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.drive_route);
        item.imageRes = R.drawable.home_right_guiji;
        item.imageResSelected = R.drawable.home_right_guiji_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.setting_jieche);
        item.imageRes = R.drawable.home_right_jieche;
        item.imageResSelected = R.drawable.home_right_jieche_select;
        mList.add(item);

        item = new Listitem();
        item.name = getString(R.string.setting_dianping);
        item.imageRes = R.drawable.home_right_dianping;
        item.imageResSelected = R.drawable.home_right_dianping_select;
        mList.add(item);
    }

    /**
     * Renders mList rows and swaps icon, background and text colour for the row at
     * selectedItemPos.
     */
    class LeftListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since rows carry no other id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Child views are inflated and looked up only for new rows; a recycled convertView
            // reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = activity.inflater.inflate(
                        R.layout.mainpage_rightlist_item, null);
                holder.image = (ImageView) view.findViewById(R.id.icon);
                holder.lay = (RelativeLayout) view
                        .findViewById(R.id.item_lay2);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Both branches set background, icon and text colour, because a recycled view may
            // still carry the selected styling from another row.
            if (position == selectedItemPos) {
                holder.lay.setBackgroundColor(getResources().getColor(
                        R.color.home_rightt_list_item_select));
                holder.image.setImageDrawable(getResources().getDrawable(
                        mList.get(position).imageResSelected));
                holder.name.setTextColor(getResources().getColor(
                        R.color.black));
            } else {
                holder.lay.setBackgroundColor(getResources().getColor(
                        R.color.home_left_list_back));
                holder.image.setImageDrawable(getResources().getDrawable(
                        mList.get(position).imageRes));
                holder.name.setTextColor(getResources().getColor(
                        R.color.white));
            }
            holder.name.setText(mList.get(position).name);
            return view;
        }

        class ViewHolder {
            ImageView image;
            RelativeLayout lay;
            TextView name;
        }
    }

    /**
     * Data for one menu row; imageRes and imageResSelected default to -1 and setListData
     * overwrites both for every row.
     */
    public class Listitem {
        public int imageRes = -1;
        public int imageResSelected = -1;
        public String imageAddr = "";
        public String name = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored and redrawn before the bind check, so the row stays highlighted
        // even when that check stops navigation.
        selectedItemPos = position;
        mAdapter.notifyDataSetChanged();

        checkUserState(position);
    }

    /**
     * Decides what a row click does from the login response's bindStatus string; any value other
     * than "0", "1" or "2" falls through every branch, so nothing happens. Example: with
     * bindStatus "2" and position 2, isSetOverdue(true) runs, and if it returns false
     * SecurityActivity opens with tabId 2.
     */
    private void checkUserState(int position) {
        if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            // 未绑定
            Lg.print("未绑定OBD");
            showDialog(
                    "绑定状态",
                    "未绑定设备，现在去绑定？",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(),
                                    CaptureActivity.class);
                            intent.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                            // Starts the scanner with WHERE_TO_ACTIVE set to 0; the cancel
                            // listener below has an empty body, so declining only dismisses the
                            // prompt.
                            startBarcodeScanner(intent);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, false);
        } else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            // 绑定中
            Lg.print("绑定激活中");
            toast("设备绑定激活中，请耐心等待！");
        } else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            // Positions 1 and 4 skip isSetOverdue; for every other row a true result ends the
            // click before any activity starts.
            if (position != 4 && position != 1) {
                if (isSetOverdue(true)) {
                    return;
                }
            }

            // 已绑定
            Lg.print("绑定激活成功");
            // Cases follow the row order built in setListData; position 5 opens BorrowCarActivity.
            switch (position) {
                case 0:// 诊断
                    activity.pushActivity(DiagnoseActivity.class);
                    break;
                case 1:// 违章查询
                    activity.pushActivity(Violation2Activity2.class);
                    break;
                case 2:// 碰撞设置
                    Intent intent1 = new Intent(activity,
                            SecurityActivity.class);
                    // Passes tabId 2 as an extra for SecurityActivity to read.
                    intent1.putExtra("tabId", 2);
                    activity.pushActivity(intent1);
                    break;
                case 3:// 报平安
                    activity.pushActivity(SayPeace2Activity2.class);
                    break;
                case 4:// 行车记录
                    activity.pushActivity(TravelingTrackActivity.class);
                    break;
                case 5:
                    activity.pushActivity(BorrowCarActivity.class);
                    break;
                case 6:// 电池检测
                    activity.pushActivity(StorageBatteryActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header icon and the header layout share one case, so tapping either runs the same
        // bind-status check.
        switch (v.getId()) {
            case R.id.right_top_icon:
            case R.id.top_item:
                // 0：未绑定；1：绑定中；2：已绑定

                if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
                    // 未绑定
                    Lg.print("未绑定OBD");
                    // Same prompt as in checkUserState: accepting opens CaptureActivity with
                    // WHERE_TO_ACTIVE 0, declining does nothing.
                    showDialog(
                            "绑定状态",
                            "未绑定设备，现在去绑定？",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(),
                                            CaptureActivity.class);
                                    intent.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                                    startBarcodeScanner(intent);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, false);
                } else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
                    // 绑定中
                    Lg.print("绑定激活中");
                    toast("设备绑定激活中，请耐心等待！");
                } else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
                    // 已绑定
                    pushActivity(HardwareVersion2Activity.class);
                }
                // Unlike row clicks, a bound user reaches HardwareVersion2Activity without the
                // isSetOverdue check, and an unrecognised bindStatus does nothing.
                break;

            case R.id.bottom_item://设置
                // Settings opens whatever the bindStatus is.
                pushActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新右侧顶部的数据
     */
    private void refreashHeadData() {
        // Reads the login response straight from UserModule, so loginResponse and its user must
        // already be set whenever the fragment starts or the event fires.
        Lg.print("js-refreashHeadData.obdid="+UserModule.getInstance().loginResponse.user.obdId);
        // The header name is the nickname followed by a fixed suffix string; the number line shows
        // obdId unchanged.
        String name = UserModule.getInstance().loginResponse.user.nickName
                + "的智联宝";
        topItem.setText(name);
        topNum.setText(UserModule.getInstance().loginResponse.user.obdId);
    }
}
