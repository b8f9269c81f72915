/*
 * Serializable carrier of the values needed to jump from one product module to another: target and
 * source product ids, internal and external links, and an optional resource tag and id. Instances
 * come from one of two constructors or are parsed from JSON by toModuleCooperationParams, and are
 * then read and changed through plain getters and setters.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * description:模块互联传递参数
 */

public class ModuleCooperationParams implements Serializable {

    /**
     * Neither constructor sets title or from; they stay null unless a setter or the parsed JSON
     * supplies them.
     */
    private String title;

    private String from;
    /**
     * 源产品
     */
    private String sourceProductId;

    /**
     * 跳转产品id
     */
    private String productId;

    /**
     * 跳转内部页面链接
     */
    private String internalLink;
    /**
     * 跳转外部页面链接
     */
    private String externalLink;

    /**
     * Both stay null when the four-argument constructor is used.
     */
    private String resourceTagId;
    private String resourceId;

    /**
     * The target productId comes first and sourceProductId second, which differs from the order
     * the fields are declared in.
     */
    public ModuleCooperationParams(String productId,String sourceProductId, String internalLink, String externalLink) {
        this.productId = productId;
        this.sourceProductId = sourceProductId;
        this.internalLink = internalLink;
        this.externalLink = externalLink;
    }

    /**
     * Same as the four-argument constructor, plus the resource tag and id.
     */
    public ModuleCooperationParams(String productId,String sourceProductId, String internalLink, String externalLink, String resourceTagId, String resourceId) {
        this.productId = productId;
        this.sourceProductId = sourceProductId;
        this.internalLink = internalLink;
        this.externalLink = externalLink;
        this.resourceTagId = resourceTagId;
        this.resourceId = resourceId;
    }

    /**
     * Parses the JSON through GsonUtils. On malformed JSON the JsonSyntaxException is printed and
     * null is returned, so callers must check for null. Other exception types are not caught here.
     */
    public static final ModuleCooperationParams toModuleCooperationParams(String json){
        ModuleCooperationParams params = null;
        try {
            params = GsonUtils.fromJson(json,ModuleCooperationParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return params;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getFrom() {
        return from;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getProductId() {
        return productId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceTagId() {
        return resourceTagId;
    }

    public String getSourceProductId() {
        return sourceProductId;
    }

    public String getTitle() {
        return title;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceTagId(String resourceTagId) {
        this.resourceTagId = resourceTagId;
    }

    public void setSourceProductId(String sourceProductId) {
        this.sourceProductId = sourceProductId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
