/*
 * Holds one index entry: a title paired with a character position, both exposed through the
 * HBBookIndex getters.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.common.data.HBBookIndex;

class BookIndexEntry implements HBBookIndex {
    private long characterIndex = 0L;
    private String title = "";

    /**
     * The label becomes the title and the position becomes the character index; a null label
     * replaces the empty default as given.
     */
    public BookIndexEntry(String label, long position) {
        this.title = label;
        this.characterIndex = position;
    }

    @Override
    public long getCharacterIndex() {
        return characterIndex;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
