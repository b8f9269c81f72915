/*
 * Holds the settings for authenticating against the AI service platform: app credentials, channel
 * and user ids, an encryption flag, and the auth, HTTP and two gRPC endpoints. Endpoint fields
 * start with defaults, so a caller only sets what differs; credentials and ids start null. The
 * nested Builder forwards each call to the setter of the one instance it owns and returns itself
 * for chaining. Its build method hands back that same instance rather than a copy.
 */
package com.iflytek.api.base;

import org.jetbrains.annotations.NotNull;

public class EduAIAuthParams {

  private String appId;
  private String appKey;
  private String authUrl = "http://token.platform.example/auth/";
  /**
   * Both gRPC endpoints here are single strings whose defaults already include the port, unlike
   * the separate host and port fields of the init settings.
   */
  private String bigModelGRPCUrl = "10.5.25.13:7000";
  private String channelNo;
  /**
   * Read through isEncryption and written through setEncryption; defaults to false.
   */
  private boolean isEncryption;
  private String gRPCUrl = "10.5.25.13:7000";
  private String httpUrl = "http://http.platform.example";
  private String uid;

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getAuthUrl() {
    return authUrl;
  }

  public String getBigModelGRPCUrl() {
    return bigModelGRPCUrl;
  }

  public String getChannelNo() {
    return channelNo;
  }

  public String getHttpUrl() {
    return httpUrl;
  }

  public String getUid() {
    return uid;
  }

  public String getgRPCUrl() {
    return gRPCUrl;
  }

  public boolean isEncryption() {
    return isEncryption;
  }


  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setAuthUrl(String authUrl) {
    this.authUrl = authUrl;
  }

  public void setBigModelGRPCUrl(String bigModelGRPCUrl) {
    this.bigModelGRPCUrl = bigModelGRPCUrl;
  }

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  public void setEncryption(boolean encryption) {
    isEncryption = encryption;
  }

  public void setHttpUrl(String httpUrl) {
    this.httpUrl = httpUrl;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setgRPCUrl(String gRPCUrl) {
    this.gRPCUrl = gRPCUrl;
  }

  /**
   * Builder method names differ in case from the outer setters: setGrpcUrl forwards to setgRPCUrl,
   * and setBigModelGrpcUrl forwards to setBigModelGRPCUrl.
   */
  public static class Builder {

    private EduAIAuthParams params = new EduAIAuthParams();

    /**
     * Returns the builder's own instance, so a setter called after build still changes the object
     * already returned, and two build calls yield the same object.
     */
    public EduAIAuthParams build() {
      return params;
    }


    public Builder setAppId(String appId) {
      this.params.setAppId(appId);
      return this;
    }

    public Builder setAppKey(String appKey) {
      this.params.setAppKey(appKey);
      return this;
    }

    public Builder setAuthUrl(@NotNull String authUrl) {
      this.params.setAuthUrl(authUrl);
      return this;
    }

    public Builder setBigModelGrpcUrl(@NotNull String bigModelGrpcUrl) {
      this.params.setBigModelGRPCUrl(bigModelGrpcUrl);
      return this;
    }

    public Builder setChannelNo(String channelNo) {
      this.params.setChannelNo(channelNo);
      return this;
    }

    public Builder setEncryption(boolean encryption) {
      this.params.setEncryption(encryption);
      return this;
    }

    public Builder setGrpcUrl(@NotNull String grpcUrl) {
      this.params.setgRPCUrl(grpcUrl);
      return this;
    }

    public Builder setHttpUrl(@NotNull String httpUrl) {
      this.params.setHttpUrl(httpUrl);
      return this;
    }


    public Builder setUid(String uid) {
      this.params.setUid(uid);
      return this;
    }


  }
}
