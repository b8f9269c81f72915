/*
 * Holds a static close handler that takes an AISoBotListener and does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

/**
 * AISoBotListener的默认实现：onClose不做任何处理
 */
public final class AISoBotListenerDefaults {
    public static void defaultOnClose(AISoBotListener listener) {
    }
}
