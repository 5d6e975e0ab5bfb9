// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.enums;

/** Side a modal panel is attached to. */
public enum ModalDirection {
    BOTTOM, RIGHT
}
