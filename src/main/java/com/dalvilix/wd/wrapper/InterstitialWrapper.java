/*
 * Keeps an ad's identity and callbacks. On init it has the subclass set up its ad, then starts a
 * background fetch of the ad's settings. The fetch runs on its own thread, and its result is
 * written to mAdBean and canShow only on the main thread, so subclasses reading them there see a
 * matching pair. Until the settings arrive, or for good if the fetch fails, the defaults of
 * AdBean's no-arg constructor stay, with canShow false.
 */
package com.dalvilix.wd.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.HttpUtils;
import com.dalvilix.utils.LogUtils;
import com.dalvilix.wd.bean.AdBean;
import com.dalvilix.wd.listener.WInterstitialListener;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Base of the wrapper's interstitial ads: it keeps the ad's parameters and fetches the openId's
 * ad settings from the ad-settings server (manifest meta-data WD_AD_SERVER).
 */
public abstract class InterstitialWrapper {
    private static final String TAG = "InterstitialWrapper";

    /**
     * Weak, so a held ad does not keep a finished activity alive, and subclasses must check get()
     * for null.
     */
    protected WeakReference<Activity> mActivity;
    protected String mAdId;
    protected String mOpenId;
    /**
     * Holds the adParam given to init. extraParam is accepted by init but not stored here.
     */
    protected int mParam;
    protected WInterstitialListener mListener;
    /**
     * The openId's settings; defaults until they arrive.
     */
    protected AdBean mAdBean = new AdBean();
    protected boolean isAdReady;
    /**
     * True once the settings arrived.
     */
    protected boolean canShow;

    public void init(Activity activity, String adId, String openId, int adParam, int extraParam) {
        mActivity = new WeakReference<>(activity);
        mAdId = adId;
        mOpenId = openId;
        mParam = adParam;
        initAd();
        // Runs after initAd. The server is meta-data and may be null, which gives the URL
        // "null/settings"; that fetch fails and is only logged.
        requestAdSettings(AppUtils.getApplicationMetaData(activity, "WD_AD_SERVER"));
    }

    public void setListener(WInterstitialListener listener) {
        mListener = listener;
    }

    private void requestAdSettings(final String server) {
        // Created on the calling thread but bound to the main looper, so its posts land on the UI
        // thread whichever thread init ran on.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request body is {"openId": mOpenId}. The reply's fields fill an AdBean,
                    // where missing ones keep their defaults except free, which defaults to true.
                    final AdBean bean = new AdBean(HttpUtils.postJson(server + "/settings", new JSONObject().put("openId", mOpenId)));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the main thread together with canShow, so main-thread
                            // readers never see one without the other.
                            mAdBean = bean;
                            canShow = true;
                        }
                    });
                } catch (Exception e) {
                    // Network, HTTP-status and JSON failures all end here. The defaults stay,
                    // canShow remains false, and there is no retry.
                    LogUtils.e(TAG, "ad settings for " + mOpenId + " not fetched: " + e);
                }
            }
        }).start();
    }

    /**
     * Subclasses build their platform ad here. It runs inside init, before the settings fetch
     * starts.
     */
    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean showAd();

    public abstract void destroyAd();
}
