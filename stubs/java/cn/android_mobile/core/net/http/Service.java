// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.toolkit.Lg;

/** One backend call: subclasses send with request() and parse the body with g. */
public abstract class Service {
    protected Gson g = new Gson();
    private volatile HttpURLConnection connection;

    protected abstract ServiceResponse execute(ServiceRequest request);

    /** Public entry for the task runner. */
    public final ServiceResponse send(ServiceRequest request) {
        return execute(request);
    }

    /** Aborts the request in flight, if any. */
    public void cancel() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * Sends the request's non-null public String fields, form-urlencoded in UTF-8 (POST body, or
     * query string for GET). Returns the body on HTTP 200, otherwise null; never throws.
     */
    protected String request(RequestType type, String url, ServiceRequest request) {
        HttpURLConnection c = null;
        try {
            String form = encode(request);
            boolean get = type == RequestType.GET;
            if (get && form.length() > 0) {
                url += url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
                url += form;
            }
            c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setUseCaches(false);
            if (!get) {
                byte[] body = form.getBytes("UTF-8");
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Lg.print("Service", "HTTP " + c.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Throwable e) {
            Lg.print("Service", url + ": " + e);
            return null;
        } finally {
            connection = null;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** The request's non-null public String fields as name=value pairs, form-urlencoded in UTF-8. */
    public static String encode(ServiceRequest request) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (request == null) {
            return "";
        }
        for (Field f : request.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) {
                continue;
            }
            Object v = f.get(request);
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(f.getName(), "UTF-8")).append('=').append(URLEncoder.encode((String) v, "UTF-8"));
        }
        return sb.toString();
    }
}
