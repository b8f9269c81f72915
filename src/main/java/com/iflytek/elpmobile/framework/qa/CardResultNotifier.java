/*
 * Static hook that receives a callback and a card-result flag; as written it does nothing with
 * either.
 */
package com.iflytek.elpmobile.framework.qa;

public final class CardResultNotifier {

    public static void notifyResult(QaCardHelper.QaCardCallback cb, boolean success) {
        // 暂不处理
    }
}
