/*
 * Serializable base data for a module entry; Menu inherits these public fields and copies each one
 * in its copy constructor.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.fragment;

import java.io.Serializable;

/**
 * 类描述：模块类
 */
public class Module implements Serializable {
    private static final long serialVersionUID = 1488476007575066750L;


    public String appName;
    public String creator;
    public String customInfo;
    public String desc;
    public int id;
    public String name;
    public int order;
    public String title;
    public String group;
    public String tag;
    /**
     * New instances start with status 1.
     */
    public int status = 1;
    public String otherInfo;

}
