// Stand-in for the Umeng social SDK's SHARE_MEDIA platform list, written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Holds only these platforms, where the SDK's enum lists many more.
     */
    SINA, QZONE, TENCENT, RENREN, WEIXIN, WEIXIN_CIRCLE, EMAIL
}
