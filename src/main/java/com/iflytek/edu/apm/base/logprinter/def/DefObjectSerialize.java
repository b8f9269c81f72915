package com.iflytek.edu.apm.base.logprinter.def;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;

/**
 * Text of a logged object: a string as it is, a throwable as its stack trace, anything else as
 * JSON.
 */
public class DefObjectSerialize implements IEDULogPrinter.ILogObjectSerialize {

    private final Gson mGson = new Gson();

    @Override
    public String serialize(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Throwable) {
            return Log.getStackTraceString((Throwable) obj);
        }
        return mGson.toJson(obj);
    }
}
