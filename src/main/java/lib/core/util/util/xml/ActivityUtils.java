/*
 * Pull-parses an XML string into public fields: a list of attribute-map objects, a name-to-text
 * map from one section, URIs split from one element's text, and id attributes. A call with the
 * same content as the previous call is skipped. Tag names are compared against strings from the
 * decrypt helpers.
 */
package lib.core.util.util.xml;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityUtils {
    public String lastXml;

    public final ArrayList<String> AFilesUris = new ArrayList<>();

    public HashMap<String, String> habeas;

    public final ArrayList<String> ids = new ArrayList<>();

    /**
     * Not reset at the start of parse. It is replaced only when one of five start tags appears, so
     * it can still hold entries from an earlier parse.
     */
    public ArrayList<AssetDownloadCallback> dialogs;

    public ActivityUtils() {
    }

    public void parse(String content) {
        // Skip parsing when the same content was already parsed
        if (lastXml != null && lastXml.equals(content)) {
            return;
        }

        habeas = null;
        AFilesUris.clear();
        ids.clear();

        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
        try {
            parser.setInput(stream, Base64DecryptUtils.decrypt(new byte[]{}, 145));
            int eventType = parser.getEventType();

            AssetDownloadCallback dialogObj = null;
            boolean hasHabeas = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                if (eventType == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    // Each of these five start tags begins a fresh list and discards any list
                    // built so far.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 101).equals(name)) {
                        dialogs = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 123).equals(name)) {
                        dialogs = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 165).equals(name)) {
                        dialogs = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 27).equals(name)) {
                        dialogs = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 76).equals(name)) {
                        dialogs = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 124).equals(name)) {
                        // Copies every attribute of this element into a new map, which becomes the
                        // pending object added at a later end tag.
                        HashMap<String, String> map = new HashMap<>();
                        for (int k = 0, l = parser.getAttributeCount(); k < l; k++) {
                            String key = parser.getAttributeName(k);
                            String value = parser.getAttributeValue(k);
                            map.put(key, value);
                        }

                        // dialogObj is only replaced, never cleared, so each matching end tag adds
                        // the most recently built object.
                        dialogObj = new AssetDownloadCallback(map);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 205).equals(name)) {
                        habeas = new HashMap<>();
                        hasHabeas = true;
                    } else {
                        // Inside the section, any start tag not matched above stores its text
                        // under its own tag name. The list and attribute tags are tested first, so
                        // they are never stored here.
                        if (hasHabeas) {
                            // nextText moves the parser to this element's END_TAG, so the loop
                            // never sees that end tag. An element with child tags makes it throw,
                            // which ends the parse.
                            String value = parser.nextText();
                            habeas.put(name, value);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 149).equals(name)) {

                            String uris = parser.nextText();
                            if (uris.length() > 0) {
                                // split drops trailing empty strings, so text made only of
                                // separator matches yields an empty array, which this check skips.
                                String[] arr = uris.split(HexDecryptUtils.decrypt(new byte[]{}, 9));
                                if (arr.length > 0) {
                                    Collections.addAll(AFilesUris, arr);
                                }
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 32).equals(name)) {
                            // Looks the attribute up with no namespace. Elements without it return
                            // null and are ignored.
                            String id = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 88));
                            if (id != null) {
                                ids.add(id);
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    name = parser.getName();
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 229).equals(name)) {
                        if (dialogs != null) {
                            dialogs.add(dialogObj);
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 128).equals(name)) {
                        hasHabeas = false;
                    }
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set even after a caught exception, so a repeat call with the same content keeps the
        // partial results instead of parsing again.
        lastXml = content;
    }
}
