/*
 * Carries a book's title, author, publisher, ISBN and language, as returned by
 * DotBookEngine.nativeContentMetadata. Only title is public; the other four fields are private and
 * have no accessor.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class ContentMetadata {
    public String title;
    private String author;
    private String publisher;
    private String isbn;
    private String language;

    @KeepFromShrinking
    private ContentMetadata(String title, String author, String publisher, String isbn, String language) {
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.isbn = isbn;
        this.language = language;
    }
}
