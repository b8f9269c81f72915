/*
 * Holds a shipment's tracking result as LogisticsDetailModel parses it: company, shipment number,
 * status strings and the list of tracking entries that LogisticsItemListAdapter displays. Some
 * accessors use names other than their fields: getLogisticsInfo reads data and getShippingNum
 * reads nu.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import java.io.Serializable;
import java.util.List;

public class OrderLogistics implements Serializable {

    private String com;
    private String comName;
    private String condition;
    private String ischeck;
    /**
     * Gson fills this field from the JSON key data, not logisticsInfo, because it maps by field
     * name.
     */
    private List<LogisticsInfo> data;
    private String message;
    /**
     * This field is likewise read from the JSON key nu.
     */
    private String nu;
    private String state;
    private String status;

    public String getCom() {
        return com;
    }

    public String getComName() {
        return comName;
    }

    public String getCondition() {
        return condition;
    }

    public String getIscheck() {
        return ischeck;
    }

    public List<LogisticsInfo> getLogisticsInfo() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getShippingNum() {
        return nu;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the value into com despite the parameter name companyCode.
     */
    public void setCom(String companyCode) {
        this.com = companyCode;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public void setLogisticsInfo(List<LogisticsInfo> info) {
        this.data = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShippingNum(String shippingNum) {
        this.nu = shippingNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
