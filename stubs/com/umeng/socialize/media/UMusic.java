// Stand-in for Umeng Share's UMusic (com.umeng.socialize.media): a shared item with its URL.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private final String url;

    public UMusic(String url) {
        this.url = url;
    }
}
