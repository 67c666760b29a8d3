/*
 * On each activity resume, drains SDKMessageManager's waiting messages and shows each as a long
 * Toast on that activity. Each message therefore shows once, on the first resume after it was
 * added.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Shows the SDK's waiting messages on the game's resumed activity.
 */
public class MiMsgManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final MiMsgManager INSTANCE = new MiMsgManager();

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 730, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // takeMessages returns a copy and empties the queue, so messages added during this loop
        // wait for the next resume.
        for (String message : SDKMessageManager.getInstance().takeMessages()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
