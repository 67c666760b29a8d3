/*
 * Full-screen activity whose only content is a centered TextView. The TextView shows the notice
 * text passed in the launching intent under MiCommplatform.EXTRA_NOTICE.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Shows a crash notice of type 1 over the whole screen; Back does not leave it.
 */
public class ForceInterceptActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 740, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // A missing extra gives null, which the TextView shows as empty text.
        text.setText(getIntent().getStringExtra(MiCommplatform.EXTRA_NOTICE));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, which is what keeps Back from finishing the
        // activity. Only a redirect taking method 741 changes that.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
    }
}
