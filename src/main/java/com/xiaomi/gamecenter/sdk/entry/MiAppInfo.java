/*
 * Holds the game's id and key plus the logged-in account, and carries them between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * appId, appKey, then account. CREATOR rebuilds an instance through that constructor.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The game's id and key at the channel, and the account that logged in. */
public class MiAppInfo implements Parcelable {

    /** The version code of the channel service app, once known. */
    public static int sServiceVerCode;

    private String appId;
    private String appKey;
    private MiAccountInfo account;

    public MiAppInfo() {
    }

    protected MiAppInfo(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        // The account is read with MiAccountInfo's own class loader so that its creator can be
        // found. An account that was written as null comes back as null.
        account = in.readParcelable(MiAccountInfo.class.getClassLoader());
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeParcelable(account, flags);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<MiAppInfo> CREATOR = new Creator<MiAppInfo>() {
        @Override
        public MiAppInfo createFromParcel(Parcel in) {
            return new MiAppInfo(in);
        }

        @Override
        public MiAppInfo[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };
}
