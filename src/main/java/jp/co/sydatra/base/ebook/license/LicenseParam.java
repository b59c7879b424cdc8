package jp.co.sydatra.base.ebook.license;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Licence request carried with a download task: the content id, the local file and whether the key
 * is to be regranted or ensured. writeToParcel keeps the order LicenseParamCreator reads.
 */
public class LicenseParam implements Parcelable, Serializable {
    String contentId = null;
    String filePath = null;
    boolean isRegrant = false;
    boolean isEnsure = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(filePath);
        dest.writeInt(isRegrant ? 1 : 0);
        dest.writeInt(isEnsure ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new LicenseParamCreator();
}
