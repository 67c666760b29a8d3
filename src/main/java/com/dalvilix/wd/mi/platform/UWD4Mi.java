/*
 * Activity subclass of UWD that, like CWD4Mi, reads two ad slots from manifest meta-data, calls
 * MiCommplatform's user-agreement hook and logs in from onCreate, and shows the foreground ad on
 * onRestart after onStop found the process backgrounded. It also drives mUnityPlayer: onPause
 * pauses it, onResume resumes it and gives it focus. The foreground ad's callbacks pause the
 * player while the ad shows and resume it when the ad closes or fails. inForeground,
 * foregroundAdReady and foregroundAdId are the state shared between setup and the lifecycle
 * callbacks.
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
import com.dalvilix.wd.platform.UWD;
import com.dalvilix.wd.platform.WD;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.Random;

public class UWD4Mi extends UWD {
    public static final String TAG = "UWD4Mi";
    /**
     * False by default; onStop sets it from the process check and onRestart sets it back to true,
     * so each return from the background requests the ad once.
     */
    public boolean inForeground;
    /**
     * Missing or non-"true" SHOW_LOG meta-data leaves it false.
     */
    public boolean logEnabled;
    /**
     * Becomes true only after a valid two-field SPLASH_SHOW value was registered.
     */
    public boolean foregroundAdReady;
    /**
     * Random 0..9999 id shared by the registration in initForegroundAd and the show in onRestart.
     */
    public int foregroundAdId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Parsed first so both init methods log with it.
        logEnabled = Boolean.parseBoolean(AppUtils.getApplicationMetaData(getApplicationContext(), "SHOW_LOG"));
        initTimedSplashAd();
        initForegroundAd();
        MiCommplatform.getInstance().onUserAgreed(this);
        // Posted after onUserAgreed, through this activity's own runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }


    @Override
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WD.onQuitGame(UWD4Mi.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which resumes the player and requests focus.
        mUnityPlayer.pause();
        LogUtils.e(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.e(TAG, "onRestart");
        // onRestart precedes onStart and onResume, so the ad request is made before onResume
        // resumes mUnityPlayer.
        if (!inForeground) {
            LogUtils.e(TAG, "切回前台，展示切屏广告");
            inForeground = true;
            if (foregroundAdReady) {
                WD.showNativeInterstitialAd(foregroundAdId);
            } else {
                LogUtils.e(TAG, "未初始化切屏广告，不展示切屏广告", logEnabled);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        mUnityPlayer.requestFocus();
        LogUtils.e(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG, "onStop");
        // Read by the next onRestart to decide whether the ad is due.
        inForeground = isAppInForeground();
        if (!inForeground) {
            LogUtils.e(TAG, "切到后台");
        }
    }

    /**
     * 定时开屏广告
     */
    private void initTimedSplashAd() {
        // Format "autoShow#gameAdKey#imageAdId#delaySeconds"; "true#k#7#3" registers "Splash_7"
        // under key "k" and requests it 3 × 1000 = 3000 ms later.
        String openIdStr = AppUtils.getApplicationMetaData(this, "TIMING_AD_OPEN_ID");
        if (!TextUtils.isEmpty(openIdStr) && !openIdStr.equals("null")) {
            String[] array = openIdStr.split("#");
            // Trailing empty fields are dropped by split, so "true#k#7#" has three parts and only
            // logs.
            if (array.length == 4) { // 如果等于4
                // Final so the delayed Runnable can capture it.
                final int adId = new Random().nextInt(10000);
                boolean autoShow = Boolean.parseBoolean(array[0]);
                String gameAdKey = array[1];
                String imageAdId = array[2];
                // A non-numeric delay throws NumberFormatException out of onCreate.
                int delayTime = Integer.parseInt(array[3]);
                LogUtils.e(TAG, "定时开屏广告openId：" + gameAdKey + ",imageAdId=" + imageAdId + ",autoShow=" + autoShow + ",delayTime=" + delayTime, logEnabled);

                // With autoShow false nothing is registered or scheduled.
                if (autoShow) {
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

                    // Uses the current thread's looper; the request fires once after the delay,
                    // with empty callbacks, so the splash leaves mUnityPlayer untouched.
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
        // Format "gameAdKey#imageAdId"; "k#7" registers "Foreground_7" under key "k".
        String foregroundOpenId = AppUtils.getApplicationMetaData(this, "SPLASH_SHOW");
        if (!TextUtils.isEmpty(foregroundOpenId) && !foregroundOpenId.equals("null")) {
            String[] array = foregroundOpenId.split("#");
            // Any other field count leaves foregroundAdReady false.
            if (array.length == 2) { // 如果等于2
                foregroundAdId = new Random().nextInt(10000);
                String gameAdKey = array[0];
                String imageAdId = array[1];
                LogUtils.e(TAG, "切换后台的广告openId：" + gameAdKey + ",imageAdId=" + imageAdId, logEnabled);

                // onAdShow pauses mUnityPlayer; onAdFailed and onAdClose both resume it, so the
                // game runs again however the ad ends.
                WD.initNativeInterstitialAd(this, "Foreground_" + imageAdId, gameAdKey, foregroundAdId, -1, new WInterstitialListener() {
                    @Override
                    public void onAdShow(int adId) {
                        // The pause is skipped when no player exists.
                        if (mUnityPlayer != null) {
                            mUnityPlayer.pause();
                        }
                        LogUtils.e(TAG, "切屏广告onAdShow", logEnabled);
                    }

                    @Override
                    public void onAdFailed(int adId, String msg) {
                        // Resuming on failure as well as on close keeps a failed show from leaving
                        // the player paused.
                        if (mUnityPlayer != null) {
                            mUnityPlayer.resume();
                        }
                        LogUtils.e(TAG, "切屏广告onAdFailed", logEnabled);

                    }

                    @Override
                    public void onAdReady(int adId) {

                    }

                    @Override
                    public void onAdClose(int adId) {
                        if (mUnityPlayer != null) {
                            mUnityPlayer.resume();
                        }
                        LogUtils.e(TAG, "切屏广告onAdClose", logEnabled);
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
     * True only if some running process has this app's process name and IMPORTANCE_FOREGROUND; an
     * empty list gives false.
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
     * The login result is only logged; nothing here reacts to a failure.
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
