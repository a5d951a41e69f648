/*
 * Drives a queue of full-screen notice dialogs built from a JSON config string. The first call to
 * templateType parses the config once into resourceCache, with AdResponse entries keyed by a
 * string field, and into an id array sorted from high to low. Each later call takes the highest
 * remaining id, drops that entry from the queue and the cache, and applies its show rule: once
 * ever, once per day, or up to a fixed count, with counters kept through FileUtils. An entry that
 * passes is shown by instance on the top activity; one that fails makes templateType call itself
 * for the next id, so the queue drains until something is shown or nothing is left. The dialog's
 * button either moves on to the next entry or closes every app task and exits the process.
 */
package app.sdk.bridge.util.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.common.events.EventHub;
import app.sdk.core.common.events.app.EventReporter;
import app.common.util.system.support.FileUtils;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;
import app.common.util.system.support.DeviceInfo2;
import app.sdk.core.core.bridge.DialogManager;
import app.util.base.core.activity.ActivityStack;

public class PlaceholderStub {

    /**
     * Used both as the Logger3 tag and, through resourceCache(), as the FileUtils store name that
     * holds the per-entry show flags, days and counts.
     */
    public static String instance = HexDecryptUtils.decrypt(new byte[]{}, 211);
    /**
     * Lazily created singleton returned by currentTimeSeconds().
     */
    public static PlaceholderStub templateType;
    // Parsed ad entries
    public HashMap<String, AdResponse> resourceCache = new HashMap<String, AdResponse>();
    /**
     * The dialog built by instance; templateType dismisses it before choosing the next entry, and
     * the button handler cancels it.
     */
    public Dialog adInfo;
    /**
     * These views and the button are looked up again in the freshly inflated layout on every show,
     * so they always point at the latest dialog only.
     */
    public TextView lastResetTime;
    public TextView currentTimeSeconds;
    public Button pendingRequests;
    // Ad currently being shown
    public AdResponse pendingScreenshots;
    // Whether the config has already been parsed
    public boolean loadedScreenshots;

    /**
     * Queue of entry ids; loadedScreenshots fills it in parse order, then templateType rebuilds it
     * from the sorted array minus its first element.
     */
    public List<Integer> downloadCallback = new ArrayList<Integer>();
    /**
     * Raw Object[] copy of the id list, taken right after parsing and before sorting.
     */
    public Object[] loadListener;
    /**
     * Ids sorted from high to low; element 0 is the next entry to try, and the array shrinks by
     * one on each templateType call that gets past the checks.
     */
    public Integer[] imageReady;

    /**
     * Returns the shared instance, creating it on the first call, so the parsed flag, cache and
     * queue persist across all callers.
     */
    public static PlaceholderStub currentTimeSeconds() {
        if (templateType == null) {
            templateType = new PlaceholderStub();
        }
        return templateType;
    }

    /**
     * Static accessors used from the anonymous Runnables and the click listener to reach the
     * instance's exit routine, dialog and current entry.
     */
    public static void downloadCallback(PlaceholderStub placeholderStub) {
        placeholderStub.downloadCallback();
    }

    public static Dialog getDialog(PlaceholderStub placeholderStub) {
        return placeholderStub.adInfo;
    }

    public static AdResponse adInfo(PlaceholderStub placeholderStub) {
        return placeholderStub.pendingScreenshots;
    }

    public static String resourceCache() {
        return instance;
    }

    /**
     * Sends a report with the given key/value map through EventHub.reporter; when no reporter is
     * registered, the report is dropped silently.
     */
    public static void pendingScreenshots(Context context, HashMap<String, String> map) {
        EventReporter stubReport = EventHub.reporter;
        if (stubReport !=null){
            stubReport.send(context, Base64DecryptUtils.decrypt(new byte[]{}, 249), map);
        }
    }

    /**
     * Advances the queue by one entry: it parses the config if not yet done, takes the highest
     * remaining id, removes it from the queue and the cache, and applies the entry's show rule on
     * the main thread. Entries that fail their rule recurse into this method, so one call can
     * consume several ids. The chain stops when the cache is empty, when no cached entry matches
     * the head id, or when the show type is not 1001 to 1003.
     */
    public void templateType(String string) {

        // Any dialog from an earlier show is closed before the next entry is chosen.
        if (adInfo != null) {
            adInfo.dismiss();
        }
        loadedScreenshots(string);
        // Proceeds only when the config holds the marker text and unshown entries are still
        // cached.
        if (pendingRequests(string)) {
            if (imageReady.length > 0) {
                // 数组转为链表
                downloadCallback = new ArrayList<>(Arrays.asList(imageReady));
                pendingScreenshots = null;
                // Scans the cache for the entry whose id equals the head id. If several match, the
                // last one visited by the HashMap iteration wins; if none match, nothing is shown
                // and the chain stops.
                for (Map.Entry<String, AdResponse> entry : resourceCache.entrySet()) {
                    if (entry.getValue().downloadCallback() == downloadCallback.get(0)) {
                        pendingScreenshots = entry.getValue();
                    }
                }
                Logger3.loadListener(instance, HexDecryptUtils.decrypt(new byte[]{}, 26) + downloadCallback);
                // The head id is consumed whether or not a matching entry was found, so each call
                // shortens the queue by one; for example, [9, 5, 2] becomes [5, 2].
                downloadCallback.remove(0);
                if (pendingScreenshots != null) {
                    // Removing the entry from the cache lets pendingRequests return false once
                    // every entry has been consumed.
                    resourceCache.remove(pendingScreenshots.loadListener());
                }
                // The remaining ids keep their descending order, so the next call again picks the
                // largest one left.
                imageReady = imageReady(downloadCallback.toArray());

                Logger3.loadListener(instance, Base64DecryptUtils.decrypt(new byte[]{}, 124) + imageReady);
                if (pendingScreenshots != null) {
                    Logger3.loadListener(instance, HexDecryptUtils.decrypt(new byte[]{}, 131) + pendingScreenshots.loadListener() + Base64DecryptUtils.decrypt(new byte[]{}, 37) + pendingScreenshots.lastResetTime());
                    // The rule checks and the show call are posted to the main thread because they
                    // end in dialog work.
                    DeviceInfo2.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The show type read at parse time selects the rule.
                            switch (pendingScreenshots.lastResetTime()) {
                                case 1001:
                                    // Once-only rule: a boolean flag is kept under a key built
                                    // from the entry's key. If the flag is not yet set, it is
                                    // written true and the entry is shown; otherwise the next
                                    // entry is tried.
                                    if (!FileUtils.downloadCallback(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 184) + pendingScreenshots.loadListener(), false)) {
                                        FileUtils.imageReady(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 134) + pendingScreenshots.loadListener(), true);
                                        // The show is not run inline; it is passed as a Runnable
                                        // to AdVideoView.downloadCallback with a 1000L argument.
                                        AdVideoView.downloadCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                instance(adInfo(PlaceholderStub.this), string);
                                            }
                                        }, 1000L);
                                    } else {
                                        templateType(string);
                                    }
                                    break;
                                case 1002:
                                    // 当前广告一天播放一次的广告，则判断广告播放时间和当前时间是否为同一天。
                                    int lastShownDay = FileUtils.imageReady(resourceCache(), Base64DecryptUtils.decrypt(new byte[]{}, 33) + pendingScreenshots.loadListener(), -1);
                                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (lastShownDay == -1 || lastShownDay != today) {
                                        FileUtils.loadListener(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 121) + pendingScreenshots.loadListener(), today);
                                        Logger3.loadListener(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 45) + FileUtils.imageReady(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 72), 0));
                                        AdVideoView.downloadCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                instance(adInfo(PlaceholderStub.this), string);
                                            }
                                        }, 1000L);
                                    } else {
                                        templateType(string);// 当前广告已经播放过了
                                    }
                                    break;
                                case 1003:
                                    // Fixed-count rule: with a limit of 3 on the entry, stored
                                    // counts 0, 1 and 2 each show and are saved as 1, 2 and 3; at
                                    // 3 the entry is skipped.
                                    int play_num = FileUtils.imageReady(resourceCache(), Base64DecryptUtils.decrypt(new byte[]{}, 239) + pendingScreenshots.loadListener(), 0);
                                    if (play_num >= adInfo(PlaceholderStub.this).imageReady()) {
                                        // 不再播放
                                        templateType(string);
                                    } else {
                                        // The pre-increment makes the saved count already include
                                        // this show.
                                        FileUtils.loadListener(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 127) + pendingScreenshots.loadListener(), ++play_num);// 记录播放次数
                                        Logger3.loadListener(resourceCache(), Base64DecryptUtils.decrypt(new byte[]{}, 82) + FileUtils.imageReady(resourceCache(), HexDecryptUtils.decrypt(new byte[]{}, 53) + pendingScreenshots.loadListener(), 0));

                                        AdVideoView.downloadCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                instance(adInfo(PlaceholderStub.this), string);
                                            }
                                        }, 1000L);
                                    }
                                    break;
                                // Any other show type neither shows the entry nor advances to the
                                // next one.
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds and shows the notice dialog for adResponse on the current top activity; string is
     * kept only so the button can continue the queue. Nothing happens when there is no top
     * activity, when it is finishing or destroyed, or when the API level is below 17, which
     * isDestroyed needs.
     */
    public void instance(AdResponse adResponse, String string) {
        // 获取当前的topActivity
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), adResponse.loadListener());
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 22));
                // A report is sent and DialogManager is notified before the dialog is built.
                pendingScreenshots(topActivity, map);
                DialogManager.getInstance().showDialog(topActivity);
                // The dialog cannot be dismissed by back press or by an outside touch, so the
                // button is the only way to close it.
                adInfo = new Dialog(topActivity, R.style.wy);
                adInfo.setCancelable(false);
                adInfo.setCanceledOnTouchOutside(false);
                RelativeLayout relativeLayout = null;
                // DialogManager's layout type picks one of two layouts. Both must be rooted in a
                // RelativeLayout and contain the ids looked up below, or the cast or the setText
                // calls fail.
                if (DialogManager.getInstance().getLayoutType() == 0) {
                    relativeLayout = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.p54, null);

                } else {
                    relativeLayout = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.cfv, null);
                }
                lastResetTime = relativeLayout.findViewById(R.id.ntq);
                currentTimeSeconds = relativeLayout.findViewById(R.id.f1z);
                pendingRequests = relativeLayout.findViewById(R.id.mav);
                lastResetTime.setText(adResponse.resourceCache());
                currentTimeSeconds.setText(adResponse.currentTimeSeconds());
                lastResetTime.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Action type 1 labels the button for exiting and 2 for moving on; any other value
                // keeps the layout's default text, and a click then only cancels the dialog.
                if (adResponse.adInfo() == 1) {
                    pendingRequests.setText(R.string.sjg);
                } else if (adResponse.adInfo() == 2) {
                    pendingRequests.setText(R.string.f3h);
                }
                pendingRequests.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adResponse.adInfo() == 1) {
                            // 退出应用
                            downloadCallback(PlaceholderStub.this);
                        } else if (adResponse.adInfo() == 2) {
                            // 展示下一个广告
                            templateType(string);
                        }
                        // Reached for every action type except 1, whose exit routine ends the
                        // process first.
                        getDialog(PlaceholderStub.this).cancel();
                    }
                });
                adInfo.setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The inner container is re-laid out to wrap its content and sit centred inside
                // the full-screen root.
                LinearLayout linearLayout = relativeLayout.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                linearLayout.setLayoutParams(layoutParams);
                adInfo.show();
        }
    }

    // Finishes all app tasks and the top activity, then exits the process
    public final void downloadCallback() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        // Listing AppTasks needs API 21; on older devices only the top activity is finished before
        // the exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    Logger3.loadListener(instance, Base64DecryptUtils.decrypt(new byte[]{}, 227) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (topActivity != null) {
            if (!topActivity.isFinishing()) {
                topActivity.finish();
            }
        }
        // Ends the process with status 0, so no code after a call to this method runs.
        System.exit(0);
    }

    /**
     * Returns true only when string is non-empty, parses as a JSON object, contains the marker
     * text in its serialized form, and the cache still holds entries. Invalid JSON prints the
     * stack trace and returns false.
     */
    public boolean pendingRequests(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                String string0 = jsonObject.toString();
                // The marker is searched in the whole serialized text, so it matches whether it
                // appears as a key or inside a value.
                if (string0.contains(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                    boolean empty = resourceCache.isEmpty();
                    return !empty;
                }
                return false;
            } else {
                Logger3.adInfo(instance, HexDecryptUtils.decrypt(new byte[]{}, 242));
                return false;
            }

        } catch (JSONException e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the config into the cache and the id array at most once. The flag is set even when
     * the string is empty, lacks the marker or is invalid JSON, so a later call with a different
     * config is ignored. A NumberFormatException from parseInt is not caught here; it leaves the
     * flag unset and reaches the caller.
     */
    public final void loadedScreenshots(String string) {
        if (!loadedScreenshots) {
            // Parsing data into data lists
            try {
                if (!TextUtils.isEmpty(string)) {
                    JSONObject jsonObject = new JSONObject(string);
                    String string0 = jsonObject.toString();
                    if (string0.contains(HexDecryptUtils.decrypt(new byte[]{83, 60, 91, 50, 92, 18, 125, 9, 96, 3, 102}, 63))) {
                        // Both the nested object and its array are needed here, since the optional
                        // getters return null when a key is absent.
                        JSONArray data = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 29)).optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                        Logger3.loadListener(instance, Base64DecryptUtils.decrypt(new byte[]{}, 64) + data.length());
                        for (int i = 0; i < data.length(); i++) {
                            AdResponse music = new AdResponse();
                            JSONObject object = data.optJSONObject(i);
                            music.instance(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 111)));
                            music.loadedScreenshots(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 58), ""));
                            music.pendingScreenshots(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 158)));
                            // Numeric fields arrive as strings with defaults and are converted
                            // with Integer.parseInt.
                            music.downloadCallback(Integer.parseInt(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 115))));
                            int showType = Integer.parseInt(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 11)));
                            music.adInfo(showType);//1001:只展示一次，1002:每天展示一次，1003:展示固定次数
                            // Only the fixed-count type reads a show limit; this loop sets no
                            // limit for other types.
                            if (showType == 1003) {
                                music.templateType(Integer.parseInt(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 215))));//播放次数
                            }
                            music.pendingRequests(Integer.parseInt(object.optString(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 106))));
                            // A repeated key replaces the earlier cached entry, while another id
                            // is still appended to the queue.
                            resourceCache.put(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 242)), music);
                            downloadCallback.add(Integer.parseInt(object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 188))));
                        }

                        //转换为数组，并按从高到低排序
                        loadListener = downloadCallback.toArray();
                        imageReady = imageReady(loadListener);// 把Object强制转换为Integer

                        Logger3.loadListener(instance, Base64DecryptUtils.decrypt(new byte[]{}, 180) + loadListener.length + HexDecryptUtils.decrypt(new byte[]{}, 201) + imageReady.length);

                        // Exchange sort into descending order: each position is compared with
                        // every later one and swapped when it holds the smaller value. For
                        // example, [3, 7, 5] becomes [7, 3, 5] after position 0 and [7, 5, 3]
                        // after position 1.
                        int pleft = 0;
                        int pright = pleft + 1;
                        // 从大到小排序
                        while (pleft < imageReady.length) {
                            while (pright < imageReady.length) {
                                if (imageReady[pleft] < imageReady[pright]) {
                                    // 较大值移到前面
                                    int temp = imageReady[pleft];
                                    imageReady[pleft] = imageReady[pright];
                                    imageReady[pright] = temp;
                                }
                                pright++;
                            }
                            pleft++;
                            pright = pleft + 1;
                        }
                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            loadedScreenshots = true;
        }
    }

    /**
     * Casts each element to Integer into a new array of the same length; an empty input gives an
     * empty array, and a non-Integer element throws ClassCastException.
     */
    public Integer[] imageReady(Object[] objects) {
        Integer[] ints = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            ints[i] = (Integer) objects[i];
        }
        return ints;
    }
}
