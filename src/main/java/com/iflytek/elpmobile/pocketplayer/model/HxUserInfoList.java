/*
 * Accumulates user id strings in insertion order, keeping duplicates, and getEscapedJsonValue
 * serializes the whole list as a JSON array returned as bytes.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.JsonValueInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HxUserInfoList implements Serializable, JsonValueInterface {

    private List<String> userIdList = new ArrayList<>();

    public HxUserInfoList() {

    }

    public void add(String userId) {
        userIdList.add(userId);
    }

    public void addAll(List<String> list) {
        userIdList.addAll(list);
    }

    @Override
    public byte[] getEscapedJsonValue() {
        String json = GsonUtils.toJson(userIdList);
        // getBytes uses the platform default charset; for example, ids a and b give ["a","b"].
        return json.getBytes();
    }
}
