/*
 * Rebuilds a LicenseParam from a Parcel: contentId, filePath, then two ints read as booleans,
 * where nonzero means true. The order must match the writer.
 */
package jp.co.sydatra.base.ebook.license;

import android.os.Parcel;
import android.os.Parcelable;

final class LicenseParamCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        LicenseParam param = new LicenseParam();
        param.contentId = parcel.readString();
        param.filePath = parcel.readString();
        param.isRegrant = parcel.readInt() != 0;
        param.isEnsure = parcel.readInt() != 0;
        return param;
    }

    @Override
    public final Object[] newArray(int size) {
        return new LicenseParam[size];
    }
}
