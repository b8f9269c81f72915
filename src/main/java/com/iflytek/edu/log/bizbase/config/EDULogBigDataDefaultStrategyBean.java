/*
 * Plain data holder for the big-data strategy, built by getBigdataStrategyBean and serialised by
 * getBigdataStrategy. Unlike the APM bean, its collect switches and size are ints, while
 * debugModule and the upload fields are Strings.
 */
package com.iflytek.edu.log.bizbase.config;

import java.util.List;

public class EDULogBigDataDefaultStrategyBean {

  /**
   * The default tree sets collect and debugModule ("0") but leaves upload null.
   */
  private CollectBean collect;
  private UploadBean upload;
  private String debugModule;

  public CollectBean getCollect() {
    return collect;
  }

  public String getDebugModule() {
    return debugModule;
  }

  public UploadBean getUpload() {
    return upload;
  }

  public void setCollect(CollectBean collect) {
    this.collect = collect;
  }

  public void setDebugModule(String debugModule) {
    this.debugModule = debugModule;
  }

  public void setUpload(UploadBean upload) {
    this.upload = upload;
  }

  public static class CollectBean {

    /**
     * Defaults: allSwitch 1, autoPageSwitch 0, jsBridgeSwitch 0, maxExtSize 9600.
     */
    private int allSwitch;
    private int autoPageSwitch;
    private int jsBridgeSwitch;
    private int maxExtSize;
    /**
     * Five default entries, one each for mac, imsi, imei, sn and ardId, in that order.
     */
    private List<DetailBean> detail;

    public int getAllSwitch() {
      return allSwitch;
    }

    public int getAutoPageSwitch() {
      return autoPageSwitch;
    }

    public List<DetailBean> getDetail() {
      return detail;
    }

    public int getJsBridgeSwitch() {
      return jsBridgeSwitch;
    }

    public int getMaxExtSize() {
      return maxExtSize;
    }

    public void setAllSwitch(int allSwitch) {
      this.allSwitch = allSwitch;
    }

    public void setAutoPageSwitch(int autoPageSwitch) {
      this.autoPageSwitch = autoPageSwitch;
    }

    public void setDetail(List<DetailBean> detail) {
      this.detail = detail;
    }

    public void setJsBridgeSwitch(int jsBridgeSwitch) {
      this.jsBridgeSwitch = jsBridgeSwitch;
    }

    public void setMaxExtSize(int maxExtSize) {
      this.maxExtSize = maxExtSize;
    }

    public static class DetailBean {

      /**
       * switchX is 0 for every default entry, taken from the enum's "0" via Integer.parseInt.
       */
      private int switchX;
      /**
       * attrName holds the BigDataEnum key, e.g. "imei" for IMEI_SWITCH.
       */
      private String attrName;

      public String getAttrName() {
        return attrName;
      }

      public int getSwitchX() {
        return switchX;
      }

      public void setAttrName(String attrName) {
        this.attrName = attrName;
      }

      public void setSwitchX(int switchX) {
        this.switchX = switchX;
      }
    }
  }

  /**
   * Has no maxStagnantTime, unlike the APM UploadBean, and is never filled by the default
   * strategy, so all five fields stay null there.
   */
  public static class UploadBean {

    private String allSwitch;
    private String checkInterval;
    private String maxCacheCount;
    private String dbFileSize;
    private String dbCount;

    public String getAllSwitch() {
      return allSwitch;
    }

    public String getCheckInterval() {
      return checkInterval;
    }

    public String getDbCount() {
      return dbCount;
    }

    public String getDbFileSize() {
      return dbFileSize;
    }

    public String getMaxCacheCount() {
      return maxCacheCount;
    }

    /**
     * Stores the String as given; no numeric or switch check happens here.
     */
    public void setAllSwitch(String allSwitch) {
      this.allSwitch = allSwitch;
    }

    public void setCheckInterval(String checkInterval) {
      this.checkInterval = checkInterval;
    }

    public void setDbCount(String dbCount) {
      this.dbCount = dbCount;
    }

    public void setDbFileSize(String dbFileSize) {
      this.dbFileSize = dbFileSize;
    }

    public void setMaxCacheCount(String maxCacheCount) {
      this.maxCacheCount = maxCacheCount;
    }
  }
}
