/*
 * Carries a Base object plus three strings (scene, ability, protocol type) for a route request,
 * exposed through unchecked getters and setters.
 */
package com.iflytek.mode.request.route;

import com.iflytek.mode.request.Base;

public class RouteRequest {
    private Base base;
    // 应用场景
    private String scene;
    // 能力类型
    private String ability;
    // 协议类型
    private String protocolType;
    public String getAbility() {
        return ability;
    }

    public Base getBase() {
        return base;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public String getScene() {
        return scene;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Builds a one-line summary; base is printed through its own toString, a null field shows as
     * the text null, and each string field is wrapped in single quotes, e.g. scene='x'.
     */
    @Override
    public String toString() {
        return "RouteRequest{" +
                "base=" + base +
                ", scene='" + scene + '\'' +
                ", ability='" + ability + '\'' +
                ", protocolType='" + protocolType + '\'' +
                '}';
    }
}
