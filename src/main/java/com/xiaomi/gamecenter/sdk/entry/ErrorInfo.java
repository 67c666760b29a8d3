/*
 * Holds an error code and message and crosses process boundaries as a Parcelable. writeToParcel
 * writes the code, then the message, and CREATOR reads them back in that same order. Neither value
 * changes after construction.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Why the game service refused the last connection.
 */
public class ErrorInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int errorCode;
    private String msg;

    public ErrorInfo(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, nothing is written here.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 540, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write order must match the read order in createFromParcel. Swapping either side
        // misreads every field that follows.
        dest.writeInt(errorCode);
        dest.writeString(msg);
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 541, new Class[]{Parcel.class}, ErrorInfo.class);
            if (result.isSupported) {
                return (ErrorInfo) result.result;
            }
            // Java evaluates arguments left to right, so readInt runs before readString, matching
            // the write order.
            return new ErrorInfo(source.readInt(), source.readString());
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ErrorInfo[size];
        }
    };
}
