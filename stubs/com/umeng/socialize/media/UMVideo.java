// Stand-in for Umeng Share's UMVideo (com.umeng.socialize.media): a shared item with its URL.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
