// Stand-in for Tencent IM's V2TIMOfflinePushInfo (com.tencent.imsdk.v2): offline push settings of a
// message (no offline push is made here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
