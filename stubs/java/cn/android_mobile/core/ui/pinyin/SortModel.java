// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.pinyin;

/** One entry of a pinyin-sorted list: shown name, optional image URL, index letter and the caller's object. */
public class SortModel {
    public String name;
    public String img;
    public String sortLetters;
    public Object obj;
}
