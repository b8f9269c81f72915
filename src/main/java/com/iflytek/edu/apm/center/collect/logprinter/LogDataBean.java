package com.iflytek.edu.apm.center.collect.logprinter;

/**
 * Holds one log entry. Fields are set only in the constructor and have no setters, so an instance
 * does not change after creation. logExtBean is stored as given.
 */
public class LogDataBean {

    private int level;

    private String tag;

    private String msg;

    private LogExtBean logExtBean;

    /**
     * 构造方法
     *
     * @param level        日志级别
     * @param tag          日志TAG
     * @param msg          日志内容
     * @param logExtBean   日志扩展信息
     */
    public LogDataBean(int level, String tag, String msg, LogExtBean logExtBean) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.logExtBean = logExtBean;
    }

    /**
     * 获取日志级别
     *
     * @return 日志级别
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 获取日志扩展信息
     * @return 日志扩展信息
     */
    public LogExtBean getLogExtBean() {
        return this.logExtBean;
    }

    /**
     * 获取日志内容
     * @return 日志内容
     */
    public String getMsg() {
        return this.msg;
    }

    /**
     * 获取日志TAG
     * @return 日志TAG
     */
    public String getTag() {
        return this.tag;
    }
}
