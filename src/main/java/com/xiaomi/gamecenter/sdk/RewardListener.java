package com.xiaomi.gamecenter.sdk;

/** The answer to a reward query: the prompt, its mirror text and whether rewards are open, or an error code. */
public interface RewardListener {

    void onSuccess(String prompt, String mirror, boolean isOpen);

    void onError(int code);
}
