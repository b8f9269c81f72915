/*
 * Pairs a show flag with a URL through plain accessors. isShow starts false and url starts null
 * until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class CratConfig
{
    private boolean isShow;
    private String url;

    public String getUrl()
    {
        return url;
    }

    public boolean isIsShow()
    {
        return isShow;
    }

    public void setIsShow(boolean isShow)
    {
        this.isShow = isShow;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
