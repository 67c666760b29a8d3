/*
 * Static entry points the game calls. Native interstitials are built and kept in a SparseArray
 * under their adParam, then shown by that key. Login goes through MiCommplatform and translates
 * its result codes into the wrapper's. Quitting asks for confirmation in a dialog before it ends
 * the process. initNativeInterstitialAd must run before showNativeInterstitialAd for the same
 * adParam, or the show is only logged.
 */
package com.dalvilix.wd.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.util.SparseArray;

import com.dalvilix.utils.LogUtils;
import com.dalvilix.wd.listener.WAccountListener;
import com.dalvilix.wd.listener.WInterstitialListener;
import com.dalvilix.wd.mi.SplashImageAd;
import com.dalvilix.wd.wrapper.InterstitialWrapper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * The wrapper's calls for the game: login, native interstitial ads, quit.
 */
public class WD {
    private static final String TAG = "WD";
    /**
     * This is not the platform's 0: callers of login compare against this value, and 301 arrives
     * with the uid as msg.
     */
    public static final int LOGIN_SUCCESS = 301;

    /**
     * The native interstitial ads, under their adParam.
     */
    private static final SparseArray<InterstitialWrapper> nativeInterstitialAds = new SparseArray<>();

    /**
     * Every entry in the map is a SplashImageAd built here, and extraParam is handed on to its
     * builder.
     */
    public static void initNativeInterstitialAd(Activity activity, String adId, String openId, int adParam, int extraParam, WInterstitialListener listener) {
        InterstitialWrapper ad = new SplashImageAd.Builder()
                .withActivity(activity)
                .withAdId(adId)
                .withOpenId(openId)
                .withAdParam(adParam)
                .withExtraParam(extraParam)
                .build();
        // Set after build, and the ad keeps it in mListener.
        ad.setListener(listener);
        // A second init with the same adParam replaces the earlier entry.
        nativeInterstitialAds.put(adParam, ad);
    }

    public static void showNativeInterstitialAd(int adParam) {
        // SparseArray.get gives null for a key never put, which is logged before returning.
        InterstitialWrapper ad = nativeInterstitialAds.get(adParam);
        if (ad == null) {
            LogUtils.e(TAG, "原生插屏未初始化, adParam:" + adParam);
            return;
        }
        ad.showAd();
    }

    /**
     * Logs in through the platform SDK; listener hears the result on the main thread.
     */
    public static void login(final Activity activity, final WAccountListener.LoginListener listener) {
        // getInstance is null until WDApplication.onCreate has run MiCommplatform.init, so login
        // must come after the application has started.
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, final MiAccountInfo account) {
                // The platform calls back on a background thread, so the result moves to the UI
                // thread before it reaches the game.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Maps the platform's codes: 0 becomes 301 with the uid. -2 keeps its code
                        // with a "game service connection failed" message, and any other code,
                        // such as -1, keeps its code with a generic "login failed" message.
                        if (code == MiCommplatform.LOGIN_SUCCESS) {
                            listener.onLogin(LOGIN_SUCCESS, account.getUid());
                        } else if (code == MiCommplatform.LOGIN_NO_SERVICE) {
                            listener.onLogin(code, "游戏服务连接失败");
                        } else {
                            listener.onLogin(code, "登录失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the player to confirm; on confirm the activity finishes and the process ends.
     */
    public static void onQuitGame(final Activity activity) {
        // The dialog needs a live activity. Its cancel button only closes it.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        // Once the activity has finished, killing the process's own pid ends
                        // everything else in it too, including other activities and background
                        // threads.
                        Process.killProcess(Process.myPid());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
