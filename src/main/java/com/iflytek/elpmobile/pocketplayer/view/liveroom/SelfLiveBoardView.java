/*
 * Board view that, when its class is first loaded, registers the shared class-event observable
 * with the TIC manager, so instances can receive events through it.
 */
package com.iflytek.elpmobile.pocketplayer.view.liveroom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.tencent.ticsdk.core.TICManager;

public class SelfLiveBoardView extends CsBoardView {
    static {
        // Runs once per class load, before the first instance is built.
        TICManager.getInstance().addEventListener(KDKTClassEventObservable.getInstance());
    } // static init

    /**
     * Constructors chain to the three-argument one, so the superclass runs initViews exactly once.
     */
    public SelfLiveBoardView(Context context) {
        this(context, null);
    }

    public SelfLiveBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLiveBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
