/*
 * Decides whether a package is left out of anti-addiction tracking by comparing it with
 * ServiceVersionUtil.GAME_SERVICE_PACKAGE. Every other package, null included, is not ignored.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.ServiceVersionUtil;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Packages the anti-addiction check skips: the game service's own.
 */
public class PackageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isIgnored(String packageName) {
        // When PatchProxy reports the call as supported, its boolean is returned instead of the
        // comparison below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 460, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // packageName is only the argument of equals, so a null one is never dereferenced here.
        return ServiceVersionUtil.GAME_SERVICE_PACKAGE.equals(packageName);
    }
}
