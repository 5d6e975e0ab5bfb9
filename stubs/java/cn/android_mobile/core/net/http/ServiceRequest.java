// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net.http;

import java.io.Serializable;

/** Base of all requests: their non-null public String fields are the request parameters. */
public abstract class ServiceRequest implements Serializable {
}
