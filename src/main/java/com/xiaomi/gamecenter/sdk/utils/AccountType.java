package com.xiaomi.gamecenter.sdk.utils;

/** The kind of account a payment app signs in with. */
public enum AccountType {
    MI, WEIXIN, ALIPAY, OTHER
}
