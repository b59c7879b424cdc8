package jp.co.sydatra.base.ebook.view.library.shelf;

/**
 * Reading states that BookItem.getReadingStatus() returns from the reading and re-download limits.
 * Values start at 1, since the shelf views index their badge tables at status - 1: a limited book
 * gets the green band, one past its notify date the yellow band, an expired one the red band, and
 * an unlimited one none.
 */
public final class ReadingStatus {
	/** A reading or re-download limit is set and not yet near. */
	public static final int LIMITED = 1;
	/** The reading or re-download notify date has passed. */
	public static final int NOTIFY = 2;
	/** The reading or re-download limit has passed. */
	public static final int EXPIRED = 3;
	/** No limit applies. */
	public static final int UNLIMITED = 4;

	private ReadingStatus() {
	}
}
