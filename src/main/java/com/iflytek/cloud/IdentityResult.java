/*
 * Parcelable holder for one identity result string, read through a() and passed between Android
 * components inside a Parcel.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityResult implements Parcelable {
    
    /**
     * Android unparcels this type through the static CREATOR field, which rebuilds it with the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<IdentityResult> CREATOR = new Parcelable.Creator<IdentityResult>() {
        @Override
        public IdentityResult createFromParcel(Parcel source) {
            return new IdentityResult(source);
        }
        
        @Override
        public IdentityResult[] newArray(int size) {
            return new IdentityResult[size];
        }
    };
    
    /**
     * Defaults to an empty string, so passing null to the public constructor leaves a() returning
     * "" rather than null.
     */
    private String a = "";
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
    }

    private IdentityResult(Parcel source) {
        a = source.readString();
    }
    
    public IdentityResult(String data) {
        if (data != null) {
            a = data; 
        }
    }
    
    public String a() {
        return a;
    }
}
