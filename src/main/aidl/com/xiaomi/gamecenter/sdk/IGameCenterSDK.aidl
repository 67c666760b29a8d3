package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.IServiceCallback;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

// The game service app's binder.
interface IGameCenterSDK {
    int ConnServiceNew(in MiAppInfo appInfo, String connectionId);
    void registCallback(IServiceCallback callback, String connectionId);
    void unregistCallBack(IServiceCallback callback, String connectionId);
    ErrorInfo getLastConnectError(String appId);
    void disableAnti(String packageName, boolean disable);
    void disableHeartBeatReport(String packageName, boolean disable);
    // The logged-in account, or null when the service refuses the login.
    MiAccountInfo login(in MiAppInfo appInfo);
    // Whether the player passed the real-name verification asked for in scene.
    boolean verifyRealName(in MiAppInfo appInfo, String scene, int code);
}
