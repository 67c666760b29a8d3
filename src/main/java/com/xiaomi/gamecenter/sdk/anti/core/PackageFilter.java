package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.ServiceVersionUtil;

/**
 * Packages the anti-addiction check skips: the game service's own.
 */
public class PackageFilter {

    public boolean isIgnored(String packageName) {
        return ServiceVersionUtil.GAME_SERVICE_PACKAGE.equals(packageName);
    }
}
