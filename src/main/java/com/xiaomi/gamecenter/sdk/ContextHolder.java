/*
 * Wraps a context for a later task. MiCommplatform passes its application through it.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/**
 * The context a task posted elsewhere runs with.
 */
public class ContextHolder {
    final Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
