/*
 * Serializable base for module parameters that holds a module name, a title and a free-form
 * extraParams string. Fields start null and change only through the setters.
 */
package com.iflytek.app.zxcorelib.plugactivator.modle;

import java.io.Serializable;

public class BaseModuleParamInfo implements Serializable {


    private String module;
    private String title;
    private String extraParams;

    /**
     * SobotParamInfo's constructor calls this explicit no-argument constructor through super().
     */
    public BaseModuleParamInfo() {
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
