/*
 * Holds a product key, line code and model as strings, stored as given and read through
 * EDULogBaseUtils.getString. EDUUploadInfoDeviceInfo keeps its own copies of the same three fields
 * rather than holding this bean, so filling one does not fill the other.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogProductInfoBean {
    private String productKey;
    private String productLineCode;
    private String productModel;

    public String getProductKey() {
        return EDULogBaseUtils.getString(productKey);
    }

    public String getProductLineCode() {
        return EDULogBaseUtils.getString(productLineCode);
    }

    public String getProductModel() {
        return EDULogBaseUtils.getString(productModel);
    }



    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
    public void setProductLineCode(String productLineCode) {
        this.productLineCode = productLineCode;
    }
    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }
}
