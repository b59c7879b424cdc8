/*
 * Holds the settings sent for one device: a device token, two int codes for device type and
 * environment, and three on/off choices for kinds of book notification. Each boolean is false and
 * each int is zero until its setter runs.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationServiceInformation {

	private String deviceToken;

	/**
	 * deviceType and environment are plain ints with no range check; any value passed in is
	 * stored.
	 */
	private int deviceType;

	private int environment;

	/**
	 * The three notification flags are independent, so setting one never changes another.
	 */
	private boolean notificationBookDigitalized;

	private boolean notificationForthcomingBooks;

	private boolean notificationSequelPublished;

	public NotificationServiceInformation() {
	}

	public String getDeviceToken() {
		return this.deviceToken;
	}

	public int getDeviceType() {
		return this.deviceType;
	}

	public int getEnvironment() {
		return this.environment;
	}

	public boolean isNotificationBookDigitalized() {
		return this.notificationBookDigitalized;
	}

	public boolean isNotificationForthcomingBooks() {
		return this.notificationForthcomingBooks;
	}

	public boolean isNotificationSequelPublished() {
		return this.notificationSequelPublished;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setEnvironment(int environment) {
		this.environment = environment;
	}

	public void setNotificationBookDigitalized(boolean notificationBookDigitalized) {
		this.notificationBookDigitalized = notificationBookDigitalized;
	}

	public void setNotificationForthcomingBooks(boolean notificationForthcomingBooks) {
		this.notificationForthcomingBooks = notificationForthcomingBooks;
	}

	public void setNotificationSequelPublished(boolean notificationSequelPublished) {
		this.notificationSequelPublished = notificationSequelPublished;
	}
}
