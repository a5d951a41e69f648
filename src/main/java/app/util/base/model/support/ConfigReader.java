package app.util.base.model.support;

import android.content.Context;

import com.xiaomi.onetrack.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The XML configs that the app ships: the text of each file in an assets folder, one plugin named in each. */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static List<String> fetchConfigs(Context context, String folder) throws IOException {
        List<String> configs = new ArrayList<>();
        for (String name : context.getAssets().list(folder)) {
            String path = folder.isEmpty() ? name : folder + "/" + name;
            if (name.endsWith(".xml")) {
                try (InputStream in = context.getAssets().open(path)) {
                    configs.add(new String(IoUtils.toByteArray(in), "UTF-8"));
                }
            }
        }
        return configs;
    }
}
