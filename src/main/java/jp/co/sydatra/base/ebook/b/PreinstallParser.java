/*
 * Builds Content objects from the preinstall XML with a small state machine split across
 * onStartTag and onEndTag. The state field records which element is open. A start tag creates the
 * object for the block it opens, and leaf text is read with nextText. The matching end tag
 * attaches the finished object to its parent and returns to the enclosing state. Nothing is
 * published until the prein end tag, when the list is handed to PreinstallLoader.contents.
 */
package jp.co.sydatra.base.ebook.b;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PreinstallParser extends XmlDocumentParser {
	
	private ArrayList contents;
	private Content content;
	private ArrayList authors;
	private Author2 author;
	private Publisher2 publisher;
	private Genre2 genre;

	/**
	 * States: -1 before prein, 0 in prein, 1 in content, 2 in authors, 3 in author, 4 in
	 * publisher, 5 in genre.
	 */
	private int state = -1;

	@Override
	public void onStartTag(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		
		String element = parser.getName();

		// Elements before the root are ignored, and contents is created only when prein opens.
		if (state == -1) {
			if (element.equals("prein")) {
				state = 0;
				contents = new ArrayList();
			}
			return;
		}
		
		// prein
		if (state == 0) {
			if (element.equals("content")) {
				state = 1;
				content = new Content();
			}
			return;
		}

		// content
		if (state == 1) {
			// Tag names are matched case-sensitively, so thumbwidth must be lowercase while
			// thumbExtension is camel case; a repeated leaf overwrites the earlier value, and
			// unknown children are skipped.
			if (element.equals("contentId")) {
				content.contentId = parser.nextText();
			} else if (element.equals("contentName")) {
				content.contentName = parser.nextText();
			} else if (element.equals("extension")) {
				content.extension = parser.nextText();
			} else if (element.equals("thumbExtension")) {
				content.thumbExtension = parser.nextText();
			} else if (element.equals("title")) {
				content.title = parser.nextText();
			} else if (element.equals("titleKana")) {
				content.titleKana = parser.nextText();
			} else if (element.equals("titleIndex")) {
				content.titleIndex = parser.nextText();
			} else if (element.equals("pubdate")) {
				content.pubdate = parser.nextText();
			} else if (element.equals("description")) {
				content.description = parser.nextText();
			} else if (element.equals("thumbwidth")) {
				content.thumbWidth = parser.nextText();
			} else if (element.equals("thumbheight")) {
				content.thumbHeight = parser.nextText();
			} else if (element.equals("authors")) {
				state = 2;
				authors = new ArrayList();
			} else if (element.equals("publisher")) {
				state = 4;
				publisher = new Publisher2();
			} else if (element.equals("genre")) {
				state = 5;
				genre = new Genre2();
			}
			return;
		}
		
		// authors
		if (state == 2) {
			if (element.equals("author")) {
				state = 3;
				author = new Author2();
			}
			return;
		}

		// author
		if (state == 3) {
			if (element.equals("name")) {
				author.name = parser.nextText(); 
			} else if (element.equals("kana")) {
				author.kana = parser.nextText(); 
			}
			return;
		}
		
		// publisher
		if (state == 4) {
			if (element.equals("name")) {
				publisher.name = parser.nextText();
			} else if (element.equals("kana")) {
				publisher.kana = parser.nextText();
			}
			return;
		}
		
		// genre
		if (state == 5) {
			if (element.equals("name")) {
				genre.name = parser.nextText();
			} else if (element.equals("kana")) {
				genre.kana = parser.nextText();
			}
			return;
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		
		String element = parser.getName();
		
		// content有効
		if (state == 1 && element.equals("content")) {
			state = 0;
			contents.add(content);
			content = null;
		} else if (state == 2 && element.equals("authors")) {
			state = 1;
			content.authors = authors;
			authors = null;
		} else if (state == 3 && element.equals("author")) {
			state = 2;
			authors.add(author);
			author = null;
		} else if (state == 4 && element.equals("publisher")) {
			state = 1;
			content.publisher = publisher;
			publisher = null;
		} else if (state == 5 && element.equals("genre")) {
			state = 1;
			content.genre = genre;
			genre = null;
		} else if (element.equals("prein")) {
			PreinstallLoader.contents = contents;
		}
	}
}
