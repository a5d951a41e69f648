/*
 * Turns a page spec into config requests. Text that begins with a bracket is parsed as a JSON
 * array and requested in one call, other non-blank text is requested as a single page name, and
 * null or blank input does nothing.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Requests the config of one page, or of each page in a JSON array of page names. */
public class RequestTask implements Runnable {

    private final String pages;

    public RequestTask(String pages) {
        this.pages = pages;
    }

    @Override
    public void run() {
        // Trimming first means " home " asks for "home", and leading spaces cannot hide an array.
        String text = pages == null ? "" : pages.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                PageConfigManager.requestPages(list);
            } catch (Exception e) {
                // A parse failure, or any exception from the request itself, is logged and nothing
                // more is requested from this text.
                com.xiaomi.onetrack.util.Logger2.error("RequestTask", "bad page list " + text, e);
            }
        } else if (!text.isEmpty()) {
            PageConfigManager.requestPage(text);
        }
    }
}
