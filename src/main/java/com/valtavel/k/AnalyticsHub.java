/*
 * Fans application, activity, payment, level and event callbacks out to a list of
 * AnalyticsListener plugins, and mirrors some events to LifecycleManager's behavior reporting. The
 * listener list starts empty and is filled only by applicationAttachBaseContext, which reads
 * config XML entries and instantiates the class named in each. Until then every fan-out method
 * loops over nothing. Event methods share one rule set: plain events go to listeners and then to
 * reportBehavior, whose SDK probe runs once and is cached in sdkState. init fires its launch
 * events once per instance, guarded by initialized.
 */
package com.valtavel.k;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.info.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.util.analytics.AnalyticsListener;
import app.device.id.DeviceIdFacade;
import app.util.base.model.singleton.PlaceholderStub;
import app.util.base.model.support.ConfigReader;
import app.common.util.system.support.PrefsStore;
import app.common.util.system.support.ResourceUtils2;
import analytics.bridge.LifecycleManager;

/**
 * Most public methods only walk listeners in insertion order and forward their arguments
 * unchanged; the ones that add data, copy maps or report behavior carry their own comments.
 */
public class AnalyticsHub extends PlaceholderStub {
    /**
     * Raw ArrayList filled by loadListener; order follows the order of class names found in the
     * config entries.
     */
    private final List<AnalyticsListener> listeners = new ArrayList();
    // -1: not checked yet, 0: behavior SDK unavailable, 1: available
    private int sdkState = -1;
    /**
     * Set before any listener runs, so a second init call is a no-op even if the first one threw
     * partway.
     */
    private boolean initialized = false;

    // Reads the configured XML entries, collects the listener class names and instantiates them
    private void loadListeners(Context ctx) {
        // Names are collected first and loaded only after parsing, so a class listed in several
        // entries is instantiated once per loadListeners call.
        List<String> clsNames = new ArrayList();
        try {
            // The config value picks which entries ConfigReader fetches; a null or empty result
            // returns before any listener is created.
            String value = DeviceIdFacade.getConfig().getValue(HexDecryptUtils.decrypt(new byte[]{}, 224));

            List<String> list = ConfigReader.fetchConfigs(ctx, value);
            if (list == null || list.size() == 0) {
                return;
            }
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                String txt = (String) iterator.next();
                // getBytes uses the platform default charset, so the XML must parse in that
                // encoding.
                ByteArrayInputStream is = new ByteArrayInputStream(txt.getBytes());
                Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                Element root = dom.getDocumentElement();
                if (root != null) {
                    String tagName = HexDecryptUtils.decrypt(new byte[]{}, 136);
                    NodeList nodes = root.getElementsByTagName(tagName);
                    // Only the first matching element of each document counts; item(0) yields null
                    // when none matches, and that entry is skipped.
                    Element ele = (Element) nodes.item(0);
                    if (ele != null && !clsNames.contains(ele.getTextContent())) {
                        clsNames.add(ele.getTextContent());
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // This loop runs after the try block, so if one entry fails to parse, the remaining
        // entries are skipped but names already collected are still loaded.
        Iterator nameIterator = clsNames.iterator();

        while (nameIterator.hasNext()) {
            String name = (String) nameIterator.next();
            this.loadListener(name, ctx);
        }
    }

    /**
     * Loads clsName through this class's own loader and keeps it only if it implements
     * AnalyticsListener; load, cast or constructor failures are swallowed, so a bad name just
     * yields no listener.
     */
    private void loadListener(String clsName, Context ctx) {
        if (clsName != null) {
            ClassLoader classLoader = this.getClass().getClassLoader();

            try {
                Class listenerType = AnalyticsListener.class;
                Class<?> cls = classLoader.loadClass(clsName);
                if (listenerType.isAssignableFrom(cls)) {
                    // newInstance needs an accessible no-arg constructor; otherwise the exception
                    // is caught and the class is dropped.
                    AnalyticsListener listener = (AnalyticsListener) cls.newInstance();
                    this.listeners.add(listener);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns whatever PlaceholderStub.getInstance yields for this class, cast to AnalyticsHub.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) PlaceholderStub.getInstance(AnalyticsHub.class);
    }

    /**
     * Forwards an event to LifecycleManager only if that SDK could be reached; the probe happens
     * on the first call and its result is never re-checked.
     */
    public void reportBehavior(String eventId, HashMap<String, String> param) {
        // State goes to 0 before the probe, so if getInstance throws (including errors such as a
        // missing class, since Throwable is caught) the state stays 0 and later calls skip the
        // SDK.
        if (this.sdkState == -1) {
            this.sdkState = 0;

            try {
                LifecycleManager.getInstance();
                this.sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // param may be null here; several callers pass null when they have no parameters.
        if (this.sdkState == 1) {
            LifecycleManager.getInstance().keyBehaviorEvent(eventId, param);
        }

    }

    /**
     * Forwards the activity result to each listener; the hub itself keeps nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnCreate(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onDestroy(activity);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onPause(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onResume(activity);
        }

    }

    /**
     * Must run before the other callbacks matter, because it is the only place listeners are
     * loaded; each call appends newly created instances.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        // The application, not the context argument, is used both for config lookup and for the
        // listener callback.
        this.loadListeners(application);
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.applicationAttachBaseContext(application);
        }

    }

    /**
     * Forwards to each listener loaded earlier by applicationAttachBaseContext.
     */
    public void applicationOnCreate(Application application) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.applicationOnCreate(application);
        }

    }

    /**
     * Bonus and buy overloads only notify listeners and report nothing to the behavior SDK.
     */
    public void bonus(double bonus, int source) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.bonus(bonus, source);
        }

    }

    public void bonus(String bonusId, int count, double price, int source) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.bonus(bonusId, count, price, source);
        }

    }

    public void buy(String bonusId, int count, double price) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.buy(bonusId, count, price);
        }

    }

    /**
     * Event ids with the decrypted prefix are enriched with a device count and rerouted through
     * the map overload; other ids go to listeners as-is and to reportBehavior with no parameters.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
            HashMap param = new HashMap();
            int count = ResourceUtils2.getDeviceInfo().getCount();
            String key;
            String value;
            // The count is capped at 40 in its reported value: for count 57 the first key gets
            // "40" and a second key gets a fixed value; for count 12 a different key gets "12".
            if (count > 40) {
                value = "" + 40;
                key = HexDecryptUtils.decrypt(new byte[]{}, 153);
                param.put(key, value);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 154);
                value = HexDecryptUtils.decrypt(new byte[]{}, 48);
                param.put(key, value);
            } else {
                value = "" + count;
                key = HexDecryptUtils.decrypt(new byte[]{}, 124);
                param.put(key, value);
            }

            // The raw, uncapped count is always added under its own key, so for 57 both "40" and
            // "57" appear in the map.
            value = "" + count;
            key = Base64DecryptUtils.decrypt(new byte[]{}, 99);
            param.put(key, value);
            // The map overload then copies this map for each listener and for reportBehavior.
            this.event(context, eventId, param);
        } else {
            Iterator core = this.listeners.iterator();

            while (core.hasNext()) {
                AnalyticsListener listener = (AnalyticsListener) core.next();
                listener.event(context, eventId);
            }

            this.reportBehavior(eventId, (HashMap) null);
        }

    }

    /**
     * Sends a single-value event; a null value falls back to the id-only overload, including its
     * prefix handling.
     */
    public void event(Context context, String eventId, String paramValue) {
        if (paramValue == null) {
            this.event(context, eventId);
        } else {
            Iterator param = this.listeners.iterator();

            while (param.hasNext()) {
                AnalyticsListener param2 = (AnalyticsListener) param.next();
                param2.event(context, eventId, paramValue);
            }

            // reportBehavior receives a one-entry map keyed by the event id itself, for example id
            // "x" with value "y" gives {x=y}.
            HashMap param3 = new HashMap(1);
            param3.put(eventId, paramValue);
            this.reportBehavior(eventId, param3);
        }

    }

    /**
     * Each listener and the behavior SDK get a separate copy, so one listener changing its map
     * cannot affect the others or the caller's map.
     */
    public void event(Context context, String eventId, HashMap<String, String> param) {
        try {
            // A null param makes this copy throw; the catch below prints it and nothing is
            // dispatched.
            HashMap e = new HashMap(param);
            Iterator listener = this.listeners.iterator();

            while (listener.hasNext()) {
                AnalyticsListener listener1 = (AnalyticsListener) listener.next();
                listener1.event(context, eventId, new HashMap(e));
            }

            this.reportBehavior(eventId, new HashMap(e));
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Passes the caller's map itself to every listener without copying, and reports nothing to the
     * behavior SDK.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> parm, int value) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.eventValue(context, eventId, parm, value);
        }

    }

    /**
     * Listeners get the name and info; the behavior event id is a fixed prefix plus levelName, and
     * info is not reported there.
     */
    public void failLevel(String levelName, String info) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.failLevel(levelName, info);
        }

        this.reportBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 138) + levelName, (HashMap) null);
    }

    /**
     * Same pattern as failLevel with a different prefix, so finish and fail events stay distinct
     * on the behavior side.
     */
    public void finishLevel(String levelName, String info) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.finishLevel(levelName, info);
        }

        this.reportBehavior(HexDecryptUtils.decrypt(new byte[]{}, 239) + levelName, (HashMap) null);
    }

    /**
     * Initializes listeners once, then sends a first-launch event if the stored flag read here is
     * 0, then a launch event on every first init of this instance.
     */
    public void init(Context ctx) {
        if (!this.initialized) {
            this.initialized = true;

            Iterator resultCode = this.listeners.iterator();

            while (resultCode.hasNext()) {
                AnalyticsListener lis = (AnalyticsListener) resultCode.next();
                lis.init(ctx);
            }

            // Defaults to 0 when the preference is absent, so a fresh install takes the
            // first-launch branch.
            int launchFlag = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 20), 0);
            if (launchFlag == 0) {
                PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 137), 1);
                // Both launch events go through event(ctx, id), so the prefix check there also
                // applies to them.
                String firstEvent = Base64DecryptUtils.decrypt(new byte[]{}, 186);
                this.event(ctx, firstEvent);
            }

            String launchEvent = Base64DecryptUtils.decrypt(new byte[]{}, 70);
            this.event(ctx, launchEvent);
        }

    }

    /**
     * Adds Wi-Fi SSID, music volume, charge source and battery level to the map before notifying
     * listeners; nothing goes to reportBehavior.
     */
    public void limitedEvent(Context context, String event, HashMap<String, String> map) {
        // A null map is replaced; a caller-supplied map is mutated in place, so the caller sees
        // the four added entries.
        if (map == null) {
            map = new HashMap();
        }

        String ssid = DeviceInfo.getWifiSsid();
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 33);
        ((HashMap) map).put(key, ssid);
        String volume = "" + DeviceInfo.getMusicVolume();
        key = Base64DecryptUtils.decrypt(new byte[]{}, 255);
        ((HashMap) map).put(key, volume);
        String value = "" + DeviceInfo.getChargeSource();
        String valueKey = HexDecryptUtils.decrypt(new byte[]{}, 43);
        ((HashMap) map).put(valueKey, value);
        value = "" + DeviceInfo.getBatteryLevel();
        valueKey = HexDecryptUtils.decrypt(new byte[]{}, 148);
        ((HashMap) map).put(valueKey, value);
        // Every listener receives the same map instance, not a copy.
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.event(context, event, (HashMap) map);
        }

    }

    /**
     * Page start and end calls are forwarded by name only; pairing them is left to the listeners.
     */
    public void onPageEnd(String pageName) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onPageEnd(pageName);
        }

    }

    public void onPageStart(String pageName) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.onPageStart(pageName);
        }

    }

    /**
     * Both pay overloads only notify listeners.
     */
    public void pay(double amount, double value, int source) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.pay(amount, value, source);
        }

    }

    public void pay(double amount, String itemId, int count, double price, int source) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.pay(amount, itemId, count, price, source);
        }

    }

    /**
     * Sign-in, sign-off and account id changes are forwarded without being stored here.
     */
    public void profileSignIn(String profileId) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.profileSignIn(profileId);
        }

    }

    public void profileSignIn(String profileId, String extra) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.profileSignIn(profileId, extra);
        }

    }

    public void profileSignOff() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.setAccountId(accountId);
        }

    }

    /**
     * Forwards the list to listeners without copying it.
     */
    public void setFirstLaunchEvent(Context context, List<String> list) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.setFirstLaunchEvent(context, list);
        }

    }

    /**
     * Forwards the GL context to each listener as-is.
     */
    public void setOpenGLContext(GL10 glContext) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.setOpenGLContext(glContext);
        }

    }

    /**
     * The behavior event id is a fixed prefix followed by the level number, for example prefix
     * plus "5" for level 5.
     */
    public void setPlayerLevel(int level) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.setPlayerLevel(level);
        }

        this.reportBehavior(HexDecryptUtils.decrypt(new byte[]{}, 160) + level, (HashMap) null);
    }

    /**
     * Behavior id is its own prefix plus levelName, parallel to finishLevel and failLevel.
     */
    public void startLevel(String levelName) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.startLevel(levelName);
        }

        this.reportBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 214) + levelName, (HashMap) null);
    }

    /**
     * The form map is shared as-is by all listeners.
     */
    public void trackCommonParameter(Map<String, Object> form) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.trackCommonParameter(form);
        }

    }

    /**
     * The JSON string is forwarded without parsing.
     */
    public void trackCustomParameter(String json) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.trackCustomParameter(json);
        }
    }

    /**
     * Item use is reported only to listeners.
     */
    public void use(String itemId, int amount, double price) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener) iterator.next();
            listener.use(itemId, amount, price);
        }

    }
}
