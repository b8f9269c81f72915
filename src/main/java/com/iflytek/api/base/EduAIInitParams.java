/*
 * Holds the settings used to initialize the client: app credentials, channel and user ids, an
 * encryption flag, and the auth, HTTP and gRPC endpoints, with the gRPC host and port kept in
 * separate fields. The endpoint fields and the port carry defaults, while credentials and ids
 * start null. The nested Builder writes through to a single instance it creates up front and
 * returns itself from every setter. Its build method returns that instance itself.
 */
package com.iflytek.api.base;

import org.jetbrains.annotations.NotNull;

public class EduAIInitParams {

  private String appId;
  private String appKey;
  private String authUrl = "http://token.platform.example/auth/";
  private String channelNo;
  /**
   * Holds the host only; the port is kept separately in GRPCPort.
   */
  private String gRPCUrl = "10.5.25.13";
  private int GRPCPort = 7000;
  private String httpUrl = "http://http.platform.example";
  private boolean isEncryption;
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


  public String getChannelNo() {
    return channelNo;
  }

  public int getGRPCPort() {
    return GRPCPort;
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

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  public void setEncryption(boolean encryption) {
    isEncryption = encryption;
  }

  public void setGRPCPort(int GRPCPort) {
    this.GRPCPort = GRPCPort;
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
   * One builder configures one instance, and build does not copy it, so reusing a builder after
   * build changes the object already handed out.
   */
  public static class Builder {

    private EduAIInitParams params = new EduAIInitParams();

    public EduAIInitParams build() {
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

    /**
     * The lower-case builder method setgRPCPort forwards to setGRPCPort. No range check is made,
     * so any int, including zero or a negative value, is stored.
     */
    public Builder setgRPCPort(int port) {
      this.params.setGRPCPort(port);
      return this;
    }

  }
}
