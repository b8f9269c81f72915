/*
 * Carries the parameters for opening a partner product: product ids, internal and external links,
 * a title, an image string or local image int, resource ids and a from tag. It can be built with
 * one of four constructors, parsed from JSON through toModuleCooperationParams, or passed between
 * Android components as a Parcelable or a Serializable. writeToParcel and the Parcel constructor
 * must keep the same order, nine strings then one int, or values will land in the wrong fields.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;

import java.io.Serializable;

/**
 * 记录各个跳转到平台合作方的参数
 */
public class ModuleCooperationParams implements Serializable, Parcelable{
    private String productId;
    private String sourceProductId;//进入其他产品时所需生态地址
    private String internalLink;//进入其他产品时所需地址
    private String externalLink;//跳转外部链接用到的地址
    private String title;
    private String image;
    private int localImage;
    private String resourceTagId;
    private String resourceId;
    private String from;

    /**
     * The parameter order is not the field order: resourceTagId, resourceId and from come before
     * image and localImage. Swapping two adjacent string arguments compiles without error.
     */
    public ModuleCooperationParams(String productId, String sourceProductId, String internalLink, String externalLink, String title, String resourceTagId,String resourceId, String from,String image,int localImage) {
        this.productId = productId;
        this.sourceProductId = sourceProductId;
        this.internalLink = internalLink;
        this.externalLink = externalLink;
        this.title = title;
        this.resourceTagId = resourceTagId;
        this.resourceId = resourceId;
        this.from = from;
        this.image = image;
        this.localImage = localImage;
    }

    /**
     * localImage comes second and title third, before internalLink. Fields not passed stay null,
     * and localImage takes the given int.
     */
    public ModuleCooperationParams(String productId, int localImage,String title,String internalLink){
        this.productId = productId;
        this.internalLink = internalLink;
        this.localImage = localImage;
        this.title = title;
    }

    /**
     * Sets only productId and internalLink; every other string stays null and localImage stays 0.
     */
    public ModuleCooperationParams(String productId,String internalLink){
        this.productId = productId;
        this.internalLink = internalLink;
    }

    /**
     * Same as the two-argument constructor, but it also records from.
     */
    public ModuleCooperationParams(String productId,String internalLink,String from){
        this.productId = productId;
        this.internalLink = internalLink;
        this.from = from;
    }

    /**
     * Parses through GsonUtils2. It returns null when the JSON is malformed, because
     * JsonSyntaxException is caught and only printed; any other exception reaches the caller.
     */
    public static ModuleCooperationParams toModuleCooperationParams(String jsonParams){
        ModuleCooperationParams moduleCooperationParams = null;
        try {
            moduleCooperationParams = GsonUtils2.fromJson(jsonParams,ModuleCooperationParams.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return moduleCooperationParams;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getFrom() {
        return from;
    }

    public String getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public int getLocalImage() {
        return localImage;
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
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

    /**
     * Returns 0 because the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.sourceProductId);
        dest.writeString(this.internalLink);
        dest.writeString(this.externalLink);
        dest.writeString(this.title);
        dest.writeString(this.resourceTagId);
        dest.writeString(this.resourceId);
        dest.writeString(this.from);
        dest.writeString(this.image);
        dest.writeInt(this.localImage);
    }

    /**
     * Protected; instances are rebuilt from a Parcel through CREATOR.
     */
    protected ModuleCooperationParams(Parcel in) {
        this.productId = in.readString();
        this.sourceProductId = in.readString();
        this.internalLink = in.readString();
        this.externalLink = in.readString();
        this.title = in.readString();
        this.resourceTagId = in.readString();
        this.resourceId = in.readString();
        this.from = in.readString();
        this.image = in.readString();
        this.localImage = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ModuleCooperationParams> CREATOR = new Parcelable.Creator<ModuleCooperationParams>() {
        @Override
        public ModuleCooperationParams createFromParcel(Parcel source) {
            return new ModuleCooperationParams(source);
        }

        @Override
        public ModuleCooperationParams[] newArray(int size) {
            return new ModuleCooperationParams[size];
        }
    };
}
