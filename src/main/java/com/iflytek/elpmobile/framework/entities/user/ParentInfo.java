/*
 * Holds a parent account and its children, and keeps the child list persisted in two places under
 * the same key: a file in the user-info cache directory and a preference entry. Writers serialise
 * the whole list to JSON with Gson and overwrite the file, copying to the preference only when the
 * JSON is non-empty. The reader prefers the file and falls back to the preference. The current
 * child is the first one whose isChange() is true, and the current-child id, name and display-name
 * lookups all go through that index.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentInfo implements Serializable {
    /**
     * Serves both as the file name appended to the cache path and as the preference key, so the
     * two copies stay paired.
     */
    private final static String CHILDRENS_KEY = "childrens";
    public final static String TAG = "ParentInfo";

    /**
     * 保存孩子信息到缓存
     */
    private static void saveChildrenToCache(String content){
        // The file is overwritten on every call, even with an empty string, while the preference
        // is only replaced when content is non-empty.
        FileUtils2.writeFile(
                String.format("%s%s",
                        AppInfo.getUserInfoCachePath(),
                        CHILDRENS_KEY),
                content);
        if(!TextUtils.isEmpty(content)){
            PreferenceUtils.putString3(CHILDRENS_KEY, content);
        }
    }

    public static void clearCacheChildren(){
        saveChildrenToCache("");
    }

    /**
     * 保存孩子信息到缓存
     */
    private static void saveChildrenToCache(List<ChildInfo> childs){
        // Any failure while serialising or writing is printed and swallowed, so callers never see
        // it.
        try{
            Gson gson = new Gson();
            String content;
            // A list that CollectionUtils2 reports as empty is stored as an empty string rather
            // than "[]", which also skips the preference write below.
            if(CollectionUtils2.isEmpty(childs)){
                content = "";
            }else{
                content = gson.toJson(childs);
            }
            FileUtils2.writeFile(
                    String.format("%s%s",
                            AppInfo.getUserInfoCachePath(),
                            CHILDRENS_KEY),
                    content);
            if(!TextUtils.isEmpty(content)){
                PreferenceUtils.putString3(CHILDRENS_KEY, content);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 从缓存重读孩子信息
     */
    private static List<ChildInfo> getChildrenByCache(){
        try{
            StringBuffer buffer = FileUtils2.readFile(
                    String.format("%s%s",
                    AppInfo.getUserInfoCachePath(),
                    CHILDRENS_KEY),
                    "UTF-8");

            String json = "";
            // The file copy wins whenever it has text; a null buffer or an empty file falls back
            // to the preference, defaulting to an empty string.
            if(buffer != null && !TextUtils.isEmpty(buffer.toString())){
                json = buffer.toString();
            }else{
                json = PreferenceUtils.getString2(CHILDRENS_KEY, "");
            }

            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic List<ChildInfo> type, so Gson
            // builds ChildInfo elements instead of generic maps.
            List<ChildInfo> childs = gson.fromJson(json,
                    new TypeToken<List<ChildInfo>>() {
                    }.getType());
            Logger.log(TAG, "getChildrenByCache");
            return childs;
        }catch(JsonSyntaxException ex){
            ex.printStackTrace();
        }
        // Reached only after malformed JSON; other exceptions from reading propagate to the
        // caller.
        return new ArrayList<ChildInfo>();
    }

    private String id;
    private String name;
    private String thirdZxId;
    private String thirdZxToken;
    private String token;
    private String role;
    private ParUserInfo userInfo;
    /**
     * Starts non-null, so getChildrens only consults the cache after the field becomes null, for
     * example via setChildrens(null).
     */
    private List<ChildInfo> childrens = new ArrayList<ChildInfo>();
    private ServerInfo serverInfo;
    private ZXInfo zxInfo;

    /**
     * Null is ignored; each accepted child rewrites the whole cached list.
     */
    public void addChild(ChildInfo child) {
        if (child != null) {
            // getChildrens() may itself reload from the cache, so a new list is only created when
            // that reload also yields null.
            if (getChildrens() == null) {
                childrens = new ArrayList<ChildInfo>();
            }
            getChildrens().add(child);
            saveChildrenToCache(this.childrens);
        }
    }

    /**
     * The field is cast to ArrayList on return, so it must hold an ArrayList instance.
     */
    public ArrayList<ChildInfo> getChildrens() {
        if(childrens == null){
            childrens = getChildrenByCache();
        }
        return (ArrayList<ChildInfo>) childrens;
    }

    public ChildInfo getCurrChild() {
        int child_index = getCurrChildIndex();
        if(child_index >= 0 && child_index < getChildrens().size()){
            return getChildrens().get(child_index);
        }
        return null;
    }

    /**
     * Checking only for -1 is enough because getCurrChildIndex returns either -1 or a valid
     * position; the child's user info must be non-null.
     */
    public String getCurrChildId() {
        int child_index = getCurrChildIndex();
        if(child_index >= 0){
            return getChildrens().get(child_index).getUserInfo().getId();
        }
        return null;
    }

    /**
     * Linear scan for the first flagged child: with flags set at positions 1 and 3 the result is
     * 1. Returns -1 for a null, empty or unflagged list.
     */
    public int getCurrChildIndex() {
        if(getChildrens() != null && getChildrens().size()>0){
            for(int i=0;i<getChildrens().size();i++){
                boolean isCurrChild = getChildrens().get(i).isChange();
                if(isCurrChild){
                    return i;
                }
            }
        }
        return -1;
    }

    public String getCurrChildName() {
        int child_index = getCurrChildIndex();
        if(child_index >= 0){
            return getChildrens().get(child_index).getUserInfo().getName();
        }
        return null;
    }

    public String getId() {
        return this.id;
    }

    public String getMobile() {
        if (this.getUserInfo() != null) {
            return this.getUserInfo().getMobile();
        }

        return null;
    }

    /**
     * With a current child named X this returns "X的家长" (parent of X); otherwise the stored name,
     * or "zxp" plus the mobile number when the name is empty.
     */
    public String getName() {
        if (this.getCurrChildName() == null) {
            if (!TextUtils.isEmpty(name))
                return this.name;
            else
                return "zxp" + this.getMobile();
        } else {
            return this.getCurrChildName() + "的家长";
        }
    }

    public String getRole() {
        return this.role;
    }

    public ServerInfo getServerInfo() {
        return this.serverInfo;
    }

    public ZXInfo getZxInfo() {
        return this.zxInfo;
    }

    /**
     * The three ZX accessors return an empty string, not null, when no ZXInfo is set.
     */
    public String getZXNickName() {
        if (this.zxInfo != null) {
            return this.zxInfo.getNickName();
        }
        return "";
    }

    public String getZXToken() {
        if (this.zxInfo != null) {
            return this.zxInfo.getToken();
        }
        return "";
    }

    public String getZXUserId() {
        if (this.zxInfo != null) {
            return this.zxInfo.getUid();
        }
        return "";
    }

    /**
     * Replaces the in-memory list with the cached copy, discarding changes that were never saved.
     */
    public void restoreChildrenFromCache(){
        childrens = getChildrenByCache();
    }

    public void saveChildrenToCache(){
        saveChildrenToCache(this.childrens);
    }

    /**
     * For an empty list the write above skips the preference, so the preference is cleared here to
     * keep both copies empty.
     */
    public void setChildrens(ArrayList<ChildInfo> childrens) {
        this.childrens = childrens;
        saveChildrenToCache(this.childrens);
        if(CollectionUtils2.isEmpty(childrens)){
            PreferenceUtils.putString3(CHILDRENS_KEY, "");
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        if (this.getUserInfo() != null) {
            this.getUserInfo().setMobile(mobile);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setZxInfo(ZXInfo zxInfo) {
        this.zxInfo = zxInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ParUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ParUserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public String getThirdZxId() {
        return thirdZxId;
    }

    public void setThirdZxId(String thirdZxId) {
        this.thirdZxId = thirdZxId;
    }

    public String getThirdZxToken() {
        return thirdZxToken;
    }

    public void setThirdZxToken(String thirdZxToken) {
        this.thirdZxToken = thirdZxToken;
    }
}
