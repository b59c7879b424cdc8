/*
 * Carries one request's inputs from BookService to its task; each request fills only its own
 * fields and leaves the rest at defaults.
 */
package jp.co.sydatra.base.ebook.net.store;

public final class BookRequestArgs {
	final BookService service;

	public BookRequestArgs(BookService service) {
		this.service = service;
	}

	// for BookService
	String keyword;
	boolean exactMatch;
	String title;
	String author;
	String query;
	int page;
	String sortOrder;

	String bookId;
	String itemId;
	int rating;
}
