// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.enums;

/** HTTP method used by Service.request. */
public enum RequestType {
    GET, POST
}
