/*
 * Builds request URLs by adding query parameters to ApiUrls base strings. Some builders use
 * appendUrl, which drops a pair whose key or value is empty. Others concatenate directly with
 * their own separator, so whether a "?" comes first depends on each method and on how the ApiUrls
 * value ends. authcodeUrl also reads the current user's role to choose its base string and
 * parameters.
 */
package com.iflytek.elpmobile.ailearning.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class NetworkConfig {
  private static final String AND = "&";
  private static final String EQUALS = "=";

  /**
   * Returns "&key=value", or "" when key or value is null or empty, so a missing token simply
   * drops out; for example ("index","3") gives "&index=3".
   */
  private static String appendUrl(String key, String value) {
    String url = "";
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      url += AND;
      url += key;
      url += EQUALS;
      url += value;
    }
    return url;
  }

  /**
   * With token "t" and type "2" the result is the base followed by "&token=t&topicOperateType=2",
   * so even the first pair starts with "&".
   */
  public static String getCollectSubjectsUrl(String topicOperateType, String token) {
    String url = ApiUrls.collectionSummaryUrl;
    url += appendUrl("token", token);
    url += appendUrl("topicOperateType", topicOperateType);
    return url;
  }

  public static String getCollectIdsUrl(String topicOperateType, String subjectCode,
      String token) {
    String url = ApiUrls.collectionUrl;
    url += appendUrl("token", token);
    url += appendUrl("subjectCode", subjectCode);
    url += appendUrl("topicOperateType", topicOperateType);
    return url;
  }

  public static String getErrorTopicAlbumUrl(String token, String subjectCode, int index,
      int size) {
    String url = ApiUrls.errorbookAlbumUrl;
    url += appendUrl("token", token);
    url += appendUrl("subjectCode", subjectCode);
    // After String.valueOf, index and size are never empty, so they are always appended, even when
    // they are zero or negative.
    url += appendUrl("index", String.valueOf(index));
    url += appendUrl("size", String.valueOf(size));
    return url;
  }

  public static String getDeleteErrorTopicUrl(String token, String id) {
    String url = ApiUrls.errorbookPhotoDeleteUrl;
    url += appendUrl("token", token);
    url += appendUrl("id", id);
    return url;
  }


  /**
   * "mobile=" is appended with no separator, so the base string itself supplies whatever comes
   * before it.
   */
  public static String getVERCODE(String phone) {
    String url = ApiUrls.sendSmsForPwdUrl;
    url += "mobile=" + phone;
    return url;

  }

  public static String getMainPageInfo(String token) {
    // "?token=" is added directly, so a null token becomes the text "null" through string
    // concatenation.
    return ApiUrls.homeUserIndexUrl + "?token=" + token;
  }



  public static String testVERCODE(String phone, String code) {
    String url = ApiUrls.retrievePwdUrl;
    url += "mobile=" + phone;
    url += "&code=" + code;
    return url;
  }

  public static String authUrl(String token, String name) {
    String url = ApiUrls.checkNameUrl;
    url += "token=" + token;
    url += "&name=" + name;
    return url;
  }

  public static String authcodeUrl(String phone) {
    String url;
    // A parent gets the SMS base with type=appbind followed by the mobile; any other role gets the
    // mobile-SMS base with only the phone.
    if (UserManager.getInstance().getRole().equals(UserManager.RoleType.PARENT)) {
      url = ApiUrls.sendSmsUrl;
      url += "type=appbind";
      url += "&&mobile=" + phone;
    } else {
      url = ApiUrls.sendSmsForMobileUrl;
      url += "mobile=" + phone;
    }
    return url;
  }

  public static String bindPhoneUrl(String phone, String authCode) {
    String url = ApiUrls.modifyMobileUrl;
    url += "&mobile=" + phone;
    url += "&code=" + authCode;
    return url;
  }

  public static String getCompositionCategoryUrl(String token){
    String url = ApiUrls.essayFormUrl;
    url += "?token="+token;
    return url;
  }
  
  public static String getCompositionPageUrl(String token, String grade, String form, int pageNo, int pageSize){
     String url = ApiUrls.essayListUrl;
     url += "?token="+token;
     // A null grade or form is left out, but an empty string is still appended, for example as
     // "&grade="; pageNo and pageSize are sent as index and size.
     if(grade != null){
       url += "&grade="+grade;
     }
     if(form != null){
       url += "&form="+form;
     }
     url += "&index="+pageNo+"&size="+pageSize;
     return url;
  }

  public static String getCompositionGradeUrl(String token){
    String url = ApiUrls.essayGradeUrl;
    url += "?token="+token;
    return url;
  }
  
  public static String getCompositionDetailUrl(String token, String id){
    String url = ApiUrls.essayUrl;
    url += "?token="+token+"&id="+id;
    return url;
  }
  
  public static String getCompositionDislikeUrl(String token, String essayId){
    String url = ApiUrls.essayDislikeUrl;
    url += "?token="+token+"&essayId="+essayId;
    return url;
  }

  public static String getCompositionLikeUrl(String token, String essayId){
    String url = ApiUrls.essayLikeUrl;
    url += "?token="+token+"&essayId="+essayId;
    return url;
  }

  public static String getAllPress(String token) {
    return ApiUrls.studentPressesUrl + "token="+token;
  }

  public static String getOnePress(String token, String subjectCode) {
    String s1 = ApiUrls.studentPressUrl + "token="+token;
    return s1 + "&subjectCode="+subjectCode;
  }

  public static String savePress(String token, String subjectCode, String pressCode) {
    String s1 = ApiUrls.savePressUrl + "token="+token;
    s1 = s1 + "&subjectCode="+subjectCode;
    return s1 + "&pressCode=" +pressCode;
  }

  /**
   * Here the page goes in as pageIndex, unlike the index parameter used by the composition and
   * error-topic builders.
   */
  public static String getHistroy(String token, int page, int pageSize) {
    String s1 = ApiUrls.learningRecordListUrl + "token="+token;
    s1 = s1 + "&pageIndex=" +page;
    return s1 + "&pageSize="+pageSize;
  }

  public static String getUserSignUrl(String token) {
    return ApiUrls.homeUserSignUrl + "?token=" + token;
  }

  public static String getScoreDetail(String token) {
    return ApiUrls.integralDetailUrl + "?token="+token;
  }

  public static String getIsUserSign(String token) {
   return ApiUrls.homeUserIsSignUrl + "?token=" + token;
  }

}
