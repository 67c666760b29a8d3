/*
 * Tests SDKConnection, the singleton that binds the game service, handshakes with it and keeps the
 * binder cached until it has been idle. It also tests LoginDialogManager's anti settings and its
 * failure and timeout dialogs. Connects run on a worker thread through start or offMain, because
 * getSdkOrConnect blocks until the main looper delivers the binder while the test thread idles
 * that looper. setUp makes a fresh activity the one that dialogs attach to. tearDown closes any
 * live connection and restores the static anti, heartbeat and service-version values that the
 * tests change.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.dalvilix.wd.mi.R;
import com.dalvilix.wd.mi.TestHost;
import com.dalvilix.wd.mi.platform.EWD4Mi;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stub.GameService;

@RunWith(RobolectricTestRunner.class)
public class SDKConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton whose sdk field the tests read and check directly.
     */
    private final SDKConnection connection = SDKConnection.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the lifecycle watcher does on resume: the SDK's dialogs show on this activity.
        MiAntiSDK.setActivity(activity);
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so a live connection is closed for the next one.
        if (connection.sdk != null) {
            connection.closeConnection();
        }
        MiAntiSDK.setActivity(null);
        MiAntiConstants.antiEnabled = true;
        HeartBeatTimeReporter.reportEnabled = true;
        MiAppInfo.sServiceVerCode = 0;
    }

    @Test
    public void connectHandshakesAppliesAntiReusesAndDisconnectsAfterLastUse() throws Exception {
        GameService service = TestHost.installGameService(7000500);
        // assertSame shows that the returned interface is the stub object itself.
        IGameCenterSDK sdk = offMain(() -> SDKConnection.getSdkOrConnect(false));
        assertSame(service, sdk);
        // The handshake registers exactly one callback with the service.
        assertEquals(1, service.callbacks.size());
        // Both values are false for this package, matching anti being enabled by default.
        assertEquals(false, service.antiDisabled.get(app.getPackageName()));
        assertEquals(false, service.heartBeatDisabled.get(app.getPackageName()));
        // The first 2000 ms of the 3000 ms disconnect delay.
        idle(2000);
        // Cached: no bind, no wait, and the disconnect moves to 3000 ms from now.
        assertSame(sdk, SDKConnection.getSdkOrConnect(false));
        idle(2000);
        // 4000 ms after the connect but only 2000 ms after the second use, so the connection is
        // still up.
        assertNotNull(connection.sdk);
        idle(1000);
        // 3000 ms after the last use the connection closes, unregisters its callback and unbinds.
        assertNull(connection.sdk);
        assertTrue(service.callbacks.isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void antiSettingsFollowTheServiceVersion() throws Exception {
        // Off in the manifest: a start that logs in without onUserAgreed turns the service's off.
        GameService started = TestHost.installGameService(7000600);
        // Edits the metadata in place, and init then reads it again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("MI_ANTI_ENABLED", "false");
        MiCommplatform.init(app);
        // Launching EWD4Mi runs the start without onUserAgreed; the wait is for the service to
        // receive its anti setting.
        Robolectric.buildActivity(EWD4Mi.class).setup();
        TestHost.idleUntil(() -> started.antiDisabled.containsKey(app.getPackageName()));
        assertEquals(true, started.antiDisabled.get(app.getPackageName()));
        // At 7000500 with anti off, both anti and heartbeat are disabled on the service, and local
        // heartbeat reporting is turned off.
        GameService service = applyAnti(7000500, false);
        assertEquals(true, service.antiDisabled.get(app.getPackageName()));
        assertEquals(true, service.heartBeatDisabled.get(app.getPackageName()));
        assertFalse(HeartBeatTimeReporter.reportEnabled);
        // At 7000499 anti is still disabled, but no heartbeat setting is sent, so the heartbeat
        // setting needs at least 7000500.
        service = applyAnti(7000499, false);
        assertEquals(true, service.antiDisabled.get(app.getPackageName()));
        assertTrue(service.heartBeatDisabled.isEmpty());
        // At or below 6010100 the service is told only to enable anti.
        assertEquals(false, applyAnti(6010100, true).antiDisabled.get(app.getPackageName()));
        HeartBeatTimeReporter.reportEnabled = true;
        // At 6010100 with anti off nothing is sent to the service, yet local reporting is still
        // turned off.
        assertTrue(applyAnti(6010100, false).antiDisabled.isEmpty());
        assertFalse(HeartBeatTimeReporter.reportEnabled);
    }

    @Test
    public void refusedConnectionsToastAndUnbind() throws Exception {
        GameService service = TestHost.installGameService(7000500);
        // offline makes the handshake fail, which shows the network toast and returns null.
        service.offline = true;
        assertNull(offMain(() -> SDKConnection.getSdkOrConnect(false)));
        assertTrue(ShadowToast.showedToast("网络错误，请检查网络设置"));
        service.offline = false;
        // Re-inits under an app id the stub does not know, so it refuses with code 1001 and the
        // toast carries its message.
        connection.init(app, new MiAppInfo("other_app", "key"), 1, LoginDialogManager.getInstance());
        assertNull(offMain(() -> SDKConnection.getSdkOrConnect(false)));
        assertTrue(ShadowToast.showedToast("《游戏服务》连接失败，错误代码：1001,appId other_app not registered"));
        // The unbind after a refusal is posted, hence the wait.
        TestHost.idleUntil(() -> shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(service.callbacks.isEmpty());
    }

    @Test
    public void refusedBindShowsFailureDialogThatLeavesOrAsksForBrowser() {
        // Makes bindService return false for the service package.
        shadowOf(app).declareActionUnbindable(ServiceVersionUtil.GAME_SERVICE_PACKAGE);
        // A refused bind returns at once, so it may run on the main thread.
        assertEquals(-2, SDKConnection.checkSdkStatus());
        // The failure dialog is posted, so the looper runs before the dialog is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button tries to open a link; with no browser installed, a toast is shown
        // instead.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("需要浏览器才能打开链接", ShadowToast.getTextOfLatestToast());
        // The left button dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerIn8sShowsOneTimeoutDialogUntilTheAnswer() throws Exception {
        // On ColorOS the timeout keeps running after the binder arrives, until the handshake ends.
        ShadowBuild.setManufacturer("OPPO");
        GameService service = TestHost.installGameService(7000500);
        FutureTask<IGameCenterSDK> connect;
        Dialog dialog;
        // A busy service: while its lock is held here, the handshake waits for it.
        synchronized (service) {
            connect = start(() -> SDKConnection.getSdkOrConnect(false));
            TestHost.idleUntil(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
            // 8000 ms of looper time with no answer shows the timeout dialog.
            idle(8000);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(MiCommplatform.getInstance().isTouch());
            // Either button dismisses the dialog, and a restarted timeout shows the same dialog
            // instance again after another 8000 ms.
            for (int button : new int[]{R.id.btn_close, R.id.btn_left}) {
                dialog.findViewById(button).performClick();
                assertFalse(dialog.isShowing());
                connection.startTimeout();
                idle(8000);
                assertSame(dialog, ShadowDialog.getLatestDialog());
                assertTrue(dialog.isShowing());
            }
            // Registers an activity that handles http VIEW intents, so the right button can open
            // the help page.
            ComponentName browser = new ComponentName("com.browser", "com.browser.View");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("http");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
            dialog.findViewById(R.id.btn_right).performClick();
            Intent help = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, help.getAction());
            // The help page URL carries the app's package name as its query.
            assertEquals(HyUtils.helpPageUrl + "?packageName=" + app.getPackageName(), help.getDataString());
        }
        // Leaving the lock lets the handshake finish, after which the dialog is dismissed.
        assertSame(service, finish(connect));
        TestHost.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void timeoutAfterTheActivityIsRecreatedShowsOnTheNewOne() {
        // The timeout shows its dialog on the activity set in setUp.
        LoginDialogManager.getInstance().onTimeout();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_close).performClick();
        activity.finish();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        MiAntiSDK.setActivity(recreated);
        // After setActivity moves to the recreated activity, a new dialog is built and owned by it
        // instead of reusing the first.
        LoginDialogManager.getInstance().onTimeout();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertSame(recreated, second.getOwnerActivity());
    }

    @Test
    public void connectThatNeverAnswersGivesUpAtTheTimeout() throws Exception {
        GameService service = TestHost.installGameService(7000500);
        // The main looper, which delivers the binder, does not run while the connect waits.
        FutureTask<IGameCenterSDK> connect = start(() -> SDKConnection.getSdkOrConnect(false));
        try {
            // The connect gives up by itself and returns null within 20 s of real time, because
            // the test thread is not idling the looper meanwhile.
            assertNull(connect.get(20, TimeUnit.SECONDS));
        } finally {
            // A binder that comes later is kept for the next call.
            TestHost.idleUntil(() -> connection.sdk != null);
        }
        assertTrue(ShadowToast.showedToast("《游戏服务》连接失败，请重试"));
        // The cached binder comes back with no bind and no wait, so this call can run on the test
        // thread.
        assertSame(service, SDKConnection.getSdkOrConnect(false));
    }

    @Test
    public void serviceStartsActivitiesUntilCloseConnection() throws Exception {
        GameService service = TestHost.installGameService(7000500);
        offMain(() -> SDKConnection.getSdkOrConnect(false));
        Bundle extras = new Bundle();
        extras.putString("from", "service");
        String screen = "com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity";
        // The service asks the SDK to start a screen in this app with the given extras.
        service.startActivity(app.getPackageName(), screen, extras);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app.getPackageName(), screen), started.getComponent());
        assertEquals("service", started.getStringExtra("from"));
        // With an activity set, the screen is started from that activity without
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an activity it starts from the application context, in a new task.
        MiAntiSDK.setActivity(null);
        service.startActivity(app.getPackageName(), screen, extras);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen, started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Closing clears sdk, unregisters the callback and unbinds.
        connection.closeConnection();
        assertNull(connection.sdk);
        assertTrue(service.callbacks.isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    private GameService applyAnti(long serviceVersion, boolean antiEnabled) {
        // Sets the static version and anti flag that applyAntiSettings reads, then applies them to
        // a new stub, so its maps hold only this call's settings.
        MiAppInfo.sServiceVerCode = serviceVersion;
        MiAntiConstants.antiEnabled = antiEnabled;
        GameService service = new GameService(MiCommplatform.appInfo.getAppId());
        LoginDialogManager.getInstance().applyAntiSettings(service);
        return service;
    }

    private static void idle(long ms) {
        // Moves the paused looper's clock and runs delayed tasks that fall due, such as the
        // disconnect and the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs call on another thread, as a connect blocks until the main looper delivers the binder.
     */
    private static <T> FutureTask<T> start(Callable<T> call) {
        // The caller has to idle the main looper, for example through finish, or a connect waits
        // until its own timeout.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    private static <T> T finish(FutureTask<T> task) throws Exception {
        TestHost.idleUntil(task::isDone);
        // One more idle delivers what the finished call posted to the main looper before the
        // result is read.
        ShadowLooper.idleMainLooper();
        return task.get();
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        return finish(start(call));
    }
}
