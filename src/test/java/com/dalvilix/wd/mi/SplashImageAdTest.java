/*
 * Tests a native splash ad shown through WD against a local ad-settings server, with an activity
 * whose decor view hosts the ad. setUp starts the server at the manifest's WD_AD_SERVER address.
 * Each test calls init, which reads the wrapper out of WD's private nativeInterstitialAds array
 * and can wait until its canShow flag turns true. The test then calls WD.showNativeInterstitialAd
 * and moves the paused main looper's clock with idle. The shared listener records every callback
 * in events, so the tests compare exact sequences across ads.
 */
package com.dalvilix.wd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.wd.listener.WInterstitialListener;
import com.dalvilix.wd.platform.WD;
import com.dalvilix.wd.wrapper.InterstitialWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AdSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashImageAdTest {
    private AdSettingsServer server;
    private Activity activity;
    private ViewGroup decor;
    /**
     * "adParam:event[:message]" in the order the listener heard them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends "param:event", and onAdFailed also appends its message, so assertions
     * check both the order and which ad fired.
     */
    private final WInterstitialListener listener = new WInterstitialListener() {
        public void onAdShow(int p) { events.add(p + ":show"); }
        public void onAdFailed(int p, String msg) { events.add(p + ":failed:" + msg); }
        public void onAdReady(int p) { events.add(p + ":ready"); }
        public void onAdClose(int p) { events.add(p + ":close"); }
        public void onAdClick(int p) { events.add(p + ":click"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new AdSettingsServer();
        // The server must be running before any init, since init waits for the ad's settings to
        // come from it.
        server.start(AppUtils.getApplicationMetaData(RuntimeEnvironment.getApplication(), "WD_AD_SERVER"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void servedAdShowsAfterDelayOverMaskAndClosesOnClickOrSkip() throws Exception {
        init(1, "Splash_1001", "demoGameAdKey", true);
        WD.showNativeInterstitialAd(1);
        // idle(499) shows nothing happens before 500 ms; idle(1) then crosses that mark, so the
        // show runs 500 ms after the call.
        idle(499);
        assertEquals(new ArrayList<String>(), events);
        idle(1);
        assertEquals(Arrays.asList("1:ready", "1:show"), events);
        // The mask is taken as the next-to-last decor child, so this lookup depends on the order
        // in which the views are added to the decor.
        View mask = decor.getChildAt(decor.getChildCount() - 2);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The expected texts carry 1001, the numeric part of the ad id passed to init.
        assertEquals("Ad 1001 #1", text(R.id.tv_ad_title));
        assertEquals("Placeholder ad 1 of ad id 1001", text(R.id.tv_ad_desc));
        assertEquals("Open 1001", text(R.id.tv_ad_button));

        events.clear();
        decor.findViewById(R.id.ad_container).performClick();
        // Clicking the container reports close before click, hides the mask and removes the
        // container from the decor.
        assertEquals(Arrays.asList("1:close", "1:click"), events);
        assertEquals(View.GONE, mask.getVisibility());
        assertNull(decor.findViewById(R.id.ad_container));

        events.clear();
        // After a close, the same param can be shown again, with the same 500 ms delay.
        WD.showNativeInterstitialAd(1);
        idle(500);
        assertEquals(Arrays.asList("1:ready", "1:show"), events);
        // A bare ACTION_DOWN on the skip text is enough to close the ad, and no click is reported.
        decor.findViewById(R.id.skip_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Arrays.asList("1:ready", "1:show", "1:close"), events);
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void positiveIntervalShowsAgainAfterIt() throws Exception {
        server.settings.put("loopKey", new JSONObject("{interval: 1}"));
        init(2, "Splash_1002", "loopKey", true);
        WD.showNativeInterstitialAd(2);
        // At 999 ms only the first show has happened; the repeat needs both the looper's time and
        // the wall-clock interval to pass.
        idle(999);
        assertEquals(Arrays.asList("2:ready", "2:show"), events);
        // showAd measures the interval on the wall clock, which the looper's clock does not move.
        Thread.sleep(1000);
        idle(1);
        assertEquals(Arrays.asList("2:ready", "2:show", "2:ready", "2:show"), events);
    }

    @Test
    public void destroyedAdLoadsNothingAndLostActivityReportsFailure() throws Exception {
        // Ad 3 is destroyed before the 500 ms show delay has run out.
        InterstitialWrapper destroyed = init(3, "Splash_1003", "demoGameAdKey", true);
        WD.showNativeInterstitialAd(3);
        destroyed.destroyAd();
        idle(1000);
        // Destroyed while the ad SDK loads.
        InterstitialWrapper loading = init(5, "Splash_1005", "demoGameAdKey", true);
        WD.showNativeInterstitialAd(5);
        // runOneTask runs only the first queued task, so ad 5 is destroyed partway through its
        // load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        loading.destroyAd();
        idle(1000);
        // Neither destroyed ad reports anything, not even a failure.
        assertEquals(new ArrayList<String>(), events);
        // As when the loop calls showAd after the activity has been collected.
        Field activityRef = InterstitialWrapper.class.getDeclaredField("mActivity");
        activityRef.setAccessible(true);
        InterstitialWrapper ad = init(4, "Splash_1004", "demoGameAdKey", true);
        ((WeakReference<?>) activityRef.get(ad)).clear();
        WD.showNativeInterstitialAd(4);
        // The failure is reported from within the show call, without any idle.
        assertEquals(Arrays.asList("4:failed:9999992,activity对象为空，'原生开屏'展示失败"), events);
    }

    /**
     * Each refusal, and the ad SDK's load error, reach the listener as onAdFailed with their own
     * message.
     */
    @Test
    public void refusedShowsReportTheirReason() throws Exception {
        // The interval and limit rows show twice, so the second call meets the 60 s interval or
        // goes past showLimit 1.
        Object[][] cases = {
                // openId, its settings (null: from the data file or none), ad id, shows, wait for the settings, message
                {"blankKey", "{blankTime: 60}", "Splash_1", 1, true, "9999992,空白时间内不允许展示广告"},
                {"intervalKey", "{interval: 60}", "Splash_1", 2, true, "间隔时间不够60秒，调用过于频繁，此次不调用"},
                {"limitKey", "{showLimit: 1}", "Splash_1", 2, true, "9999993,展示次数已达上限，'原生开屏'展示失败"},
                {"rateKey", "{showRate: 0}", "Splash_1", 1, true, "9999994,本次不展示'原生开屏'"},
                {"unknownKey", null, "Splash_1", 1, true, "9999992,请检查'openId'是否正确配置"},
                {"demoGameAdKey", null, "Splash_1", 1, false, "9999992,'openId'数据还未请求到，'原生开屏'展示失败"},
                {"demoGameAdKey", null, "", 1, true, "-1,empty ad id"},
        };
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            // Each row uses its own param, 10 + i, so its events can be told apart from earlier
            // rows without clearing the list.
            int param = 10 + i;
            // Rows with null settings use only what the server already holds for that openId, or
            // nothing for unknownKey.
            if (c[1] != null) {
                server.settings.put((String) c[0], new JSONObject((String) c[1]));
            }
            // The row with awaitSettings false shows before the settings have arrived, which
            // produces its message.
            init(param, (String) c[2], (String) c[0], (Boolean) c[4]);
            for (int n = 0; n < (Integer) c[3]; n++) {
                WD.showNativeInterstitialAd(param);
            }
            idle(1000);
            // Only the last failure for this param is compared, so a row whose first show succeeds
            // is still judged by the refusal that follows.
            String last = null;
            for (String event : events) {
                if (event.startsWith(param + ":failed:")) {
                    last = event.substring((param + ":failed:").length());
                }
            }
            // The openId serves as the assertion message, naming the failing row.
            assertEquals(c[0] + "", c[5], last);
        }
    }

    /**
     * Inits the ad through WD and returns it; with awaitSettings, runs the main looper until its settings have
     * arrived.
     */
    @SuppressWarnings("unchecked")
    private InterstitialWrapper init(int param, String adId, String openId, boolean awaitSettings) throws Exception {
        WD.initNativeInterstitialAd(activity, adId, openId, param, -1, listener);
        Field ads = WD.class.getDeclaredField("nativeInterstitialAds");
        ads.setAccessible(true);
        // The private static SparseArray is keyed by param, so this is the same wrapper that WD
        // shows for it.
        InterstitialWrapper ad = ((SparseArray<InterstitialWrapper>) ads.get(null)).get(param);
        if (awaitSettings) {
            Field canShow = InterstitialWrapper.class.getDeclaredField("canShow");
            canShow.setAccessible(true);
            // Polls with real sleeps, because the settings come over the network from the server
            // and not from the looper alone.
            TestHost.idleUntil(() -> {
                try {
                    return canShow.getBoolean(ad);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        return ad;
    }

    private void idle(long millis) {
        // idleFor moves the paused looper's clock and runs the tasks due by then; the test's own
        // comment notes that the wall clock does not move with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        // Searches the whole decor, so it finds the ad views wherever they are attached; if the
        // view is absent, the cast value is null and getText throws.
        return ((TextView) decor.findViewById(id)).getText().toString();
    }
}
