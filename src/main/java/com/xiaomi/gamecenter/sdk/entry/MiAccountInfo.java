/*
 * Carries uid, nikename and sessionId between processes as a Parcelable. All three are strings,
 * written and read in one fixed order, and none has a setter.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The account the game service logged in.
 */
public class MiAccountInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String uid;
    private String nikename;
    private String sessionId;

    public MiAccountInfo(String uid, String nikename, String sessionId) {
        this.uid = uid;
        this.nikename = nikename;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getNikename() {
        return nikename;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 545, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The order is uid, nikename, sessionId, and it must match createFromParcel. Since all
        // three are strings, a mismatch goes undetected and silently swaps values.
        dest.writeString(uid);
        dest.writeString(nikename);
        dest.writeString(sessionId);
    }

    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MiAccountInfo createFromParcel(Parcel source) {
            // When PatchProxy reports the call as supported, its object is returned and nothing is
            // read from source.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 546, new Class[]{Parcel.class}, MiAccountInfo.class);
            if (result.isSupported) {
                return (MiAccountInfo) result.result;
            }
            // Left-to-right argument evaluation puts the three reads into uid, nikename and
            // sessionId, in the order they were written.
            return new MiAccountInfo(source.readString(), source.readString(), source.readString());
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };
}
