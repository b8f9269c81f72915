/*
 * Describes one server-configured menu entry, with optional child entries in subList, and decides
 * what tapping it opens. Most extra settings live in the otherInfo JSON string, which getCategory,
 * getInfo and getProductParams parse afresh on every call. The other readers take single keys from
 * the info or productParams objects, and several of them map empty values to null or 0.
 * gotoActivity requires status 1, then either opens a web page or dispatches productTag through
 * PlugManager, showing a toast when that fails.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端配置的菜单栏信息
 */

public class ServerConfigMenu {
    private String code;
    private String name;
    private String desc;
    private String title;
    private String externalLink;
    private String internalLink;
    private String otherInfo;
    private int status;//功能状态 1:已开启
    private String icon;
    private ArrayList<ServerConfigMenu> subList;

    /**
     * Returns null when otherInfo is empty, is not valid JSON (the exception is only printed), or
     * has no category key.
     */
    public String getCategory(){
        if (TextUtils.isEmpty(otherInfo))return null;
        try {
            JSONObject jsonObject = new JSONObject(otherInfo);
            return jsonObject.has("category") ? jsonObject.getString("category"):null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null when info is absent or is not a JSON object, because optJSONObject yields null
     * for other value types.
     */
    public JSONObject getInfo(){
        if (TextUtils.isEmpty(otherInfo)) return null;
        try{
            JSONObject jsonObject = new JSONObject(otherInfo);
            return jsonObject.has("info") ? jsonObject.optJSONObject("info"):null;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public String getInternalLink() {
        return internalLink;
    }

    /**
     * Reads productParams.module; a missing productParams, a missing key or an empty string all
     * give null.
     */
    public String getModule(){
        JSONObject jsonObject = getProductParams();
        if (jsonObject == null) return null;
        String result = jsonObject.optString("module");
        return TextUtils.isEmpty(result) ? null:result;
    }

    /**
     * Unlike the other info readers, this returns an empty string, not null, when info exists but
     * moreTitle is missing.
     */
    public String getMoreTitle() {
        JSONObject jsonObject = getInfo();
        if (jsonObject == null) return null;
        return jsonObject.optString("moreTitle");
    }

    public String getName() {
        return name;
    }

    public String getOpCode(){
        JSONObject jsonObject = getProductParams();
        if (jsonObject == null) return null;
        String result = jsonObject.optString("opCode");
        return TextUtils.isEmpty(result) ? null:result;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getOtherInfoIcon(){
        JSONObject jsonObject = getInfo();
        if (jsonObject == null) return null;
        String result = jsonObject.optString("icon");
        return TextUtils.isEmpty(result) ? null:result;
    }

    /**
     * 返回服务端其它信息的productParams;
     */
    public JSONObject getProductParams(){
        if (TextUtils.isEmpty(otherInfo)) return null;
        try{
            JSONObject jsonObject = new JSONObject(otherInfo);
            return jsonObject.has("productParams") ? jsonObject.optJSONObject("productParams"):null;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses info.spanType as a decimal integer, so "2" gives 2. A missing, empty or non-numeric
     * value such as "wide" gives 0, and the parse error is swallowed.
     */
    public int getSpanSize(){
        JSONObject jsonObject = getInfo();
        if (jsonObject == null) return 0;
        String spanSize = jsonObject.optString("spanType");
        if (TextUtils.isEmpty(spanSize)) return 0;
        try{
            return Integer.valueOf(spanSize);
        }catch (Throwable e){
        }
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<ServerConfigMenu> getSubList() {
        return subList;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only status 1 counts as enabled; any other value shows a toast and stops before otherInfo is
     * read.
     */
    public void gotoActivity(Context context){
        if (getStatus() != 1){
            ToastUtils.show(context,"暂不支持此功能", Toast.LENGTH_SHORT);
            return;
        }
        // With no otherInfo, nothing opens and no toast is shown.
        if (TextUtils.isEmpty(getOtherInfo())) return;
        try{
            JSONObject jsonObject = new JSONObject(getOtherInfo());
            // productParams is read as a string and passed unchanged to the plug-in dispatcher;
            // when it is a JSON object, optString gives its JSON text, and when it is missing, an
            // empty string.
            final String param = jsonObject.optString("productParams");
            // An openMode of "web" in any letter case opens WebDetailActivity, preferring
            // internalLink over externalLink and titled with the menu title. Any other openMode,
            // including a missing one, goes through productTag.
            if ("web".equalsIgnoreCase(jsonObject.optString("openMode"))){
                if (!TextUtils.isEmpty(getInternalLink())){
                    WebDetailActivity.launch(context,getInternalLink(),getTitle());
                }else if (!TextUtils.isEmpty(getExternalLink())){
                    WebDetailActivity.launch(context,getExternalLink(),getTitle());
                }else{
                    ToastUtils.show(context,"暂不支持该功能", Toast.LENGTH_SHORT);
                }
            }else{
                String tag = jsonObject.optString("productTag");
                // A missing or empty productTag ends the call silently.
                if (TextUtils.isEmpty(tag)) return;
                // Only the exact result "failed" from dispatchByTagSimple is treated as
                // unsupported and shown as a toast.
                if(PlugManager.getInstance().dispatchByTagSimple(context,tag,param).equals("failed")){
                    ToastUtils.show(context,"暂不支持该功能", Toast.LENGTH_SHORT);
                }
            }
        }catch (JSONException e){
            // Malformed otherInfo JSON ends in the same unsupported toast instead of an exception.
            ToastUtils.show(context,"暂不支持该功能", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Both header flags default to false when info is missing or the key is absent or not a
     * boolean.
     */
    public boolean isShowHeader(){
        JSONObject jsonObject = getInfo();
        return jsonObject != null ? jsonObject.optBoolean("showHeader"):false;
    }

    public boolean isShowHowToUse(){
        JSONObject jsonObject = getInfo();
        return jsonObject != null ? jsonObject.optBoolean("showHowToUse"):false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubList(ArrayList<ServerConfigMenu> subList) {
        this.subList = subList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Leaves out internalLink, status, icon and subList, so it shows only part of the entry.
        return String.format(  "code: %s \n" +
                "name: %s\n" +
                "desc: %s\n" +
                "title: %s\n" +
                "externalLink: %s\n" +
                "otherInfo: %s\n" ,code,name,desc,title,externalLink,otherInfo);
    }
}
