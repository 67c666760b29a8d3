/*
 * Wraps an activity for a task that runs later. The strong reference keeps the activity alive
 * meanwhile.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * The activity a task posted elsewhere shows on.
 */
public class ActivityHolder {
    final Activity activity;

    ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
