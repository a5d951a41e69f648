/*
 * Stand-in for the account server behind the register screen (it can't be had here): it registers the account
 * it is given and answers 0 with a new user id, or 1 with the account's name when that account is taken.
 */
package app.dialog;

import java.util.HashMap;

public class ActivityStack {

    public static final ActivityStack instance = new ActivityStack();

    public final HashMap<String, Integer> accounts = new HashMap<String, Integer>();

    public static ActivityStack getSplashAd() {
        return instance;
    }

    public interface ResultCallback {
        void onResult(int code, String message, int uid);
    }

    public void register(String account, String password, String idCard, ResultCallback callback) {
        int code = 1;
        int uid = 0;
        synchronized (accounts) {
            if (!accounts.containsKey(account)) {
                code = 0;
                uid = accounts.size() + 1;
                accounts.put(account, uid);
            }
        }
        callback.onResult(code, code == 0 ? "" : account, uid);
    }
}
