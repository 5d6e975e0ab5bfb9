// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.event;

public class BasicEvent {
    /** Dispatched by the scanner with the scanned code as data. */
    public static final String ZXING_RESULT = "zxing_result";
    /** Dispatched by the scanner when the user chooses to type the code on the app's own screen. */
    public static final String ZXING_WRITE = "zxing_write";

    private final String name;
    private Object data;

    public BasicEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
