package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** An action handed to an SDK screen and the result it hands back. */
public final class ActionTransfor {

    private ActionTransfor() {
    }

    public static class DataAction {
        public final Bundle extras = new Bundle();
        public int resultCode;
    }

    /** Told once the screen has put its result into the action. */
    public interface Callback {
        void onActionResult(DataAction action);
    }
}
