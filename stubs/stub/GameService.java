package stub;

import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.IServiceCallback;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game service app, the sign-in service behind IGameCenterSDK: it answers from
 * its own state. Installing its package and routing bindService to it is the host's part.
 */
public class GameService extends IGameCenterSDK.Stub {
    /**
     * The app it was set up with; any other app id is refused.
     */
    public final String appId;
    /**
     * When true it answers every connection with code 2 and no ErrorInfo, as without network.
     */
    public boolean offline;
    public boolean refuseLogin;
    /**
     * What a real-name verification answers.
     */
    public boolean verifyPasses;
    /**
     * The account it logs in.
     */
    public String uid = "10001";
    public final List<IServiceCallback> callbacks = new ArrayList<>();
    /**
     * Package → the last disable flag it got.
     */
    public final Map<String, Boolean> antiDisabled = new HashMap<>();
    public final Map<String, Boolean> heartBeatDisabled = new HashMap<>();
    private ErrorInfo lastError;

    public GameService(String appId) {
        this.appId = appId;
    }

    @Override
    public synchronized int ConnServiceNew(MiAppInfo appInfo, String connectionId) {
        if (offline) {
            lastError = null;
            return 2;
        }
        if (appId.equals(appInfo.getAppId())) {
            lastError = null;
            return 0;
        }
        lastError = new ErrorInfo(1001, "appId " + appInfo.getAppId() + " not registered");
        return 1;
    }

    @Override
    public synchronized void registCallback(IServiceCallback callback, String connectionId) {
        callbacks.add(callback);
    }

    @Override
    public synchronized void unregistCallBack(IServiceCallback callback, String connectionId) {
        callbacks.remove(callback);
    }

    @Override
    public synchronized ErrorInfo getLastConnectError(String appId) {
        return lastError;
    }

    @Override
    public synchronized void disableAnti(String packageName, boolean disable) {
        antiDisabled.put(packageName, disable);
    }

    @Override
    public synchronized void disableHeartBeatReport(String packageName, boolean disable) {
        heartBeatDisabled.put(packageName, disable);
    }

    @Override
    public synchronized MiAccountInfo login(MiAppInfo appInfo) {
        if (refuseLogin || !appId.equals(appInfo.getAppId())) {
            return null;
        }
        return new MiAccountInfo(uid, "player" + uid, "session-" + uid + "-" + System.currentTimeMillis());
    }

    @Override
    public synchronized boolean verifyRealName(MiAppInfo appInfo, String scene, int code) {
        return verifyPasses;
    }

    /**
     * Asks every registered game to start an activity, as the service app does.
     */
    public void startActivity(String pkgName, String clsName, Bundle bundle) throws RemoteException {
        for (IServiceCallback callback : new ArrayList<>(callbacks)) {
            callback.startActivity(pkgName, clsName, bundle);
        }
    }
}
