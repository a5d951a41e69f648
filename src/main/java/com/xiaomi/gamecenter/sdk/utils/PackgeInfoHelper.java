package com.xiaomi.gamecenter.sdk.utils;

import java.util.Locale;

/** Maps a payment app's package to the kind of account it uses; null for an unknown package. */
public final class PackgeInfoHelper {

    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    private PackgeInfoHelper() {
    }

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType(String packageName) {
        if (packageName == null) {
            return null;
        }
        String name = packageName.toLowerCase(Locale.ROOT);
        if (name.contains("tencent.mm")) {
            return AccountType.WEIXIN;
        }
        if (name.contains("alipay")) {
            return AccountType.ALIPAY;
        }
        if (name.contains("xiaomi")) {
            return AccountType.MI;
        }
        return AccountType.OTHER;
    }
}
