/*
 * Carries an access token reply: a return code, the token and its expiry kept as a string, with
 * isSuccess testing the code.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class AuthToken implements Serializable {

    private String retCode;     //state return code  '000000'->success  others->error

    private String accessToken;

    private String expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getRetCode() {
        return retCode;
    }

    /**
     * TextUtils.equals accepts a null retCode and then simply yields false.
     */
    public boolean isSuccess() {
        return TextUtils.equals("000000", retCode);
    }
}
