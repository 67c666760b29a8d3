/*
 * Keeps at most one float button, held in floatButton and attached straight to the decor view of
 * the activity last resumed. onActivityResumed first calls release to detach the old button and
 * then builds a new one, so each resume replaces the button. onActivityPaused only hides it. A
 * click hands the button to FloatMenuManager as the menu's anchor. Every call touches views, so
 * all belong on the main thread.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;

/**
 * The SDK's float button over the game's resumed activity (a plain placeholder); a tap opens its
 * menu.
 */
public class MiFloatManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    /**
     * Null before the first resume and after release. Otherwise it is the button on the current
     * activity.
     */
    private TextView floatButton;

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the float button on activity, moving it there from the last one.
     */
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 700, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without this, the previous activity's button would stay in that activity's view tree and
        // be unreachable once floatButton is reassigned.
        release();
        floatButton = new TextView(activity);
        floatButton.setText("Mi");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.parseColor("#FF6700"));
        floatButton.setGravity(Gravity.CENTER);
        // isTouch is read only here, at resume, so a later change takes effect at the next resume.
        // A disabled button ignores taps.
        floatButton.setEnabled(MiCommplatform.getInstance().isTouch());
        floatButton.setOnClickListener(new View.OnClickListener() {
            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 703, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // v is the button itself, so the menu drops down below it.
                FloatMenuManager.getInstance().show(v);
            }
        });
        // 120 by 120 pixels, not dp, so the size on screen varies with density. The button is
        // pinned to the start edge and centered vertically in the decor view, which is a
        // FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(120, 120, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton, lp);
    }

    public void onActivityPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (floatButton != null) {
            // Hidden, not removed: the button stays attached to the paused activity until the next
            // resume or release.
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the float button.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent check leaves release harmless when nothing is attached or when it is called
        // twice.
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }
}
