/*
 * Holds an app id and an app key and parcels them as two strings, id first. MiAppEntry nests it
 * through writeParcelable. The static sServiceVerCode belongs to the class, not to an instance, so
 * it is never parcelled.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The game's app id and key, given to the game service on every connection.
 */
public class MiAppInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The game service's version code, recorded at the handshake; 0 until then.
     */
    public static long sServiceVerCode;

    private String appId;
    private String appKey;

    public MiAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 555, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The order matches createFromParcel: the id, then the key. Both may be null, since
        // writeString accepts null.
        dest.writeString(appId);
        dest.writeString(appKey);
    }

    public static final Creator<MiAppInfo> CREATOR = new Creator<MiAppInfo>() {
        ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MiAppInfo createFromParcel(Parcel source) {
            // When PatchProxy reports the call as supported, its object is returned and the parcel
            // is left unread.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 556, new Class[]{Parcel.class}, MiAppInfo.class);
            if (result.isSupported) {
                return (MiAppInfo) result.result;
            }
            // The first read becomes appId and the second appKey, by left-to-right argument
            // evaluation.
            return new MiAppInfo(source.readString(), source.readString());
        }

        @Override
        public MiAppInfo[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };
}
