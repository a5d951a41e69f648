package com.xiaomi.gamecenter.sdk.entry;

/** The player's level and VIP grade, shown in the float menu. */
public class UserLevelAndVipInfo {

    public int level;
    public int vipLevel;
}
