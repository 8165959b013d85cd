/*
 * Flattens version.xml into tag-to-text pairs with a pull parser, reading the stream as UTF-8. tag
 * tracks the element opened last, and its text is stored only until that element closes.
 */
package com.ixrilia.slaughter.ad.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads version.xml: each element that holds text (version, name, url, apatch, ...) becomes an
 * entry under its tag name.
 */
public class XmlParser {

    public HashMap<String, String> parse(InputStream inputStream) throws XmlPullParserException, IOException {
        HashMap<String, String> values = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && tag != null && parser.getText().trim().length() > 0) {
                values.put(tag, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                // Clearing tag on every end tag means that text following a closed child inside
                // its parent is not stored under the parent.
                tag = null;
            }
        }
        return values;
    }
}
