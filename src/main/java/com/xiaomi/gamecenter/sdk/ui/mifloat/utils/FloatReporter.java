/*
 * A single shared instance holds the float menu's config text and the latest login result, account
 * props and level info. Each setter replaces its value whole, and of these values only the login
 * result has a getter.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float menu reports and shows: its server config, the login and the player's level. */
public final class FloatReporter {

    private static final FloatReporter INSTANCE = new FloatReporter();

    private String config = "";
    /**
     * Null until setLoginResult is called, so getLoginResult returns null before a login is set.
     */
    private LoginResult loginResult;
    private MilinkAccountProps accountProps;
    private UserLevelAndVipInfo levelInfo;

    private FloatReporter() {
    }

    public static FloatReporter getInstance() {
        return INSTANCE;
    }

    /**
     * A null config is stored as "", so config never holds null: it starts as "" and init keeps it
     * non-null.
     */
    public void init(String floatConfig) {
        config = floatConfig == null ? "" : floatConfig;
    }

    public void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        accountProps = props;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        levelInfo = info;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }
}
