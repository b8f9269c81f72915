/*
 * Parcelable holder for one recognizer result string, read through a() and passed between Android
 * components inside a Parcel.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizerResult implements Parcelable {
    
    public static final Parcelable.Creator<RecognizerResult> CREATOR = new Parcelable.Creator<RecognizerResult>() {
        @Override
        public RecognizerResult createFromParcel(Parcel source) {
            return new RecognizerResult(source);
        }
        
        @Override
        public RecognizerResult[] newArray(int size) {
            return new RecognizerResult[size];
        }
    };
    
    /**
     * Defaults to an empty string, so passing null to the String constructor leaves a() returning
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

    /**
     * This Parcel constructor is public, so code outside CREATOR can also build an instance
     * straight from a Parcel.
     */
    public RecognizerResult(Parcel source) {
        a = source.readString();
    }
    
    public RecognizerResult(String data) {
        if (data != null) {
            a = data; 
        }
    }
    
    public String a() {
        return a;
    }
}
