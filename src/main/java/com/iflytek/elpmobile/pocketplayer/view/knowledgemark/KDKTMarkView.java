/*
 * An image view used as the mark button. Each constructor calls the initView hook, which
 * subclasses override for their setup. showMarkView switches between VISIBLE and GONE, but only
 * when KDKTManager reports that marking is allowed; otherwise the visibility stays as it is.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class KDKTMarkView extends AppCompatImageView {

    public KDKTMarkView(Context context) {
        super(context);
        initView();
    }

    public KDKTMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KDKTMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs inside the constructor, before a subclass's own field initializers have run.
     */
    public void initView() {

    }

    public void showMarkView(boolean isShowMark) {
        if (!KDKTManager.getInstance().canMark()) {
            return;
        }
        setVisibility(isShowMark ? VISIBLE : GONE);
    }

}
