/*
 * Robolectric tests that take each game activity through its lifecycle against stub servers and a
 * stub game service. They wait on log output and on recorded server bodies to tell when
 * asynchronous SDK work is done. setUp gives the app's process its package name, starts the SDK
 * and ad settings servers, and installs the game service. tearDown lets pending main-looper work
 * run before the servers stop. The assertions read ShadowLog by tag, so they depend on the exact
 * texts the activities log.
 */
package com.dalvilix.wd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.wd.mi.platform.CWD4Mi;
import com.dalvilix.wd.mi.platform.EWD4Mi;
import com.dalvilix.wd.mi.platform.UWD4Mi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Collections;
import java.util.stream.Collectors;

import stub.AdSettingsServer;
import stub.GameService;
import stub.SdkServer;

/**
 * The game activities launched as a game would: each test is also the README's start command for
 * its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivitiesTest {
    /**
     * Fresh for every test, so a change such as refuseLogin never leaks into another test.
     */
    private SdkServer sdkServer;
    private AdSettingsServer adServer;
    private GameService service;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Makes the process name equal the package name, which is the main-process naming
        // HyUtils.isMainProcess compares against.
        app.getApplicationInfo().processName = app.getPackageName();
        sdkServer = TestHost.startSdkServer();
        adServer = new AdSettingsServer();
        // Listens at the address from the app's WD_AD_SERVER meta-data.
        adServer.start(AppUtils.getApplicationMetaData(app, "WD_AD_SERVER"));
        // Tests change the stub service's behaviour through its fields, as ewd4Mi does with
        // refuseLogin.
        service = TestHost.installGameService(7000600);
    }

    @After
    public void tearDown() {
        // The connection to the game service is dropped 3000 ms after its last use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Servers stop only after the looper idles, so work queued during the test can still reach
        // them.
        sdkServer.stop();
        adServer.stop();
    }

    private static String log(String tag) {
        // All messages under tag, in order, joined by newlines, for exact-match checks such as the
        // UnityPlayer sequence.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static int count(String tag, String text) {
        // Counts lines that contain text, so a line holding the text twice still counts once.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Replaces ActivityManager's process list with a single entry for this pid and package, marked
     * foreground or cached. HyUtils.isMainProcess also reads this entry.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.pid = Process.myPid();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /**
     * Starts the activity, waits for its login and for its ads' settings.
     */
    private <T extends Activity> ActivityController<T> launch(Class<T> cls, String tag, int ads) throws Exception {
        // Set before setup, so the activity starts in a foreground process.
        setForeground(true);
        // setup drives create, start, postCreate, resume and visible in one go.
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        // Waits until the login callback has logged uid 10001 and exactly ads settings bodies have
        // reached the ad server.
        TestHost.idleUntil(() -> log(tag).contains("onLogin: i=301,s=10001") && adServer.bodies("settings").size() == ads);
        // A real sleep lets background-thread work finish, since the main looper can't drive it.
        // The idle that follows then runs whatever that work posted back.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void confirmQuit(Activity activity) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The quit dialog must already be showing. Its positive button both finishes the activity
        // and kills the process, which ShadowProcess records instead of dying.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Login stores the account; the timed splash ad shows after its delay; the return ad shows
     * only after a real trip to the background; Back asks and quits.
     */
    @Test
    public void cwd4Mi() throws Exception {
        ActivityController<CWD4Mi> controller = launch(CWD4Mi.class, CWD4Mi.TAG, 2);
        // The logged-in uid is persisted under uid in the mi_sdk_account preferences.
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences("mi_sdk_account", 0).getString("uid", null));
        // Four seconds of looper time pass the timed splash ad's delay, so exactly one show is
        // logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, count("SplashImageManager", "show---展示"));

        // A full stop and restart while the process stays foreground, as when the game opens and
        // leaves another of its own screens.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("another screen of the app is no trip to the background", 1, count("SplashImageManager", "show---展示"));

        // The process reports a cached importance only while stopped here, which is what counts as
        // a trip to the background. Foreground is restored before the restart.
        setForeground(false);
        controller.pause().stop();
        setForeground(true);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, count("SplashImageManager", "show---展示"));

        // Back opens the quit dialog instead of finishing at once.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        confirmQuit(controller.get());
    }

    /**
     * The Unity player pauses while the return ad shows and resumes when it closes.
     */
    @Test
    public void uwd4Mi() throws Exception {
        ActivityController<UWD4Mi> controller = launch(UWD4Mi.class, UWD4Mi.TAG, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        setForeground(false);
        controller.pause().stop();
        setForeground(true);
        // Cleared so the UnityPlayer log below holds only this return trip.
        ShadowLog.clear();
        controller.restart().start().resume();
        // 600 ms is enough for the ad to show and the player to pause, but not for the ad to
        // close. Three more seconds later, the player has resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, count("SplashImageManager", "show---展示"));
        // The resume comes from the lifecycle and the pause comes from the ad, in that order.
        assertEquals("resumed\npaused", log("UnityPlayer"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("resumed\npaused\nresumed", log("UnityPlayer"));

        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(controller.get().isFinishing());
    }

    /**
     * A successful login keeps the game running; a refused one quits it.
     */
    @Test
    public void ewd4Mi() throws Exception {
        // Expects 0 settings bodies, since this activity requests no ad settings.
        ActivityController<EWD4Mi> controller = launch(EWD4Mi.class, EWD4Mi.TAG, 0);
        assertFalse(controller.get().isFinishing());

        // From here the stub service refuses logins, so the second activity logs i=-1 and shows
        // the quit dialog.
        service.refuseLogin = true;
        ActivityController<EWD4Mi> refused = Robolectric.buildActivity(EWD4Mi.class).setup();
        TestHost.idleUntil(() -> log(EWD4Mi.TAG).contains("onLogin: i=-1"));
        confirmQuit(refused.get());
    }

    /**
     * Ad settings with the wrong number of parts are logged and skipped, without a crash.
     */
    @Test
    public void malformedAdSettingsSkipTheAds() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Edits the installed package's meta-data in place, so the activity built next reads the
        // changed values.
        android.os.Bundle metaData = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Three #-separated parts, the wrong count for this setting.
        metaData.putString("TIMING_AD_OPEN_ID", "true#demoGameAdKey#1001");
        // Removing SPLASH_SHOW leaves a second setting missing.
        metaData.remove("SPLASH_SHOW");
        ActivityController<CWD4Mi> controller = Robolectric.buildActivity(CWD4Mi.class).setup();
        // foregroundAdReady stays false: the ads are skipped entirely, not half set up.
        assertFalse(controller.get().foregroundAdReady);
        // Expects two complaint lines after two entries were altered, and the activity was built
        // without a crash.
        assertEquals(2, count(CWD4Mi.TAG, "请在manifest中配置"));
    }
}
