package platform.base.base;

import org.json.JSONObject;

import java.util.HashMap;

/** A social agent's answer: its fields. */
public class AdResponse {

    private final HashMap<String, String> fields;

    public AdResponse(HashMap<String, String> fields) {
        this.fields = fields;
    }

    /** Copies the answer's fields into the map. */
    public void complete(HashMap<String, String> out) {
        out.putAll(fields);
    }

    /** The answer as JSON text. */
    public String getContent() {
        return new JSONObject(fields).toString();
    }
}
