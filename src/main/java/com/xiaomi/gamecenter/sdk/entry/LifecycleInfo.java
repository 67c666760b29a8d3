/*
 * Carries one activity lifecycle event as a Parcelable: the package name, activity name, an
 * optional Bundle, which callback fired, and whether it was the main activity. writeToParcel
 * flattens the fields in a fixed order and LifecycleInfoCreator reads them back in that same
 * order, so the two must change together. toString and writeToParcel first call PatchProxy.proxy.
 * When the returned result reports isSupported, they use that outcome instead of running their own
 * body.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class LifecycleInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ordinals are what travel in the parcel: onActivityCreated is 0 and
     * onActivitySaveInstanceState is 6, so adding or reordering constants changes what an existing
     * int decodes to.
     */
    public enum LifecycleType {
        onActivityCreated,
        onActivityStarted,
        onActivityResumed,
        onActivityPaused,
        onActivityStopped,
        onActivityDestroyed,
        onActivitySaveInstanceState;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private String packageName;
    private String activity;
    private Bundle bundle;
    private LifecycleType type;
    private boolean isMainAcitivity;

    public static final Creator<LifecycleInfo> CREATOR = new LifecycleInfoCreator();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public LifecycleType getType() {
        return type;
    }

    public void setType(LifecycleType type) {
        this.type = type;
    }

    public boolean isMainAcitivity() {
        return isMainAcitivity;
    }

    public void setIsMainAcitivity(boolean mainAcitivity) {
        isMainAcitivity = mainAcitivity;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "LifecycleInfo{" +
                "packageName='" + packageName + '\'' +
                ", activity='" + activity + '\'' +
                ", bundle=" + bundle +
                ", type=" + type +
                ", isMainAcitivity=" + isMainAcitivity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 536, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(getPackageName());
        dest.writeString(getActivity());
        dest.writeBundle(getBundle());
        // Type must be set before writing, since ordinal() is called on it; for example,
        // onActivityPaused is written as 3.
        dest.writeInt(getType().ordinal());
        // The boolean is stored as the int 1 or 0, and the creator treats only 1 as true.
        dest.writeInt(isMainAcitivity() ? 1 : 0);
    }
}
