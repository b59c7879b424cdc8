/*
 * Pairs display text with a link URL string. The two-argument constructor sets both, and the empty
 * constructor leaves both null for the setters to fill.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Link {

	private String text;
	private String linkUrl;

	public Link() {

	}

	public Link(String text, String linkUrl) {

		this.text = text;
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
	public String getText() {
		return text;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setText(String text) {
		this.text = text;
	}
}
