/*
 * Splits a URL query into purchase fields and gift cards. Gift cards are built afterwards by
 * lining up the repeated card number, PIN and points values in the order they appear.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.util.ArrayList;

/**
 * クエリ文字列を解析して保持するクラス
 */
public final class PurchaseQuery {

	/** 購入セッションID */
	public String purchaseSessionId;

	/** アイテムID */
	public ArrayList itemIds;

	/**  合計金額 */
	public int totalPrice;

	/**  ギフトカード一覧*/
	public ArrayList giftCards;

	/**  利用ポイント */
	public int point;

	/** クエリ文字列を解析する。 */
	public final void parseQuery(String query) {
		// Only the text between the first and second '?' is read; with no '?' nothing is set.
		String[] elements = query.split("\\?");
		if (elements.length >= 2) {
			elements = elements[1].split("&");
			ArrayList cardNumbers = new ArrayList();
			ArrayList pins = new ArrayList();
			ArrayList gCPoint = new ArrayList();
			for (int i = 0; i < elements.length; i++) {
				String[] keys = elements[i].split("=");
				// A pair such as "itemId=" splits to one piece and is skipped; for "a=b=c" the
				// value is b.
				if (keys.length >= 2) {
					String name = keys[0];
					String value = keys[1];
					if (name.equals("itemId")) {
						if (itemIds == null) {
							itemIds = new ArrayList();
						}
						itemIds.add(value);
					} else if (name.equals("totalPrice")) {
						// Integer.valueOf throws NumberFormatException on non-numeric text, and
						// that ends the parse.
						totalPrice = Integer.valueOf(value);
					} else if (name.equals("point")) {
						point = Integer.valueOf(value);
					} else if (name.equals("giftCardNumber")) {
						cardNumbers.add(value);
					} else if (name.equals("giftCardPin")) {
						pins.add(value);
					} else if (name.equals("giftCardPoints")) {
						gCPoint.add(Integer.valueOf(value));
					} else if (name.equals("purchaseSessionId")) {
						purchaseSessionId = value;
					}
				}
			}
			// Cards pair values by position. For giftCardNumber=1&giftCardNumber=2&giftCardPin=9,
			// card 1 gets PIN 9, and card 2 keeps a null PIN and 0 points.
			int cntGift = 0;
			for (; cntGift < cardNumbers.size(); cntGift++) {
				GiftCard gC = new GiftCard(this);

				gC.cardNumber = (String) cardNumbers.get(cntGift);
				if (pins.size() >= cntGift + 1) {
					gC.pin = (String) pins.get(cntGift);
				}
				if (gCPoint.size() >= cntGift + 1) {
					gC.point = (Integer) gCPoint.get(cntGift);
				}
				// giftCards stays null when the query has no giftCardNumber, the same way itemIds
				// does.
				if (giftCards == null) {
					giftCards = new ArrayList();
				}
				giftCards.add(gC);
			}
		}
	}
}
