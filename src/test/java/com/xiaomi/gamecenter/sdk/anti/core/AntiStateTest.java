/*
 * Robolectric tests of the anti-addiction flow that move an app between foreground and background
 * and compare the stub SdkServer's traffic with an expected sequence. The first test drives a
 * built UWD4Mi activity. The others call the test's own controller's antiStateReporter directly: a
 * null first argument with the package second brings it to the foreground, and the reverse sends
 * it to the background, as the expected traffic shows. expect polls traffic until enough entries
 * arrive. Nothing here clears the server's received list, so each test's expected list keeps
 * growing as the test goes on.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalvilix.wd.mi.TestHost;
import com.dalvilix.wd.mi.platform.UWD4Mi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ServiceVersionUtil;
import com.xiaomi.gamecenter.sdk.anti.AntiSdkManager;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AntiStateTest {
    /**
     * Package of the Robolectric application. The game's reports, session times and heartbeats are
     * all checked against it.
     */
    private final String pkg = RuntimeEnvironment.getApplication().getPackageName();
    /**
     * JUnit creates a new instance for each test method, so this holds the static switch's value
     * as it was before each test, and tearDown puts it back.
     */
    private final boolean heartBeatWas = HeartBeatTimeReporter.reportEnabled;
    private SdkServer server;
    private HandlerThread worker;
    private AntiStateController controller;

    @Before
    public void setUp() throws Exception {
        // A controller of the test's own for the single-branch tests; the app's watcher is one
        // per process and stays registered.
        worker = new HandlerThread("anti-test");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        worker.start();
        controller = new AntiStateController(new Handler(worker.getLooper()));
        server = TestHost.startSdkServer();
    }

    @After
    public void tearDown() {
        // The switch is static and the heartbeat test flips it, so without this restore a later
        // test would inherit the changed value.
        HeartBeatTimeReporter.reportEnabled = heartBeatWas;
        // The AntiSdkManager instance is shared across the process and outlives each test, so its
        // background hook is called at the end of every test.
        AntiSdkManager.getInstance().onAppBackground();
        // quitSafely lets messages already due on the worker run before its looper stops.
        worker.quitSafely();
        server.stop();
    }

    @Test
    public void backgroundAndBackTwiceReportsBackgroundThenChecksAndReportsForeground() throws Exception {
        ActivityController<UWD4Mi> game = Robolectric.buildActivity(UWD4Mi.class).create();
        // Reads the watcher only after an init request has reached the server. The activity is
        // only created at this point, so the first expected traffic comes from start().resume().
        TestHost.idleUntil(() -> !server.bodies("init").isEmpty());
        // The watcher AsyncInitUtils started (one per process), for its session tracker.
        Field field = AsyncInitUtils.class.getDeclaredField("antiWatcher");
        field.setAccessible(true);
        // The field is static, so get(null) reads it. This is the process-wide watcher's tracker,
        // not the test's own controller's tracker.
        SessionTracker tracker = ((SDKAppStateChangeWatcherImp) field.get(null)).controller.sessionTracker;
        game.start().resume();
        List<String> want = new ArrayList<>(Arrays.asList("check", "10", "1"));
        expect(want);
        // The cycle runs twice so that a second return to the foreground is shown to give the same
        // check and reports as the first one.
        for (int i = 0; i < 2; i++) {
            game.pause().stop();
            want.add("2");
            expect(want);
            long stopped = tracker.getPlayTime(pkg);
            // While the app is in the background, play time must not grow: the value is sampled,
            // 30 ms pass, and it must be unchanged.
            Thread.sleep(30);
            assertEquals(stopped, tracker.getPlayTime(pkg));
            long back = System.currentTimeMillis();
            game.restart().resume();
            want.addAll(Arrays.asList("check", "10", "1"));
            expect(want);
            // The session must restart rather than resume. For example, if 50 ms had been counted
            // before the stop and only 5 ms have passed since back, the play time must be at most
            // 5, so the earlier 50 must not be carried over.
            assertTrue(tracker.getPlayTime(pkg) <= System.currentTimeMillis() - back);
        }
        for (JSONObject body : server.bodies("antiReport")) {
            assertEquals(pkg, body.getString("packageName"));
        }
    }

    @Test
    public void ignoredPackageIsTrackedButNeitherCheckedNorReportedForeground() throws Exception {
        // The game service's own package goes through the same foreground and background calls as
        // a game.
        String service = ServiceVersionUtil.GAME_SERVICE_PACKAGE;
        controller.antiStateReporter.onStateChanged(null, service);
        // The sleep makes sure some play time has passed, so getPlayTime must be above zero if the
        // package is tracked.
        Thread.sleep(20);
        assertTrue(controller.sessionTracker.getPlayTime(service) > 0);
        controller.antiStateReporter.onStateChanged(service, null);
        // The list must match exactly, so this also proves that no check and no foreground report
        // were sent, only the background one.
        expect(Arrays.asList("2"));
        assertEquals(service, server.bodies("antiReport").get(0).getString("packageName"));
    }

    @Test
    public void checkAnswerDecidesVerificationAndCachedReports() throws Exception {
        AntiStateListener app = controller.antiStateReporter;
        AtomicInteger asked = new AtomicInteger();
        // The handler counts its calls and returns true. It must run exactly once, after the state
        // 14 answer.
        AppAntiStateChangeListener.setVisitorTimeoutHandler(() -> {
            asked.incrementAndGet();
            return true;
        });
        // A refused check (the server doesn't know the app) carries no state to report.
        server.apps.clear();
        app.onStateChanged(null, pkg);
        List<String> want = new ArrayList<>(Arrays.asList("check", "1"));
        expect(want);
        // The app id is registered again, so the next check succeeds and answers state 14 with
        // zero duration.
        server.apps.add(MiCommplatform.appInfo.getAppId());
        server.antiStates.put(pkg, new JSONObject().put("state", 14).put("duration", 0));
        app.onStateChanged(pkg, null);
        want.add("2");
        expect(want);
        app.onStateChanged(null, pkg);
        want.addAll(Arrays.asList("check", "14", "15", "1"));
        expect(want);
        assertEquals(1, asked.get());
        // A minor granted time: checked once, then re-reported from the cache.
        server.antiStates.put(pkg, new JSONObject().put("state", 11).put("duration", 60000));
        // On the first pass the foreground asks the server. On the second pass only the reports
        // follow, with no check.
        for (int i = 0; i < 2; i++) {
            app.onStateChanged(pkg, null);
            want.add("2");
            expect(want);
            app.onStateChanged(null, pkg);
            want.addAll(i == 0 ? Arrays.asList("check", "11", "1") : Arrays.asList("11", "1"));
            expect(want);
        }
        List<JSONObject> reports = server.bodies("antiReport");
        // The last report is the 1 and the one before it is the 11 report from the final
        // foreground. Its duration of 60000 comes from the server's answer.
        assertEquals(60000, reports.get(reports.size() - 2).getLong("duration"));
    }

    @Test
    public void heartbeatIsSentAtOnceOnForegroundOnlyWhileEnabled() throws Exception {
        AntiStateListener app = controller.antiStateReporter;
        // The controller starts fresh, so this background call gives the 2 that opens the expected
        // list.
        app.onStateChanged(pkg, null);
        HeartBeatTimeReporter.reportEnabled = false;
        app.onStateChanged(null, pkg);
        expect(Arrays.asList("2", "check", "10", "1"));
        assertTrue(server.bodies("heartbeat").isEmpty());
        app.onStateChanged(pkg, null);
        HeartBeatTimeReporter.reportEnabled = true;
        app.onStateChanged(null, pkg);
        expect(Arrays.asList("2", "check", "10", "1", "2", "check", "10", "1"));
        // traffic ignores heartbeat requests, so expect does not wait for them. This waits
        // separately until one arrives.
        TestHost.idleUntil(() -> !server.bodies("heartbeat").isEmpty());
        assertEquals(pkg, server.bodies("heartbeat").get(0).getString("packageName"));
    }

    /**
     * Waits (10 s at most) for the server's anti-addiction traffic to be want: "check" for a
     * state check, else the reported state's code.
     */
    private void expect(List<String> want) throws InterruptedException {
        // The deadline is 10 s. The loop stops at the deadline or once enough entries have
        // arrived, then compares exactly, so both missing and extra traffic fail.
        long end = System.currentTimeMillis() + 10000;
        while (traffic().size() < want.size() && System.currentTimeMillis() < end) {
            // Work posted to the Robolectric main looper runs only when the test thread idles it.
            // The controller's worker thread runs on its own.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(want, traffic());
    }

    private List<String> traffic() {
        List<String> seen = new ArrayList<>();
        synchronized (server) {
            for (JSONObject request : server.received) {
                String command = request.optString("command");
                // Other commands, such as init and heartbeat, are left out of the sequence.
                if (command.equals("antiState")) {
                    seen.add("check");
                } else if (command.equals("antiReport")) {
                    seen.add(String.valueOf(request.optJSONObject("body").optInt("state")));
                }
            }
        }
        return seen;
    }
}
