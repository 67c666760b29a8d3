/*
 * Static helpers for the tests. installGameService registers the service package and routes binds
 * of its intent to a GameService stub. startSdkServer starts the SDK server stub at the manifest's
 * MI_SDK_SERVER address with this app registered. idleUntil alternates main-looper runs with short
 * real sleeps until a condition holds, or fails after 10 s.
 */
package com.dalvilix.wd.mi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dalvilix.utils.AppUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ServiceVersionUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.GameService;
import stub.SdkServer;

/**
 * The host's part in the tests: it installs the game service stand-in and routes bindService to
 * it, and runs the SDK's server stand-in on the manifest's address.
 */
public class TestHost {

    public static GameService installGameService(long versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = ServiceVersionUtil.GAME_SERVICE_PACKAGE;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The client reports this back as the service version code, for example 7000600 in
        // serviceClientAnswersForTheGame.
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Built with the app's own id; a connection made under another id is refused, as
        // refusedConnectionsToastAndUnbind checks.
        GameService service = new GameService(MiCommplatform.appInfo.getAppId());
        // Only an intent whose action and package both equal the service package is routed here,
        // and the bind receives this stub as its binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(pkg).setPackage(pkg), new ComponentName(pkg, pkg + ".GameService"), service);
        return service;
    }

    /**
     * The SDK's server stand-in, knowing this app.
     */
    public static SdkServer startSdkServer() throws Exception {
        SdkServer server = new SdkServer();
        // Registering the app id lets the init request succeed;
        // initAnswerShowsRefusalNoticeOrIntercept clears this set to get a refusal.
        server.apps.add(MiCommplatform.appInfo.getAppId());
        server.start(AppUtils.getApplicationMetaData(RuntimeEnvironment.getApplication(), "MI_SDK_SERVER"));
        return server;
    }

    /**
     * Runs the main looper until condition holds; fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not looper time, because the awaited work runs on
        // other threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task due now on the main looper, so results that other threads posted are
            // delivered before the condition is checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short real sleep gives background threads time to post their work.
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }
}
