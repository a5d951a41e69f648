/*
 * Builds an in-memory configuration from JSON text that comes either from a bundled asset or from
 * one element of an XML file in the app's private files directory. load reads the asset first and
 * consults the file only when the asset gives no config or its loadListener flag is false.
 * parseJson fills the three lists held by the instance (page entries, resource buckets and
 * download entries) and reports success only when all three array parsers return true. findAdInfo
 * then looks up a tracker in the parsed page entries by page name and type.
 */
package app.config.remote.local.reader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.config.remote.event.EventRecord;

/**
 * 内置资源配置
 */
public class PlaceholderStub {

    /**
     * Raw JSON text, set by create only after parseJson succeeds; it stays null on an instance
     * built with the constructor.
     */
    public String source;
    public final ActivityUtils adInfo = new ActivityUtils();
    public final AdResponse resourceCache = new AdResponse();
    public final OrderManager downloadCallback = new OrderManager();
    /**
     * Becomes true only when the parsed integer equals 1, and any other number sets it false. load
     * reads it to decide precedence: an asset value of 1 keeps the asset config, while 0 lets a
     * parsable file config replace it.
     */
    public boolean loadListener = false;

    public PlaceholderStub() {
        Base64DecryptUtils.decrypt(new byte[]{}, 79);
    }

    /**
     * Returns null for null or empty text and also whenever parseJson returns false, so a partly
     * parsed config is thrown away rather than returned.
     */
    public static PlaceholderStub create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PlaceholderStub config = new PlaceholderStub();
        if (config.parseJson(json)) {
            config.source = json;
            return config;
        }
        return null;
    }

    /**
     * 加载配置
     *
     * @param context 上下文
     * @return 资源配置
     */
    public static PlaceholderStub load(@NonNull Context context) {
        PlaceholderStub config = PlaceholderStub.create(PlaceholderStub.readAssetConfig(context));
        // assets 配置未开启标记时，优先使用文件中的配置
        if (config == null || !config.loadListener) {
            // If the file gives null (missing, unreadable or not parsable), the asset config is
            // kept, so the result is null only when both sources fail.
            PlaceholderStub fileConfig = PlaceholderStub.create(PlaceholderStub.readFileConfig(context));
            if (fileConfig != null) {
                config = fileConfig;
            }
        }
        return config;
    }

    /**
     * 获取数据
     *
     * @param context 上下文
     * @return 当前配置
     */
    public static String readFileConfig(@NonNull Context context) {
        // The file sits directly under getFilesDir, so it is private to the app and survives until
        // the app data is cleared.
        String xmlPath = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 242);
        File configFile = new File(xmlPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // If the parser does not support this feature, the exception is ignored and parsing
            // goes on without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            InputStream inputStream = new FileInputStream(configFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            // item(0) is the first matching element anywhere below the root, and it is null when
            // there is none, which leads to the null return.
            Element configElement = (Element) nodeList.item(0);
            if (configElement != null) {
                return configElement.getTextContent();
            }
        } catch (Exception ignored) {
        }
        // Reached on any exception (missing file, malformed XML, failed cast) as well as when no
        // matching element exists.
        return null;
    }

    /**
     * 读取assets下的文件内容
     *
     * @param context 上下文
     * @return 配置
     */
    public static String readAssetConfig(@NonNull Context context) {
        String assetName = HexDecryptUtils.decrypt(new byte[]{}, 24);
        try {
            // list("") returns only names at the asset root, so the config asset must sit at the
            // top level and not in a subfolder.
            String[] assets = context.getAssets().list("");
            boolean isExist = false;
            if (assets != null) {
                for (String s : assets) {
                    if (s.equals(assetName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                InputStream inputStream = context.getAssets().open(assetName);
                // The buffer is sized from available() and filled by one read call, then the bytes
                // are decoded as UTF-8.
                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                inputStream.close();
                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the list first, so parsing again replaces entries rather than appending. The result
     * depends on the input length, not on how many entries were kept: for three elements where one
     * is not an object, two are added and true is returned, and an empty array returns false.
     * QuotaBucket.parse always returns true, so only elements that throw are dropped.
     */
    public final boolean parseResources(JSONArray jsonArray) {
        resourceCache.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject iaobj = jsonArray.getJSONObject(i);
                QuotaBucket info = new QuotaBucket();
                if (info.parse(iaobj)) {
                    resourceCache.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Same clear-then-fill pattern as parseResources. AssetDownloadCallback.parse always returns
     * true, so every element that is a JSON object is added, even one with no URLs.
     */
    public final boolean parseDownloads(JSONArray jsonArray) {
        downloadCallback.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject iaobj = jsonArray.getJSONObject(i);
                AssetDownloadCallback cacheConfig = new AssetDownloadCallback();
                if (cacheConfig.parse(iaobj)) {
                    downloadCallback.add(cacheConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Same pattern again, but ActivityStack.parse can return false (no tracker key), and such
     * pages are skipped even though the array still counts as non-empty.
     */
    public final boolean parseAdInfo(JSONArray jsonArray) {
        adInfo.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject iaobj = jsonArray.getJSONObject(i);
                ActivityStack pageInfo = new ActivityStack();
                if (pageInfo.parse(iaobj)) {
                    adInfo.add(pageInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public final boolean parseJson(String json) {
        // 解析出错时，已得到的结果仍参与返回值的计算
        boolean onParsePageInfoCache = false, onParseAdInfoCache = false, onParseServerCache = false;
        // A JSONException ends the remaining steps, but the flags and lists already filled keep
        // their values. For example, if the flag value is not an integer after all three arrays
        // parsed, the exception is logged and true is still returned. If the resource array is
        // missing, the result is false even though the page list was filled.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                onParsePageInfoCache = parseAdInfo(jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 19)));
            }

            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
                onParseAdInfoCache = parseResources(jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
            }

            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 7))) {
                onParseServerCache = parseDownloads(jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 117)));
            }

            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
                loadListener = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 13)) == 1;
            }

            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 220));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 220));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 25));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three flags must be true, so one empty or absent array makes create discard the
        // whole config.
        return onParsePageInfoCache && onParseAdInfoCache && onParseServerCache;
    }

    /**
     * Names are compared after lowercasing both sides. Only the first page whose name matches is
     * consulted: if it has no tracker of the given type, the method returns null without checking
     * later pages with the same name. An empty list or empty arguments also give null.
     */
    public ActivityTracker findAdInfo(String activity, String ad_type) {
        if (adInfo.size() > 0 && !TextUtils.isEmpty(activity) && !TextUtils.isEmpty(ad_type)) {
            for (int i = 0; i < adInfo.size(); i++) {
                if (adInfo.get(i) != null) {
                    if (ActivityStack.getName(adInfo.get(i)).toLowerCase().equals(activity.toLowerCase())) {
                        return adInfo.get(i).findTracker(ad_type);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null unless the instance was built through create.
     */
    public String getSource() {
        return source;
    }

    /**
     * One tracker entry of a page. firstBuilder is the key findTracker matches on, and context
     * holds the owning page's name, which parseTrackers assigns before parse runs.
     */
    public static class ActivityTracker {
        public int delayMillis;
        public String context;
        public String firstBuilder;
        public String label;
        public String title;

        public static String firstBuilderOf(ActivityTracker tracker) {
            return tracker.firstBuilder;
        }

        /**
         * Sets the field and returns the same value unchanged.
         */
        public static String assignContext(ActivityTracker tracker, String context) {
            tracker.context = context;
            return context;
        }

        public int getDelayMillis() {
            return delayMillis;
        }

        public String getContext() {
            return context;
        }

        public String getFirstBuilder() {
            return firstBuilder;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Always returns true, so parseTrackers keeps every element that is a JSON object. The
         * readString calls pass "" as their default argument, and the readInt calls pass -1.
         */
        public boolean parse(JSONObject jsonObject) {
            firstBuilder = EventRecord.readString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 48), "");
            title = EventRecord.readString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
            EventRecord.readString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 54), "");
            label = EventRecord.readString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 32), "");
            EventRecord.readInt(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 94), -1);
            delayMillis = EventRecord.readInt(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 34), -1);
            return true;
        }
    }

    /**
     * A named page together with the list of its trackers, held in maxDelayMillis.
     */
    public static class ActivityStack {
        public String name;
        public final ArrayList<ActivityTracker> maxDelayMillis = new ArrayList<>();

        public static String getName(ActivityStack activityStack) {
            return activityStack.name;
        }

        /**
         * Returns the first tracker whose firstBuilder equals ad_type ignoring case, or null when
         * none matches or the list is empty.
         */
        public ActivityTracker findTracker(String ad_type) {
            if (maxDelayMillis.size() > 0) {
                for (int i = 0; i < maxDelayMillis.size(); i++) {
                    ActivityTracker pageInfoCache = maxDelayMillis.get(i);
                    if (ActivityTracker.firstBuilderOf(pageInfoCache).equalsIgnoreCase(ad_type)) {
                        return pageInfoCache;
                    }
                }
            }
            return null;
        }

        /**
         * Returns false only when the tracker key is absent. A JSONException while reading the
         * array is logged and true is still returned, leaving the page with no trackers. name must
         * be set before parseTrackers runs, because each tracker copies it as its context.
         */
        public boolean parse(JSONObject aboj) {
            name = EventRecord.readString(aboj, HexDecryptUtils.decrypt(new byte[]{}, 45), "");
            EventRecord.readString(aboj, HexDecryptUtils.decrypt(new byte[]{}, 130), "");
            EventRecord.readString(aboj, HexDecryptUtils.decrypt(new byte[]{}, 188), "");
            if (aboj.has(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                try {
                    parseTrackers(aboj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 12)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Appends without clearing maxDelayMillis, so each call adds to whatever earlier calls
         * left. Elements that are not objects are logged and skipped.
         */
        public void parseTrackers(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsobj = jsonArray.getJSONObject(i);
                    ActivityTracker pageInfoCache = new ActivityTracker();
                    ActivityTracker.assignContext(pageInfoCache, name);
                    if (pageInfoCache.parse(jsobj)) {
                        maxDelayMillis.add(pageInfoCache);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One download entry: a list of URL strings plus an optional list of integer codes.
     */
    public static class AssetDownloadCallback {
        public final ArrayList<String> urls = new ArrayList<>();
        public final ArrayList<Integer> codes = new ArrayList<>();

        public boolean parse(JSONObject soaobj) {
            EventRecord.readString(soaobj, HexDecryptUtils.decrypt(new byte[]{}, 143), "");
            // The URL array is required: if it is missing, the exception skips the code list too,
            // yet parse still returns true, so an entry with empty lists is kept. If a later
            // element fails, the URLs read before it stay in the list.
            try {
                byte[] noticeBarWidget = new byte[]{'N', 'F', '0', '5', 'S', 'g', '=', '=', 10};
                JSONArray jsonArray = soaobj.getJSONArray(Base64DecryptUtils.decrypt(noticeBarWidget, 71));
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(jsonArray.getString(i));
                }
                // Codes are read only when their key is present; otherwise codes stays empty.
                if (soaobj.has(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    jsonArray = soaobj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        codes.add(jsonArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * One resource bucket. Its fields are mirrored as strings into values, which also receives
     * every pair from the optional extras object.
     */
    public static class QuotaBucket {
        public final HashMap<String, String> values = new HashMap<>();
        public String id;
        public String label;
        public String code;
        public int limit;
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean parse(JSONObject iaobj) {
            id = EventRecord.readString(iaobj, Base64DecryptUtils.decrypt(new byte[]{}, 71), "");
            label = EventRecord.readString(iaobj, Base64DecryptUtils.decrypt(new byte[]{}, 163), "");
            code = EventRecord.readString(iaobj, Base64DecryptUtils.decrypt(new byte[]{}, 184), "");
            // A missing limit falls back to the default argument 100.
            limit = EventRecord.readInt(iaobj, HexDecryptUtils.decrypt(new byte[]{}, 173), 100);
            String tagText = EventRecord.readString(iaobj, Base64DecryptUtils.decrypt(new byte[]{}, 137), "");
            if (!TextUtils.isEmpty(tagText)) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty strings, so text ending in the separator yields no empty last tag.
                tags = tagText.split(HexDecryptUtils.decrypt(new byte[]{}, 253));
            }
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), id);
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), label);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 50), code);
            // The limit is stored as decimal text, e.g. 100 becomes "100".
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 119), limit + "");
            if (tags != null) {
                // 重新拼接标签，并去掉末尾的分隔符
                String keys = "";
                for (String key : tags) {
                    keys += key + Base64DecryptUtils.decrypt(new byte[]{}, 25);
                }
                // Exactly one character is cut from the end. With tags a and b and a one-character
                // separator s, the loop builds "asbs" and this step leaves "asb".
                keys = keys.substring(0, keys.length() - 1);
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), keys);
            }
            // extras is created only when this key is present and otherwise stays null, so callers
            // must check for null. Each pair goes into both maps, and because values receives it
            // last, an extra key equal to a fixed key overwrites the fixed value in values.
            if (iaobj.has(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
                try {
                    extras = new HashMap<>();
                    JSONObject outerPlacement = iaobj.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    JSONArray outerKeys = outerPlacement.names();
                    if (outerKeys != null) {
                        for (int i = 0; i < outerKeys.length(); i++) {
                            extras.put(outerKeys.getString(i), outerPlacement.getString(outerKeys.getString(i)));
                            values.put(outerKeys.getString(i), outerPlacement.getString(outerKeys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing PlaceholderStub, unlike
     * the two static list types below. None of the three list types adds any members to ArrayList.
     */
    public class AdResponse extends ArrayList<QuotaBucket> {
    }

    public static class ActivityUtils extends ArrayList<ActivityStack> {
    }

    public static class OrderManager extends ArrayList<AssetDownloadCallback> {
    }
}
