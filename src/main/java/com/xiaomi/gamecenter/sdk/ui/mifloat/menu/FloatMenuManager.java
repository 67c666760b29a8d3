/*
 * Keeps at most one menu popup. show first closes any open popup, then builds a fixed-text
 * TextView and shows it in a focusable PopupWindow dropped down from the anchor. release dismisses
 * the popup and clears the reference.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * The float button's menu (a plain placeholder).
 */
public class FloatMenuManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    private PopupWindow menu;

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void show(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 710, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closing the old popup first keeps repeated taps from stacking menus.
        release();
        TextView content = new TextView(anchor.getContext());
        content.setText("游戏中心");
        content.setTextColor(Color.BLACK);
        content.setBackgroundColor(Color.WHITE);
        // 300 by 120 pixels. The last argument makes the popup focusable, so it takes key and
        // outside-touch events while open.
        menu = new PopupWindow(content, 300, 120, true);
        // The anchor must be attached to a window, as MiFloatManager's button is when it is
        // tapped.
        menu.showAsDropDown(anchor);
    }

    /**
     * Closes the menu.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }
}
