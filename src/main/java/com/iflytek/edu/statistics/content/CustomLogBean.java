/*
 * Custom-event log record carrying an event id, module id, product id and extension data, on top
 * of the common LogBaseBean fields.
 */
package com.iflytek.edu.statistics.content;

public class CustomLogBean extends LogBaseBean{

    private String evtId;  //自定义事件

    private String prdId; //产品id

    /**
     * Held as a single string; the map form used elsewhere is not kept here.
     */
    private String extData; //拓展数据

    private String modId;

    public String getEvtId() {
        return evtId;
    }

    public String getExtData() {
        return extData;
    }

    public String getModId() {
        return modId;
    }

    /**
     * The product id accessors read and write the field prdId.
     */
    public String getProductId() {
        return prdId;
    }

    public void setEvtId(String evtId) {
        this.evtId = evtId;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setProductId(String productId) {
        this.prdId = productId;
    }
}
