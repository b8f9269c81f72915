// Stand-in for Umeng Share's UMMin (com.umeng.socialize.media): a shared item with its URL.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String url;

    public UMMin(String url) {
        this.url = url;
    }
}
