/*
 * Field-only request; callers set isOpen, value and token directly, and unset fields stay empty
 * strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Saves the collision alert switch and sensitivity.
 */
public class AddCollisionAlertRequest extends ServiceRequest {
    public String isOpen = "";
    public String value = "";
    public String token = "";
}
