package com.xiaomi.gamecenter.sdk;

/** The OAuth-only host of the SDK; its init is reported to an {@link InitProcessLogger}. */
public class MiOauthProvider {
}
