/*
 * Parcelable login answer: an error code, where 0 means OK, and the account. The account is
 * written as a nested MiAccountInfo parcel, so both classes' layouts must stay in step with this
 * one.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The channel service's answer to a login: an error code (0 = OK) and the account. */
public class LoginResult implements Parcelable {

    private final int errcode;
    private final MiAccountInfo account;

    public LoginResult(int errcode, MiAccountInfo account) {
        this.errcode = errcode;
        this.account = account;
    }

    protected LoginResult(Parcel in) {
        errcode = in.readInt();
        // Uses MiAccountInfo's class loader so the nested parcelable's class can be found. The
        // read order matches writeToParcel: code first, then account.
        account = in.readParcelable(MiAccountInfo.class.getClassLoader());
    }

    public int getErrcode() {
        return errcode;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    @Override
    public String toString() {
        // Prints only the uid and leaves the session id and nickname out; a null account prints
        // uid=null.
        return "LoginResult{errcode=" + errcode + ", uid=" + (account == null ? null : account.getUid()) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errcode);
        // writeParcelable records the account's class before its fields and accepts a null
        // account, which readParcelable returns as null.
        dest.writeParcelable(account, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel in) {
            return new LoginResult(in);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
