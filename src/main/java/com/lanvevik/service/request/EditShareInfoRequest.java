/*
 * Field-only request; id selects the share, and the four flags carry its new settings, staying
 * empty strings unless set.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Changes the share flags of one share; each flag is "0" or "1".
 */
public class EditShareInfoRequest extends ServiceRequest {
    public String token = "";
    public String id = "";
    public String shareFailure = "";
    public String sharePosition = "";
    public String shareUseState = "";
    public String shareViolationInfo = "";
}
