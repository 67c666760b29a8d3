/*
 * Starts the platform SDK when the process starts, before any activity, so WD.login finds
 * MiCommplatform's instance set.
 */
package com.dalvilix.wd.platform;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * The program's start: the platform SDK is initialised once per process.
 */
public class WDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MiCommplatform.init(this);
    }
}
