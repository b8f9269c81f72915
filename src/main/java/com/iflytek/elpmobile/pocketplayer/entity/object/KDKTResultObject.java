/*
 * Carries the error code and error text shared by the response objects in this package.
 * writeToParcel writes the int and then the string, and the Parcel constructor reads them back in
 * that order. Subclasses call super on both sides before handling their own data.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

import android.os.Parcel;
import android.os.Parcelable;

public class KDKTResultObject implements Parcelable {

    private int errorCode;
    private String errorInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects, such as file descriptors, are written to the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorInfo);
    }

    public KDKTResultObject() {
    }

    /**
     * The reads must match the writes in writeToParcel. Swapping them would misread every later
     * value in the parcel.
     */
    protected KDKTResultObject(Parcel in) {
        this.errorCode = in.readInt();
        this.errorInfo = in.readString();
    }

    public static final Creator<KDKTResultObject> CREATOR = new Creator<KDKTResultObject>() {
        @Override
        public KDKTResultObject createFromParcel(Parcel source) {
            return new KDKTResultObject(source);
        }

        @Override
        public KDKTResultObject[] newArray(int size) {
            return new KDKTResultObject[size];
        }
    };
}
