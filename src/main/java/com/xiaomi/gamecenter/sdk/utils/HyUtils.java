/*
 * Helpers for the help page and for process identity. helpPageUrl is read once, when the class
 * initializes, from MiCommplatform.sApplication's meta-data. getUrlSuffix builds the query that
 * names the app, and isMainProcess compares this process's name with the package name.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.dalvilix.utils.AppUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class HyUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The help page address, the manifest meta-data MI_HELP_PAGE_URL.
     */
    public static String helpPageUrl = MiCommplatform.sApplication == null ? null
            : AppUtils.getApplicationMetaData(MiCommplatform.sApplication, "MI_HELP_PAGE_URL");

    /**
     * The query naming the app to the help page.
     */
    public static String getUrlSuffix(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 340, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, package com.example.game gives ?packageName=com.example.game.
        return "?packageName=" + context.getPackageName();
    }

    /**
     * Whether this process is the app's main one, named as the package.
     */
    public static boolean isMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 341, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this pid among the running processes, and the first match decides.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                // A process named like com.example.game:push is a secondary process and gives
                // false.
                return context.getPackageName().equals(process.processName);
            }
        }
        // When no entry has this pid, the process counts as not main.
        return false;
    }
}
