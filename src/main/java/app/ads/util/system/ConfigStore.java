package app.ads.util.system;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings read from a JSON object: each a name and a text value. */
public class ConfigStore {

    public final JSONObject values;

    public ConfigStore(JSONObject values) {
        this.values = values;
    }

    /** The settings in the text, or null when it is not a JSON object. */
    public static ConfigStore fromJson(String text) {
        try {
            return new ConfigStore(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getValue(String name, String defaultValue) {
        return values.optString(name, defaultValue);
    }
}
