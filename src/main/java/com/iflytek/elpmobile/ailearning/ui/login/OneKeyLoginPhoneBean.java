/*
 * Holds the operator and number from a one-tap phone lookup; setOperator turns carrier codes into
 * display names that OneKeyLoginActivity compares with its string resources.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.text.TextUtils;

import java.io.Serializable;

public class OneKeyLoginPhoneBean implements Serializable {
    private String operator;
    private String phone;

    public String getOperator() {
        return operator;
    }

    public String getPhone() {
        return phone;
    }


    /**
     * "CM", "CU" and "CT" map to names; null, empty or any other code becomes the unknown-operator
     * name, so the field is non-null after this runs.
     */
    public void setOperator(String operator) {

        if (TextUtils.isEmpty(operator)) {
            this.operator = "未知运营商";
            return;
        }
        switch (operator) {
            case "CM":
                this.operator = "中国移动";
                break;
            case "CU":
                this.operator = "中国联通";
                break;
            case "CT":
                this.operator = "中国电信";
                break;
            default:
                this.operator = "未知运营商";
                break;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
