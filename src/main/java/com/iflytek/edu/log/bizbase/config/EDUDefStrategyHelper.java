/*
 * Builds the default APM and big-data strategies as bean trees filled from the ApmEnum and
 * BigDataEnum constants, and serialises them to JSON with EDUJsonUtil.toJsonString. Each
 * get*Strategy method wraps its get*StrategyBean counterpart, and every call builds a new tree, so
 * changes to one result do not affect the next. completeHost is a standalone helper that makes a
 * host string end in a slash.
 */
package com.iflytek.edu.log.bizbase.config;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDUJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class EDUDefStrategyHelper {

  private static final String TAG = EDUDefStrategyHelper.class.getSimpleName();

  /** 补全host */
  public static String completeHost(String host) {
    // Null or empty input is returned as is, which also keeps substring from being called with
    // index -1.
    if (TextUtils.isEmpty(host)) {
      return host;
    }
    // 地址最后一位不是/，补全
    if (!TextUtils.equals(host.substring(host.length() - 1), "/")) {
      host += "/";
    }
    return host;
  }

  /**
   * 获取默认策略
   *
   * @param isRelease true 正式环境 false 测试环境
   */
  public String getApmStrategy(boolean isRelease) {
    return EDUJsonUtil.toJsonString(getApmStrategyBean(isRelease));
  }

  public EDULogApmDefaultStrategyBean getApmStrategyBean(boolean isRelease) {

    // Only allCollect.allSwitch, addr.bigDataHost and six upload fields are set; grayConfig and
    // the other collect sub-beans stay null.
    EDULogApmDefaultStrategyBean defStrategy = new EDULogApmDefaultStrategyBean();

    // 采集策略
    EDULogApmDefaultStrategyBean.AllCollectBean allCollectBean =
        new EDULogApmDefaultStrategyBean.AllCollectBean();
    allCollectBean.setAllSwitch(ApmEnum.ALL_SWITCH_COLLECT.value);
    defStrategy.setAllCollect(allCollectBean);

    // 地址
    EDULogApmDefaultStrategyBean.AddrBean addrBean = new EDULogApmDefaultStrategyBean.AddrBean();
    // isRelease picks the release or test big-data host; the APM hosts in ApmEnum are not used
    // here.
    String bigDataHost = isRelease ? ApmEnum.BIGDATA_RELEASE_HOST.value : ApmEnum.BIGDATA_TEST_HOST.value;
    addrBean.setBigDataHost(bigDataHost);
    defStrategy.setAddr(addrBean);

    // 数据库上传策略
    EDULogApmDefaultStrategyBean.UploadBean uploadBean = new EDULogApmDefaultStrategyBean.UploadBean();
    uploadBean.setAllSwitch(ApmEnum.ALL_SWITCH_UPLOAD.value);
    // Upload values come from each constant's String value, e.g. CHECK_INTERVAL gives "600000",
    // the same number as its valueLong 10 * 60 * 1000.
    uploadBean.setCheckInterval(ApmEnum.CHECK_INTERVAL.value);
    uploadBean.setMaxCacheCount(ApmEnum.MAX_CACHE_COUNT.value);
    uploadBean.setDbCount(ApmEnum.DB_COUNT.value);
    uploadBean.setDbFileSize(ApmEnum.DB_FILE_SIZE.value);
    uploadBean.setMaxStagnantTime(ApmEnum.MAX_STAGNANT_TIME.value);
    defStrategy.setUpload(uploadBean);

    return defStrategy;
  }

  public String getBigdataStrategy() {
    return EDUJsonUtil.toJsonString(getBigdataStrategyBean());
  }

  public EDULogBigDataDefaultStrategyBean getBigdataStrategyBean() {

    // The upload part of this tree is never set, so it stays null.
    EDULogBigDataDefaultStrategyBean defStrategy = new EDULogBigDataDefaultStrategyBean();
    EDULogBigDataDefaultStrategyBean.CollectBean collectBean =
        new EDULogBigDataDefaultStrategyBean.CollectBean();

    // 采集
    collectBean.setAllSwitch(BigDataEnum.ALL_SWITCH.valueInt);
    collectBean.setAutoPageSwitch(BigDataEnum.AUTO_PAGE_SWITCH.valueInt);
    collectBean.setJsBridgeSwitch(BigDataEnum.JS_BRIDGE_SWITCH.valueInt);
    collectBean.setMaxExtSize(BigDataEnum.MAX_EXT_SIZE.valueInt);

    // Each of the five detail entries pairs a BigDataEnum key with its value parsed by
    // Integer.parseInt; all values are "0", so every switchX is 0, and a non-numeric value would
    // throw NumberFormatException here.
    List<EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean> detailBeans = new ArrayList<>();
    // mac
    EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean detailMac =
        new EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean();
    detailMac.setAttrName(BigDataEnum.MAC_SWITCH.key);
    detailMac.setSwitchX(Integer.parseInt(BigDataEnum.MAC_SWITCH.value));
    detailBeans.add(detailMac);

    // imsi
    EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean detailImsi =
        new EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean();
    detailImsi.setAttrName(BigDataEnum.IMSI_SWITCH.key);
    detailImsi.setSwitchX(Integer.parseInt(BigDataEnum.IMSI_SWITCH.value));
    detailBeans.add(detailImsi);

    // imei
    EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean detailImei =
        new EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean();
    detailImei.setAttrName(BigDataEnum.IMEI_SWITCH.key);
    detailImei.setSwitchX(Integer.parseInt(BigDataEnum.IMEI_SWITCH.value));
    detailBeans.add(detailImei);

    // sn
    EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean detailSn =
        new EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean();
    detailSn.setAttrName(BigDataEnum.SN_SWITCH.key);
    detailSn.setSwitchX(Integer.parseInt(BigDataEnum.SN_SWITCH.value));
    detailBeans.add(detailSn);

    // ardid
    EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean detailArdid =
        new EDULogBigDataDefaultStrategyBean.CollectBean.DetailBean();
    detailArdid.setAttrName(BigDataEnum.ARDID_SWITCH.key);
    detailArdid.setSwitchX(Integer.parseInt(BigDataEnum.ARDID_SWITCH.value));
    detailBeans.add(detailArdid);

    collectBean.setDetail(detailBeans);
    defStrategy.setCollect(collectBean);
    // debugModule takes DEBUG_MODE's String value "0", not its valueInt.
    defStrategy.setDebugModule(BigDataEnum.DEBUG_MODE.value);

    return defStrategy;
  }

  /** apm配置项 */
  public enum ApmEnum {
    /**
     * Each constant sets only the fields its constructor assigns; the rest keep Java defaults, so
     * IS_APP_MODE.value is null and the host constants have valueBool false and valueLong 0.
     */
    IS_APP_MODE(true),
    SWITCH_CHILD_COMPONENT(true),
    ALL_SWITCH_COLLECT("1", true),
    ALL_SWITCH_UPLOAD("1", true),
    BIGDATA_TEST_HOST("http://bigdata-test.example/"),
    BIGDATA_RELEASE_HOST("http://bigdata.example/"),
    APM_RELEASE_HOST("https://apm.example/"),
    APM_TEST_HOST("http://apm-test.example/"),
    /**
     * 10 * 60 * 1000 is 600000, matching the String value.
     */
    CHECK_INTERVAL("600000", 10 * 60 * 1000),
    MAX_STAGNANT_TIME("3000", 3000),
    DB_FILE_SIZE("1024"),
    MAX_CACHE_COUNT("30", 30),
    DB_COUNT("100", 100),
    /**
     * BLOCK_THRESHOLD is the only constant that sets value, valueLong and valueInt together.
     */
    BLOCK_THRESHOLD("500", 500, 500),
    ;

    /**
     * These fields are public and not final, so an assignment anywhere changes the constant for
     * the whole process.
     */
    public String value;
    public boolean valueBool;
    public long valueLong;
    public int valueInt;

    private String key;

    ApmEnum(String value, boolean valueBool) {
      this.valueBool = valueBool;
      this.value = value;
    }

    ApmEnum(String value, long valueLong) {
      this.valueLong = valueLong;
      this.value = value;
    }

    ApmEnum(String value, long valueLong, int valueInt) {
      this.valueLong = valueLong;
      this.valueInt = valueInt;
      this.value = value;
    }

    ApmEnum(String value) {
      this.value = value;
    }

    ApmEnum(boolean value) {
      this.valueBool = value;
    }

    ApmEnum(int intValue, boolean valueBool) {
      this.valueInt = intValue;
      this.valueBool = valueBool;
    }
  }

  public enum BigDataEnum {
    /**
     * As in ApmEnum, unassigned fields keep defaults: ALL_SWITCH has valueInt 1 and value null,
     * and MAX_EXT_SIZE has only valueInt 9600.
     */
    ALL_SWITCH(1, true),
    DEBUG_MODE("0", 0, false),
    MAX_EXT_SIZE(9600),
    MAC_SWITCH("mac", "0", false),
    IMSI_SWITCH("imsi", "0", false),
    IMEI_SWITCH("imei", "0", false),
    SN_SWITCH("sn", "0", false),
    ARDID_SWITCH("ardId", "0", false),
    AUTO_PAGE_SWITCH(0, false),
    JS_BRIDGE_SWITCH(0, false),
    ;

    public String value;
    /**
     * key is private but still readable by getBigdataStrategyBean, because Java lets the enclosing
     * class reach private members of its nested types.
     */
    private String key;
    public boolean valueBool;
    public int valueInt;

    BigDataEnum(String value) {
      this.value = value;
    }

    BigDataEnum(boolean value) {
      this.valueBool = value;
    }

    BigDataEnum(int intValue, boolean valueBool) {
      this.valueInt = intValue;
      this.valueBool = valueBool;
    }

    BigDataEnum(int intValue) {
      this.valueInt = intValue;
    }

    BigDataEnum(String key, String value) {
      this.key = key;
      this.value = value;
    }

    /**
     * Used by the five detail switches, mac through ardId, all with value "0" and valueBool false.
     */
    BigDataEnum(String key, String value, boolean valueBool) {
      this.key = key;
      this.value = value;
      this.valueBool = valueBool;
    }

    /**
     * Used only by DEBUG_MODE, which sets value "0", valueInt 0 and valueBool false.
     */
    BigDataEnum(String value, int valueInt, boolean valueBool) {
      this.value = value;
      this.valueInt = valueInt;
      this.valueBool = valueBool;
    }
  }
}
