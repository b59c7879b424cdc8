/*
 * Reads a payment-result XML response one start tag at a time and keeps the parts it recognises.
 * status and message go to code and message, which are not declared here and so come from
 * XmlDocumentParser. orderNumber, url and param go into one RequestData, and resultCode goes into
 * its own field. Tags with other names are ignored.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.io.IOException;
import java.util.HashMap;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 課金結果を取得するためのレスポンス XMLファイルを解析するクラス。
 */
public final class PaymentResultParser extends XmlDocumentParser {

	/** レスポンス. */
	RequestData result;

	/** 購入処理結果コード */
	String resultCode;

	/**
	 * レスポンス内容格納用のインスタンスを生成する。
	 */
	public PaymentResultParser() {
		result = new RequestData();
	}

	/**
	 * 開始タグを処理する。
	 *
	 * @param parser パーサ
	 * @throws IOException ストリームの読み取りが失敗した場合
	 * @throws XmlPullParserException XMLの解析中に問題が発生した場合
	 */
	@Override
	public final void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		String name = parser.getName();
		if (name.equals("status")) {
			code = toInt(parser.nextText());
		} else if (name.equals("message")) {
			message = parser.nextText();
		} else if (name.equals("orderNumber")) {
			// The order number is kept in value, and the url at 69 is kept in name.
			result.value = parser.nextText();
		} else if (name.equals("url")) {
			result.name = parser.nextText();
		} else if (name.equals("param")) {
			String n = parser.getAttributeValue(null, "name");
			String v = parser.nextText();
			// Each param element gets a new one-entry map, so params ends up holding only the
			// latest param seen.
			HashMap p = new HashMap();
			p.put(n, v);
			result.params = p;
		} else if (name.equals("resultCode")) {
			resultCode = parser.nextText();
		}
	}
}
