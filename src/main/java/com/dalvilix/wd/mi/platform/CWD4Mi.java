/*
 * Activity subclass of CWD that sets up two ad slots from manifest meta-data, calls
 * MiCommplatform's user-agreement hook and starts a login, all from onCreate. The timed splash
 * slot is registered and then shown once after a configured delay. The foreground slot is
 * registered under a random id kept in foregroundAdId. onStop and onRestart share the inForeground
 * flag: onStop records whether the app process is still foreground, and onRestart shows the
 * foreground ad only if that check failed and the slot was registered. Back presses are routed to
 * WD.onQuitGame on the UI thread.
 */
package com.dalvilix.wd.mi.platform;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.LogUtils;
import com.dalvilix.wd.listener.WAccountListener;
import com.dalvilix.wd.listener.WInterstitialListener;
import com.dalvilix.wd.platform.CWD;
import com.dalvilix.wd.platform.WD;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CWD4Mi extends CWD {
    public static final String TAG = "CWD4Mi";
    /**
     * Shared by onStop and onRestart; false by default, set by onStop from the process importance
     * and set back to true by onRestart, so the ad is requested at most once per stay in the
     * background.
     */
    public boolean inForeground;
    /**
     * Boolean.parseBoolean gives false for a missing value or any text other than "true" (any
     * case), so flag-guarded logging stays off unless SHOW_LOG says otherwise.
     */
    public boolean logEnabled;
    /**
     * Set once initForegroundAd has parsed a valid two-field SPLASH_SHOW value and the init call
     * has returned, not from onAdReady.
     */
    public boolean foregroundAdReady;
    /**
     * Random id in 0..9999 chosen in initForegroundAd; onRestart passes the same number to
     * WD.showNativeInterstitialAd, so it must not be reassigned in between.
     */
    public int foregroundAdId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the ad setup so the flag-guarded logs in both init methods already honour
        // it.
        logEnabled = Boolean.parseBoolean(AppUtils.getApplicationMetaData(getApplicationContext(), "SHOW_LOG"));
        initTimedSplashAd();
        // 初始化切换后台的广告
        initForegroundAd();

        // onUserAgreed is called before the login is posted, so login always follows it.
        MiCommplatform.getInstance().onUserAgreed(this);
        // Login is posted through the activity that Cocos2dxHelper.getActivity returns rather than
        // this one.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs after a prior onStop; acts only when that onStop found the process no longer
        // foreground, so a stop during which the app stayed in front does not trigger the ad.
        if (!inForeground) {
            LogUtils.e(TAG, "切回前台，展示切屏广告", logEnabled);
            inForeground = true;
            if (foregroundAdReady) {
                WD.showNativeInterstitialAd(foregroundAdId);
            } else {
                LogUtils.e(TAG, "未初始化切屏广告，不展示切屏广告", logEnabled);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The result is read by the next onRestart.
        inForeground = isAppInForeground();
        if (!inForeground) {
            LogUtils.e(TAG, "切到后台");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling does not run; only
        // WD.onQuitGame is invoked.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WD.onQuitGame(CWD4Mi.this);
            }
        });
    }

    /**
     * 定时开屏广告
     */
    private void initTimedSplashAd() {
        // Expected format "autoShow#gameAdKey#imageAdId#delaySeconds"; for example "true#k#7#5"
        // registers "Splash_7" under key "k" and requests it 5 × 1000 = 5000 ms later.
        String openIdStr = AppUtils.getApplicationMetaData(this, "TIMING_AD_OPEN_ID");
        // An empty or missing value and the literal text "null" are both handled like an absent
        // entry.
        if (!TextUtils.isEmpty(openIdStr) && !openIdStr.equals("null")) {
            String[] array = openIdStr.split("#");
            // String.split drops trailing empty fields, so "true#k#7#" gives three parts and lands
            // in the else branch.
            if (array.length == 4) { // 如果等于4
                // Id in 0..9999, final so the delayed Runnable can capture it.
                final int adId = new Random().nextInt(10000);
                boolean autoShow = Boolean.parseBoolean(array[0]);
                String gameAdKey = array[1];
                String imageAdId = array[2];
                // A non-numeric fourth field throws NumberFormatException out of onCreate.
                int delayTime = Integer.parseInt(array[3]);
                LogUtils.e(TAG, "定时开屏广告openId：" + gameAdKey + ",imageAdId=" + imageAdId + ",autoShow=" + autoShow + ",delayTime=" + delayTime, logEnabled);

                // With autoShow false the slot is neither registered nor shown; the parsed values
                // are only logged.
                if (autoShow) {
                    // All listener callbacks are empty, so the splash result changes no state
                    // here.
                    WD.initNativeInterstitialAd(this, "Splash_" + imageAdId, gameAdKey, adId, -1, new WInterstitialListener() {
                        @Override
                        public void onAdShow(int adId) {

                        }

                        @Override
                        public void onAdFailed(int adId, String msg) {

                        }

                        @Override
                        public void onAdReady(int adId) {

                        }

                        @Override
                        public void onAdClose(int adId) {

                        }

                        @Override
                        public void onAdClick(int adId) {

                        }
                    });

                    // The Handler binds to the looper of the thread running onCreate; the show is
                    // requested once after the delay whether or not onAdReady has fired.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WD.showNativeInterstitialAd(adId);
                        }
                    }, delayTime * 1000);
                }

            } else {
                LogUtils.e(TAG, "请在manifest中配置SPLASH_IMAGE_INFO");
            }

        } else {
            LogUtils.e(TAG, "请在manifest中配置SPLASH_IMAGE_INFO");
        }
    }

    /**
     * 切换到前台的广告
     */
    private void initForegroundAd() {
        // Expected format "gameAdKey#imageAdId"; for example "k#7" registers "Foreground_7" under
        // key "k" with a fresh random foregroundAdId.
        String foregroundOpenId = AppUtils.getApplicationMetaData(this, "SPLASH_SHOW");
        if (!TextUtils.isEmpty(foregroundOpenId) && !foregroundOpenId.equals("null")) {
            String[] array = foregroundOpenId.split("#");
            // Any other field count leaves foregroundAdReady false, so onRestart only logs.
            if (array.length == 2) { // 如果等于2
                foregroundAdId = new Random().nextInt(10000);
                String gameAdKey = array[0];
                String imageAdId = array[1];
                LogUtils.e(TAG, "切换后台的广告openId：" + gameAdKey + ",imageAdId=" + imageAdId, logEnabled);

                WD.initNativeInterstitialAd(this, "Foreground_" + imageAdId, gameAdKey, foregroundAdId, -1, new WInterstitialListener() {
                    @Override
                    public void onAdShow(int adId) {

                    }

                    @Override
                    public void onAdFailed(int adId, String msg) {

                    }

                    @Override
                    public void onAdReady(int adId) {

                    }

                    @Override
                    public void onAdClose(int adId) {

                    }

                    @Override
                    public void onAdClick(int adId) {

                    }
                });
                foregroundAdReady = true;

            } else {
                LogUtils.e(TAG, "请在manifest中配置SPLASH_SHOW");
            }

        } else {
            LogUtils.e(TAG, "请在manifest中配置SPLASH_SHOW");
        }
    }

    /**
     * Looks for a running process whose name equals this app's process name and whose importance
     * is IMPORTANCE_FOREGROUND; no match, including an empty list, gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is only logged; unlike EWD4Mi, a failed login does not close the app.
     */
    private void login() {
        WD.login(this, new WAccountListener.LoginListener() {
            @Override
            public void onLogin(int i, String s) {
                LogUtils.e(TAG, "onLogin: i=" + i + ",s=" + s);
            }
        });

    }

}
