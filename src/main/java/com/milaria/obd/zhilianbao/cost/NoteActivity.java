/*
 * Base for note screens that gives the navigation bar a dark background, white title and back
 * text, and a back icon labelled 返回. It leaves the other setup hooks, and the async overload that
 * takes the request first, with empty bodies, so calls to that overload send nothing and never run
 * the callback.
 */
package com.milaria.obd.zhilianbao.cost;

import android.graphics.Color;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.ServiceRequest;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * note通用activity
 */
public abstract class NoteActivity extends LanvevikActivity{
    @Override
    protected void init() {
        super.init();
        navigationBar.setBackground("#252525");
        navigationBar.titleText.setTextColor(Color.parseColor("#ffffff"));
        navigationBar.leftBtn.setTextColor(Color.parseColor("#ffffff"));
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.consume_home_title_back), null, null, null);
        setBackText("返回");
    }

    @Override
    protected void initComp() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void async(ServiceRequest serviceRequest,
                      IBasicAsyncTask caller) {
    }
}
