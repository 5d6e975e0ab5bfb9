/*
 * Field-only request naming the contact and the car by obdId and vincode, plus four share flags;
 * callers assign each field, and unset ones stay empty strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Shares the car's status with a contact; each share flag is "0" or "1".
 */
public class AddShareInfoRequest extends ServiceRequest {
    public String name = "";
    public String phone = "";
    public String shareFailure = "";
    public String sharePosition = "";
    public String shareUseState = "";
    public String shareViolationInfo = "";
    public String obdId = "";
    public String vincode = "";
    public String token = "";
}
