/*
 * Holds a list of Result entries with user_id and version strings. It has no logic, so getResult
 * returns the stored list itself, and null stays null.
 */
package com.iflytek.mode.response.pigai;

import java.util.List;

public class Data {

    private List<Result> result;
    private String user_id;
    private String version;

    public List<Result> getResult() {
        return result;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
