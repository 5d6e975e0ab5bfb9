package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.milaria.obd.zhilianbao.ui.address.AddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 14: addresses, address book, places on the map, trip reminders, lending the car. */
public class AddressJobsTest extends AppTestBase {

    @Test
    public void recommendedAddresses() {
        loginToHome();
        host.start(AddressActivity.class);
        host.click(R.id.view_address_title_recommend);
        ListView list = host.view(R.id.fragment_address_recommend_listview);
        assertEquals("[王府井百货大楼, 中关村广场, 东方明珠广播电视塔]", names(list, R.id.address_recommend_name).toString());
        assertTrue(host.screen().contains("21~26℃"));

        tap(list, 1);
        assertEquals("亲，快去安装百度地图吧~", Host.lastToast());
        assertEquals("前往王府井百货大楼，距离约1.3公里", SpeechSynthesizer.getLastText());

        longPress(list, 1);
        choose("修改类型");
        choose("家");
        assertEquals("更改成功", Host.lastToast());
        longPress(list, 1);
        choose("添加到常用地址");
        assertEquals("添加成功", Host.lastToast());
        JsonObject home = kept("addresses").get(0).getAsJsonObject();
        assertEquals("王府井百货大楼 0", home.get("name").getAsString() + " " + home.get("addressType").getAsString());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        tap(list, 3);
        assertTrue(host.external.get(0).toUri(0).contains("destination=latlng:31.24532,121.50649|name:东方明珠广播电视塔"));

        host.click(R.id.view_address_title_usual);
        assertEquals("北京市东城区王府井大街255号", ((android.widget.TextView) host.view(R.id.address_usual_home_address)).getText().toString());
    }

    // ---- helpers ----

    private com.google.gson.JsonArray kept(String kind) {
        return server.store.find(PHONE).list(kind);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> names(ListView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i).findViewById(textId);
            if (v != null) {
                names.add(((android.widget.TextView) v).getText().toString());
            }
        }
        return names;
    }

    private void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        host.settle();
    }

    private void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        host.settle();
    }

    /** Taps the item with this label in the latest dialog's list. */
    private void choose(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        int index = -1;
        for (int i = 0; items != null && i < items.length; i++) {
            index = items[i].toString().equals(label) ? i : index;
        }
        if (index < 0) {
            ListView lv = dialog.getListView();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                index = String.valueOf(lv.getAdapter().getItem(i)).equals(label) ? i : index;
            }
        }
        shadowOf(dialog).clickOnItem(index);
        host.settle();
    }
}
