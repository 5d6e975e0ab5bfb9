// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.database.vo;

public class Constant {
    /** Intent extra telling the scanner where it was opened from (0, or 10000 to answer the scanner listener). */
    public static final String WHERE_TO_ACTIVE = "where_to_active";
}
