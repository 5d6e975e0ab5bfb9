// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.enums;

/** DEFAULT_NET: network only. DEFAULT_CACHE_NET: network, then store; the stored reply when the network gives none. */
public enum CacheType {
    DEFAULT_NET, DEFAULT_CACHE_NET
}
