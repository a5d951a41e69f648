/*
 * Immutable account record of uid, session id and nickname. Its parcel layout is these three
 * strings in that order, and LoginResult nests it.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The account that logged in: its user id, session and nickname. */
public class MiAccountInfo implements Parcelable {

    private final String uid;
    private final String sessionId;
    private final String nikename;

    public MiAccountInfo(String uid, String sessionId, String nikename) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
    }

    /**
     * Must read in writeToParcel's order: uid, sessionId, nikename. Reordering either side shifts
     * the values into the wrong fields.
     */
    protected MiAccountInfo(Parcel in) {
        uid = in.readString();
        sessionId = in.readString();
        nikename = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNikename() {
        return nikename;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(sessionId);
        dest.writeString(nikename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field Parcel looks up by reflection when readParcelable rebuilds an account, as the
     * LoginResult parcel constructor does.
     */
    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        @Override
        public MiAccountInfo createFromParcel(Parcel in) {
            return new MiAccountInfo(in);
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };
}
