package com.iflytek.xrtcsdk.basic.net.socket;

import org.json.JSONObject;

/**
 * A message pushed over the socket: its sender and its content.
 */
public class IXMessage {
    public String from = "";
    public String content = "";

    /**
     * Reads {"from": ..., "content": ...}; an object content is kept as its JSON text. Returns null
     * for text that is not a JSON object.
     */
    public static IXMessage parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            IXMessage message = new IXMessage();
            message.from = json.optString("from");
            Object content = json.opt("content");
            message.content = content == null ? "" : content.toString();
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
