/*
 * Click handler for the right button of both login dialogs. It records tracking event 2206, builds
 * the help-page URL from HyUtils.helpPageUrl plus a suffix derived from the context, and opens it
 * with an ACTION_VIEW intent. When no installed app can handle the intent, it shows a toast
 * instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

/**
 * The login dialogs' right button: it opens the help page in a browser.
 */
public class OpenHelpPageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginDialogManager owner;
    final Context context;

    OpenHelpPageClickListener(LoginDialogManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // The event is recorded before the browser check, so the click is counted even when no
        // page opens.
        OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        Uri uri = Uri.parse(HyUtils.helpPageUrl +  HyUtils.getUrlSuffix(context));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity; here
        // the manager passes an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no app handles the URI. Calling startActivity in that
        // case would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // The toast tells the user a browser is needed to open the link.
            Toast.makeText(context, "需要浏览器才能打开链接", Toast.LENGTH_SHORT).show();
        }
    }

}
