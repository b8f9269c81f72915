/*
 * Plain Serializable holder that Gson fills from the logistics query response, one String field
 * per JSON key plus the list of tracking entries; it has no logic beyond getters and setters.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import com.iflytek.elpmobile.pocket.ui.order.list.model.LogisticsInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 物流查询结果，字段名与返回的JSON字段对应
 */
public class OrderLogistics implements Serializable {

    private String message;
    private String status;
    private String state;
    private String condition;
    private String ischeck;
    private String com;
    private String comName;
    /**
     * Gson matches JSON keys by field name, so this field must stay nu even though its accessors
     * are named getShippingNum and setShippingNum.
     */
    private String nu;


    /**
     * Filled from the JSON key data and exposed as getLogisticsInfo; Gson leaves it null when the
     * response lacks that key.
     */
    private List<LogisticsInfo> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getShippingNum() {
        return nu;
    }

    public void setShippingNum(String shippingNum) {
        this.nu = shippingNum;
    }

    public List<LogisticsInfo> getLogisticsInfo() {
        return data;
    }

    public void setLogisticsInfo(List<LogisticsInfo> data) {
        this.data = data;
    }


}
