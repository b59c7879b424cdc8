/*
 * Reads a purchase-session response: status and message go into the inherited fields, and
 * purchaseSessionId into sessionId. sessionId stays null when that tag is absent, and the last
 * occurrence wins when it repeats.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PurchaseSessionParser extends XmlDocumentParser {

    String sessionId = null;

    /**
     * @param parser XmlPullParser
     */
    @Override
    public final void onStartTag(final XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        if (tagName.equals("status")) {
            this.code = this.toInt(parser.nextText());
        } else if (tagName.equals("message")) {
            this.message = parser.nextText();
        } else if (tagName.equals("purchaseSessionId")) {
            this.sessionId = parser.nextText();
        }
    }
}
