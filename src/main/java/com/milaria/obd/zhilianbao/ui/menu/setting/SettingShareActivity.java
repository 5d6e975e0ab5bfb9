/*
 * Shows whether the user is bound to three share platforms (Sina Weibo, Tencent Weibo and Renren)
 * and lets them toggle each one through the Umeng controller umController. check asks the SDK
 * whether each platform's token has expired. It stores the answers as flags in the ShareModule
 * singleton and repaints each row through switchState. The per-platform click handlers read those
 * flags to choose a path. bind starts OAuth, while unBind asks for confirmation and then deletes
 * the authorization. Both paths call check again when they finish, so the shared flags and the
 * screen follow the SDK's latest view. switchState and selectColor only touch views, so they need
 * the views that onCreate looks up.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.ShareModule;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 类描述 :分享设置<br>
 */

public class SettingShareActivity extends LanvevikActivity {

    /**
     * Alpha used to dim the icon of an unbound platform. switchState raises it to 1000 on bind and
     * sets it back to this value on unbind.
     */
    private int iconAlpha = 50;

    private TextView shareTencentWeiboName;
    private TextView shareSINAName;
    private TextView shareRenrenName;

    private TextView shareTencentWeiboTEXT;
    private TextView shareSINATEXT;
    private TextView shareRenrenTEXT;

    private ImageView sinaIcon;
    private ImageView renrenIcon;
    private ImageView tencentIcon;

    private View shareTencentWeiBo;
    private View shareSina;
    private View shareRenren;


    /**
     * 初始化分享
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_share);
        setTitle("绑定分享平台");
        sinaIcon = (ImageView) findViewById(R.id.setting_share_sina_icon);
        renrenIcon = (ImageView) findViewById(R.id.setting_share_renren_icon);
        tencentIcon = (ImageView) findViewById(R.id.setting_share_tencent_weibo_icon);

        // All three icons start dimmed until the first check result says which platforms are
        // bound.
        sinaIcon.setAlpha(iconAlpha);
        renrenIcon.setAlpha(iconAlpha);
        tencentIcon.setAlpha(iconAlpha);

        shareTencentWeiboName = (TextView) findViewById(R.id.setting_share_tencent_weibo_name);
        shareSINAName = (TextView) findViewById(R.id.setting_share_sina_name);
        shareRenrenName = (TextView) findViewById(R.id.setting_share_renren_name);

        shareTencentWeiboTEXT = (TextView) findViewById(R.id.setting_share_tencent_weibo_text);
        shareSINATEXT = (TextView) findViewById(R.id.setting_share_sina_text);
        shareRenrenTEXT = (TextView) findViewById(R.id.setting_share_renren_text);
        shareTencentWeiBo = findViewById(R.id.setting_share_tencent_weibo);
        shareSina = findViewById(R.id.setting_share_sina);
        shareRenren = findViewById(R.id.setting_share_renren);
        // check runs last because its callback writes to the views found above.
        check();
    }

    /**
     * Chooses unbind or bind from the cached ShareModule flag, which only check updates. A tap
     * before the first check completes acts on whatever the flag already held.
     */
    public void shareSINA(View view) {
        if (ShareModule.getInstance().isBindSINA)
            unBind(SHARE_MEDIA.SINA);
        else
            bind(SHARE_MEDIA.SINA);
    }

    public void shareTencent(View view) {
        if (ShareModule.getInstance().isBindTencent)
            unBind(SHARE_MEDIA.TENCENT);
        else
            bind(SHARE_MEDIA.TENCENT);
    }

    public void shareRenren(View view) {
        if (ShareModule.getInstance().isBindRenren)
            unBind(SHARE_MEDIA.RENREN);
        else
            bind(SHARE_MEDIA.RENREN);
    }

    /**
     * 检查分享状态
     */
    public void check() {

        // All three platforms are queried in one call, and the result map is read by the keys
        // "sina", "tencent" and "renren".
        final SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]{SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN};
        displayProgressBar();
        /**
         * 检测Token是否过期
         */
        umController.checkTokenExpired(SettingShareActivity.this, share_medias, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> data) {

                hiddenProgressBar();
                // With null data the progress bar is still hidden, but the flags and the screen
                // keep their previous state.
                if (null != data) {

                    ShareModule.getInstance().isBindTencent = (Boolean) data.get("tencent");
                    ShareModule.getInstance().isBindRenren = (Boolean) data.get("renren");
                    ShareModule.getInstance().isBindSINA = (Boolean) data.get("sina");

                    // bToast is false, so a status refresh repaints the rows without showing bind
                    // or unbind toasts.
                    switchState(SHARE_MEDIA.SINA, ShareModule.getInstance().isBindSINA, false);
                    switchState(SHARE_MEDIA.TENCENT, ShareModule.getInstance().isBindTencent, false);
                    switchState(SHARE_MEDIA.RENREN, ShareModule.getInstance().isBindRenren, false);
                }
            }
        });

    }

    /**
     * 绑定平台
     *
     * @param share_media 分享平台
     */
    public void bind(final SHARE_MEDIA share_media) {

        // The progress bar is hidden in onComplete, onError and onCancel.
        displayProgressBar();
        //获取第三方授权平台用户信息
        umController.doOauthVerify(SettingShareActivity.this, share_media, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                hiddenProgressBar();
                toast("授权失败.");
            }


            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                hiddenProgressBar();
                // 获取uid
                String uid = value != null ? value.getString("uid") : null;
                if (value != null && !TextUtils.isEmpty(uid)) {
                    switchState(share_media, true, true);
                } else {
                    switchState(share_media, false, true);
                }
                // Re-running check updates ShareModule from the SDK, so the next tap on this row
                // picks the correct branch.
                check();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                hiddenProgressBar();
                toast("授权已取消.");
            }
        });
    }

    public void unBind(final SHARE_MEDIA share_media) {

        // The positive listener does the deletion, and the negative listener closes the dialog
        // without any change.
        showDialog("", "确定取消绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                displayProgressBar();
                umController.deleteOauth(SettingShareActivity.this, share_media, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {
                        hiddenProgressBar();
                        // Both status branches mark the platform unbound. The check that follows
                        // then replaces this with whatever the SDK reports.
                        if (status == 200) {
                            switchState(share_media, false, true);
                        } else {
                            switchState(share_media, false, true);
                        }
                        check();
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, false);

    }

    /**
     * 切换分享平台状态
     *
     * @param share_media 分享平台
     * @param isBind      平台绑定状态
     */
    private void switchState(SHARE_MEDIA share_media, boolean isBind, boolean bToast) {

        // A platform other than the three handled ones matches no branch, so nothing changes.
        // Bound rows get the success text, full icon alpha and black text. Unbound rows get the
        // fail text, iconAlpha and gray text.
        if (isBind == true) {
            //已绑定
            if (SHARE_MEDIA.SINA == share_media) {
                if (bToast)
                    toast("新浪微博授权成功.");

                shareSINATEXT.setText(getResources().getString(R.string.share_bind_scuess));
                selectColor(isBind, shareSINATEXT, shareSINAName);
                sinaIcon.setAlpha(1000);

            } else if (SHARE_MEDIA.TENCENT == share_media) {
                if (bToast)
                    toast("腾讯微博授权成功.");

                shareTencentWeiboTEXT.setText(getResources().getString(R.string.share_bind_scuess));
                selectColor(isBind, shareTencentWeiboTEXT, shareTencentWeiboName);
                tencentIcon.setAlpha(1000);

            } else if (SHARE_MEDIA.RENREN == share_media) {
                if (bToast)
                    toast("人人网分享授权成功.");

                shareRenrenTEXT.setText(getResources().getString(R.string.share_bind_scuess));
                selectColor(isBind, shareRenrenTEXT, shareRenrenName);
                renrenIcon.setAlpha(1000);

            }
        } else {

            if (SHARE_MEDIA.SINA == share_media) {
                if (bToast)
                    toast("新浪微博解绑成功.");

                selectColor(isBind, shareSINATEXT, shareSINAName);
                shareSINATEXT.setText(getResources().getString(R.string.share_bind_fail));
                sinaIcon.setAlpha(iconAlpha);

            } else if (SHARE_MEDIA.TENCENT == share_media) {
                if (bToast)
                    toast("腾讯微博解绑成功.");

                selectColor(isBind, shareTencentWeiboTEXT, shareTencentWeiboName);
                shareTencentWeiboTEXT.setText(getResources().getString(R.string.share_bind_fail));
                tencentIcon.setAlpha(iconAlpha);

            } else if (SHARE_MEDIA.RENREN == share_media) {
                if (bToast)
                    toast("人人网解绑成功.");

                selectColor(isBind, shareRenrenTEXT, shareRenrenName);
                shareRenrenTEXT.setText(getResources().getString(R.string.share_bind_fail));
                renrenIcon.setAlpha(iconAlpha);
            }
        }

    }

    /**
     * 改变字体的颜色
     * @param isBind    平台绑定状态
     * @param textViews 需要改变颜色的文本
     */
    public void selectColor(boolean isBind, TextView... textViews) {
        // Applies the same colour to every view passed in, black when bound and #999999 gray when
        // not; an empty argument list changes nothing.
        for (TextView textView : textViews) {
            if (isBind)
                textView.setTextColor(Color.BLACK);
            else
                textView.setTextColor(Color.parseColor("#999999"));
        }
    }

}
