/*
 * Lets the user pick a city in two steps and hands the choice back to the caller. On create it
 * requests the top-level cities (parent id "0") and shows them in a letter-sorted list. A tap
 * there records the city's id and name, slides in a second list from the right and loads that
 * city's children. A tap in the child list adds the child's code and name to the same intent, sets
 * RESULT_OK and closes the activity. Both lists turn each city into a SortModel whose section
 * letter is the upper-cased first letter of its name, or "#" when that is not a single A–Z letter.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.pinyin.BasicTypeSortFragment;
import cn.android_mobile.core.ui.pinyin.SortModel;
import cn.android_mobile.toolkit.Hanyu;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.ListCityRequest;
import com.lanvevik.service.response.ListCityResponse;
import com.lanvevik.service.service.ListCityService;

import java.util.ArrayList;
import java.util.List;

public class CarCityListSelectActivity extends LanvevikActivity {

    private BasicTypeSortFragment rootFragment;
    private BasicTypeSortFragment childFragment;
    private List<SortModel> rootArray = new ArrayList<>();
    private List<SortModel> childArray = new ArrayList<>();
    /**
     * One result intent is shared by both lists: a root tap writes result1/result2 and a child tap
     * adds result3/result4 before it is returned, so a second root tap simply overwrites the first
     * pair.
     */
    private Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);
        setMyTitle();

        rootFragment = new BasicTypeSortFragment();
        childFragment = new BasicTypeSortFragment();
        // The child list is registered as the modal fragment up front, because the root listener
        // later pushes it as a modal panel.
        setModalFragment(childFragment);

        pushFragment(R.id.cartype_fragment_root, rootFragment);


        rootFragment.setListener(new BasicTypeSortFragment.IBasicTypeSortFragment() {
            @Override
            public void onClickResult(SortModel model) {
                // model.obj holds the ListCityResponse.Citys item stored when the list was built;
                // a model without one is ignored.
                ListCityResponse.Citys citys = (ListCityResponse.Citys) model.obj;
                if (citys == null)
                    return;
                // The panel opened next takes three fifths of SCREEN_WIDTH, e.g. 1080 px gives 648
                // px, and its list is filled by checkId with this city's id as parent.
                intent.putExtra("result1", citys.id);
                intent.putExtra("result2", citys.city_name);
                // 选择下级城市
                pushModalFragment(ModalDirection.RIGHT, (int) (SCREEN_WIDTH / 5f * 3), childFragment);
                checkId(citys.id);
            }
        });

        childFragment.setListener(new BasicTypeSortFragment.IBasicTypeSortFragment() {
            @Override
            public void onClickResult(SortModel model) {

                //结束当前activity
                ListCityResponse.Citys citys = (ListCityResponse.Citys) model.obj;
                if (citys == null)
                    return;
                intent.putExtra("result3", citys.city_code);
                intent.putExtra("result4", citys.city_name);
                // EditViolationActivity reads result3 as the city code and result4 as the city
                // name under its request code 20.
                setResult(Activity.RESULT_OK, intent);
                popActivity();
            }
        });

        // 请求城市列表
        ListCityRequest request = new ListCityRequest(UserModule.getInstance().loginResponse.token, "0");
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {

                hiddenProgressBar();            //隐藏进度条
                if (response == null) return;   //如果回复为空 直接返回

                // The old root entries are dropped before parsing, so a repeated response replaces
                // the list rather than appending to it.
                rootArray.clear();

                ListCityResponse result = (ListCityResponse) response;

                // When validationUser rejects the return code, the callback stops and the list
                // stays empty.
                if (!validationUser(result.returnCode))
                    return;

                // "000" is the only code treated as success; any other code shows the server's
                // errorMsg.
                if (result.returnCode.equals("000")) {

                    // 将获取到的信息填充到城市列表中
                    for (int i = 0; i < result.citys.size(); i++) {

                        SortModel model = new SortModel();

                        model.name = result.citys.get(i).city_name;

                        model.obj = result.citys.get(i);

                        model.img = "";

                        // 转大写
                        String letter = Hanyu.getFirstChar(model.name).toUpperCase();
                        // This name is forced into section "C" whatever Hanyu.getFirstChar
                        // returned for it.
                        if (model.name.trim().equals("重庆"))
                            letter = "C";
                        // 正则表达式，判断首字母是否是英文字母
                        if (letter.matches("[A-Z]")) {
                            // The pattern accepts exactly one upper-case letter, so an empty or
                            // multi-character result, or a digit, falls to "#".
                            model.sortLetters = letter.toUpperCase();
                        } else {
                            model.sortLetters = "#";
                        }

                        rootArray.add(model);
                    }

                    rootFragment.isDisplayIcon(false);//是否显示图标
                    rootFragment.uploadData(rootArray);
                } else {
                    toast(result.errorMsg);
                }
            }
        }, request, new ListCityService(), CacheType.DEFAULT_CACHE_NET);

    }

    /**
     * 初始话标题
     */
    private void setMyTitle() {
        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        navigationBar.leftBtn.setText(getResources().getString(R.string.back));
        setTitle("选择查询城市");
    }


    /***
     * 根据上级城市id查询下级城市
     */
    public void checkId(String parentId) {
        // The child list is emptied and pushed to the fragment before the request, so the panel
        // never shows the previous parent's children while the new ones load.
        childArray.clear();

        childFragment.isDisplayIcon(false);
        childFragment.uploadData(childArray);
        // 请求城市列表
        ListCityRequest request = new ListCityRequest(UserModule.getInstance().loginResponse.token, parentId);
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object response) {
                hiddenProgressBar();            //隐藏进度条
                if (response == null) return;   //如果回复为空 直接返回

                // Cleared again on arrival, so only this response's cities end up in the list.
                childArray.clear();

                ListCityResponse result = (ListCityResponse) response;
                // Same success code and item building as the root list; on success only the child
                // fragment is refreshed.
                if (result.returnCode.equals("000")) {
                    // 将获取到的信息填充到城市列表中
                    for (int i = 0; i < result.citys.size(); i++) {

                        SortModel model = new SortModel();

                        model.name = result.citys.get(i).city_name;

                        model.obj = result.citys.get(i);

                        model.img = "";

                        // 转大写
                        String letter = Hanyu.getFirstChar(model.name).toUpperCase();
                        if (model.name.trim().equals("重庆"))
                            letter = "C";
                        // 正则表达式，判断首字母是否是英文字母
                        if (letter.matches("[A-Z]")) {
                            model.sortLetters = letter.toUpperCase();
                        } else {
                            model.sortLetters = "#";
                        }

                        childArray.add(model);
                    }
                    childFragment.uploadData(childArray);


                } else {
                    toast(result.errorMsg);
                }
            }
        }, request, new ListCityService(), CacheType.DEFAULT_CACHE_NET);
    }
}
