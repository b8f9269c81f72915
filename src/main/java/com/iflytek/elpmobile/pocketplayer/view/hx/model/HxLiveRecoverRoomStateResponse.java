/*
 * Turns a JSON string into a response with an error code, error text and a list of RoomStateItem
 * entries, and never lets a parse error escape. fromJson reads the top-level fields in a first try
 * block and walks the "stateList" array in a second one. Each failure goes to ExceptionAspectJ,
 * and the response is returned as far as it was filled. Each entry's free-form "data" value is
 * converted by toJavaValue into plain maps, lists and scalars. getStateList gives callers an empty
 * list when none was set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class HxLiveRecoverRoomStateResponse implements Serializable {
    /**
     * Static join point descriptions, built once in ajc$preClinit and passed with each caught
     * exception to ExceptionAspectJ so the handler knows which catch clause fired.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private int errorCode;
    private String errorInfo;
    private List<RoomStateItem> stateList;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HxLiveRecoverRoomStateResponse.java", HxLiveRecoverRoomStateResponse.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.model.HxLiveRecoverRoomStateResponse",
                "java.lang.Exception", "<missing>"), 46);
        ajc$tjp_1 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.model.HxLiveRecoverRoomStateResponse",
                "java.lang.Exception", "<missing>"), 46);
    }

    public static HxLiveRecoverRoomStateResponse fromJson(String json) {
        HxLiveRecoverRoomStateResponse response = new HxLiveRecoverRoomStateResponse();
        // Null or whitespace-only input yields errorCode 0, errorInfo null and no list;
        // getStateList then returns an empty list.
        if (json == null || json.trim().isEmpty()) {
            return response;
        }
        // Declared outside the first try so the second block can iterate it once the first block
        // has succeeded.
        JSONArray stateArray;
        try {
            JSONObject root = new JSONObject(json);
            // optInt gives 0 and optString gives "" when a key is missing, so absent fields never
            // throw.
            response.setErrorCode(root.optInt("errorCode"));
            response.setErrorInfo(root.optString("errorInfo"));

            stateArray = root.optJSONArray("stateList");
            // A missing or non-array "stateList" leaves stateList unset rather than empty.
            if (stateArray == null) {
                return response;
            }
        } catch (Exception ex) {
            // Malformed input such as "{" fails in the JSONObject constructor, so the code and
            // info keep their defaults.
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_1, null, null, ex));
            return response;
        }
        try {
            // Built locally and assigned only after the loop, so an exception mid-loop discards
            // the partial items and stateList stays null.
            List<RoomStateItem> items = new ArrayList<>();
            for (int i = 0; i < stateArray.length(); i++) {
                JSONObject item = stateArray.optJSONObject(i);
                // Non-object elements such as numbers or nulls are skipped, so the list can be
                // shorter than the array.
                if (item == null) {
                    continue;
                }
                RoomStateItem stateItem = new RoomStateItem();
                stateItem.setRoomId(item.optString("roomId"));
                stateItem.setStateType(item.optString("stateType"));
                stateItem.setStateValue(item.optString("stateValue"));
                stateItem.setTimestamp(item.optLong("timestamp"));
                // "data" may be any JSON type; it is converted recursively so callers never handle
                // org.json types.
                stateItem.setData(toJavaValue(item.opt("data")));
                items.add(stateItem);
            }
            response.setStateList(items);
        } catch (Exception ex) {
            // A failure while building the list is reported through both handlers
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_0, null, null, ex));
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_1, null, null, ex));
        }
        return response;
    }

    private static Object toJavaValue(Object value) {
        // Maps the JSONObject.NULL sentinel to Java null, so callers test null rather than
        // comparing with the sentinel.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) value;
            // A LinkedHashMap keeps keys in the order keys() returned them.
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Recursion handles nesting: {"a":[1,{"b":null}]} becomes a map of a to a list
                // holding 1 and a map of b to null.
                map.put(key, toJavaValue(jsonObject.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(toJavaValue(jsonArray.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public List<RoomStateItem> getStateList() {
        // Created lazily and stored, so every call returns the same list and items added through
        // it persist.
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        return stateList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setStateList(List<RoomStateItem> stateList) {
        this.stateList = stateList;
    }
}
