// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net.http;

import java.io.Serializable;

/** Base of all parsed replies. */
public abstract class ServiceResponse implements Serializable {
}
