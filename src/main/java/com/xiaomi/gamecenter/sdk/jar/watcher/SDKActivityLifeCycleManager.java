/*
 * A single instance registers for an Application's activity callbacks. It keeps a list of live
 * activities and a count of started ones, and turns them into app-level events. The count going
 * from 0 to 1 is the foreground, and back to 0 the background. An empty activity list after a
 * destroy that is not a recreation is the idle. Listeners sit in a copy-on-write list, so adding
 * one during dispatch is allowed. onAppIdle tells the exit, and the manager calls it itself only
 * while MiAntiConstants.antiEnabled is false.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the application's activities and tells its listeners when they resume, pause, start and
 * stop, when the app comes to the foreground or goes to the background, and when it goes idle.
 */
public class SDKActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static final SDKActivityLifeCycleManager INSTANCE = new SDKActivityLifeCycleManager();

    private final List<AppStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each live activity is added once: at creation, or at its first resume if it was created
     * before registration.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;
    /**
     * The number of activities between start and stop. It never goes below 0, thanks to the guard
     * in onActivityStopped.
     */
    private int startedCount;

    public static SDKActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers for application's activity callbacks; again for the same application does
     * nothing.
     */
    public synchronized void init(Application application) {
        // When PatchProxy reports the call as supported, the body is skipped, as at the head of
        // each callback here.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 500, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // The application is compared by reference. A second init with the same one is a no-op and
        // does not register twice, which would double every event.
        if (this.application == application) {
            return;
        }
        this.application = application;
        // A different application restarts the bookkeeping from empty before registering.
        activities.clear();
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addAppStateChangeListener(AppStateChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 509, new Class[]{AppStateChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates are not checked: a listener added twice hears every event twice.
        listeners.add(listener);
    }

    /**
     * Finishes every activity of the app that is not yet destroyed.
     */
    public void finishAllActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Iterates over a copy, so the loop stays valid if a destroy callback removes activities
        // from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * The app went idle: its listeners hear that it exits.
     */
    public void onAppIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every listener gets onAppExit, in the order the listeners were added.
        for (AppStateChangeListener listener : listeners) {
            listener.onAppExit();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 503, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 504, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count is raised before the loop, so a value of 1 means this is the first started
        // activity.
        startedCount++;
        for (AppStateChangeListener listener : listeners) {
            // Each listener hears onAppForeground before onActivityStarted for the same activity.
            // With no listeners, nothing is told.
            if (startedCount == 1) {
                listener.onAppForeground(activity.getPackageName());
            }
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 505, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An activity created or started before the registration is known from its first resume.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        // A resume with nothing counted as started takes the place of the missed start. It raises
        // the count to 1 and sends onAppForeground before the resume event.
        if (startedCount == 0) {
            onActivityStarted(activity);
        }
        // MiAntiSDK's activity is updated before the listeners hear the resume, so they already
        // find the new activity there.
        MiAntiSDK.setActivity(activity);
        for (AppStateChangeListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 506, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only forwarded: a pause touches neither the list nor the count.
        for (AppStateChangeListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 507, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An activity started before the registration stops without having been counted.
        if (startedCount > 0) {
            startedCount--;
        }
        for (AppStateChangeListener listener : listeners) {
            listener.onActivityStopped(activity);
            // Each listener hears onActivityStopped before onAppBackground. Example: with two
            // started activities, one stop leaves the count at 1 and sends no background. The
            // second stop brings it to 0 and sends background with that activity's package.
            if (startedCount == 0) {
                listener.onAppBackground(activity.getPackageName());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 508, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removed first, so the emptiness check below sees the list without this activity.
        activities.remove(activity);
        // An activity recreated for a configuration change is destroyed before its successor is
        // created: that is no exit.
        if (activities.isEmpty() && !activity.isChangingConfigurations()) {
            // Listeners hear onAppIdle here, not onAppExit; the exit comes only through
            // onAppIdle().
            for (AppStateChangeListener listener : listeners) {
                listener.onAppIdle();
            }
            // Only the anti-addiction watcher hands the idle on to onAppIdle; without it the
            // manager does.
            if (!MiAntiConstants.antiEnabled) {
                onAppIdle();
            }
        }
    }
}
