/*
 * Pairs a review id with its text, and can be written into an Android Parcel as the int followed
 * by the string.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SimpleReviewMaster implements Parcelable {

	int simpleReviewId;
	String simpleReviewText;

	public SimpleReviewMaster() {
	}

	public SimpleReviewMaster(int simpleReviewId, String simpleReviewText) {
		setSimpleREviewId(simpleReviewId);
		setSimpleReviewText(simpleReviewText);
	}

	@Override
	public int describeContents() {
		// Zero means the parcel content holds no file descriptors.
		return 0;
	}

	public int getSimpleReviewId() {
		return simpleReviewId;
	}

	public String getSimpleReviewText() {
		return simpleReviewText;
	}

	public void setSimpleREviewId(int simpleReviewId) {
		this.simpleReviewId = simpleReviewId;
	}

	public void setSimpleReviewText(String simpleReviewText) {
		this.simpleReviewText = simpleReviewText;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order matters: code reading this parcel has to read the int before the string, or
		// the values come back mismatched.
		dest.writeInt(simpleReviewId);
		dest.writeString(simpleReviewText);
	}

	/**
	 * Android looks up a public static CREATOR field to rebuild Parcelable objects from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SimpleReviewMasterCreator();

}
