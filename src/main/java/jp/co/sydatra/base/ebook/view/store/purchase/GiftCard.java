/*
 * Holds one gift card's number, PIN and points, tied to its owning PurchaseQuery.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

public final class GiftCard {

	/** カード番号 */
	String cardNumber;

	/** PIN */
	String pin;

	/** ポイント */
	int point;

	/** このカードを保持する解析結果 */
	final PurchaseQuery query;

	public GiftCard(PurchaseQuery query) {
		this.query = query;
	}
}
