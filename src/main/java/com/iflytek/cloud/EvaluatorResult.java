/*
 * Parcelable holder for one result string, read through a(), so the result can travel between
 * Android components inside a Parcel.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluatorResult implements Parcelable {
    
    /**
     * Android unparcels this type through the static CREATOR field, which rebuilds it with the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<EvaluatorResult> CREATOR = new Parcelable.Creator<EvaluatorResult>() {
        @Override
        public EvaluatorResult createFromParcel(Parcel source) {
            return new EvaluatorResult(source);
        }
        
        @Override
        public EvaluatorResult[] newArray(int size) {
            return new EvaluatorResult[size];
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

    private EvaluatorResult(Parcel source) {
        a = source.readString();
    }
    
    public EvaluatorResult(String data) {
        if (data != null) {
            a = data; 
        }
    }
    
    public String a() {
        return a;
    }
}
