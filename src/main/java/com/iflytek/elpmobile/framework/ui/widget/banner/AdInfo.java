/*
 * Holds one banner entry, builds entries from a JSON array, and passes them between components as
 * a Parcelable. parserListFormJson walks the array and hands each object to parserInfoFromJson,
 * which fills the fields with the lenient opt getters of org.json, so missing keys become empty
 * strings or zero rather than errors. writeToParcel and the Parcel constructor move the same
 * fourteen fields in the same order, and the two must change together.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Parcelable {

    private String Id;
    private String ImgUri;
    private String ExternalLinkUri;
    private String InnerLinkUri;
    private String creator;
    /**
     * Time fields hold what optLong read; a missing or non-numeric value becomes 0.
     */
    private long creatTime;
    private long endTime;
    private String title;
    private String type;
    private long updateTime;
    private long startTime;

    private String tag;

    private String landImageUri;

    /**
     * Read by AdBannerView.handleItemClick as an activity class name when neither link is set.
     */
    private String otherInfo;
    public String getLandImageUri() {
        return landImageUri;
    }

    public void setLandImageUri(String landImageUri) {
        this.landImageUri = landImageUri;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImgUri(String ImgUri) {
        this.ImgUri = ImgUri;
    }

    public void setExternalLinkUri(String ExternalLinkUri) {
        this.ExternalLinkUri = ExternalLinkUri;
    }

    public void setInnerLinkUri(String InnerLinkUri) {
        this.InnerLinkUri = InnerLinkUri;
    }

    public void setCreator(String Creator) {
        this.creator = Creator;
    }

    public void setCreatTime(long CreatTime) {
        this.creatTime = CreatTime;
    }

    public void setEndTime(long EndTime) {
        this.endTime = EndTime;
    }

    public void setTitle(String Title) {
        this.title = Title;
    }

    public void setType(String Type) {
        this.type = Type;
    }

    public void setUpdateTime(long UpdateTime) {
        this.updateTime = UpdateTime;
    }

    public void setStartTime(long StartTime) {
        this.startTime = StartTime;
    }

    public String getId() {
        return Id;
    }

    public String getImgUri() {
        return ImgUri;
    }

    public String getExternalLinkUri() {
        return ExternalLinkUri;
    }

    public String getInnerLinkUri() {
        return InnerLinkUri;
    }

    public String getCreator() {
        return creator;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setOtherInfo(String extra){
    	this.otherInfo = extra;
    }
    
    public String getOtherInfo(){
    	return this.otherInfo;
    }
    
    public String getTag() {
        return tag;
    }
    public void setTag(String tag){
        this.tag=tag;
    }
    /**
     * Each constant carries a string code; for VOUCHER the code "VOUC" differs from the constant
     * name, so getType() and name() give different strings for it.
     */
    public enum AdInfoType {
        TeacherDay("TeacherDay"), TEA("TEA"),TEACHERDAY("TEACHERDAY"),
        VOUCHER("VOUC"),BKReport("BKReport");

        private String type;

        AdInfoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor; adding, removing or moving
        // a field on only one side shifts every later value.
        dest.writeString(this.Id);
        dest.writeString(this.ImgUri);
        dest.writeString(this.ExternalLinkUri);
        dest.writeString(this.InnerLinkUri);
        dest.writeString(this.creator);
        dest.writeLong(this.creatTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.startTime);
        dest.writeString(this.tag);
        dest.writeString(this.landImageUri);
        dest.writeString(this.otherInfo);
    }

    public AdInfo() {
    }

    public AdInfo(Parcel in) {
        this.Id = in.readString();
        this.ImgUri = in.readString();
        this.ExternalLinkUri = in.readString();
        this.InnerLinkUri = in.readString();
        this.creator = in.readString();
        this.creatTime = in.readLong();
        this.endTime = in.readLong();
        this.title = in.readString();
        this.type = in.readString();
        this.updateTime = in.readLong();
        this.startTime = in.readLong();
        this.tag = in.readString();
        this.landImageUri = in.readString();
        this.otherInfo = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
    
    /**
     * Returns null, not an empty list, for an empty string, an empty array or any JSONException,
     * so callers must check for null.
     */
    public static List<AdInfo> parserListFormJson(String jsonString){
    	if(TextUtils.isEmpty(jsonString)){
    		return null;
    	}
    	List<AdInfo> list = new ArrayList<AdInfo>();
    	try{
			// A string that is not a JSON array throws here and falls through to the null return.
			JSONArray jsonArray = new JSONArray(jsonString);
    		if(jsonArray!=null&&jsonArray.length()==0){
    			return null;
    		}
    		for(int i = 0;i<jsonArray.length();i++){
    			// getJSONObject throws when an element is not an object, which aborts the whole
    			// list instead of skipping that element; for example [{...}, 5] returns null.
    			AdInfo adInfo = parserInfoFromJson(jsonArray.getJSONObject(i));
    			// Null results are skipped, so the list can be shorter than the array.
    			if(adInfo!=null){
    				list.add(adInfo);
    			}
    			
    		}
    		return list;
    	}catch(JSONException e){
    		// 解析失败时返回 null
    	}
    	return null;
    }
    
    /**
     * A null object gives null; otherwise every key is optional and a new entry is always built.
     */
    private static AdInfo parserInfoFromJson(JSONObject object){
        if(object==null){
            return null;
        }
        AdInfo adInfo = new AdInfo();
        try{
            String id = object.optString("id");
            String image = object.optString("image");
            String landImage = object.optString("landImage");
            String exterLine = object.optString("externalLink");
            String innerLine = object.optString("internalLink");
            long creatTime = object.optLong("creatTime");
            String creator = object.optString("creator");
            long endTime = object.optLong("endTime");
            long startTime = object.optLong("startTime");
            String title = object.optString("title");
            String type = object.optString("type");
            long updateTime = object.optLong("updateTime");
            String otherStr = object.optString("otherInfo");
            adInfo.setId(id);
            adInfo.setImgUri(image);
            adInfo.setLandImageUri(landImage);
            adInfo.setCreator(creator);
            adInfo.setCreatTime(creatTime);
            adInfo.setEndTime(endTime);
            adInfo.setStartTime(startTime);
            adInfo.setTitle(title);
            adInfo.setType(type);
            adInfo.setUpdateTime(updateTime);
            adInfo.setOtherInfo(otherStr);
            adInfo.setTag(object.optString("tag"));
            // Only one link is kept and the external one wins: an object with both externalLink
            // and internalLink gets only ExternalLinkUri, so AdBannerView, which checks the inner
            // link first, still opens the web page.
            if(!TextUtils.isEmpty(exterLine)){
                adInfo.setExternalLinkUri(exterLine);
            }else if(!TextUtils.isEmpty(innerLine)){
                adInfo.setInnerLinkUri(innerLine);
            }
            return adInfo;
        }catch(Exception e){
            // 解析失败时返回 null
        }

        // Reached only when an exception is thrown while filling the entry.
        return null;
    }
}
