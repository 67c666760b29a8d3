/*
 * Holder that PatchProxy fills. When no redirect ran, isSupported stays false and result stays
 * null.
 */
package com.xiaomi.gamecenter.sdk.robust;

/**
 * What PatchProxy decided: isSupported when a redirect ran the method, and result is what it
 * returned.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
