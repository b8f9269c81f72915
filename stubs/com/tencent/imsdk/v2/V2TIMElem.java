// Stand-in for Tencent IM's V2TIMElem (com.tencent.imsdk.v2): one element of a message, chained to
// the next.
package com.tencent.imsdk.v2;

public class V2TIMElem {

    V2TIMElem next;

    public V2TIMElem getNextElem() {
        return next;
    }
}
