/*
 * Log record that adds a module name and a product id to the common LogBaseBean fields; the
 * product id accessors use the field prdId.
 */
package com.iflytek.edu.statistics.content;

public class ActiveLogBean extends LogBaseBean {

    private String modName;

    private String prdId;

    public String getModName() {
        return modName;
    }

    public String getProductId() {
        return prdId;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public void setProductId(String productId) {
        this.prdId = productId;
    }
}
