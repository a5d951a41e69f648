/*
 * A contract with no state of its own: each implementation receives application and activity
 * lifecycle hooks, an init step that returns a boolean, and calls for events, level progress,
 * payments and items, pages, sign-in, and common or custom parameters. The hub that loads the
 * plugin by name passes each call on.
 */
package app.util.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/** An analytics plugin, loaded by name by {@link com.valtavel.k.AnalyticsHub}, which hands it every call. */
public interface AnalyticsListener {

    /**
     * attachBaseContext runs before onCreate in Android, so these two application hooks correspond
     * to those stages.
     */
    void applicationAttachBaseContext(Application application);

    void applicationOnCreate(Application application);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean init(Context context);

    /**
     * The four event overloads grow in detail: an id alone, an id with a label, an id with params,
     * and params plus an int value.
     */
    void event(Context context, String eventId);

    void event(Context context, String eventId, String label);

    void event(Context context, String eventId, HashMap<String, String> params);

    void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    void startLevel(String level);

    void finishLevel(String level, String info);

    void failLevel(String level, String info);

    void setPlayerLevel(int level);

    void pay(double money, double coin, int source);

    /**
     * This pay overload names the item, its count and unit price, where the other gives money and
     * coin totals.
     */
    void pay(double money, String item, int number, double price, int source);

    void buy(String item, int number, double price);

    void use(String item, int number, double price);

    void bonus(double coin, int source);

    void bonus(String item, int number, double price, int source);

    void onPageStart(String page);

    void onPageEnd(String page);

    void profileSignIn(String uid);

    void profileSignIn(String provider, String uid);

    void profileSignOff();

    void setAccountId(String accountId);

    void setFirstLaunchEvent(Context context, List<String> events);

    void setOpenGLContext(GL10 gl);

    void trackCommonParameter(Map<String, Object> params);

    void trackCustomParameter(String json);
}
