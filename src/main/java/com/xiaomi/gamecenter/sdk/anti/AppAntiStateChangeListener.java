package com.xiaomi.gamecenter.sdk.anti;

/** What the anti-addiction control asks the game channel about the player's state. */
public interface AppAntiStateChangeListener {

    /** Answers whether the player has passed the real-name check. */
    interface AntiStateCallback {
        boolean isVerified();
    }
}
