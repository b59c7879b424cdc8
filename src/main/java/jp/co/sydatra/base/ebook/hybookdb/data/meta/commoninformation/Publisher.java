/*
 * Holds a publisher id with its name and nameKana. An object is either built empty and filled
 * through setters, or filled at once by the three-argument constructor that PublisherArray uses.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Publisher {

	private int publisherId;

	private String name;

	private String nameKana;

	public Publisher() {

	}

	/**
	 * Arguments are stored as given, with no null check.
	 */
	public Publisher(int id, String name, String nameKana) {
		this.publisherId = id;
		this.name = name;
		this.nameKana = nameKana;
	}

	public String getName() {
		return name;
	}

	public String getNameKana() {
		return nameKana;
	}

	public int getPublisherId() {
		return publisherId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameKana(String nameKana) {
		this.nameKana = nameKana;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}
}
