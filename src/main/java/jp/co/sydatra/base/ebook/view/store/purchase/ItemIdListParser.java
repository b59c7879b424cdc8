/*
 * Reads a store XML response. status goes into the inherited code, message into message, and the
 * text of every itemId element, in document order, into itemIds. itemIds stays null when no itemId
 * element appears, so callers must test for null rather than for emptiness.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ItemIdListParser extends XmlDocumentParser {

    ArrayList itemIds = null;

    @Override
    public final void onStartTag(final XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        if (tagName.equals("status")) {
            this.code = this.toInt(parser.nextText());
        } else if (tagName.equals("message")) {
            this.message = parser.nextText();
        } else if (tagName.equals("itemId")) {
            if (itemIds == null) {
                itemIds = new ArrayList();
            }
            itemIds.add(parser.nextText());
        }
    }
}
