package com.iflytek.elpmobile.framework.bridge;

/**
 * An object a web view exposes to its page's JavaScript. The web view tells it the name it is
 * exposed under when it is added.
 */
public abstract class BaseInterface {

    public abstract String getJSInterfaceName();

    public abstract void setJSInterfaceName(String name);

    /**
     * The address of the page the interface serves.
     */
    public abstract String getUrl();
}
