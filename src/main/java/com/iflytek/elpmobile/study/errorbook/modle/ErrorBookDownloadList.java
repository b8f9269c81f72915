/*
 * Holds one page of error-book download entries with a total count, and builds itself from JSON in
 * parseJson, where Gson maps the JSON keys onto the list and totalCount fields by name.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ErrorBookDownloadList implements Serializable {

    private List<ErrorBookItemInfo> list;

    private int totalCount;

    /**
     * Returns null instead of throwing when Gson fails, after printing the stack trace, so callers
     * must check for null.
     */
    public static ErrorBookDownloadList parseJson(String json) {
        ErrorBookDownloadList errorBookDownloadList = null;

        try {
            errorBookDownloadList = new Gson().fromJson(json, ErrorBookDownloadList.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return errorBookDownloadList;
    }

    public List<ErrorBookItemInfo> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<ErrorBookItemInfo> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
