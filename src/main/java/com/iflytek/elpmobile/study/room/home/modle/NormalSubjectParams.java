/*
 * Holds the same ten link and resource fields as ModuleCooperationParams, but as a separate type.
 * Instances come from three constructors, from JSON through toModuleCooperationParams, or from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor share one fixed order, nine
 * strings then the int localImage, and any change to one must be mirrored in the other.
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
public class NormalSubjectParams implements Serializable, Parcelable{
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
     * After title the arguments run resourceTagId, resourceId, from, image and localImage, which
     * differs from the field declaration order.
     */
    public NormalSubjectParams(String productId, String sourceProductId, String internalLink, String externalLink, String title, String resourceTagId, String resourceId, String from, String image, int localImage) {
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
     * localImage is the second argument and title the third. Every string field not passed stays
     * null.
     */
    public NormalSubjectParams(String productId, int localImage, String title, String internalLink){
        this.productId = productId;
        this.internalLink = internalLink;
        this.localImage = localImage;
        this.title = title;
    }

    /**
     * Only productId and internalLink are set; localImage stays 0. There is no variant that also
     * takes from.
     */
    public NormalSubjectParams(String productId, String internalLink){
        this.productId = productId;
        this.internalLink = internalLink;
    }

    /**
     * Returns a NormalSubjectParams despite its name. A JsonSyntaxException is printed and turned
     * into a null result; other exceptions propagate.
     */
    public static NormalSubjectParams toModuleCooperationParams(String jsonParams){
        NormalSubjectParams normalSubjectParams = null;
        try {
            normalSubjectParams = GsonUtils2.fromJson(jsonParams, NormalSubjectParams.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return normalSubjectParams;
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
     * Zero signals that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused. The order here, productId through image and then localImage, must match the
     * reads in the Parcel constructor.
     */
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
     * Reads the fields in the order writeToParcel wrote them. Reading the int before the strings
     * would misalign every value.
     */
    protected NormalSubjectParams(Parcel in) {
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
     * Android finds this field by its exact name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<NormalSubjectParams> CREATOR = new Parcelable.Creator<NormalSubjectParams>() {
        @Override
        public NormalSubjectParams createFromParcel(Parcel source) {
            return new NormalSubjectParams(source);
        }

        @Override
        public NormalSubjectParams[] newArray(int size) {
            return new NormalSubjectParams[size];
        }
    };
}
