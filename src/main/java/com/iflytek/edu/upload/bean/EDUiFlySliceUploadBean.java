/*
 * Plain mutable holder for one slice's upload context: a context id, an endpoint, an expiration
 * string, a security token and a cancel flag. No getter changes its field, so unset strings read
 * back as null.
 */
package com.iflytek.edu.upload.bean;

public class EDUiFlySliceUploadBean {

    private String contextId;
    private String endpoint;
    private String expiration;
    /**
     * Starts false, and only setCanceled changes it. No method here resets it, so a bean marked
     * canceled stays that way until set again.
     */
    private boolean isCanceled;
    private String securityToken;

    public String getContextId() {
        return this.contextId;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public boolean isCanceled() {
        return this.isCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

}
