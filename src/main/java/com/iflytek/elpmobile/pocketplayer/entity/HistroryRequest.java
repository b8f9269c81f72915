/*
 * Request body holding class codes, a room id and a token, serialized to JSON bytes by Gson for
 * JsonValueInterface.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.JsonValueInterface;

import java.util.List;

public class HistroryRequest implements JsonValueInterface {
    public List<String> classCodes;
    public String roomId ;
    public String token;

    @Override
    public byte[] getEscapedJsonValue() {
        // Gson uses the field names as keys, e.g. {"classCodes":["c1"],"roomId":"r","token":"t"},
        // so renaming a field changes the body; by default, null fields are left out.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        // Encoded in the platform default charset.
        return json.getBytes();
    }
}
