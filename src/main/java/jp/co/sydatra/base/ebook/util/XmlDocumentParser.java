package jp.co.sydatra.base.ebook.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base class for parsing XML Documents with a pull parser; not thread-safe.
 */
public class XmlDocumentParser {
    /**
     * Subclasses set these through setResult. parse never resets them, so a reused instance keeps
     * its last result.
     */
    public int code = 0;
    public String message = null;

    /**
     * Convert a String to an int. Return 0 if a string is null or empty.
     */
    public static int toInt(String s) {
        // Non-numeric text throws NumberFormatException to the caller.
        return s != null && s.length() > 0 ? Integer.parseInt(s) : 0;
    }

    protected static long toLong(String s) {
        return s != null && s.length() > 0 ? Long.parseLong(s) : 0L;
    }

    /**
     * Convert a String to a boolean. Return false if a string is null or empty.
     */
    public static boolean toBoolean(String s) {
        // Only "true", in any letter case, gives true. Any other text gives false.
        return s != null && s.length() > 0 ? Boolean.parseBoolean(s) : false;
    }

    public final void setResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * An IOException or XmlPullParserException thrown here stops parsing, and parse then returns
     * false.
     */
    public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
        //can be overridden
    }

    public void onEndTag(XmlPullParser xpp) {
        //can be overridden
    }

    /**
     * Parses the given input stream of xml formatted content. Returns true if successful, false otherwise.
     */
    public final boolean parse(InputStream in) {
        // Null input returns false without parsing. The first error stops the loop, and handler
        // state built so far is kept.
        boolean success = false;
        XmlPullParser parser = Xml.newPullParser();
        if (in != null) {
            try {
                parser.setInput(in, "UTF-8");

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            onStartTag(parser);
                            break;
                        case XmlPullParser.END_TAG:
                            onEndTag(parser);
                            break;
                    }
                    event = parser.next();
                }
                success = true;
            } catch (XmlPullParserException e) {
            } catch (IOException e) {
            }
        }

        return success;
    }
    
    /**
     * Parses the given input as a string of xml formatted content. Returns true if successful, false otherwise.
     */
    public final boolean parse(String in) {
        boolean success = false;
        XmlPullParser parser = Xml.newPullParser();
        if (in != null) {
            try {
                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the encoding given to setInput.
                InputStream is = new ByteArrayInputStream(in.getBytes());
                parser.setInput(is, "UTF-8");

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            onStartTag(parser);
                            break;
                        case XmlPullParser.END_TAG:
                            onEndTag(parser);
                            break;
                    }
                    event = parser.next();
                }
                is.close();
                success = true;
            } catch (XmlPullParserException e) {
            } catch (IOException e) {
            }
        }

        return success;
    }
}
