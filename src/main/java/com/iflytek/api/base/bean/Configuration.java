/*
 * Holds the client configuration: app credentials, user id, the auth and common HTTP paths, the AI
 * service host and port, a TLS switch and a df value. The constructor is private, so instances
 * come only from the nested Builder; the builder fills one instance and build returns it as is.
 * The getters for appId, appKey and uid pass the stored value through BaseUtils.getString, and
 * getDf falls back to the application's package name. For that reason, read these values through
 * the getters rather than the fields.
 */
package com.iflytek.api.base.bean;

import com.iflytek.api.Ai;
import com.iflytek.utils.BaseUtils;

import org.jetbrains.annotations.NotNull;

public class Configuration {

  private String appId;
  private String appKey;
  private String authPath = "http://service-test.example:90/auth/";
  private String commonHttpPath = "http://http.platform.example";
  private String aiServicePath = "service-test.example";
  private String aiBaseRoutePath = "service-pre.example";
  /**
   * Computed once at field initialization from the default of aiBaseRoutePath, so a later change
   * to aiBaseRoutePath would not reach this value.
   */
  private String aiRoutePath = "http://" + aiBaseRoutePath + "/domain";
  private String autoDomain = "";
  private String httpDomain = "";
  private String grpcDomain = "";
  private int aiServicePort = 9091;
  private boolean isOpenTls;
  private String uid;
  private String df;


  public String getAiServicePath() {
    return aiServicePath;
  }

  public int getAiServicePort() {
    return aiServicePort;
  }

  public String getAppId() {
    return BaseUtils.getString(appId);
  }

  public String getAppKey() {
    return BaseUtils.getString(appKey);
  }

  public String getAuthPath() {
    return authPath;
  }

  public String getCommonHttpPath() {
    return commonHttpPath;
  }

  /**
   * When df is unset or empty by BaseUtils.isEmptyStr, the value comes from the package name of
   * the context held by the Ai singleton, so that singleton must hold a context by then. A
   * non-empty df is returned unchanged.
   */
  public String getDf() {
    if (BaseUtils.isEmptyStr(df)) {
      return Ai.getInstance().getmContext().getPackageName();
    }
    return df;
  }

  public String getUid() {
    return BaseUtils.getString(uid);
  }

  public boolean isOpenTls() {
    return isOpenTls;
  }

  public void setAiServicePath(String aiServicePath) {
    this.aiServicePath = aiServicePath;
  }

  public void setAiServicePort(int aiServicePort) {
    this.aiServicePort = aiServicePort;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setAuthPath(String authPath) {
    this.authPath = authPath;
  }

  public void setCommonHttpPath(String commonHttpPath) {
    this.commonHttpPath = commonHttpPath;
  }

  public void setDf(String df) {
    this.df = df;
  }

  public void setOpenTls(boolean openTls) {
    isOpenTls = openTls;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  private Configuration() {

  }


  public static class Builder {

    private Configuration configuration = new Configuration();

    /**
     * Returns the instance being built rather than a copy, so later builder calls keep changing
     * it.
     */
    public Configuration build() {
      return configuration;
    }

    public Builder setAiServicePath(@NotNull String aiServicePath) {
      this.configuration.setAiServicePath(aiServicePath);
      return this;
    }

    public Builder setAiServicePort(int aiServicePort) {
      this.configuration.setAiServicePort(aiServicePort);
      return this;
    }

    public Builder setAppId(String appId) {
      this.configuration.setAppId(appId);
      return this;
    }

    public Builder setAppKey(String appKey) {
      this.configuration.setAppKey(appKey);
      return this;
    }

    public Builder setAuthPath(@NotNull String authPath) {
      this.configuration.setAuthPath(authPath);
      return this;
    }

    public Builder setCommonHttpPath(@NotNull String commonHttpPath) {
      this.configuration.setCommonHttpPath(commonHttpPath);
      return this;
    }

    public Builder setDf(String df) {
      this.configuration.setDf(df);
      return this;
    }

    public Builder setOpenTls(boolean openTls) {
      this.configuration.setOpenTls(openTls);
      return this;
    }

    public Builder setUid(String uid) {
      this.configuration.setUid(uid);
      return this;
    }
  }


}
