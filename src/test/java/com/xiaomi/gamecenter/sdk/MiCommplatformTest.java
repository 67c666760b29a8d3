/*
 * Tests the platform SDK's start from a game activity against the SdkServer and GameService stubs.
 * setUp starts the server, and agree calls onUserAgreed and waits until the server has seen an
 * init request. tearDown resets static and singleton state by reflection, because it outlives a
 * test and the next start registers its own. That state covers the foreground and login
 * activities, the connection, the lifecycle listeners, the anti watcher's looper and the timeout
 * dialog. The watcher test calls tearDown and setUp itself so it can run the start again under
 * changed manifest metadata.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.wd.mi.TestHost;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppStateChangeListener;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import stub.GameService;
import stub.SdkServer;

/**
 * The platform SDK's start from the game's activity and the tasks it runs, against the SDK's
 * server and game service stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MiCommplatformTest {
    private static final String INTERCEPT = ForceInterceptActivity.class.getName();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startSdkServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Static state set by an init answer; it is cleared so that a notice from one test does
        // not reach the next.
        MiCommplatform.crashNotice = null;
        MiCommplatform.foregroundActivity = null;
        MiCommplatform.sLoginActivity = null;
        MiAntiSDK.setActivity(null);
        SDKConnection.getInstance().sdk = null;
        // The next test's start registers its own listeners and anti watcher.
        ((List<?>) field(SDKActivityLifeCycleManager.class, "listeners").get(SDKActivityLifeCycleManager.getInstance())).clear();
        Object watcher = field(AsyncInitUtils.class, "antiWatcher").get(null);
        if (watcher != null) {
            ((Handler) field(watcher.getClass(), "handler").get(watcher)).getLooper().quit();
            field(AsyncInitUtils.class, "antiWatcher").set(null, null);
        }
        // The timeout dialog is held by the singleton and would otherwise carry over into later
        // tests.
        field(LoginDialogManager.class, "timeoutDialog").set(LoginDialogManager.getInstance(), null);
    }

    @Test
    public void watcherFollowsTheActivitiesUntilTheAppExits() throws Exception {
        // Registered before the activity starts, so the single exit at the end is counted.
        AtomicInteger exits = countExits();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // agree runs before start and resume because the start registers the lifecycle watcher
        // that has to see the resume.
        agree(controller.get());
        controller.start().resume();
        // A recreate is no exit: a waiting message outlives it.
        SDKMessageManager.getInstance().addMessage("gift");
        Activity activity = controller.recreate().get();
        // The message added before the recreate is still shown as a toast after it.
        assertEquals("gift", ShadowToast.getTextOfLatestToast());
        assertSame(activity, MiCommplatform.foregroundActivity.get());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The floating button is taken as the decor's last child, with the text "Mi".
        TextView button = (TextView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("Mi", button.getText().toString());
        // Triggering the timeout directly shows its dialog on the foreground activity.
        LoginDialogManager.getInstance().onTimeout();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pausing dismisses the dialog and hides the floating button.
        controller.pause();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, button.getVisibility());
        // The last activity's end is the app's exit.
        controller.stop().destroy();
        assertNull(MiAntiSDK.getActivity());
        // Destroying the activity detaches the button from its decor.
        assertNull(button.getParent());
        assertEquals(1, exits.get());

        // Off in the manifest: no anti watcher hands the idle on, and the app still exits once.
        tearDown();
        // Edits the installed package's metadata in place, then runs init again so MiCommplatform
        // reads MI_ANTI_ENABLED as "false".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("MI_ANTI_ENABLED", "false");
        MiCommplatform.init(RuntimeEnvironment.getApplication());
        setUp();
        exits = countExits();
        controller = Robolectric.buildActivity(Activity.class).create();
        agree(controller.get());
        // A full lifecycle with anti off still ends in exactly one exit.
        controller.start().resume().pause().stop().destroy();
        assertNull(MiAntiSDK.getActivity());
        assertEquals(1, exits.get());
    }

    @Test
    public void serviceClientAnswersForTheGame() throws Exception {
        TestHost.installGameService(7000600);
        ActivityController<Activity> login = Robolectric.buildActivity(Activity.class).create();
        agree(login.get());
        login.start().resume();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The private static client is read by reflection so the test can call it as the service
        // would.
        ServiceClient.Client client = (ServiceClient.Client) field(ServiceClient.class, "client").get(null);
        assertEquals(7000600, client.getServiceVersionCode());
        assertSame(game, ServiceClient.getCurrentActivity());
        // One call finishes both the login and the game activity.
        client.finishAllActivities();
        assertTrue(login.get().isFinishing() && game.isFinishing());
        // A finishing activity in front gives way to the login activity.
        assertSame(login.get(), ServiceClient.getCurrentActivity());
    }

    @Test
    public void initAnswerShowsRefusalNoticeOrIntercept() throws Exception {
        String appId = MiCommplatform.appInfo.getAppId();
        // With no app registered the server refuses init, and the refusal appears as a toast
        // starting with "AppId".
        server.apps.clear();
        Activity login = agree(Robolectric.buildActivity(Activity.class).create().get());
        // The wait is on the toast because the refusal arrives asynchronously from the server.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("AppId"));

        server.apps.add(appId);
        // A type 0 notice is shown as an alert dialog with its text.
        server.crashNotices.put(appId, new JSONObject().put("type", 0).put("text", "maintenance"));
        // Calling onUserAgreed again on the same activity sends a new init request, so each notice
        // type is seen in a fresh answer.
        MiCommplatform.getInstance().onUserAgreed(login);
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("maintenance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A type 1 notice starts the intercept activity, with the text in EXTRA_NOTICE.
        server.crashNotices.put(appId, new JSONObject().put("type", 1).put("text", "closed"));
        MiCommplatform.getInstance().onUserAgreed(login);
        TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intercept = shadowOf(login).getNextStartedActivity();
        assertEquals(INTERCEPT, intercept.getComponent().getClassName());
        assertEquals("closed", intercept.getStringExtra(MiCommplatform.EXTRA_NOTICE));
        // Every other screen resumed is sent back; the intercept screen itself stays.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(INTERCEPT, shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // Built from the intercept intent, this is the intercept screen itself, and it starts
        // nothing.
        Activity shown = Robolectric.buildActivity(ForceInterceptActivity.class, intercept).setup().get();
        assertNull(shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void reportedOrderReachesTheServerAndCountsAsPay() throws Exception {
        MiCommplatform.getInstance().reportOrder(new MiReportOrder("cp-1", "gold", 600, "10001"));
        // Both requests are sent asynchronously, so the wait lasts until the server has received
        // each of them.
        TestHost.idleUntil(() -> !server.bodies("reportOrder").isEmpty() && !server.bodies("track").isEmpty());
        JSONObject order = server.bodies("reportOrder").get(0);
        assertEquals("mi_demo_app cp-1 gold 600 10001", order.getString("appId") + " " + order.getString("cpOrderId") + " "
                + order.getString("productCode") + " " + order.getInt("amount") + " " + order.getString("uid"));
        JSONObject track = server.bodies("track").get(0);
        assertEquals("EVENT_PAY", track.getString("eventType"));
        // num is checked as 10000 although the order's amount is 600, so the track does not carry
        // the amount as passed.
        assertEquals(10000, track.getInt("num"));
    }

    @Test
    public void visitorOutOfTimeGoesOnOnlyWhenVerified() throws Exception {
        GameService service = TestHost.installGameService(7000600);
        AppAntiStateChangeListener.VisitorTimeoutHandler handler = AppAntiStateChangeListener.getVisitorTimeoutHandler();
        service.verifyPasses = true;
        // Runs through offMain because the call blocks while the main looper must keep running;
        // the result follows the service's verifyPasses.
        assertTrue(offMain(handler::onVisitorNoTimeLeft));
        service.verifyPasses = false;
        assertFalse(offMain(handler::onVisitorNoTimeLeft));
    }

    @Test
    public void loginStoresTheAccountAndRefreshesTheConnection() throws Exception {
        GameService service = TestHost.installGameService(7000600);
        AtomicInteger code = new AtomicInteger(1);
        // The callback records the code, and the wait needs both LOGIN_SUCCESS and the connection
        // closed afterwards.
        MiCommplatform.getInstance().miLogin(Robolectric.buildActivity(Activity.class).create().get(), (c, account) -> code.set(c));
        TestHost.idleUntil(() -> code.get() == MiCommplatform.LOGIN_SUCCESS && SDKConnection.getInstance().sdk == null);
        // The uid from the stub's login is kept in the SDKAccountUtil.PREFS preferences.
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences(SDKAccountUtil.PREFS, 0).getString("uid", null));
        // Closed: sdk is cleared, so the next call binds afresh, and the callback is unregistered.
        assertTrue(service.callbacks.isEmpty());
    }

    /**
     * A listener counting the app's exits.
     */
    private static AtomicInteger countExits() {
        AtomicInteger exits = new AtomicInteger();
        // The listener stays registered until tearDown clears the manager's listeners.
        SDKActivityLifeCycleManager.getInstance().addAppStateChangeListener(new AppStateChangeListener() {
            @Override
            public void onAppExit() {
                exits.incrementAndGet();
            }
        });
        return exits;
    }

    /**
     * onUserAgreed from activity, until the start registered its watchers and asked the server.
     */
    private Activity agree(Activity activity) throws Exception {
        MiCommplatform.getInstance().onUserAgreed(activity);
        // An init body at the server shows the start has got that far, although its answer may
        // still be on the way.
        TestHost.idleUntil(() -> !server.bodies("init").isEmpty());
        return activity;
    }

    /**
     * Runs call off the main thread while the test idles the main looper.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // FutureTask keeps the result or the exception, so get rethrows a failure as
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // The main looper keeps running while the call is pending, since the call may need work
        // posted there.
        TestHost.idleUntil(task::isDone);
        return task.get();
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared by cls itself, not inherited ones.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
