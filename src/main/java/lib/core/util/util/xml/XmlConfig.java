/*
 * Turns a flat XML document into a string map: each direct child element of the root becomes a
 * key, valued by its first child node's value. get looks keys up with a fallback. parse builds a
 * fresh instance per document.
 */
package lib.core.util.util.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
    public final HashMap<String, String> mValues = new HashMap<>();

    /**
     * Parses configuration XML.
     *
     * @param xml The configuration XML content.
     * @return XmlConfig object, or null if the content is empty or cannot be parsed.
     */
    public static XmlConfig parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        } else {
            XmlConfig config = new XmlConfig();
            if (config.load(xml)) {
                return config;
            } else {
                return null;
            }
        }
    }

    /**
     * Retrieves a value.
     *
     * @param key key of config
     * @param def value of {@code key} when {@code key} doesn't exist.
     * @return the value of parameter {@code key}.
     */
    public String get(String key, String def) {
        // containsKey is tested rather than a null result, so a key stored with a null value
        // returns null, not def.
        if (mValues.containsKey(key)) {
            return mValues.get(key);
        }
        return def;
    }

    public final boolean load(String xmlInput) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = builderFactory.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(xmlInput.getBytes()));
            Element parent = doc.getDocumentElement();
            if (parent != null) {
                NodeList childrenList = parent.getChildNodes();
                // Only direct children of the root are read; nested elements are not descended
                // into. A root holding a with text 1 and an empty b gives {a=1}, because b has no
                // first child.
                for (int index = 0; index < childrenList.getLength(); index++) {
                    Node child = childrenList.item(index);
                    if (child != null) {
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            Element childEle = (Element) child;
                            if (childEle.getFirstChild() != null) {
                                // A later child with the same name overwrites an earlier one. If
                                // the first child is an element, its node value is null and null
                                // is stored; whitespace around text is kept.
                                mValues.put(childEle.getNodeName(), childEle.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
            // Returns true even for a root with no children. mValues is never cleared, so two load
            // calls merge both documents.
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
