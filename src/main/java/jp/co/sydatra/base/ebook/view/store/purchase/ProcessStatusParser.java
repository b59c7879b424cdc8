/*
 * Reads a store XML processing-status response: status and message go into the inherited code and
 * message, requestStatus and processStatus as integers, and processMessage as text. Other tags are
 * skipped. A tag that never appears leaves its field at 0 or null, and a repeated tag leaves its
 * last value.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ProcessStatusParser extends XmlDocumentParser {

    /**
     * リクエストステータス
     */
    int requestStatus = 0;

    /**
     * 処理ステータス
     */
    int processStatus = 0;

    /**
     * 処理メッセージ
     */
    String processMessage = null;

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
        } else if (tagName.equals("requestStatus")) {
            this.requestStatus = this.toInt(parser.nextText());
        } else if (tagName.equals("processStatus")) {
            this.processStatus = this.toInt(parser.nextText());
        } else if (tagName.equals("processMessage")) {
            this.processMessage = parser.nextText();
        }
    }
}
