/*
 * Rebuilds LifecycleInfo objects from a Parcel by reading the fields in exactly the order
 * LifecycleInfo.writeToParcel wrote them, and supplies typed arrays for the Parcelable framework.
 * As in LifecycleInfo, a supported PatchProxy result replaces the normal body.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

class LifecycleInfoCreator implements Parcelable.Creator<LifecycleInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public LifecycleInfo createFromParcel(Parcel source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 538, new Class[]{Parcel.class}, LifecycleInfo.class);
        if (result.isSupported) {
            return (LifecycleInfo) result.result;
        }
        LifecycleInfo info = new LifecycleInfo();
        info.setPackageName(source.readString());
        info.setActivity(source.readString());
        info.setBundle(source.readBundle());
        // The stored int indexes values() directly, so 2 gives onActivityResumed; a value outside
        // 0 to 6 throws ArrayIndexOutOfBoundsException.
        info.setType(LifecycleInfo.LifecycleType.values()[source.readInt()]);
        info.setIsMainAcitivity(source.readInt() == 1);
        return info;
    }

    @Override
    public LifecycleInfo[] newArray(int size) {
        return new LifecycleInfo[size];
    }
}
