/*
 * Looks up resource ids by name and type in the context's own package through
 * Resources.getIdentifier, without compile-time R references. The three public lookups are thin
 * wrappers over getId. Each has its own redirect number, so a hot fix can replace one lookup or
 * the shared getId.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Resources looked up by name in the app's package; 0 (null for a string) when there is none.
 */
public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getLayoutId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 321, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // For example, name sdk_dialog looks up layout/sdk_dialog. The name takes no type prefix
        // and no file extension.
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 322, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getId(context, name, "id");
    }

    public static String getString(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 323, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int id = getId(context, name, "string");
        // 0 is never a valid id, so it marks a missing string. That gives null instead of letting
        // getString throw Resources.NotFoundException.
        return id == 0 ? null : context.getString(id);
    }

    private static int getId(Context context, String name, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name, type}, null, changeQuickRedirect, true, 320, new Class[]{Context.class, String.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The lookup runs in the package from context.getPackageName, so resources merged into the
        // app are found and those of other packages are not. getIdentifier is slow, so callers
        // should cache ids they use often.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
