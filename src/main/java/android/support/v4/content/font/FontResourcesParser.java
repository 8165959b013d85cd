/*
 * Reads a font family XML resource into one of two result shapes: a ProviderFamily describing a
 * downloadable font request, or a FontFamilyFiles listing local font entries. parse advances to
 * the root start tag and hands off to parseFontFamily and parseProviderFamily, which pick the
 * shape from the root's attributes. parseFontFile reads each font child, and skipSubtree discards
 * elements that are not used. Attribute values are read through TypedArrays that are recycled
 * before the parser moves on. loadCertificates turns a certificate resource into lists of
 * Base64-decoded byte arrays for the provider request, and a null result means the family held
 * nothing usable.
 */
package android.support.v4.content.font;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.RestrictTo;
import android.support.compat.R;
import android.support.v4.provider.FontRequest;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FontResourcesParser {

    /**
     * Common return type of parse; within this class it is implemented only by ProviderFamily and
     * FontFamilyFiles.
     */
    public interface FamilyEntry {
    }

    /**
     * Result when the root carries a provider authority, package and query; fetchStrategy defaults
     * to 1 and timeout to 500 when those attributes are absent.
     */
    public static final class ProviderFamily implements FamilyEntry {
        private final FontRequest request;
        private final int fetchStrategy;
        private final int timeout;
        public ProviderFamily(FontRequest request, int fetchStrategy, int timeout) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
        }
        public FontRequest getRequest() {
            return request;
        }
        public int getFetchStrategy() {
            return fetchStrategy;
        }
        public int getTimeout() {
            return timeout;
        }
    }

    /**
     * Result for a family of local font entries; parseProviderFamily builds it only from a
     * non-empty list, kept in document order.
     */
    public static final class FontFamilyFiles implements FamilyEntry {
        private final FontFile[] entries;
        public FontFamilyFiles(FontFile[] entries) {
            this.entries = entries;
        }
        public FontFile[] getEntries() {
            return entries;
        }
    }

    /**
     * One font child: name and resourceId both come from the same font attribute, weight defaults
     * to 400 and italic is true only when the style value is 1.
     */
    public static final class FontFile {
        private final String name;
        private int weight;
        private boolean italic;
        private int resourceId;
        public FontFile(String name, int weight, boolean italic, int id) {
            this.name = name;
            this.weight = weight;
            this.italic = italic;
            this.resourceId = id;
        }
        public String getName() {
            return name;
        }
        public int getWeight() {
            return weight;
        }
        public boolean isItalic() {
            return italic;
        }
        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Skips every event before the first start tag; reaching the end of the document first means
     * there is no root element and raises an exception.
     */
    public static FamilyEntry parse(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return parseFontFamily(parser, resources);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static FamilyEntry parseFontFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a START_TAG named
        // font-family, so any other root element fails here instead of being skipped.
        parser.require(XmlPullParser.START_TAG, null, FONT_FAMILY_ELEMENT);
        if (parser.getName().equals(FONT_FAMILY)) {
            return parseProviderFamily(parser, resources);
        } else {
            skipSubtree(parser);
            return null;  // Skip unknown family type
        }
    }

    private static FamilyEntry parseProviderFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // The parser is still on the root start tag, so its attributes must be read before any
        // call to next moves it on.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray array = resources.obtainAttributes(attrs,
                R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String pckg = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        // 0 means no certificate resource; loadCertificates then returns an empty list.
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy,
                1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout,
                500);
        // Recycled as soon as the values are copied out; the TypedArray must not be read after
        // this.
        array.recycle();
        // A provider request needs all three provider attributes; if any one is missing, the
        // family is read as a list of local font children instead.
        if (authority != null && pckg != null && query != null) {
            // Provider-backed font.
            while (parser.next() != XmlPullParser.END_TAG) {
                // Child content of a provider family is not used; it is consumed up to the root's
                // END_TAG so the parser ends on that tag.
                skipSubtree(parser);
            }
            return new ProviderFamily(new FontRequest(authority, pckg, query,
                    loadCertificates(resources, certsId)), strategy, timeoutMs);
        } else {
            List<FontFile> fonts = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                // Text and other non-element events between children are ignored.
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only font children are kept; any other element is skipped along with all its
                // descendants.
                if (parser.getName().equals(FONT)) {
                    fonts.add(parseFontFile(parser, resources));
                } else {
                    skipSubtree(parser);
                }
            }
            // A family with no font children, such as an empty font-family element, yields null
            // rather than an empty FontFamilyFiles.
            if (fonts.isEmpty()) {
                return null;  // No font file entry in the family.
            }
            return new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
        }
    }

    /**
     * Returns one inner list per certificate set. If the first item of the certsId array is itself
     * a resource reference, every item is read as a reference to a string array; otherwise certsId
     * is read directly as one string array. For example, an array of two string-array references
     * gives two inner lists, while an array of Base64 strings gives one. A zero id or an empty
     * array gives an empty list, never null.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId) {
        List<List<byte[]>> result = null;
        if (certsId != 0) {
            TypedArray typedArray = resources.obtainTypedArray(certsId);
            if (typedArray.length() > 0) {
                result = new ArrayList<>();
                // getResourceId returns the default 0 when item 0 is a plain string, which selects
                // the single-set branch.
                boolean isArray = typedArray.getResourceId(0, 0)
                        != 0;

                if (isArray) {
                    // Multiple sets of certificates.
                    for (int i = 0; i < typedArray.length(); i++) {
                        int certSetId = typedArray.getResourceId(i, 0);
                        String[] certsArray = resources.getStringArray(certSetId);
                        result.add(decodeCertificates(certsArray));
                    }
                } else {
                    // A single set of certificates.
                    String[] certs = resources.getStringArray(certsId);
                    result.add(decodeCertificates(certs));
                }
            }
            // Recycled in both branches, including when the array is empty.
            typedArray.recycle();
        }
        return result != null ? result : Collections.<List<byte[]>>emptyList();
    }

    /**
     * Decodes each Base64 string with the DEFAULT flags, keeping the input order.
     */
    private static List<byte[]> decodeCertificates(String[] certs) {
        List<byte[]> certsArray = new ArrayList<>();
        for (String cert : certs) {
            certsArray.add(Base64.decode(cert, Base64.DEFAULT));
        }
        return certsArray;
    }

    private static FontFile parseFontFile(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray array = resources.obtainAttributes(attrs,
                R.styleable.FontFamilyFont);
        // Missing attributes fall back to weight 400 and style value 0, so isItalic is true only
        // when fontStyle equals 1.
        int weight = array.getInt(R.styleable.FontFamilyFont_fontWeight,
                DEFAULT_WEIGHT);
        boolean isItalic = ITALIC == array.getInt(R.styleable.FontFamilyFont_fontStyle,
                NORMAL_STYLE);
        // The same font attribute supplies both the referenced resource id, which is 0 if it is
        // not a reference, and its string form.
        int resourceId = array.getResourceId(R.styleable.FontFamilyFont_font, 0);
        String filename = array.getString(R.styleable.FontFamilyFont_font);
        array.recycle();
        // Consumes any content of the font element up to its END_TAG, leaving the parser there for
        // the caller's loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipSubtree(parser);
        }
        return new FontFile(filename, weight, isItalic, resourceId);
    }

    /**
     * Expects the parser on a START_TAG and returns once the matching END_TAG is consumed. depth
     * counts open elements: for <a><b/></a> starting at a, depth goes from 1 to 2 on b's start,
     * back to 1 on b's end, and to 0 on a's end. Text events leave depth unchanged.
     */
    private static void skipSubtree(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
            }
        }
    }

    /* package */ static final String FONT_FAMILY = "font-family";

    private static final String FONT_FAMILY_ELEMENT = "font-family";
    private static final String FONT = "font";
    /**
     * Weight used when a font element has no fontWeight attribute.
     */
    private static final int DEFAULT_WEIGHT = 400;
    /**
     * fontStyle value that marks italic; NORMAL_STYLE is the fallback when the attribute is
     * absent.
     */
    private static final int ITALIC = 1;
    private static final int NORMAL_STYLE = 0;
}
