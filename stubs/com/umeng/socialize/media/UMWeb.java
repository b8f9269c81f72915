// Stand-in for Umeng Share's UMWeb (com.umeng.socialize.media): a shared item with its URL.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
