package com.iflytek.elpmobile.study.errorbook.modle;

/**
 * 错题本文件（H5 页面导出）的下载记录。DownloadFacade 按字段建表：id 为任务 id，url 为下载地址，name 为文件名。
 */
public class ErrorBookInfo {

    private String id;
    private String url;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
