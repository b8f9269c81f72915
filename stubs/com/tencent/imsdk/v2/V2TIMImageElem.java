// Stand-in for Tencent IM's V2TIMImageElem (com.tencent.imsdk.v2): an image, by its local path.
package com.tencent.imsdk.v2;

public class V2TIMImageElem extends V2TIMElem {

    private final String path;

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
