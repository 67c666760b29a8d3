/*
 * Wraps one MiAppInfo so it can travel as a Parcelable. writeToParcel nests the info with
 * writeParcelable, and CREATOR reads it back with MiAppInfo's class loader.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The game as the game service names it in the extras of the screens it asks the game to start.
 */
public class MiAppEntry implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MiAppInfo appInfo;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 550, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeParcelable records the nested object's class name before its fields, and it also
        // accepts a null appInfo.
        dest.writeParcelable(appInfo, flags);
    }

    public static final Creator<MiAppEntry> CREATOR = new Creator<MiAppEntry>() {
        ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MiAppEntry createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 551, new Class[]{Parcel.class}, MiAppEntry.class);
            if (result.isSupported) {
                return (MiAppEntry) result.result;
            }
            // The class loader lets readParcelable find MiAppInfo's CREATOR. A null written on the
            // other side comes back as null.
            return new MiAppEntry(source.readParcelable(MiAppInfo.class.getClassLoader()));
        }

        @Override
        public MiAppEntry[] newArray(int size) {
            return new MiAppEntry[size];
        }
    };
}
