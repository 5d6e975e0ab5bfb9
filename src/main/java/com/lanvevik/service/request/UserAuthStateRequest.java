/*
 * Carries only the session token; use the one-argument constructor, or assign token after the
 * empty one, which leaves it empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for the OBD bind state.
 */
public class UserAuthStateRequest extends ServiceRequest {
    public String token = "";

    public UserAuthStateRequest() {
    }

    public UserAuthStateRequest(String token) {
        this.token = token;
    }
}
