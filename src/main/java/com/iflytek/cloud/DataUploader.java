/*
 * Upload counterpart of DataDownloader: m creates an o0 with f("upload"), keeps it in e and calls
 * M with the wrapped listener, data and params.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.thirdparty.ag;
import com.iflytek.cloud.thirdparty.m0;
import com.iflytek.cloud.thirdparty.o0;

public class DataUploader extends m0 {
    
    public DataUploader(Context context) {
        super(context);
    }
    
    @Override
    protected boolean h() {
        return true;
    }
    
    public int m(o_2 listener, String data, byte[] params) {
        // Errors are returned, not thrown: 0 on success, the SpeechError's own code, or 20999 for
        // any other throwable.
        int errorCode = 0;
        try {
            e = new o0(c_3, a_4, f("upload"));
            ((o0)e).M(new a(listener), data, params);
        } catch (SpeechError e) {
            errorCode = e.getErrorCode();
            ag.d(e);
        } catch (Throwable e) {
            ag.d(e);
            errorCode = 20999;
        }
        
        return errorCode;
    }
    
}
