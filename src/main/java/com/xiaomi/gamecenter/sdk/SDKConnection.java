/*
 * Keeps one process-wide binding to the game service package and hands out its IGameCenterSDK
 * binder, connecting on demand. The static getters all reach connectSdk on the single instance.
 * connectSdk binds the service, waits up to eight seconds for the binder, and schedules a teardown
 * three seconds after the latest use. Timeouts, cancels, failures, errors and the teardown are
 * posted to a main-looper Handler whose handleMessage calls the Callback or shows a Toast. init
 * must run before the first connect, connectSdk and disconnect share the class lock, and each
 * method first hands its arguments to PatchProxy.proxy and returns that result instead when it is
 * marked supported.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SDKConnection implements Handler.Callback {
    private static final String LOG_TAG = ">>>";
    private static final int MSG_TIMEOUT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MSG_TIMEOUT_CANCELED = 2;
    private static final int MSG_NETWORK_ERROR = 3;
    private static final int MSG_CONNECT_FAILED = 4;
    private static final int MSG_SERVICE_ERROR = 5;
    private static final int MSG_CONNECT_ERROR = 6;
    private static final int MSG_DISCONNECT = 7;
    private static final int MSG_ERROR_INFO = 8;
    /**
     * Serves both as the longest wait for the binder in connectSdk and as the delay before
     * MSG_TIMEOUT fires, so onTimeout comes at about the moment an unsuccessful wait gives up.
     */
    private static final long TIMEOUT_DELAY_MS = 8000;
    /**
     * A call that finds the cached binder, or a non-silent call that obtains it, pushes the
     * teardown back; calls at 0 s and 2 s move it from 3 s to 5 s.
     */
    private static final long DISCONNECT_DELAY_MS = 3000;
    /**
     * Created eagerly; the constructor is package-private, so other callers share this one
     * instance through getInstance.
     */
    private static final SDKConnection INSTANCE = new SDKConnection();

    Context context;
    /**
     * Volatile, so every read, including the rechecks around the latch wait, sees the latest write
     * made on any thread.
     */
    volatile IGameCenterSDK sdk;

    /**
     * A fresh single-count latch is made for each bind attempt; connectSdk waits on it for the
     * binder.
     */
    CountDownLatch connectLatch;
    private Handler handler;
    /**
     * Given this instance when built, and used for both bindService and unbindService so the same
     * connection is released.
     */
    private ServiceConnection serviceConnection = new GameServiceConnection(this);
    MiAppInfo appInfo;
    /**
     * Decimal string of the int id given to init; sent with ConnServiceNew and unregistCallBack.
     */
    String connectionId;
    private Callback callback;
    /**
     * Set by startTimeout and cleared by the first cancelTimeout that follows, so each start
     * yields at most one onTimeoutCanceled.
     */
    private volatile boolean timeoutStarted;

    SDKConnection() {}

    /**
     * Returns 0 when a binder is cached or obtained and -2 otherwise; hideConfirm is passed on as
     * isSilent, so true suppresses the error messages connectSdk would post.
     */
    public static int checkSdkStatus(boolean hideConfirm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(hideConfirm ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 267, new Class[]{Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (getSdkOrConnect(hideConfirm) == null) {
            return -2;
        }
        return 0;
    }

    /**
     * API 28 and later read getLongVersionCode, which also carries the major part; older releases
     * read the int versionCode field. Any exception, such as a package that isn't installed,
     * yields 0.
     */
    static long getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 266, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return pInfo.getLongVersionCode();
            }
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onConnectFailed();

        void onTimeout();

        void onTimeoutCanceled();
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    /**
     * Same as checkSdkStatus(false): a failed connect posts its error Toast or callback.
     */
    public static int checkSdkStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 268, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (getSdkOrConnect(false) == null) {
            return -2;
        }
        return 0;
    }

    /**
     * isSilent reaches connectSdk unchanged; null means no binder.
     */
    public static IGameCenterSDK getSdkOrConnect(boolean isSilent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isSilent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 270, new Class[]{Boolean.TYPE}, IGameCenterSDK.class);
        if (result.isSupported) {
            return (IGameCenterSDK) result.result;
        }
        return getInstance().connectSdk(isSilent);
    }

    /**
     * Always a non-silent connect.
     */
    public static IGameCenterSDK getSdk() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 269, new Class[0], IGameCenterSDK.class);
        if (result.isSupported) {
            return (IGameCenterSDK) result.result;
        }
        return getInstance().connectSdk(false);
    }

    /**
     * Binder stub the service can call into; it is also the callback passed to unregistCallBack in
     * disconnect.
     */
    final IServiceCallback serviceCallback = new IServiceCallback.Stub() {
        ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void startActivity(String pkgName, String clsName, Bundle bundle) throws RemoteException {
            if (!PatchProxy.proxy(new Object[]{pkgName, clsName, bundle}, this, changeQuickRedirect, false, 282, new Class[]{String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
                String msg = "startActivity in new task  end";
                Activity activity = ServiceClient.getCurrentActivity();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                // Set before putExtras so parcelable values of the SDK's own classes can be
                // unmarshalled with this class loader when the extras are read.
                bundle.setClassLoader(MiAppEntry.class.getClassLoader());
                intent.putExtras(bundle);
                intent.setClassName(pkgName, clsName);
                // Starting from the current activity keeps the new screen in its task; without
                // one, Android requires FLAG_ACTIVITY_NEW_TASK for a start from the application
                // context.
                if (activity != null) {
                    activity.startActivity(intent);
                    msg = "startActivity  end";
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SDKConnection.this.context.startActivity(intent);
                }
                Log.i(SDKConnection.LOG_TAG, msg);
            }
        }
    };

    /**
     * Runs only while a binder is cached, under the same class lock as connectSdk, so it can't
     * interleave with a connect. Failures of unbind and unregister are ignored so that the service
     * is still stopped and the binder dropped.
     */
    private void disconnect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], Void.TYPE).isSupported) {
            synchronized (SDKConnection.class) {
                if (this.sdk != null) {
                    // Clears every pending message, including a queued MSG_TIMEOUT and
                    // MSG_DISCONNECT.
                    this.handler.removeCallbacksAndMessages(null);
                    try {
                        this.context.unbindService(this.serviceConnection);
                    } catch (Throwable th) {
                    }
                    try {
                        this.sdk.unregistCallBack(this.serviceCallback, this.connectionId);
                    } catch (RemoteException e) {
                    }
                    Intent intent = new Intent(ServiceVersionUtil.GAME_SERVICE_PACKAGE);
                    intent.setPackage(ServiceVersionUtil.GAME_SERVICE_PACKAGE);
                    boolean stopResult = this.context.stopService(intent);
                    // With sdk cleared, the next connectSdk binds again instead of returning the
                    // old binder.
                    this.sdk = null;
                    Log.i(">>>>", "disconnect:" + stopResult);
                }
            }
        }
    }

    /**
     * Unbinds only; unlike disconnect it leaves sdk, the handler and the running service as they
     * are.
     */
    final void unbindService() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 274, new Class[0], Void.TYPE).isSupported) {
            this.context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Must be called before connectSdk, which throws IllegalArgumentException while context is
     * null. The application context is kept rather than the given one so the singleton doesn't
     * hold an Activity; a later call replaces all four values.
     */
    public void init(Context context, MiAppInfo appInfo, int connectionId, Callback callback) {
        if (!PatchProxy.proxy(new Object[]{context, appInfo, new Integer(connectionId), callback}, this, changeQuickRedirect, false, 265, new Class[]{Context.class, MiAppInfo.class, Integer.TYPE, Callback.class}, Void.TYPE).isSupported) {
            this.context = context.getApplicationContext();
            this.appInfo = appInfo;
            this.connectionId = String.valueOf(connectionId);
            this.callback = callback;
        }
    }

    /**
     * Dropped when no handler exists yet, that is before the first connectSdk; otherwise shown as
     * a Toast on the main thread.
     */
    public void notifyError(ErrorInfo errorInfo) {
        if (!PatchProxy.proxy(new Object[]{errorInfo}, this, changeQuickRedirect, false, 279, new Class[]{ErrorInfo.class}, Void.TYPE).isSupported) {
            if (this.handler != null) {
                Message msg = new Message();
                msg.what = MSG_ERROR_INFO;
                msg.obj = errorInfo;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns the cached binder, or binds and waits for it; returns null when binding is refused
     * or no binder arrives in time. isSilent suppresses the error Toast and the connect-failed
     * callback, and on a fresh connect also the disconnect scheduling.
     */
    public IGameCenterSDK connectSdk(boolean isSilent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 271, new Class[]{Boolean.TYPE}, IGameCenterSDK.class);
        if (result.isSupported) {
            return (IGameCenterSDK) result.result;
        }
        synchronized (SDKConnection.class) {
            // Created on the main looper so Toasts and Callback methods run on the main thread
            // whatever thread calls in.
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper(), this);
            }
            if (this.sdk != null) {
                Log.i(LOG_TAG, "getSdk");
                // Push back the delayed disconnect while the service is in use
                this.handler.removeMessages(MSG_DISCONNECT);
                this.handler.sendEmptyMessageDelayed(MSG_DISCONNECT, DISCONNECT_DELAY_MS);
                return this.sdk;
            } else if (this.context != null) {
                Intent intent = new Intent(ServiceVersionUtil.GAME_SERVICE_PACKAGE);
                intent.setPackage(ServiceVersionUtil.GAME_SERVICE_PACKAGE);
                // Started before binding so MSG_TIMEOUT fires TIMEOUT_DELAY_MS later unless a
                // cancel removes it.
                startTimeout();
                // A false return means the service could not be bound at all, so nothing will ever
                // release a latch; return null at once.
                if (!this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    cancelTimeout();
                    if (!(this.handler == null || isSilent)) {
                        Logger.error(LOG_TAG, "service error permission");
                        this.handler.sendMessage(this.handler.obtainMessage(MSG_SERVICE_ERROR));
                    }
                    return null;
                }
                // The latch is created only after bindService succeeds, and sdk is rechecked first
                // so no wait happens if the binder already arrived. The wait ends at the latest when
                // the connect times out, after TIMEOUT_DELAY_MS; a binder that comes later is kept.
                this.connectLatch = new CountDownLatch(1);
                try {
                    if (this.sdk == null) {
                        Log.i(LOG_TAG, "getSdk: start to wait");
                        this.connectLatch.await(TIMEOUT_DELAY_MS, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i(LOG_TAG, "getSdk: wait end");
                // Once a binder is present, the pending timeout is cancelled, which queues
                // onTimeoutCanceled, and connected is reported, for silent calls too.
                if (this.sdk != null) {
                    cancelTimeout();
                    if (this.callback != null) {
                        this.callback.connected(this.sdk);
                    }
                }
                if (this.sdk != null && !isSilent) {
                    Log.i(LOG_TAG, "sdk.ConnService");
                    // This second cancel only removes MSG_TIMEOUT again; timeoutStarted is already
                    // false, so no second onTimeoutCanceled is posted.
                    cancelTimeout();
                    this.handler.removeMessages(MSG_DISCONNECT);
                    this.handler.sendEmptyMessageDelayed(MSG_DISCONNECT, DISCONNECT_DELAY_MS);
                } else if (this.handler != null && !isSilent) {
                    Logger.error(LOG_TAG, "error connect result null");
                    this.handler.sendEmptyMessage(MSG_CONNECT_ERROR);
                }
                return this.sdk;
            } else {
                throw new IllegalArgumentException("must call SDKConnection.getInstance().setAppContext(Context context);");
            }
        }
    }

    /**
     * Does nothing unless a binder is cached or can be obtained silently. The second, non-silent
     * getSdkOrConnect finds that binder and reschedules a disconnect; ConnServiceNew then sends
     * appInfo and connectionId, and disconnect runs at once, clearing the scheduled message. A
     * RemoteException skips disconnect and leaves the scheduled one.
     */
    public void closeConnection() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE).isSupported) {
            try {
                if (getSdkOrConnect(true) != null) {
                    getSdkOrConnect(false).ConnServiceNew(this.appInfo, this.connectionId);
                    disconnect();
                }
            } catch (RemoteException e) {
            }
        }
    }

    public void startTimeout() {
        // Does nothing before the handler exists, so no timeout is armed then.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], Void.TYPE).isSupported && this.handler != null) {
            this.timeoutStarted = true;
            this.handler.sendMessageDelayed(this.handler.obtainMessage(MSG_TIMEOUT), TIMEOUT_DELAY_MS);
        }
    }

    public void cancelTimeout() {
        // The cancel notice goes to the front of the queue, ahead of messages already waiting.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], Void.TYPE).isSupported && this.handler != null) {
            this.handler.removeMessages(MSG_TIMEOUT);
            // Only the first cancel after a start reaches the callback.
            if (!this.timeoutStarted) {
                return;
            }
            this.timeoutStarted = false;
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(MSG_TIMEOUT_CANCELED));
        }
    }

    public void notifyNetworkError() {
        // Ignored before the first connectSdk creates the handler; otherwise a network-error Toast
        // follows.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], Void.TYPE).isSupported && this.handler != null) {
            this.handler.sendEmptyMessage(MSG_NETWORK_ERROR);
        }
    }

    public void notifyConnectFailed() {
        // Ignored before the handler exists; otherwise onConnectFailed follows on the main thread.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 278, new Class[0], Void.TYPE).isSupported && this.handler != null) {
            this.handler.sendEmptyMessage(MSG_CONNECT_FAILED);
        }
    }

    /**
     * Runs on the main looper. Every case returns false, and the plain Handler's own handleMessage
     * adds nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 280, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        switch (msg.what) {
            case MSG_TIMEOUT:
                if (this.callback != null) {
                    this.callback.onTimeout();
                }
                return false;
            case MSG_TIMEOUT_CANCELED:
                if (this.callback != null) {
                    this.callback.onTimeoutCanceled();
                }
                return false;
            case MSG_NETWORK_ERROR:
                Toast.makeText(this.context, "网络错误，请检查网络设置", Toast.LENGTH_LONG).show();
                return false;
            // Reached only when DISCONNECT_DELAY_MS passed with no renewal, because each renewal
            // removes the earlier message.
            case MSG_DISCONNECT:
                disconnect();
                return false;
            case MSG_ERROR_INFO:
                // A null or non-ErrorInfo obj throws inside the try and is dropped without a
                // Toast.
                try {
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    Toast.makeText(this.context, "《游戏服务》连接失败，错误代码：" + errorInfo.getErrorCode() + "," + errorInfo.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                } catch (Exception e) {
                    return false;
                }
            case MSG_CONNECT_ERROR:
                Toast.makeText(this.context, "《游戏服务》连接失败，请重试", Toast.LENGTH_LONG).show();
                return false;
            // Bind failure and an externally reported connect failure both reach the same callback.
            case MSG_CONNECT_FAILED:
            case MSG_SERVICE_ERROR:
                if (this.callback == null) {
                    return false;
                }
                this.callback.onConnectFailed();
                return false;
            default:
                return false;
        }
    }
}
